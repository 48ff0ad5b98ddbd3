/*
 * Shows a tutorial or activity-news post with its comments. It builds on PostDetailActivity and
 * adds a web view, a text view with inline images, and its own loading, sharing and comment
 * submission. The post id, title, content and image URL arrive as extras that start() writes and
 * initViews reads, and loadPostDetail fetches the post by that id through UserApi with
 * DocDetailLoadCallback. As an Html.ImageGetter, getDrawable returns placeholders that
 * ImageLoadTask swaps for downloaded bitmaps. Comments must pass a login and length check, are
 * encrypted with CommentEncryptor, and are sent as TYPE_DOC.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltafen.CustomView.ShareDialog;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.ShareUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.UserApi;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

public class DocDetailActivity extends PostDetailActivity implements Html.ImageGetter {
    public static String EXTRA_INFO_TYPE = "infoType";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_IMG_URL = "imgUrl";
    public static String EXTRA_CONTENT = "content";

    private TextView contentText;
    private String title;
    private String content;
    private String imgUrl;
    /**
     * Id of this post, read from the PostEntity.POSTID extra; it is used both for loading the post
     * and for submitting comments.
     */
    private String docPostId = "";
    WebView webView;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    private int displayMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindHeaderViews(); // the doc header, as the joined parent does not set it up
        int infoType = getIntent().getIntExtra(EXTRA_INFO_TYPE, -1);
        // Only TYPE_ACTIVITY_NEWS gets the activity-details title; any other value, including the
        // default of -1 when the extra is missing, gets the tutorial title.
        header_title
                .setText(infoType == MeiLiZiXunActivity.TYPE_ACTIVITY_NEWS ? "活动详情"
                        : "教程详情");
        header_right.setVisibility(View.VISIBLE);
    }

    public void bindHeaderViews() {
        // The header layout is inflated directly into llHeader, which must already be present in
        // the layout the parent has set.
        LayoutInflater.from(this).inflate(R.layout.doc_header_detail,
                (ViewGroup) findViewById(R.id.llHeader));
        contentText = ((TextView) this.findViewById(R.id.txtvdContent));
        webView = (WebView) findViewById(R.id.webV);
        WebSettings settings = webView.getSettings();
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        webView.setVerticalScrollBarEnabled(false);
        // JavaScript is enabled, text is set to the largest size, and pages use a single-column
        // wide viewport; LOAD_CACHE_ELSE_NETWORK serves cached copies, even stale ones, before
        // going to the network.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setBlockNetworkImage(false);
        settings.setDefaultTextEncodingName(encoding);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getStringExtra returns null for any extra that start() did not write.
        this.imgUrl = this.getIntent().getStringExtra(EXTRA_IMG_URL);
        this.title = this.getIntent().getStringExtra(EXTRA_TITLE);
        this.content = this.getIntent().getStringExtra(EXTRA_CONTENT);
        this.docPostId = getIntent().getStringExtra(PostEntity.POSTID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The method is looked up by name at run time; any failure is only printed, and the
            // activity carries on without resuming the web view.
            Method m = webView.getClass().getMethod("onResume");
            m.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Same as in onResume: a failed lookup or call is printed, and the web view is simply
            // not paused.
            Method m = webView.getClass().getMethod("onPause");
            m.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the web view was found.
        if (webView != null) {
            webView.stopLoading();
            // also removes the cached files on disk
            webView.clearCache(true);
        }
    }

    @Override
    protected void loadPostDetail(String partnerId) {
        // The partnerId argument is not used here; the post is fetched by docPostId.
        UserApi api = new UserApi(this);
        api.getPostDetail(docPostId, new DocDetailLoadCallback(this));
    }

    @Override
    public Drawable getDrawable(String source) {
        // Level 0 holds the launcher icon as a placeholder, sized to the icon's own dimensions;
        // the drawable is returned at once and filled in later.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        // The download runs off the main thread, and the source URL and this drawable are passed
        // as the task's two parameters.
        new ImageLoadTask().execute(source, d);

        return d;
    }

    class ImageLoadTask extends AsyncTask {

        private LevelListDrawable levelDrawable;

        @Override
        protected Object doInBackground(Object... params) {
            return loadImage(params);
        }

        /**
         * Any failure to open the URL is printed and gives null, and decodeStream also gives null
         * for data it cannot decode.
         */
        protected Bitmap loadImage(Object[] params) {
            String source = (String) params[0];
            levelDrawable = (LevelListDrawable) params[1];
            try {
                InputStream is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            showImage((Bitmap) result);
        }

        protected void showImage(Bitmap bitmap) {
            // On null, the placeholder stays in place.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // Level 1 gets the bitmap and the bounds change to its pixel size, so a 600 x 400
                // image makes the drawable 600 x 400.
                levelDrawable.addLevel(1, 1, d);
                levelDrawable.setBounds(0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
                levelDrawable.setLevel(1);

                // re-setting the text redraws it with the loaded image
                CharSequence t = contentText.getText();
                contentText.setText(t);
            }
        }
    }

    @Override
    protected ShareDialog getShareDialog() {
        // Built once. The share text is the content, two spaces and the link, and the link is
        // baseUrl plus the encoded share path plus the inherited postId.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(DocDetailActivity.this, title,
                    content + "  " + ApiConfig.baseUrl()
                            + ShareUtil.encode(getString(R.string.share_zixun))
                            + postId, null,
                    ApiConfig.baseUrl()
                            + ShareUtil.encode(getString(R.string.share_zixun))
                            + postId);
        }
        return shareDialog;
    }

    public static void start(Activity activity, int infoType, String docPostId,
            String imgUrl, String title, String content) {
        Intent intent = new Intent(activity, DocDetailActivity.class);
        intent.putExtra(EXTRA_INFO_TYPE, infoType);
        intent.putExtra(PostEntity.POSTID, docPostId);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        activity.startActivity(intent);
    }

    @Override
    protected int getCommentType() {
        return Constants.TYPE_DOC;
    }

    @Override
    public void onCommentSubmit(View v) {
        // A user who is not logged in is sent to the login screen and nothing is submitted.
        if (!UserSession.isLoggedIn(this)) {
            RegisterAndLoginActivity.start(this);
        } else {
            String content = commentEdit.getText().toString();
            if (StringUtil.isEmpty(content)) {
                CommonUtil.showToast(DocDetailActivity.this,
                        "评论内容不能为空!");
            } else if (content.length() < 2) {
                CommonUtil.showToast(DocDetailActivity.this,
                        "请至少输入两个字符!");
            } else {
                // The text is encrypted only after the empty and length checks, which run on the
                // plain text.
                content = CommentEncryptor.getInstance(this)
                        .encrypt(content);
                UserApi api = new UserApi(DocDetailActivity.this);
                // docPostId identifies the post, while partnerId and replyParentId come from
                // PostDetailActivity.
                api.submitComment(UserSession.getUserToken(this),
                        docPostId, partnerId, replyParentId, content,
                        Constants.TYPE_DOC,
                        new DocCommentSubmitCallback(this));
            }
        }
    }

}
