/*
 * Shows an advertising image under a loading dialog and, when the image is tapped, opens an ad
 * dialog built from the title, content, img and link extras that start passes in. onCreate reads
 * the extras and starts the image load, handing an AdImageLoadingListener this activity.
 * onImageAdClicked reuses the same ImageView and extras for the dialog.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.veltafen.CustomView.AdDialog;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.ShareUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.meibangzaixian.R;

public class AdActivity extends FragmentActivity 
{
	public static int requestCode = 11;
	private MProgressDialog loadingDialog;

	private String activeName;
	private String title;
    private String content;
    private String link;
    private String img;
    
    private ImageView adImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		adImageView = (ImageView) findViewById(R.id.imgvAd);
		
		activeName = getIntent().getStringExtra("activeName");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		link = getIntent().getStringExtra("link");
		img = getIntent().getStringExtra("img");
		
		// Shown before the image load begins; the listener is given this activity.
		getLoadingDialog().show();
		
		// The image URL comes from ApiConfig.baseUrl() plus the encoded ad_img string resource, not from
		// the "img" extra.
		CommonUtil.getImageLoader().displayImage(ApiConfig.baseUrl() + ShareUtil.encode(this.getString(R.string.ad_img)), adImageView, new AdImageLoadingListener(this));
	}
	
	public void onImageAdClicked(View view){
		// The -1 and the AdDialogCallback go straight to CommonUtil.showAdDialog. The dialog's
		// adapter then has its first entry selected and is refreshed so the selection shows.
		AdDialog dialog = CommonUtil.showAdDialog(this, adImageView, title, content, img, link, -1, new AdDialogCallback(this));
		dialog.getAdapter().setSelectedPosition(0);
		dialog.getAdapter().notifyDataSetChanged();
	}
	
	public static void start(Activity activity, String activeName, String title, String content, String link, String img){
		Intent intent = new Intent(activity, AdActivity.class);
		intent.putExtra("activeName", activeName);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("link", link);
		intent.putExtra("img", img);
		// Launched for a result with request code 1, then the push-left transition is applied to
		// the calling activity.
		activity.startActivityForResult(intent, 1);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}

    // 加载窗口
    final MProgressDialog getLoadingDialog(){
        // Created on first use and reused for the rest of the activity's life.
        if(loadingDialog == null){
            loadingDialog = new MProgressDialog(this, 0);
        }
        return loadingDialog;
    }
    
}
