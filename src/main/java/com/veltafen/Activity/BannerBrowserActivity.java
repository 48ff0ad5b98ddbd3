/*
 * Shows a web page in a WebView under a header carrying the given title. start passes type, title
 * and URL as extras. onCreate reads the title and URL, turns on zoom, wide-viewport fitting and
 * JavaScript, then loads the URL. onDestroy stops loading and clears the cache.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.meibangzaixian.R;

public class BannerBrowserActivity extends BaseActivity {

	public WebView webView;

	public static String EXTRA_TYPE = "type";

    public static String EXTRA_TITLE = "title";

	public static String EXTRA_URL = "url";

	/**
	 * Set only by its initialiser; onCreate never reads EXTRA_TYPE, so it is still 0 when tested
	 * below.
	 */
	private int type = 0;

	private String title;
	
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取得窗口属性
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //窗口的宽度
        int screenWidth = display.getWidth();
        //窗口高度
        int screenHeight = display.getHeight();
		setContentView(R.layout.activity_banner_browser);
		
		//获得传递的标题
		title = getIntent().getStringExtra(EXTRA_TITLE);
		url = getIntent().getStringExtra(EXTRA_URL);
		
		((Button)findViewById(R.id.header_left)).setOnClickListener(new BannerBackClickListener(this));
		
		((TextView)findViewById(R.id.header_title)).setText(title);
		
		webView = (WebView) findViewById(R.id.webV);
		//初始化显示设置
        // 设置可以支持缩放  
		webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具  
		webView.getSettings().setBuiltInZoomControls(true);
        //隐藏缩放控件
		webView.getSettings().setDisplayZoomControls(false);
        //自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		// Together with overview mode, a page wider than the screen first shows zoomed out to fit
		// the width.
		webView.getSettings().setUseWideViewPort(true);
        //设置是否显示图片
		webView.getSettings().setLoadsImagesAutomatically(true);
        //这个方法设定WebView内显示的布局方式，有两种显示方式
        //WebSettings.LayoutAlgorithm.NARROW_COLUMNS:适应内容大小
        //WebSettings.LayoutAlgorithm.SINGLE_COLUMN:这种最大化适应取决于自适应屏幕
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//设置竖向滚动条是否可见false为不可见
		webView.setVerticalScrollBarEnabled(false);
		//设置是否可以执行javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// Because type is 0 here, this branch always loads url.
		if(type < 3){
			webView.loadUrl(url);
			
		}

	}
	
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Loading is stopped and the cache is cleared, disk files included for true, before
			// the activity is torn down.
			webView.stopLoading();
			webView.clearCache(true);
		}
		super.onDestroy();
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 15 dp gives
		// 22.5+0.5, so 23 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 23 px at density 1.5 gives 15.33+0.5, truncated to
		// 15 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static void start(Activity activity, int type, String title, String url){
		Intent intent = new Intent(activity, BannerBrowserActivity.class);
		intent.putExtra(BannerBrowserActivity.EXTRA_TYPE, type);
		intent.putExtra(BannerBrowserActivity.EXTRA_TITLE, title);
		intent.putExtra(BannerBrowserActivity.EXTRA_URL, url);
		// No transition override follows startActivity here.
		activity.startActivity(intent);
	}
	
}
