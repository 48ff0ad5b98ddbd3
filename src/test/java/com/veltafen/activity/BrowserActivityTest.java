/*
 * Checks BrowserActivity, the app's WebView screen, under Robolectric with native graphics: the
 * URL it loads, cookie syncing between CookieManager and AppSettings, link routing, the progress
 * bar, and the JavaScript object "app" that pages call. A page is opened as other screens open it,
 * through entryActivity from a bare activity, and then started from the recorded intent. The
 * shadow WebView makes no network requests, so loadPage fetches URLs itself and copies Set-Cookie
 * headers into CookieManager, and page() takes the registered JavaScript interface from the shadow
 * WebView so tests call its methods directly. Shared cookies are cleared after each test so one
 * test's session does not reach the next.
 */
package com.veltafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.umeng.socialize.ShareAction;
import com.veltafen.common.AppSettings;
import com.veltafen.entity.LoginEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubhost.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void forget() {
        // Without this, a session cookie kept by one test would still be sent with the app's calls
        // in the next.
        AppSettings.getInstance().clearShareCookies();
    }

    /** Opens url in BrowserActivity as the app's screens do. */
    public static BrowserActivity open(String title, String url) {
        // entryActivity needs an Activity to start from; a bare one is built, and the intent it
        // starts is taken back from Host.nextStarted.
        BrowserActivity.entryActivity(Robolectric.buildActivity(Activity.class).setup().get(), title, url);
        return Host.start(Host.nextStarted());
    }

    /**
     * The last URL passed to loadUrl on the shadow WebView, including "javascript:" URLs.
     */
    static String lastLoaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Plays the WebView's network part: fetches the page and keeps its cookies in CookieManager. */
    public static void loadPage(String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Header keys start at 1 because HttpURLConnection gives index 0 to the status line, whose
        // key is null; the loop ends at the first missing key.
        for (int i = 1; http.getHeaderFieldKey(i) != null; i++) {
            if (http.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) {
                // Each Set-Cookie header is stored on its own, so a response that sets several
                // cookies keeps all of them.
                CookieManager.getInstance().setCookie(url, http.getHeaderField(i));
            }
        }
        // The body is not read; only the headers matter here, and closing the stream releases the
        // connection.
        http.getInputStream().close();
    }

    /** The login page, with the member's name in the form, then the page's call app.login(json). */
    public static void logIn(BrowserActivity browser, String loginJson) throws Exception {
        // Appending "&user=demo" needs the loaded URL to have a query already, which the
        // "?appfor=mb" the browser adds provides.
        loadPage(lastLoaded(browser.webView) + "&user=demo");
        page(browser).login(loginJson);
    }

    /** The page's JavaScript object "app". */
    static BrowserJsInterface page(BrowserActivity browser) {
        // Returns null if no interface was added under the name "app".
        return (BrowserJsInterface) shadowOf(browser.webView).getJavascriptInterface("app");
    }

    /** The page calls app.service(). */
    public static void callService(BrowserActivity browser) {
        page(browser).service();
    }

    /**
     * Lists the action of every broadcast the application has sent, in order.
     */
    static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void showsThePageWithAppforAndCookiesAndRoutesLinks() {
        HashSet<String> stored = new HashSet<>();
        stored.add("theme=dark");
        // A cookie kept in AppSettings before the page opens has to appear in CookieManager for
        // that page's URL.
        AppSettings.getInstance().setShareCookies(stored);
        String url = URLS.Base_URL + "/Home/Index/help";
        BrowserActivity browser = open("帮助", url);

        assertTrue(Host.texts(browser.getWindow().getDecorView()).contains("帮助"));
        // A URL without a query gets "?appfor=mb"; one that already has a query gets "&appfor=mb",
        // as in the page=2 case below.
        assertEquals(url + "?appfor=mb", lastLoaded(browser.webView));
        assertEquals("theme=dark", CookieManager.getInstance().getCookie(url));

        ProgressBar bar = browser.findViewById(R.id.webProg);
        // The chrome client is called directly: at 40 the bar shows that progress, at 100 it is
        // hidden.
        shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // Phone, mail and map links are taken away from the WebView and opened as ACTION_VIEW with
        // the same URI.
        for (String link : new String[]{"tel:10086", "mailto:a@b.cn", "geo:24.48,118.18"}) {
            assertTrue(shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, link));
            Intent intent = Host.nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
        shadowOf(Host.app()).checkActivities(true); // a device with no app for the link
        // Even with no app to handle the link the call still returns true, and nothing is started.
        assertTrue(shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, "tel:10086"));
        // A plain web link stays in the WebView: it is reloaded with appfor added, and the
        // progress bar shows again.
        shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, url + "?page=2");
        assertEquals(url + "?page=2&appfor=mb", lastLoaded(browser.webView));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertNull(Host.nextStarted());
    }

    @Test
    public void pageLogsInChangesInfoAndLogsOut() throws Exception {
        BrowserActivity browser = open("", URLS.Base_URL + Host.app().getString(R.string.login));
        logIn(browser, "{\"uid\":\"88\",\"real_name\":\"林小美\",\"phone\":\"13800000000\","
                + "\"height\":\"160\",\"birthday\":\"1990-05-01\"}");
        // Gives the login work started by the page time to finish before its results are checked.
        Host.settle(100);

        assertTrue(AppSettings.getInstance().getDataFlag());
        assertTrue(broadcasts().contains(BrowserActivity.ACTION_LOGIN));
        // Logging in sets the JPush alias to the member's uid.
        assertEquals("88", JPushInterface.getAlias());
        // the page's session cookie now goes with the app's own calls
        assertEquals("林小美", RestClient.api().getMemberInfo("mb").execute().body().data.getReal_name());
        // The fields of the login JSON are kept in AppSettings as the login info.
        LoginEntity info = AppSettings.getInstance().getLoginInfo();
        assertEquals("88", info.getUid());
        assertEquals("13800000000", info.getPhone());
        assertEquals("160", info.getHeight());
        assertEquals("1990-05-01", info.getBirthday());

        BrowserJsInterface app = page(browser);
        // updateInfo changes only the fields it is given: the name changes while the uid stays
        // "88".
        app.updateInfo("{\"real_name\":\"林美美\"}");
        assertEquals("林美美", AppSettings.getInstance().getLoginInfo().getReal_name());
        assertEquals("88", AppSettings.getInstance().getLoginInfo().getUid());
        assertTrue(broadcasts().contains(BrowserActivity.ACTION_UP_INFO));

        // Logging out clears the data flag, the shared cookies and CookieManager, sets the alias
        // to "", and broadcasts ACTION_LOGOUT.
        app.logout();
        Host.settle(100);
        assertFalse(AppSettings.getInstance().getDataFlag());
        assertTrue(AppSettings.getInstance().getShareCookies().isEmpty());
        assertNull(CookieManager.getInstance().getCookie(URLS.Base_URL));
        assertTrue(broadcasts().contains(BrowserActivity.ACTION_LOGOUT));
        assertEquals("", JPushInterface.getAlias());
        // With the session cookie gone, the same member call now gets state 99 from the server.
        assertEquals(99, RestClient.api().getMemberInfo("mb").execute().body().state);
    }

    @Test
    public void pageSharesPaysAndSendsCouponServiceAndRefresh() {
        BrowserActivity browser = open("", URLS.Base_URL + "/Home/Member/coupon");
        BrowserJsInterface app = page(browser);

        // The share JSON's url and title become the target URL and title of the opened
        // ShareAction.
        app.share("{\"url\":\"http://127.0.0.1/s\",\"title\":\"美帮\",\"desc\":\"好看\",\"logo\":\"http://127.0.0.1/l.png\"}");
        Host.settle(100);
        assertEquals("http://127.0.0.1/s", ShareAction.getLastOpened().getTargetUrl());
        assertEquals("美帮", ShareAction.getLastOpened().getTitle());

        // With no PayTask result queued this pay ends in the failure toast; the queued 9000 status
        // below ends in the success toast.
        app.pay("out_trade_no=1");
        Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.setNextResult("resultStatus={9000};result={ok};memo={}");
        app.pay("out_trade_no=2");
        Host.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        app.coupon("{\"coupon_name\":\"十元券\"}");
        app.service();
        app.refresh();
        // coupon, service and refresh each send one broadcast in call order, so they are read from
        // the end of the list; only the coupon one carries the JSON under DATA.
        List<Intent> sent = shadowOf(Host.app()).getBroadcastIntents();
        assertEquals("{\"coupon_name\":\"十元券\"}", sent.get(sent.size() - 3).getStringExtra(BrowserActivity.DATA));
        assertEquals(BrowserActivity.ACTION_COUPON, sent.get(sent.size() - 3).getAction());
        assertEquals(BrowserActivity.ACTION_SERVICE, sent.get(sent.size() - 2).getAction());
        assertEquals(BrowserActivity.ACTION_REFRESH, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void pageChoosesAndUploadsAHeadImage() throws Exception {
        BrowserActivity browser = open("", URLS.Base_URL + Host.app().getString(R.string.personInfo));
        BrowserJsInterface app = page(browser);
        // A real 40x40 red PNG in the cache directory gives the picker result a file the app can
        // read and compress.
        File photo = new File(Host.app().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // chooseImage shows a dialog whose first item starts an ACTION_GET_CONTENT picker.
        app.chooseImage();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(browser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // After compressing and uploading, the app runs JavaScript that sets #head_img, which
        // shows up as the last loaded URL.
        Host.waitFor(() -> lastLoaded(browser.webView).startsWith("javascript:$(\"#head_img\")"));
        // JSONObject.quote writes "/" as "\/", the same string in JavaScript
        String js = lastLoaded(browser.webView).replace("\\/", "/");
        // The image URL runs from the quote just before Base_URL to the last quote in the script.
        String imgUrl = js.substring(js.indexOf("\"" + URLS.Base_URL) + 1, js.lastIndexOf('"'));
        assertTrue(imgUrl.startsWith(URLS.Base_URL + "/Uploads/upload/"));
        try (InputStream served = new URL(imgUrl).openStream()) {
            // The server returns the bytes of the file at compressPath, so what was uploaded is
            // the compressed copy and not the original photo.
            assertArrayEquals(Files.readAllBytes(new File(browser.compressPath).toPath()), served.readAllBytes());
        }
    }

    @Test
    public void cookiesGoFromTheWebViewToTheAppAndBack() {
        HashSet<String> stored = new HashSet<>();
        stored.add("PHPSESSID=old");
        stored.add("city=0592");
        // The store starts with an old session and a city cookie, while the WebView below holds a
        // new session and a seen cookie.
        AppSettings.getInstance().setShareCookies(stored);
        String url = URLS.Base_URL + "/Home/Index/discover";
        CookieManager.getInstance().setCookie(url, "PHPSESSID=new");
        CookieManager.getInstance().setCookie(url, "seen=1");

        // Merging into the store replaces a same-name cookie with the WebView's value and keeps
        // the others: {PHPSESSID=new, seen=1, city=0592}.
        BrowserActivity.syncCookieToShare(url);
        HashSet<String> expected = new HashSet<>();
        expected.add("PHPSESSID=new");
        expected.add("seen=1");
        expected.add("city=0592");
        assertEquals(expected, AppSettings.getInstance().getShareCookies());

        CookieManager.getInstance().removeAllCookies(null);
        // After CookieManager is emptied, every stored cookie is written back for the URL.
        BrowserActivity.syncCookieToUrl(Host.app(), url);
        HashSet<String> inWebView = new HashSet<>();
        // getCookie joins cookies as "a=1; b=2", so each part is trimmed and compared as a set, in
        // any order.
        for (String cookie : CookieManager.getInstance().getCookie(url).split(";")) {
            inWebView.add(cookie.trim());
        }
        assertEquals(expected, inWebView);
    }
}
