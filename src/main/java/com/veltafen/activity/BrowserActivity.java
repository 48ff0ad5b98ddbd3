/*
 * Hosts a server page in a WebView. It titles the header from the intent, copies the stored
 * session cookies into the WebView before the first load, and exposes BrowserJsInterface to the
 * page as "app". Photo picking runs from the page through selectImage to the gallery or camera.
 * The result in onActivityResult is compressed, uploaded, and returned to any pending file-chooser
 * callback. The two static cookie methods move cookies between the WebView's CookieManager and the
 * set kept in AppSettings, one in each direction.
 */
package com.veltafen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * In-app browser: shows a web page of the server with the stored cookies; the page talks to the
 * app through the JavaScript object "app" (BrowserJsInterface).
 */
public class BrowserActivity extends BaseActivity {

    /**
     * Broadcast actions sent by BrowserJsInterface when the page logs in or out, changes info,
     * asks for service, refresh or a coupon.
     */
    public static final String ACTION_LOGIN = "com.veltafen.meibangzaixian.ACTION_LOGIN";
    public static final String ACTION_LOGOUT = "com.veltafen.meibangzaixian.ACTION_LOGOUT";
    public static final String ACTION_UP_INFO = "com.veltafen.meibangzaixian.ACTION_UP_INFO";
    public static final String ACTION_SERVICE = "com.veltafen.meibangzaixian.ACTION_SERVICE";
    public static final String ACTION_REFRESH = "com.veltafen.meibangzaixian.ACTION_REFRESH";
    public static final String ACTION_COUPON = "com.veltafen.meibangzaixian.ACTION_COUPON";

    /**
     * Coupon JSON extra of ACTION_COUPON.
     */
    public static final String DATA = "data";
    public static final String TITLE = "title";
    public static final String TARGET_URL = "target_url";

    /**
     * Request codes for the photo pickers; onActivityResult handles only these two.
     */
    static final int CHOSE_PIC = 1;
    static final int OPEN_CAMERA = 2;

    WebView webView;
    ProgressBar webProg;

    /**
     * Pending file-chooser answers for the page. onActivityResult answers and clears each of them
     * once.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * File the picked photo is compressed into before the upload.
     */
    String compressPath;

    /**
     * Each handler and listener holds this activity.
     */
    Handler imgHeaderHandler = new ImageHeaderHandler(this);
    Handler shareHandler = new ShareHandler(this);
    Handler payHandler = new PayResultHandler(this);
    UMShareListener umShareListener = new ShareResultListener(this);

    /**
     * Starts the browser with the header title and the page to load.
     */
    public static void entryActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TARGET_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        preInit();
        header_title.setText(getIntent().getStringExtra(TITLE));
        webProg = findView(R.id.webProg);
        webView = findView(R.id.webView);
        // JavaScript must be on for the page to reach the "app" bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.addJavascriptInterface(new BrowserJsInterface(this), "app");

        String targetUrl = getIntent().getStringExtra(TARGET_URL);
        // Cookies go in before loadUrl so that the first request already carries the session.
        syncCookieToUrl(this, targetUrl);
        // The page is loaded from the url as AppUtils.appendAppFor returns it, not from the raw
        // extra.
        webView.loadUrl(AppUtils.appendAppFor(targetUrl));
    }

    /**
     * Asks for the photo source; PhotoPickDialogListener opens the gallery or the camera.
     */
    void selectImage() {
        // Two choices, gallery and camera; PhotoPickDialogListener acts on the tapped one.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"从相册选择", "拍照"}, new PhotoPickDialogListener(this))
                .show();
    }

    void chosePic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOSE_PIC);
    }

    void openCamera() {
        // No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the intent.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), OPEN_CAMERA);
    }

    /**
     * The picked photo is compressed into compressPath, uploaded, and handed to a pending file
     * chooser of the page (null when nothing was picked).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng share results must be passed on before request codes are filtered, or shares
        // started from this screen lose their result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode != CHOSE_PIC && requestCode != OPEN_CAMERA) {
            return;
        }
        Uri result = null;
        // On cancel or on an IOException, result stays null and the pending callbacks below still
        // get null, which releases the page's chooser.
        if (resultCode == RESULT_OK) {
            try {
                Bitmap bitmap;
                if (requestCode == CHOSE_PIC) {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                } else {
                    // without EXTRA_OUTPUT the camera returns a thumbnail in the "data" extra
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
                // The JPEG at quality 80 overwrites whatever file compressPath names.
                FileOutputStream out = new FileOutputStream(compressPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                result = Uri.fromFile(new File(compressPath));
                // The upload runs in addition to handing the local file Uri to the page.
                uploadImage(new File(compressPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The single-Uri callback gets the Uri itself; the array callback below wants a
        // one-element array, or null.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Uploads the photo; the answer, as JSON, goes to ImageUploadCallback, which puts the image
     * URL into the page.
     */
    void uploadImage(File file) {
        // The progress dialog is shown before the request is queued.
        getMProgressDialog().setContent("正在上传").show();
        final ImageUploadCallback uploadCallback = new ImageUploadCallback(this);
        // Multipart form: a "head_img" description part and the JPEG as part "file".
        RequestBody description = RequestBody.create(MultipartBody.FORM, "head_img");
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        RestClient.api().upLoadImg(description, part, URLS.APP_FOR).enqueue(new ImageUploadResponseCallback(this) {
            @Override
            public void onResponse(Call<ReceiveDataWrapper.UpImgResponse> call, Response<ReceiveDataWrapper.UpImgResponse> response) {
                super.onResponse(call, response);
                // The body is serialised back to JSON for the callback; a null body becomes the
                // text "null".
                uploadCallback.success(new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(Call<ReceiveDataWrapper.UpImgResponse> call, Throwable t) {
                super.onFailure(call, t);
                // The throwable's message may be null.
                uploadCallback.fail(t.getMessage());
            }
        });
    }

    /**
     * Copies the WebView cookies of url into the stored cookie set that RestClient sends; a stored
     * cookie with the same name is replaced.
     */
    public static void syncCookieToShare(String url) {
        // getCookie returns null when the url has no cookies, and then nothing is changed.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies == null) {
            return;
        }
        HashSet<String> names = new HashSet<>();
        HashSet<String> shareSet = new HashSet<>();
        // Parsing "a=1; PHPSESSID=x" gives shareSet {"a=1", "PHPSESSID=x"} and names {"a",
        // "PHPSESSID"}.
        for (String cookie : cookies.split(";")) {
            shareSet.add(cookie.trim());
            names.add(cookie.trim().split("=")[0]);
        }
        // A stored cookie is kept only if the WebView holds no cookie of that name, so the
        // WebView's value wins.
        for (String cookie : AppSettings.getInstance().getShareCookies()) {
            if (!names.contains(cookie.split("=")[0])) {
                shareSet.add(cookie);
            }
        }
        // The merged set replaces the stored one as a whole.
        AppSettings.getInstance().setShareCookies(shareSet);
    }

    /**
     * Puts the stored cookies into the WebView cookies of url's host, for every path.
     */
    public static void syncCookieToUrl(Context context, String url) {
        // The legacy CookieSyncManager must exist before its sync call below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : AppSettings.getInstance().getShareCookies()) {
            // Each stored "name=value" is set with path=/ so every page of the host sends it.
            cookieManager.setCookie(url, cookie + "; path=/");
        }
        CookieSyncManager.getInstance().sync();
    }
}
