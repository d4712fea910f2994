/*
 * Empty package-private class with no members or behavior.
 */
package com.pelnemex.browser.ui.menu;

class MenuPlaceholder {}
