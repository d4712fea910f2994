/*
 * A dialog button listener that loads a voice-search download page in the browser and shows a
 * toast; which page it loads depends on the device's default language.
 */
package com.pelnemex.browser.activity.main.controller;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelnemex.browser.R;

import java.util.Locale;

class VoiceSearchDownloadListener implements DialogInterface.OnClickListener {
    final MainController controller;

    VoiceSearchDownloadListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Locale.getLanguage returns only the language part, so both simplified and traditional
        // Chinese locales report "zh" and take the first address.
        if (Locale.getDefault().getLanguage().toLowerCase().equals(("zh"))) {
            controller.loadUrlDelayed("http://apps.wandoujia.com/apps/com.google.android.voicesearch/download");
        } else {
            controller.loadUrlDelayed("https://play.google.com/store/apps/details?id=com.google.android.voicesearch&utm_source=www.apk4fun.com");
        }
        Toast.makeText(controller.activity, R.string.download_goto_voicesearch_url_toast, Toast.LENGTH_SHORT).show();
    }
}
