/*
 * Displays a set of image URLs in a swipeable gallery with a row of dots marking the current
 * image. The URLs come from the static imageUrls array: startWithList fills it with a copy of a
 * list, and startWithDescription stores the caller's array itself. The starting index and an
 * optional description come through the intent. Selecting a gallery item moves the dot and
 * replaces the description with the image's number, and onTouch cycles the index with wrap-around.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.GalleryView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

public class ImgDisplayActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * The image list passes through this static field, not the intent. It must be set before the
	 * screen starts, and onDestroy clears it once the screen finishes.
	 */
	public static String[] imageUrls;
	private com.veltafen.Adapter.GalleryImageAdapter galleryAdapter;
	private GalleryView gallery;
	private int currentIndex;
	private TextView descriptView;
	com.veltafen.CustomView.PointIndicatorView pointIndicator;
	/**
	 * Intent key for the index of the image to open first; 0 when absent.
	 */
	public static String EXTRA_INDEX = "index";
	public static String EXTRA_DESCRIPT = "descript";
	private float touchDownX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_display_layout);
		((Button) findViewById(R.id.header_left)).setOnClickListener(this);
		
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(getString(R.string.post_img));
		
		descriptView = (TextView) findViewById(R.id.txtvDescript);
		descriptView.setText(getIntent().getStringExtra(EXTRA_DESCRIPT));
		
		// With no images, neither the gallery nor the dots are set up.
		if(imageUrls != null && imageUrls.length > 0)
		{
			pointIndicator = new com.veltafen.CustomView.PointIndicatorView(this, imageUrls.length);
			((android.widget.LinearLayout) findViewById(R.id.llPoints)).addView(pointIndicator);
			currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
			pointIndicator.setPointResource(R.drawable.pink_point_bg);
			pointIndicator.setSelection(currentIndex);
			gallery = (GalleryView) findViewById(R.id.myGallery);
			galleryAdapter = new com.veltafen.Adapter.GalleryImageAdapter(this, imageUrls);
			gallery.setAdapter(galleryAdapter);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
				{
					pointIndicator.setSelection(position);
					// Position counts from 0, so the first image is labelled as number 1.
					descriptView.setText("第 " + (position + 1) + " 张图");
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) 
				{
					
				}
			});
			// The gallery and the dots both start at the index taken from the intent.
			gallery.setSelection(currentIndex);
			pointIndicator.setSelection(currentIndex);
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// Cleared so the static array does not keep this list after the screen closes; kept when
		// the screen is only recreated (e.g. rotated), which reads it again.
		if (isFinishing())
			imageUrls = null;
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.header_left)
			CommonUtil.finishActivity(this);
	}
	
	public void onSaveBtnClicked(View view)
	{
	}
	
	public void onForwardBtnClicked(View view)
	{
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float touchMoveX = event.getX();
			// Compares where the finger lifted with where it went down. Moving right steps back,
			// moving left steps forward, and equal positions leave the index as it is. With 3
			// images, stepping back from 0 gives 2, and stepping forward from 2 gives 0.
			if (touchMoveX > touchDownX) { 
				--currentIndex;
				if(currentIndex < 0)
					currentIndex = imageUrls.length-1;
				pointIndicator.setSelection(currentIndex);
				break;
			}
			if (touchMoveX < touchDownX) { 
				++currentIndex;
				if(currentIndex >= imageUrls.length)
					currentIndex = 0;
				pointIndicator.setSelection(currentIndex);
			}
			
			break;
		}
		// Returning true consumes every touch event passed here.
		return true;
	}
	
	/**
	 * Supplies center-cropped ImageViews that fill their FrameLayout parent.
	 */
	class ImageViewFactory implements ViewSwitcher.ViewFactory {

		private Context context;
		
		public ImageViewFactory(Context context) {
			this.context = context;
		}

		@Override
		public View makeView() {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			return iv;
		}
	}
	
	public static void startWithList(Activity context, ArrayList<String> imgUrls, int imgIndex)
	{
		Intent intent = new Intent(context, ImgDisplayActivity.class);
		// Copies the list into a new array, so later changes to the list do not reach the screen.
		imageUrls = new String[imgUrls.size()];
		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = imgUrls.get(i);
		}
		intent.putExtra(EXTRA_INDEX, imgIndex);
		context.startActivity(intent);
		
		AppUtils.overrideTransition(context, AnimDisplayMode.PUSH_LEFT);
	}
	
	public static void startWithDescription(Activity context, String[] imgUrls, String descript, int index)
	{
		// Stores the caller's array itself. Unlike startWithList, it applies no transition.
		imageUrls = imgUrls;
		Intent intent = new Intent(context, ImgDisplayActivity.class);
		intent.putExtra(EXTRA_DESCRIPT, descript);
		intent.putExtra(EXTRA_INDEX, index);
		context.startActivity(intent);
	}
}
