/*
 * Static helpers shared across the app: time and size formatting, network and APN checks, device
 * and version lookups, toasts, settings kept in the "SETTING" preferences, and the device-based
 * registration request. appendUrlParams and setHeaders prepare the server requests made by
 * register and by UpdateChecker. appendUrlParams reads device details and credentials from the
 * EarApplication it caches in app, and loadUserFromDb fills those in from the stored account. Both
 * showToast overloads reuse one Toast instance.
 */
package com.galrimex.ear.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.galrimex.ear.EarApplication;
import com.galrimex.ear.data.UserAccountStore;
import com.galrimex.ear.model.Banner;
import com.galrimex.ear.model.Entry;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.model.Page;
import com.galrimex.ear.model.Snapshot;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 软件操作中常用方法集合
 */
public final class Utils {
    private static Logger logger = new Logger();

    /**
     * Taken from the first activity passed to appendUrlParams and kept in this static field
     * afterwards; later calls reuse it and its cached display metrics.
     */
    static EarApplication app;
    /**
     * Shared by both showToast overloads.
     */
    private static Toast toast;//软件中显示提示信息窗口

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Get duration of a mp3 file
     *
     * @param bookName the book's folder under the download directory
     * @param fileName mp3 file name
     * @return duration in msec
     */
    public static int getMp3Duration(String bookName, String fileName) {
        // Looks for the file first under its own name and then with an extra ".ol" suffix; for
        // example, a missing Book/ch1.mp3 with Book/ch1.mp3.ol present measures the latter. The
        // result is 0 when neither exists.
        String path = StoragePaths.downloadDir + "/" + bookName + "/" + fileName;
        if (!(new File(path).exists())) {
            path = StoragePaths.downloadDir + "/" + bookName + "/" + fileName + ".ol";
            if (!(new File(path).exists()))
                return 0;
        }

        MediaPlayer player = new MediaPlayer();
        int duration;
        player.reset();

        try {
            FileInputStream fis = new FileInputStream(path);
            // The stream can be closed as soon as the player has taken the file descriptor, before
            // prepare runs.
            try {
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            player.prepare();
            duration = player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Released on every path, including the failure return.
            player.release();
        }

        Log.i("TOOLS.getMp3Duration", "duration == " + duration);
        return duration;
    }

    // String.hashCode()-style checksum, xored with 0xff
    private static int hash(char[] val) {
        // For "ab": h = 97, then 31*97 + 98 = 3105, and 3105 ^ 255 = 3294. Long inputs overflow
        // int and wrap silently, which still gives a fixed value for the same text.
        int h = 0;
        for (int i = 0; i < val.length; i++) {
            h = 31 * h + val[i];
        }
        return h ^ 0xff;
    }

    // Minutes and seconds of the elapsed time; minutes go on past 59, and no time zone shifts them.
    public static String formatTime(int time) {
        // 125000 ms gives 125000/60000 = 2 minutes and 125000/1000 % 60 = 5 seconds, so the result
        // is "02:05".
        return String.format("%02d:%02d", time / 60000, time / 1000 % 60);
    }

    public static String formatSize(long byteCount) {
        // Only counts strictly above 1048576 switch to megabytes. 3145728 gives "3.00M", exactly
        // 1048576 gives "1024.00K", and 1536 gives "1.50K". The decimal separator follows the
        // default locale.
        if (byteCount > 1024 * 1024) {//M单位
            return String.format("%.2f", (double) byteCount / (double) (1024 * 1024)) + "M";
        } else {//K单位
            return String.format("%.2f", (double) byteCount / 1024) + "K";
        }
    }

    /**
     * Returns null when decoding fails or no chaptername parameter is present.
     */
    public static String extractChapterName(String urlStr) {
        String chapterName = null;
        try {
            // The whole URL is decoded before searching, so an encoded name comes back as readable
            // text.
            urlStr = URLDecoder.decode(urlStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return chapterName;
        }
        int idx = urlStr.indexOf("&chaptername=");
        if (idx == -1)
            idx = urlStr.indexOf("?chaptername=");
        if (idx != -1) {
            // Both search prefixes are 13 characters long, so one length works for either match.
            // For example, "a.jsp?id=3&chaptername=One&x=1" yields "One", and the value runs to
            // the end of the string when no later '&' follows.
            int idx2 = urlStr.indexOf("&", idx + "&chaptername=".length());
            if (idx2 == -1) {
                chapterName = urlStr.substring(idx + "&chaptername=".length());
            } else {
                chapterName = urlStr.substring(idx + "&chaptername=".length(), idx2);
            }
        }
        return chapterName;
    }

    /**
     * 将适当的请求参数添加到链接中
     */
    public static String appendUrlParams(String url, Activity activity) {
        if (app == null) {
            app = (EarApplication) activity.getApplication();
        }

        // Only URLs containing "audiohub" or "a8" after position 0 get parameters; any other URL
        // is returned unchanged.
        if (url.indexOf("audiohub") > 0 || url.indexOf("a8") > 0) {
            // Chooses '&' when the URL already has a query and '?' otherwise.
            boolean p = (url.indexOf("?") > 0);

            String requestUrl = url;

            StringBuilder urlBuilder = new StringBuilder(requestUrl);
            urlBuilder.append(p ? "&" : "?");

            DisplayMetrics dm;
            // The metrics are measured once from the activity's display and then reused from the
            // application for later URLs.
            if (app.displayMetrics == null) {
                dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                app.displayMetrics = dm;
                logger.error(dm.widthPixels + "X" + dm.heightPixels);
            } else {
                dm = app.displayMetrics;
            }

            // Height comes first; for example, a 480-wide, 800-high screen gives "800x480".
            String hw = dm.heightPixels + "x" + dm.widthPixels;

            try {
                // Two strings grow side by side. urlBuilder gets the parameters actually sent;
                // checkSrc lists them in a different order, adds empty etm and eno fields plus a
                // trailing x field, and is only hashed into evc. Any change to the order or
                // content of checkSrc changes the evc value sent.
                StringBuilder checkSrc = new StringBuilder();
                checkSrc.append("etm=");
                urlBuilder.append("ecs=").append(getNetworkType(activity));
                checkSrc.append("&ema=").append(app.model);
                urlBuilder.append("&ehw=").append(hw).append("&ema=").append(app.model);
                checkSrc.append("&eei=").append(app.deviceId);
                urlBuilder.append("&eei=").append(app.deviceId);
                checkSrc.append("&eno=");
                checkSrc.append("&ech=").append(app.channel);
                urlBuilder.append("&ech=").append(app.channel);
                checkSrc.append("&esv=").append(app.appVersion);
                urlBuilder.append("&esv=").append(app.appVersion);
                checkSrc.append("&eid=").append(app.userId);
                urlBuilder.append("&eid=").append(app.userId);
                // The password is URL-encoded in both strings, so the checksum covers the same
                // encoded text that is sent as epw.
                checkSrc.append("&epw=").append(URLEncoder.encode(app.password, "UTF-8"));
                urlBuilder.append("&epw=").append(URLEncoder.encode(app.password, "UTF-8"));
                checkSrc.append("&esi=").append(app.sessionToken);
                urlBuilder.append("&esi=").append(app.sessionToken);
                checkSrc.append("&ecs=").append(getNetworkType(activity));
                checkSrc.append("&ehw=").append(hw);
                checkSrc.append("&x=YOUR_CHECKSUM_SALT");

                urlBuilder.append("&evc=").append((hash(checkSrc.toString().toCharArray())));
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the partial parameters are dropped, and the result is the
                // original URL followed only by the separator, such as "...check_for_update.jsp?".
                urlBuilder = new StringBuilder(requestUrl).append(p ? "&" : "?");
            }

            url = urlBuilder.toString();
        }
        return url;
    }

    /**
     * 获取代理
     */
    public static Proxy getProxy() {
        // Fixed HTTP proxy on port 80, which UpdateChecker uses when isWapNetwork reports a WAP
        // APN.
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
    }

    /**
     * 显示一个提示信息
     *
     * @param ctx         当前上下文
     * @param resId       提示信息ID
     * @param isLongAlert 是否是长提示
     */
    public static void showToast(Context ctx, int resId, boolean isLongAlert) {
        // A resource id of 0 or a null context shows nothing.
        if (resId == 0 || ctx == null)
            return;
        int d = Toast.LENGTH_SHORT;
        if (isLongAlert) {
            d = Toast.LENGTH_LONG;
        }

        // The first caller's context creates the shared toast; later calls only change its text
        // and duration, so a new message reuses the same toast instead of creating another.
        if (toast == null) {
            toast = Toast.makeText(ctx, resId, d);
        } else {
            toast.setText(resId);
            toast.setDuration(d);
        }
        toast.show();
    }

    /**
     * 保存软件快照信息
     */
    public static void saveSettings(Context ctx, Snapshot sets) {
        // A null snapshot is logged and nothing is written.
        if (sets == null) {
            Log.d("Ear", "saveSetting error:sets=null");
            return;
        }
        SharedPreferences preferenceFile = ctx.getSharedPreferences("SETTING",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenceFile.edit();
        // These keys must stay the same as those read in loadSettings, which maps each one back to
        // the same Snapshot property.
        editor.putBoolean("isFirstRun", sets.isEnabled());
        editor.putBoolean("isGprsNotify", sets.isDirty());
        editor.putBoolean("isFetchCoverUnderGprs", sets.isLocked());
        editor.putLong("lastUpdateTime", sets.getLastModified());
        // commit writes synchronously, so the values are stored before this method returns.
        editor.commit();
    }

    public static void showToast(Context ctx, String msg, boolean isLongAlert) {
        // A null message or context shows nothing; otherwise this overload behaves like the
        // resource-id version and shares the same toast.
        if (msg == null || ctx == null)
            return;

        int d = Toast.LENGTH_SHORT;
        if (isLongAlert) {
            d = Toast.LENGTH_LONG;
        }

        if (toast == null) {
            toast = Toast.makeText(ctx, msg, d);
        } else {
            toast.setText(msg);
            toast.setDuration(d);
        }
        toast.show();

    }

    /**
     * 设置http请求的通用头
     */
    public static void setHeaders(HttpURLConnection conn) {
        // Must be called before the response is requested, because request properties cannot be
        // set once the connection is open.
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Accept-Language", "zh-CN, zh");
        conn.setRequestProperty("Charset", "UTF-8,ISO-8859-1,US-ASCII,ISO-10646-UCS-2;q=0.6");
        conn.setRequestProperty("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        conn.setRequestProperty("Connection", "Keep-Alive");
    }

    /**
     * 用户向服务器注册，注册信息为用户设备编号，不需要用户输入帐号密码信息
     */
    public static boolean register(Activity ctx) {
        // Sends the device-based registration request and parses the XML reply. It returns true
        // only when a user page was parsed, after saving its fields as the account in
        // UserAccountStore and on the application. Unlike UpdateChecker, it opens the connection
        // directly, without checking for a WAP proxy.
        boolean result = false;
        String url = "http://kan.audiohub.example/product/service/user/v1.2/register.jsp";

        url = Utils.appendUrlParams(url, ctx);

        logger.debug("register url:" + url);

        try {
            URL registerUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) registerUrl.openConnection();

            setHeaders(conn);
            conn.setReadTimeout(30000);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                XmlPullParser parser = Xml.newPullParser();
                InputStream in = conn.getInputStream();
                parser.setInput(in, "UTF-8");
                int eventType = parser.getEventType();

                // Records which element block the following tags belong to: 1 for detailuser, 2
                // for moredetailuser, and -1 before the first elementtype tag. It keeps its value
                // until another elementtype tag changes it.
                int pagetype = -1;

                Item entry = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            // The progpagetype value picks the result object: page_609_user
                            // creates a Page and page_609_error a Banner, while any other value
                            // leaves the current object unchanged.
                            if (tagName.equals("progpagetype")) {
                                String t = parser.nextText();
                                if (t.equals("page_609_user")) {
                                    entry = new Page();
                                } else if (t.equals("page_609_error")) {
                                    entry = new Banner();
                                }
                            }
                            // Tags that appear before a result object exists are ignored.
                            if (entry != null) {
                                // A type of 8 is filled as the error Banner and a type of 6 as the
                                // user Page; other types read nothing.
                                if (entry.getType() == 8) {
                                    if (tagName.equals("progpagetitle")) {
                                        entry.setLabel(parser.nextText());
                                    } else if (tagName.equals("errcode")) {
                                        String t = parser.nextText();
                                        // An errcode that is not a number is stored as 600.
                                        try {
                                            ((Banner) entry).setErrorCode(Integer.valueOf(t));
                                        } catch (NumberFormatException e) {
                                            ((Banner) entry).setErrorCode(600);
                                            e.printStackTrace();
                                        }
                                    } else if (tagName.equals("errinfo")) {
                                        ((Banner) entry).setErrorMessage(parser.nextText());
                                    }
                                } else if (entry.getType() == 6) {
                                    if (tagName.equals("elementtype")) {
                                        String t = parser.nextText();
                                        if (t.equals("detailuser")) {
                                            pagetype = 1;
                                        } else if (t.equals("moredetailuser")) {
                                            pagetype = 2;
                                        }
                                    }
                                    if (pagetype == 1) {
                                        if (tagName.equals("imei")) {
                                            try {
                                                ((Page) entry).setTitle(parser.nextText());
                                            } catch (NumberFormatException e) {
                                                ((Page) entry).setTitle("123456789012345");
                                                e.printStackTrace();
                                            }
                                        } else if (tagName.equals("userid")) {
                                            ((Page) entry).setAuthor(parser.nextText());
                                        } else if (tagName.equals("username")) {
                                            ((Page) entry).setPublisher(parser.nextText());
                                        } else if (tagName.equals("passwd")) {
                                            ((Page) entry).setIsbn(parser.nextText());
                                        } else if (tagName.equals("usertype")) {
                                            ((Page) entry).setLanguage(parser.nextText());
                                        } else if (tagName.equals("identity")) {
                                            ((Page) entry).setRegion(parser.nextText().trim());
                                        }
                                    } else if (pagetype == 2) {
                                        if (tagName.equals("nickname")) {
                                            ((Page) entry).setGenre(parser.nextText());
                                        } else if (tagName.equals("mobile")) {
                                            ((Page) entry).setUrl(parser.nextText());
                                        } else if (tagName.equals("sex")) {
                                            // A sex value that is not a number is stored as 1.
                                            try {
                                                ((Page) entry).setTotal(Integer.valueOf(parser.nextText()));
                                            } catch (NumberFormatException e) {
                                                ((Page) entry).setTotal(1);
                                                e.printStackTrace();
                                            }
                                        } else if (tagName.equals("favorite")) {
                                            ((Page) entry).setCover(parser.nextText());
                                        } else if (tagName.equals("birth")) {
                                            ((Page) entry).setSummary(parser.nextText());
                                        } else if (tagName.equals("city")) {
                                            ((Page) entry).setKeywords(parser.nextText());
                                        } else if (tagName.equals("qq")) {
                                            ((Page) entry).setNote(parser.nextText());
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
                // Any result whose type is not 8 is cast to Page here. The Entry is built from
                // username, identity, userid, null, sex, nickname, mobile, passwd, favorite,
                // birth, city, qq and 0, in that order.
                if (entry != null && entry.getType() != 8) {
                    Page p = (Page) entry;
                    Entry config = new Entry(p.getPublisher(), p.getRegion(), p.getAuthor(), null,
                            p.getTotal(), p.getGenre(), p.getUrl(), p.getIsbn(), p.getCover(),
                            p.getSummary(), p.getKeywords(), p.getNote(), 0);

                    // Saving to the store lets loadUserFromDb restore this account later, and the
                    // application copy marks the device as registered for isRegistered.
                    UserAccountStore configStore = new UserAccountStore(ctx);
                    configStore.saveAccount(config);

                    ((EarApplication) ctx.getApplication()).setAccount(config);
                    Log.d("Ear", "register success id:" + p.getAuthor());
                    result = true;
                } else {
                    Log.d("Ear", "register error!");
                }
            } else {
                Log.d("Ear", "register failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // A non-OK reply, an error page, a reply with no result object, or an I/O or parse failure
        // all leave this false.
        return result;
    }

    /**
     * Returns {errcode, errinfo}. An element stays null when its tag is absent, a repeated tag
     * overwrites the earlier value, and the whole result is null when reading or parsing fails.
     * The stream is left open for the caller to close.
     */
    public static String[] parseErrorResponse(InputStream in) {
        String[] ret = new String[2];
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(in, "UTF-8");
            //GET FIRST EVENT
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tag = pullParser.getName();
                        if (tag.equals("errcode")) {
                            ret[0] = pullParser.nextText();
                        } else if (tag.equals("errinfo")) {
                            ret[1] = pullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                event = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            ret = null;
            e.printStackTrace();
        } catch (IOException e) {
            ret = null;
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Restores a saved account into the application and also copies two of its values into userId
     * and password, which appendUrlParams sends as eid and epw. With nothing stored, the
     * application is left unchanged.
     */
    public static void loadUserFromDb(Activity ctx) {
        UserAccountStore configStore = new UserAccountStore(ctx);
        Entry config = configStore.loadAccount();
        if (config != null) {//user info.exist in local database
            logger.debug("user info exist in db");
            EarApplication app = (EarApplication) ctx.getApplication();
            app.setAccount(config);
            app.userId = config.getAlbum();
            app.password = config.getLyricsUrl();
        } else {
            logger.debug("no user info in db");
        }
    }

    public static boolean isWapNetwork(Context context) {
        boolean result = false;
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();

        // Only a non-Wi-Fi active network is checked; with no network or on Wi-Fi the result is
        // false.
        if (netInfo != null && netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            String apn = null;
            ContentResolver resolver = context.getContentResolver();
            String uriStr = "content://telephony/carriers/preferapn";
            Uri uri = Uri.parse(uriStr);

            // Reads the apn column of the row marked current in the preferred-APN table.
            Cursor cursor = resolver.query(uri, new String[]{"apn"}, "current=1",
                    null, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        apn = cursor.getString(0);
                        if (apn != null) {
                            // Trimming and lower-casing let " CMWAP " match as well.
                            apn = apn.trim().toLowerCase();
                            if (apn.equals("cmwap") || apn.equals("3gwap")
                                    || apn.equals("uniwap")) {
                                result = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed whether or not reading succeeded.
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns 1 for Wi-Fi, 0 for mobile, and -1 for any other type or no active network. These
     * values equal ConnectivityManager.TYPE_WIFI and TYPE_MOBILE, which TrafficStat compares
     * against, and appendUrlParams sends the number as ecs.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conn) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (null != info) {
                String netType = info.getTypeName().toLowerCase();
                if (netType.equals("wifi")) {
                    return 1;
                } else if (netType.equals("mobile")) {
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Returns an empty string only when the lookup throws; otherwise it returns whatever
     * TelephonyManager gives, which may be null.
     */
    public static String getDeviceId(Context ctx) {
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Returns null when the package cannot be looked up.
     */
    public static String getAppVersion(Context ctx) {
        PackageInfo packageInfo = null;

        String pkgName = ctx.getPackageName();

        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(
                    pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = null;
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    /**
     * ctx must be an Activity because it is cast without a check. The device counts as registered
     * when the application holds an account, as set by register or loadUserFromDb.
     */
    public static boolean isRegistered(Context ctx) {
        boolean registered = false;
        Activity activity = (Activity) ctx;
        if (((EarApplication) activity.getApplication()).getAccount() != null) {
            registered = true;
        } else {
            logger.debug("not register");
        }
        return registered;
    }

    /**
     * Missing keys fall back to true, true, false and 0. A lastUpdateTime of 0 makes
     * UpdateChecker.isUpdateDue true on the first check.
     */
    public static Snapshot loadSettings(Context ctx) {
        SharedPreferences preferenceFile = ctx.getSharedPreferences(
                "SETTING", Context.MODE_PRIVATE);
        Snapshot sets = new Snapshot();
        sets.setEnabled(preferenceFile.getBoolean("isFirstRun", true));
        sets.setDirty(preferenceFile.getBoolean("isGprsNotify", true));
        sets.setLocked(preferenceFile.getBoolean("isFetchCoverUnderGprs", false));
        sets.setLastModified(preferenceFile.getLong("lastUpdateTime", 0));
        return sets;
    }

    /**
     * Reads the same isFirstRun key that saveSettings writes from Snapshot.isEnabled, with the
     * same default of true.
     */
    public static boolean isFirstRun(Context ctx) {
        return ctx.getSharedPreferences(
                "SETTING", Context.MODE_PRIVATE).getBoolean("isFirstRun", true);
    }
}
