/*
 * Makes every WebIconDatabase.getInstance() call return one shared FolderIconDatabase. Its open
 * creates and remembers the folder, close forgets it, and all its icon calls do nothing.
 */
package com.pelnemex.browser;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stands in for the WebView provider's favicon database, which Robolectric does not have
 * (WebIconDatabase.getInstance() asks WebViewFactory for a provider and throws). MainController
 * opens it in the app's "icons" folder at start and closes it in onDestroy; this one keeps the
 * folder it was opened in. Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(WebIconDatabase.class)
public class MainWebIconDatabaseShadow {
    /**
     * A single static instance, so a folder opened earlier stays set until close is called.
     */
    private static final FolderIconDatabase DATABASE = new FolderIconDatabase();

    @Implementation
    protected static WebIconDatabase getInstance() {
        return DATABASE;
    }

    static class FolderIconDatabase extends WebIconDatabase {
        File folder;

        @Override
        public void open(String path) {
            // mkdirs creates the folder with any missing parents and leaves an existing one as it
            // is.
            folder = new File(path);
            folder.mkdirs();
        }

        @Override
        public void close() {
            folder = null;
        }

        /**
         * The icon methods do nothing, so no IconListener is ever called back.
         */
        @Override
        public void removeAllIcons() {
        }

        @Override
        public void requestIconForPageUrl(String url, IconListener listener) {
        }

        @Override
        public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        }

        @Override
        public void retainIconForPageUrl(String url) {
        }

        @Override
        public void releaseIconForPageUrl(String url) {
        }
    }
}
