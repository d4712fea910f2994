/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelnemex.browser.ui.bookmark;

class BookMarkStub {
}
