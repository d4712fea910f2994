/*
 * Static helpers with no shared state of their own; the device and report methods read
 * GlobalApplication.appContext instead of taking a Context. Many methods are thin aliases: dipToPx
 * leads to ViewUtils, dip2px to the float dpToPx; formatUrl, processUrl and formatQuery with a
 * corpus lead to buildSearchUrl; the title-only formatUrl, normalizeUrl, convertTitle and buildUrl
 * lead to getIconText; createShortcut leads to addShortcut. The report helpers getAndroidId,
 * getSerial and getVersionName each give "" rather than null, so getUrlParams and generateId never
 * build text containing "null".
 */
package com.pelnemex.browser.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.util.Log;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lib.sdk.util.UserIdHasher;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.PermissionsActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.model.HomePageConfig;
import com.pelnemex.browser.model.SearchEngine;
import com.pelnemex.browser.model.SearchEngines;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: URL forming, formats, clipboard, sharing, shortcuts and report fields. Not the
 * same class as util2.StringUtils (regex and md5 helpers).
 */
public class StringUtils {

    /**
     * Request code of PermissionsActivity. It answers 1 only when the user refuses, so
     * "REQUEST_PERMISSION and resultCode 1" means a permission is still missing.
     */
    public static final int REQUEST_PERMISSION = 1001;
    /**
     * A child started with this code and closing with result 1 closes its caller too
     * (BaseActivity). Kept apart from REQUEST_PERMISSION so a refused permission closes nothing.
     */
    public static final int EXIT_REQUEST_CODE = 1002;

    /** Prefix of a MainAppItem url that AppShortcutGridAdapter draws as a word icon. */
    private static final String WORD_ICON_PREFIX = "main_app_wordicon_start";

    public static void requestPermissions(Activity activity, String[] permissions) {
        // The outcome comes back to the caller's onActivityResult under REQUEST_PERMISSION.
        PermissionsActivity.startForResult(activity, REQUEST_PERMISSION, permissions);
    }

    /**
     * PermissionsActivity asks for the permissions and shows its rationale dialog on a refusal.
     */
    public static void showPermissionDialog(Activity activity, String[] permissions) {
        requestPermissions(activity, permissions);
    }

    public static int dpToPx(Context context, int dp) {
        // An int argument picks this overload and goes to ViewUtils; a float argument picks the
        // local calculation below.
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: density 1.5 and 3dp give
        // 4.5 + 0.5 = 5.0, cast to 5, where a plain cast would give 4.
        return (int) (getDensity(context) * dp + 0.5f);
    }

    public static int dipToPx(Context context, int dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        // The float parameter routes this to the local density calculation, not to ViewUtils.
        return dpToPx(context, dp);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True for one or more decimal digits only, so the DAOs' "-1" and error texts are false.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones, so those
            // strings pass too.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as non-empty here, unlike the trimmed check in
        // buildSearchUrl.
        return str == null || str.length() == 0;
    }

    /**
     * Turns typed text into an address: text that looks like a URL gets "http://" when it has no
     * scheme; anything else becomes a search with engine corpusId of SearchEngines (engine 0 when
     * out of range). Empty text gives "".
     */
    public static String buildSearchUrl(Context context, String text, int corpusId) {
        // Whitespace-only text also gives "", since the check is on the trimmed length.
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        String input = text.trim();
        if (input.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S*$")
                || input.matches("^(about|javascript|file|content|data):.*")) {
            return input;
        }
        if (!input.contains(" ") && Patterns.WEB_URL.matcher(input).matches()) {
            return "http://" + input;
        }
        // Precondition: SearchEngines holds at least one engine, since the fallback index 0 is
        // read without a size check.
        List engines = SearchEngines.getInstance(context).engines;
        if (corpusId < 0 || corpusId >= engines.size()) {
            corpusId = 0;
        }
        // The encoded query is appended to the engine url as-is, so that url must end where the
        // query belongs; "cats & dogs" is appended as "cats+%26+dogs".
        return ((SearchEngine) engines.get(corpusId)).getUrl() + encode(input);
    }

    public static String formatUrl(Context context, String text, int corpusId) {
        return buildSearchUrl(context, text, corpusId);
    }

    public static String processUrl(Context context, String text, int corpusId) {
        return buildSearchUrl(context, text, corpusId);
    }

    public static String formatQuery(Context context, String text, int corpusId) {
        return buildSearchUrl(context, text, corpusId);
    }

    /**
     * The word-icon spec stored in MainAppItem.url: the prefix plus a HomePageConfig JSON with the
     * title's first character and a colour level 1 to 4 taken from the title.
     */
    public static String getIconText(String title) {
        HomePageConfig config = new HomePageConfig();
        // A null or blank title gives an empty word, whose hashCode is 0, so its colour level is
        // 1.
        String word = title == null ? "" : title.trim();
        config.setWord(word.length() > 0 ? word.substring(0, 1).toUpperCase() : "");
        // Masking the sign bit keeps the remainder in 0..3 even for negative hash codes; "Ab"
        // hashes to 2113, 2113 % 4 = 1, level 2. The level is stored in HomePageConfig's
        // enterHomePageTimer field.
        config.setEnterHomePageTimer((word.hashCode() & 0x7fffffff) % 4 + 1);
        return WORD_ICON_PREFIX + config.toJson(config);
    }

    public static String formatUrl(String title) {
        return getIconText(title);
    }

    public static String normalizeUrl(String title) {
        return getIconText(title);
    }

    public static String convertTitle(String title) {
        return getIconText(title);
    }

