/*
 * Shows a list of remote images one at a time in an ImageSwitcher, with a dot indicator for the
 * position and an optional scrolling caption. A caller fills the static imageUrls through start or
 * startWithDescript, and the screen then opens at the index passed in the Intent. onCreate loads
 * the first image, and onTouch moves the index back or forward on each horizontal swipe, wrapping
 * at both ends, with a matching slide animation. Each load goes through the shared image loader.
 * Its listener shows placeholder drawables and drops a finished bitmap whose URL no longer matches
 * currentIndex.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.PointIndicatorView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.meibangzaixian.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

//显示动画有左右滑动和点击效果
public class ImgGalleryDisplayActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Intent extra keys read in onCreate: the index picks the first image and dot, and the
	 * description fills the caption.
	 */
	public static String EXTRA_INDEX="index";
	public static String EXTRA_DESCRIPT="descript";
	
	ImageSwitcher imageSwitcher;
	private TextView contentText;
	private PointIndicatorView pointIndicator;
	
	private String descript;
	/**
	 * Stays within 0..imageUrls.length-1 through the wrap in onTouch; the completion listeners
	 * compare against it to discard stale loads.
	 */
	private int currentIndex; //当前待显示的数组下标值
	
	
	/**
	 * X of the last ACTION_DOWN on the switcher; onTouch compares the ACTION_UP X with it to
	 * choose the swipe direction.
	 */
	private float touchDownX;
	/**
	 * The URL list is passed through this static field rather than the Intent; start and
	 * startWithDescript fill it with ApiConfig.imageUrl() prefixed to each path, and onDestroy
	 * clears it to null once the screen finishes.
	 */
	public static String [] imageUrls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_garrey_display_layout);
		((Button) findViewById(R.id.header_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText(getString(R.string.post_img));
		imageSwitcher = (ImageSwitcher) this.findViewById(R.id.switcher);
		contentText = (TextView) this.findViewById(R.id.txtvContent);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// With no URLs the screen keeps only its header: no indicator, no load and no touch
		// listener, so onTouch is never attached to an empty list.
		if(imageUrls != null && imageUrls.length>0)
		{
			// One dot per URL; setSelection below marks the starting index.
			pointIndicator = new PointIndicatorView(this,imageUrls.length);
			((android.widget.LinearLayout) findViewById(R.id.llPoints)).addView(pointIndicator);
			// The index must lie within imageUrls, because it is used as given to pick the first
			// URL and dot.
			currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
			descript = getIntent().getStringExtra(EXTRA_DESCRIPT);
			pointIndicator.setPointResource(R.drawable.pink_point_bg);
			pointIndicator.setSelection(currentIndex);
			// The factory must be set before any setImageResource call, since the switcher builds
			// its two ImageViews from it.
			imageSwitcher.setFactory(new ImageViewFactory(this));
			// Fallback picture that stays until the loader's first callback replaces it.
			imageSwitcher.setImageResource(R.drawable.image_download_fail_icon);
			// The listener is not bound to a view, so the loader only hands over a bitmap, and the
			// callbacks put it into the switcher themselves.
			CommonUtil.getImageLoader().loadImage(imageUrls[currentIndex],
					new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String s, View view) {
							imageSwitcher.setImageResource(R.drawable.loading_data);
						}
						
						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
							imageSwitcher.setImageResource(R.drawable.image_download_fail_icon);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							// A load that ends after the screen finished finds the list cleared.
							if(imageUrls == null)
								return;
							//如果url与当前imageswitcher中显示的不一致则放弃
							int urlIndex = 0;
							// Finds the first position of the finished URI in the list. With
							// duplicate URLs [a, b, a], a load of a resolves to 0, so with
							// currentIndex 2 that bitmap is dropped.
							String tmpImgUrl = null;
							for (String imgUrl : imageUrls) {
								if(imgUrl.equals(imageUri))
								{
									tmpImgUrl = imgUrl;
									break;
								}
								else
								{
									urlIndex++;
								}
							}
							// Skips the bitmap when the URI is not in the list or the user has
							// already swiped elsewhere, so a slow earlier load cannot replace the
							// image now shown.
							if(tmpImgUrl == null || urlIndex != currentIndex)
							{
								return;
							}
							
							// Setting a drawable moves the switcher to its other view and plays
							// the in/out animations currently set on it.
							BitmapDrawable bd = new BitmapDrawable(bitmap);
							imageSwitcher.setImageDrawable(bd);		
						}
						
						@Override
						public void onLoadingCancelled(String s, View view) {
						}
					});
			// Swipes are detected only on the switcher itself, and only after the first load has
			// been started.
			imageSwitcher.setOnTouchListener(this);
			if(StringUtil.isNotEmpty(descript))
			{
				contentText.setText(descript);
			}
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Cleared so the next start call rebuilds the list; kept when the screen is only recreated
		// (e.g. rotated), which reads it again.
		if(isFinishing())
			imageUrls=null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 创建ImageSwitcher中填充的ImageView对象的工厂
	 */
	class ImageViewFactory implements ViewSwitcher.ViewFactory {

		private Context context;

		public ImageViewFactory(Context context) {
			this.context = context;
		}

		@Override
		public View makeView() {

			// The switcher calls this for each of its two child views; FIT_CENTER keeps the whole
			// image visible at its aspect ratio inside the full-size frame.
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView
					.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			return imageView;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only DOWN and UP matter; MOVE and other actions fall through. Returning true consumes
		// every event so the switcher keeps receiving the sequence up to UP.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP: 
			float offsetX = event.getX();
			// A finger that ends to the right of where it started goes to the previous image; an
			// equal X, such as a tap, changes nothing.
			if ( offsetX > touchDownX )
			{				
				currentIndex--;
				// From index 0 the previous image is the last one; with 4 URLs, 0 becomes 3.
				if(currentIndex < 0)
					currentIndex = imageUrls.length-1;
				// The animations are set before the load starts, so the swap the listener triggers
				// slides in the swipe's direction.
				imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in));
				imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out));
				
				CommonUtil.getImageLoader().loadImage(imageUrls[currentIndex], new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						imageSwitcher.setImageResource(R.drawable.loading_data);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						imageSwitcher.setImageResource(R.drawable.image_download_fail_icon);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						// A load that ends after the screen finished finds the list cleared.
						if(imageUrls == null)
							return;
						//如果url与当前imageswitcher中显示的不一致则放弃
						int urlIndex = 0;
						String tmpImgUrl = null;
						for (String imgUrl : imageUrls) {
							if(imgUrl.equals(imageUri))
							{
								tmpImgUrl = imgUrl;
								break;
							}
							else
							{
								urlIndex++;
							}
						}
						if(tmpImgUrl == null || urlIndex != currentIndex)
						{
							return;
						}
						
						BitmapDrawable bd = new BitmapDrawable(loadedImage);
						imageSwitcher.setImageDrawable(bd);		
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				// The dot moves at once, before the new image arrives.
				pointIndicator.setSelection(currentIndex);
			}
			else if ( offsetX < touchDownX )
			{				
				currentIndex++;
				// Past the last image the index wraps to the first; with 4 URLs, 3 becomes 0.
				if(currentIndex >= imageUrls.length)
					currentIndex = 0;
				imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
				imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));

				CommonUtil.getImageLoader().loadImage(imageUrls[currentIndex], new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						imageSwitcher.setImageResource(R.drawable.loading_data);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						imageSwitcher.setImageResource(R.drawable.image_download_fail_icon);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						// A load that ends after the screen finished finds the list cleared.
						if(imageUrls == null)
							return;
						//如果url与当前imageswitcher中显示的不一致则放弃
						int urlIndex = 0;
						String tmpImgUrl = null;
						for (String imgUrl : imageUrls) {
							if(imgUrl.equals(imageUri))
							{
								tmpImgUrl = imgUrl;
								break;
							}
							else
							{
								urlIndex++;
							}
						}
						if(tmpImgUrl == null || urlIndex != currentIndex)
						{
							return;
						}
						
						BitmapDrawable bd = new BitmapDrawable(loadedImage);
						imageSwitcher.setImageDrawable(bd);		
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				pointIndicator.setSelection(currentIndex);
			}
			break;
		}
		return true;
	}
	
	/**
	 * The list must be set before the activity starts, because onCreate reads it right away. Each
	 * path is prefixed with ApiConfig.imageUrl().
	 */
	public static void start(Activity activity, ArrayList<String> urlsList,int currentIndex)
	{
		Intent it = new Intent(activity,ImgGalleryDisplayActivity.class);
		// Paths are copied in order, so Intent index i selects urlsList.get(i).
		ImgGalleryDisplayActivity.imageUrls = new String[urlsList.size()];
		for(int i = 0; i < imageUrls.length;i++)
		{
			imageUrls[i] = ApiConfig.imageUrl()+urlsList.get(i);
		}
		it.putExtra(EXTRA_INDEX, currentIndex);
		activity.startActivity(it);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * Works like start but takes an array and also passes a caption in the Intent, which onCreate
	 * shows only when it is not empty.
	 */
	public static void startWithDescript(Activity activity, String [] urls,String descript,int currentIndex)
	{
		Intent it = new Intent(activity,ImgGalleryDisplayActivity.class);
		imageUrls = new String[urls.length];
		for(int i = 0; i < imageUrls.length;i++)
		{
			imageUrls[i] = ApiConfig.imageUrl()+urls[i];
		}
		it.putExtra(EXTRA_INDEX, currentIndex);
		it.putExtra(EXTRA_DESCRIPT, descript);
		activity.startActivity(it);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
