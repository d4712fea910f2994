/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.pelnemex.browser.adapter;

class PlaceholderStub{}