    public static String buildUrl(String title) {
        return getIconText(title);
    }

    /**
     * MainAppItem index 1 marks a site tile and 2 a folder; an edited site stays a site tile.
     */
    public static int getSortIndex(String title) {
        // The title is ignored; every call gives the site-tile index.
        return 1;
    }

    /** The most visited pages of the history, most visited first. */
    public static List<BrowserItem> getHotWebsites(Context context) {
        // The order text goes to HistoryDao.findAll as its sort clause; the cast takes the DAO's
        // list as BrowserItem elements.
        return (List<BrowserItem>) new HistoryDao(context).findAll("history_visitcount desc");
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip was on the clipboard before.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void showText(String text, Activity activity) {
        // Same as showToast but with the long duration and an Activity.
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shareText(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Started from an Activity, so no NEW_TASK flag is needed, unlike shareLink, which may get
        // a non-Activity context.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /** Callers pass a BrowserItem's icon (its address) and url (its title). */
    public static void shareLink(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        // Needed because context may be the application context, and starting an activity from a
        // non-Activity context without NEW_TASK throws.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * A launcher shortcut that opens url in this browser: the VIEW intent is kept to this package,
     * whose MainFragmentActivity takes http(s) and IntentHandler opens the data URI in a tab.
     */
    public static void addShortcut(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Restricting the intent to this package stops other browsers from answering the shortcut.
        intent.setPackage(context.getPackageName());
        // The url doubles as the shortcut id, so two shortcuts for one url share an id; an empty
        // title falls back to the url as label.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, url)
                .setShortLabel(isEmpty(title) ? url : title)
                .setIcon(IconCompat.createWithResource(context, R.drawable.logo))
                .setIntent(intent)
                .build();
        // No callback is registered and the returned boolean is not read.
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    public static void createShortcut(Activity activity, String url, String title) {
        addShortcut(activity, url, title);
    }

    /** Opens the file with an app for the MIME type of its extension. */
    public static void openFile(File file, Context context) {
        // The extension comes from the file URI, lowercased, so "Report.PDF" gives "pdf"; a name
        // without extension gives "" and no MIME type.
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The type is set by hand for apk, so the package installer is offered even when the MIME
        // map has no entry for that extension.
        if ("apk".equals(ext)) {
            type = "application/vnd.android.package-archive";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is caught; it is logged and the user sees nothing.
            Log.e("StringUtils", "no app opens " + file);
        }
    }

    /** 1023 gives "1023B", 1536 gives "1.50KB", 1048576 gives "1.00MB". */
    public static String formatSize(long size) {
        // DecimalFormat uses the default locale, so the separator may be a comma, e.g. "1,50KB";
        // negative sizes take the first branch, so -5 gives "-5B".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** bytesPerSecond as formatSize plus "/s". */
    public static String formatSpeed(double bytesPerSecond) {
        // The cast truncates, so 1023.9 bytes per second shows as "1023B/s".
        return formatSize((long) bytesPerSecond) + "/s";
    }

    /** Whole days from date1 to date2, both in format; unparsable dates count as far apart. */
    public static int daysBetween(String date1, String date2, String format) {
        // Parsing uses the default time zone; across a daylight-saving change one day is 23 or 25
        // hours, and Math.round still turns 23/24 into 1.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // date2 earlier than date1 gives a negative count.
            long diff = sdf.parse(date2).getTime() - sdf.parse(date1).getTime();
            return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** Writes PNG for a ".png" path, else JPEG. Returns the path, or "" when it fails. */
    public static String saveBitmap(Bitmap bitmap, Context context, String path) {
        if (bitmap == null) {
            return "";
        }
        try {
            File file = new File(path);
            // Missing folders are created first; the mkdirs result is not read, so a failure shows
            // up as the FileOutputStream exception below.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            // The check ignores case, so ".PNG" also gives PNG.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 100 affects only JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
            out.flush();
            out.close();
            return path;
        } catch (Exception e) {
            Log.e("StringUtils", "saveBitmap " + path + ": " + e);
            // Any exception, including the one a null path throws, ends here with "".
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing package and a null versionName both give "".
            return pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The language code of the update changelog item to show, e.g. "en", "zh". */
    public static String getLanguageKey() {
        // Only the language part of the default locale, so "en_US" and "en_GB" both give "en".
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    /** URL-encodes text as UTF-8. */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this fallback is not expected to run.
            return text;
        }
    }

    public static String getAndroidId() {
        // Read through the application context so callers need not pass one; null becomes "".
        String id = Settings.Secure.getString(GlobalApplication.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** Screen size in pixels as "widthxheight", e.g. "1080x1920". */
    public static String getScreenResolution() {
        android.util.DisplayMetrics dm = GlobalApplication.appContext.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Query parameters naming this app, added to links it hands out; withVersion adds the app
     * version.
     */
    public static String getUrlParams(boolean withVersion) {
        // The name is encoded, so its space becomes "+": "from=Android+Browser".
        String params = "from=" + encode("Android Browser");
        if (withVersion) {
            // An empty version still adds the parameter, as "&app_version=".
            params += "&app_version=" + encode(getVersionName(GlobalApplication.appContext));
        }
        return params;
    }

    /** The user id the reports send (hashed Android id and serial), or the raw pair. */
    public static String generateId(boolean hashed) {
        // Joined with no separator; when one part is "", the other stands alone.
        String raw = getAndroidId() + getSerial();
        return hashed ? UserIdHasher.hash(raw) : raw;
    }
}
