/*
 * Assembles plain data lists from four sources: the bookmark DAO, a hard-coded set of default
 * sites chosen by the device's country, the PackageManager's installed packages, and the
 * MediaStore audio table. Every method is static and returns a raw List whose element type depends
 * on the method: MainAppItem, CropInfo holding SiteLink, SiteDetail, or SiteItem. The only shared
 * state is the static launcherPackages cache. getInstalledApps fills it through
 * getLauncherPackages on first use and reuses it on later calls. Apart from that cache, each call
 * builds fresh lists and keeps nothing.
 */
package com.pelnemex.browser.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.model.CropInfo;
import com.pelnemex.browser.model.SiteDetail;
import com.pelnemex.browser.model.SiteItem;
import com.pelnemex.browser.model.SiteLink;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BrowserDataUtils {
    /**
     * Package names that own a MAIN/LAUNCHER activity, shared by every caller of this class. It
     * stays null until getInstalledApps or getLauncherPackages runs. getInstalledApps fills it
     * only while it is null, so its app filter keeps working from the first snapshot. Each direct
     * getLauncherPackages call appends another full round of names to this same list.
     */
    private static List launcherPackages = null;

    /**
     * 书签列表数据
     */
    public static List getBookmarks(Context ctx) {
        // Takes whatever the DAO returns for findChildren(-1) and appends one extra MainAppItem
        // titled with the bookmark dialog string and with an empty icon. The returned list is
        // therefore one entry longer than the DAO's result, and the extra item is always last.
        // Code that counts or indexes real bookmarks has to skip that final entry. Only the title
        // and icon are set on it here.
        MainAppDao _favoritesDao = new MainAppDao(ctx);
        List bookmarksList = _favoritesDao.findChildren(-1);
        MainAppItem mai = new MainAppItem();
        mai
                .setTitle(
                        ctx.getString(
                                R.string.bookmark_diglog_title));
        mai.setIcon("");
        bookmarksList.add(mai);

        return bookmarksList;
    }

    /**
     * 根据国家，设置默认的主界面热门网站
     * 国内：百度、新浪、凤凰、腾讯、搜狐、网易、环球网、央视网
     * 国外：wikipedia，linkedin，instagram，pinterest，google，ask，huffingtonpost，forbes
     */
    public static ArrayList getDefaultSites(Context c) {
        // Returns exactly two CropInfo groups: first a group of eight direct site links, then a
        // categories group. The categories list is flat. An entry with icon "subclass" and an
        // empty URL marks a heading, and the three "link" entries after it belong to that heading.
        // Readers must therefore tell headings from links by the icon value, not by nesting. Both
        // branches hold six headings with three links each, 24 entries in all.
        ArrayList mCropList = new ArrayList();
        boolean isCN = true;
        String lan = "en";
        // With no Context the country stays "en", which never equals "cn", so a null Context
        // always yields the international list.
        if (c != null) {
            Configuration cfg = c.getResources().getConfiguration();
            // getCountry gives the region part of the locale, not the language. A zh_CN locale
            // yields "CN" and picks the Chinese list. A zh_TW locale yields "TW", and a locale
            // without a region yields an empty string; both fall to the international list.
            lan = cfg.locale.getCountry();
            Log.e("locale", lan);
        }
        // Lower-casing makes the test ignore the region code's case, so "CN" and "cn" both match.
        isCN = (lan.toLowerCase().equals("cn"));
        SiteLink mLinkInfo;
        CropInfo mCropInfo;
        if (isCN) {
            mCropInfo = new CropInfo();
            mCropInfo.setTitle("名站");
            // Each entry gets a fresh SiteLink before its setters run. The list stores references,
            // so reusing one object would leave every entry showing the last site's values.
            ArrayList mlinkList = new ArrayList();
            //百度
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("百度");
            mLinkInfo.setUrl("http://www.baidu.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //新浪
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("新浪");
            mLinkInfo.setUrl("http://sina.cn/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //凤凰
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("凤凰");
            mLinkInfo.setUrl("http://i.ifeng.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //腾讯
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("腾讯");
            mLinkInfo.setUrl("http://info.3g.qq.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //搜狐
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("搜狐");
            mLinkInfo.setUrl("http://m.sohu.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //网易
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("网易");
            mLinkInfo.setUrl("http://3g.163.com/touch/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //环球网
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("环球网");
            mLinkInfo.setUrl("http://m.huanqiu.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //央视网
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("央视网");
            mLinkInfo.setUrl("http://m.cctv.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            mCropInfo.setItems(mlinkList);
            mCropList.add(mCropInfo);
            //分类
            mCropInfo = new CropInfo();
            mCropInfo.setTitle("分类");
            // A new list keeps the category entries out of the list already passed to the first
            // group's setItems.
            mlinkList = new ArrayList();
            //视频
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("视频");
            // A heading entry: the empty URL and the "subclass" icon together set it apart from
            // the three site entries that follow it.
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);
            //优酷
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("优酷");
            mLinkInfo.setUrl("http://www.youku.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //搜狐视频
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("搜狐");
            mLinkInfo.setUrl("http://m.tv.sohu.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //爱奇艺
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("爱奇艺");
            mLinkInfo.setUrl("http://m.iqiyi.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //新闻
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("新闻");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);
            //腾讯新闻
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("腾讯新闻");
            mLinkInfo.setUrl("http://xw.qq.com/m/news/index.htm");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //搜狐新闻
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("搜狐新闻");
            mLinkInfo.setUrl("http://m.sohu.com/c/2/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //百度新闻
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("百度新闻");
            mLinkInfo.setUrl("http://news.baidu.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //体育
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("体育");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);
            //NBA
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("NBA");
            mLinkInfo.setUrl("http://china.nba.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //CCTV
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("CCTV");
            mLinkInfo.setUrl("http://sports.cntv.cn");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //虎扑体育
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("虎扑");
            mLinkInfo.setUrl("http://m.hupu.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //购物
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("购物");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);
            //淘宝
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("淘宝");
            mLinkInfo.setUrl("https://m.taobao.com/#index");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //京东
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("京东");
            mLinkInfo.setUrl("http://m.jd.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //亚马逊
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("亚马逊");
            mLinkInfo.setUrl("http://www.amazon.cn");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //音乐
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("音乐");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);
            //QQ音乐
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("QQ音乐");
            mLinkInfo.setUrl("http://m.y.qq.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //虾米音乐
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("虾米音乐");
            mLinkInfo.setUrl("http://m.xiami.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //九酷音乐
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("九酷音乐");
            mLinkInfo.setUrl("http://m.9ku.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //社区
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("社区");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);
            //天涯
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("天涯");
            mLinkInfo.setUrl("http://www.tianya.cn/m/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //猫扑
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("猫扑");
            mLinkInfo.setUrl("http://m.mop.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //西祠胡同
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("西祠胡同");
            mLinkInfo.setUrl("http://3g.xici.net/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            mCropInfo.setItems(mlinkList);
            mCropList.add(mCropInfo);
        } else {
            // International branch, taken for every country other than CN and for a null Context.
            // It mirrors the Chinese layout so consumers can treat both results alike: eight site
            // links, then six headings, each followed by three links.
            mCropInfo = new CropInfo();
            mCropInfo.setTitle("Popular sites");
            ArrayList mlinkList = new ArrayList();
            //wikipedia
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Wikipedia");
            mLinkInfo.setUrl("https://en.wikipedia.org");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //linkedin
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Linkedin");
            mLinkInfo.setUrl("https://www.linkedin.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //instagram
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Instagram");
            mLinkInfo.setUrl("http://instagram.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //pinterest
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Pinterest");
            mLinkInfo.setUrl("https://www.pinterest.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //google
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Google");
            mLinkInfo.setUrl("https://www.google.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //ask
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Ask");
            mLinkInfo.setUrl("http://www.ask.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //huffingtonpost
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("HuffPo");
            mLinkInfo.setUrl("http://www.huffingtonpost.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            //forbes.
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Forbes");
            mLinkInfo.setUrl("http://www.forbes.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            mCropInfo.setItems(mlinkList);
            mCropList.add(mCropInfo);
            mCropInfo = new CropInfo();
            mCropInfo.setTitle("Categories");
            mlinkList = new ArrayList();

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("TV");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Netflix");
            mLinkInfo.setUrl("https://www.netflix.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("HBO");
            mLinkInfo.setUrl("http://www.hbo.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Hulu");
            mLinkInfo.setUrl("http://www.hulu.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("News");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("CNN");
            mLinkInfo.setUrl("http://www.cnn.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("NYTimes");
            mLinkInfo.setUrl("http://www.nytimes.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("BBC");
            mLinkInfo.setUrl("http://www.bbc.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Sports");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("ESPN");
            mLinkInfo.setUrl("http://espn.go.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("NBA");
            mLinkInfo.setUrl("http://www.nba.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("B/R");
            mLinkInfo.setUrl("http://bleacherreport.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Shopping");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Ebay");
            mLinkInfo.setUrl("http://www.ebay.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Amazon");
            mLinkInfo.setUrl("http://www.amazon.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("ASOS");
            mLinkInfo.setUrl("http://www.asos.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Music");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Pandora");
            mLinkInfo.setUrl("http://www.pandora.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Spotify");
            mLinkInfo.setUrl("https://www.spotify.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Myspace");
            mLinkInfo.setUrl("https://myspace.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Social");
            mLinkInfo.setUrl("");
            mLinkInfo.setIcon("subclass");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Facebook");
            mLinkInfo.setUrl("https://www.facebook.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Twitter");
            mLinkInfo.setUrl("https://twitter.com/");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);
            mLinkInfo = new SiteLink();
            mLinkInfo.setName("Tumblr");
            mLinkInfo.setUrl("https://www.tumblr.com");
            mLinkInfo.setIcon("link");
            mlinkList.add(mLinkInfo);

            mCropInfo.setItems(mlinkList);
            mCropList.add(mCropInfo);
        }
        // The group order is the same in both branches: the site group first, the categories
        // second.
        return mCropList;
    }


    /**
     * 应用列表数据
     */
    public static List getInstalledApps(Context context) {
        // Lists launchable installed apps as SiteDetail items and leaves out any whose label
        // matches this app's own name. Every installed package is fetched with no extra flags and
        // kept only if its name is in the launcher cache, so packages without a launcher activity
        // never appear. The fields carry app data: name is the label, remark the APK's
        // modification time, url the package name, tag a size string and icon the version code.
        List appsList = new ArrayList();
        SiteDetail appItem;
        PackageManager mPM = context.getPackageManager();
        List<PackageInfo> packList = mPM.getInstalledPackages(0);

        // Fills the cache on the first call only. Apps installed after that snapshot fail the
        // contains check below until getLauncherPackages is called again.
        if (launcherPackages == null) {
            launcherPackages = getLauncherPackages(context);
        }

        for (int i = 0; i < packList.size(); i++) {
            PackageInfo packageInfo = packList.get(i);
            ApplicationInfo appInfo = packageInfo.applicationInfo;

            if (launcherPackages.contains(packageInfo.packageName)) {
                appItem = new SiteDetail();
                appItem.setName(packageInfo.applicationInfo.loadLabel(
                        context.getPackageManager()).toString());
                // The remark is the last-modified time of the APK at sourceDir, formatted in GMT.
                // A missing file reports lastModified 0, so it shows time zero.
                appItem.setRemark(new Date(new File(
                        packageInfo.applicationInfo.sourceDir).lastModified()).toGMTString());
                appItem.setUrl(packageInfo.packageName);
                // Size uses integer division on the length of publicSourceDir. For 5,500,000
                // bytes, 5,500,000 / 1,048,576 = 5, giving "5M". For 800,000 bytes the megabyte
                // count is 0, so the code falls back to 800,000 / 1,024 = 781, giving "781K".
                // Sizes always round down, and files under 1,024 bytes show "0K".
                appItem.setTag(new File(packageInfo.applicationInfo.publicSourceDir).length()
                        / (1024 * 1024) == 0 ? new File(packageInfo.applicationInfo.publicSourceDir).length()
                        / (1024) + "K" : new File(packageInfo.applicationInfo.publicSourceDir).length()
                        / (1024 * 1024) + "M");
                // The icon field holds the package's versionCode as text, not an image reference.
                appItem.setIcon(String.valueOf(packageInfo.versionCode));
                // The trimmed label is compared with the app_name string, so this app and any
                // other app with the same label are both left out.
                if (!appItem.getName().trim().equals(context.getResources().getString(R.string.app_name)) && !appItem.getName().trim().equals(context.getResources().getString(R.string.app_name))) {
                    appsList.add(appItem);
                }
            }
        }

        return appsList;
    }

    /**
     * Queries every activity that answers ACTION_MAIN with CATEGORY_LAUNCHER, appends its package
     * name to the static cache, then returns that same list object. A package with several
     * launcher activities is added once per activity. Because the list is appended to rather than
     * rebuilt, names repeat across calls; the contains checks in getInstalledApps give the same
     * answer either way. The caller receives the shared list, so changes made to it also change
     * what getInstalledApps filters on.
     */
    public static List getLauncherPackages(Context context) {

        if (launcherPackages == null) {
            launcherPackages = new ArrayList();
        }
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = context.getPackageManager()
                .queryIntentActivities(mainIntent, 0);
        for (ResolveInfo packageInfo : resolveInfos) {
            launcherPackages.add(packageInfo.activityInfo.packageName);
        }
        return launcherPackages;
    }

    /**
     * 获取音频文件列表
     */
    public static List getAudioFiles(Context context) {
        // Reads the external MediaStore audio table sorted by title key and turns each row into a
        // SiteItem. The projection order fixes the column indices used below: 0 is _ID, 1 TITLE, 2
        // ARTIST and 3 DATA. A null cursor or one with no rows leaves the list empty. The cursor
        // is closed whenever it is non-null.
        List songList = new LinkedList();
        ContentResolver musicResolver = context.getContentResolver();
        SiteItem musicItem;
        Cursor musicCursor = musicResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA}, null, null,
                MediaStore.Audio.Media.TITLE_KEY);
        if (musicCursor != null && musicCursor.moveToFirst()) {
            do {
                musicItem = new SiteItem();
                musicItem.setName(musicCursor.getString(1));
                // The url field receives the artist (index 2). The icon field below receives the
                // file path from DATA (index 3).
                musicItem.setUrl(musicCursor.getString(2));
                // A row with a null DATA value leaves the icon unset.
                if (musicCursor.getString(3) != null) {
                    musicItem.setIcon(musicCursor.getString(3));
                }
                songList.add(musicItem);
            } while (musicCursor.moveToNext());
        }

        if (musicCursor != null) {
            musicCursor.close();
        }

        return songList;
    }
}
