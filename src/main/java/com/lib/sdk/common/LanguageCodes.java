/*
 * Converts locale strings into the short language codes used by this SDK, and maps those codes to
 * English language names. A static block fills two lookup maps through register before any method
 * can run: one map is keyed by locale and the other by code. toCode reads the locale map.
 * toLanguageName uses its own chain of comparisons and never reads the maps.
 */
package com.lib.sdk.common;

import java.util.HashMap;
import java.util.Map;

public class LanguageCodes
{
    /**
     * Keyed by a locale such as "zh_CN" or "sv", with the SDK code such as "zh" or "se" as the
     * value. Only register fills it.
     */
    private static Map localeToCode = new HashMap();
    private static Map codeToLocale = new HashMap();

    /**
     * Chinese locales keep their region, because zh_CN, zh_TW and zh_HK map to different codes.
     * Any other locale is cut to its language part, so "sv_SE" becomes "sv" and then "se". An
     * unregistered language gives null, and a null argument throws NullPointerException.
     */
    public static String toCode(String s)
    {
        return s.startsWith("zh_") ? (String)localeToCode.get(s) : (String)localeToCode.get(s.split("_")[0]);
    }

    /**
     * Null and every unlisted code fall back to "English". Both "jp" and "ja" give Japanese, and
     * both "hk" and "zh" give ChineseSimplified.
     */
    public static String toLanguageName(String s)
    {
        String s1;
        if (s == null)
            s1 = "English";
        else if (s.equals("fr"))
            s1 = "French";
        else if (s.equals("de"))
            s1 = "German";
        else if (s.equals("it"))
            s1 = "Italian";
        else if (s.equals("es"))
            s1 = "Spanish";
        else if (s.equals("pt"))
            s1 = "PortugueseBrazil";
        else if (s.equals("nl"))
            s1 = "Dutch";
        else if (s.equals("jp") || s.equals("ja"))
            s1 = "Japanese";
        else if (s.equals("hk") || s.equals("zh"))
            s1 = "ChineseSimplified";
        else if (s.equals("tw"))
            s1 = "ChineseTraditional";
        else if (s.equals("cz"))
            s1 = "Czech";
        else if (s.equals("dk"))
            s1 = "Danish";
        else if (s.equals("fi"))
            s1 = "Finnish";
        else if (s.equals("gr"))
            s1 = "Greek";
        else if (s.equals("hu"))
            s1 = "Hungarian";
        else if (s.equals("no"))
            s1 = "Norwegian";
        else if (s.equals("pl"))
            s1 = "Polish";
        else if (s.equals("se"))
            s1 = "Swedish";
        else if (s.equals("tr"))
            s1 = "Turkish";
        else if (s.equals("sl"))
            s1 = "Slovenian";
        else if (s.equals("ru"))
            s1 = "Russian";
        else
            s1 = "English";
        return s1;
    }

    /**
     * Writes both directions of the mapping. A later call with the same key replaces the earlier
     * entry in that map.
     */
    private static void register(String s, String s1)
    {
        localeToCode.put(s, s1);
        codeToLocale.put(s1, s);
    }

    static
    {
        register("fr", "fr");
        register("zh_CN", "zh");
        register("zh_TW", "tw");
        register("zh_HK", "hk");
        register("cs", "cz");
        register("da", "dk");
        register("nl", "nl");
        register("en", "en");
        register("fi", "fi");
        register("fr", "fr");
        register("de", "de");
        register("el", "gr");
        register("hu", "hu");
        register("it", "it");
        register("ja", "ja");
        register("no", "no");
        register("pl", "pl");
        register("pt", "pt");
        register("sl", "sl");
        register("es", "es");
        register("sv", "se");
        register("tr", "tr");
        register("ru", "ru");
    }
}
