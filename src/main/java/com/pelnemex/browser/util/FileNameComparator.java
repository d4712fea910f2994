/*
 * Comparator for File objects by their last name component alone, case-insensitively, so "b" and
 * "B" tie and parent paths never affect the order.
 */
package com.pelnemex.browser.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders folders by name, ignoring case, for SetPathActivity's folder list.
 */
public class FileNameComparator implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
