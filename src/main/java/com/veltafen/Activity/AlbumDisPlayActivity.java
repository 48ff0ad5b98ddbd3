/*
 * Full-screen gallery that pages through image paths with a ViewPager and mirrors the position on
 * an Indexer dot row and an n/total title. start passes the path list and a 1-based index.
 * bindViews builds one ImageView per path, loads each image from ApiConfig.imageUrl(), and opens
 * on that index. Page changes go to AlbumPageChangeListener, which is given this activity.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Priratec.view.Indexer;
import com.veltafen.Adapter.MyViewPagerAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumDisPlayActivity extends BaseActivity implements View.OnClickListener
{
	public static String EXTRA_INDEX = "index";
    Indexer indexer;
    // 要显示的效果视图的集合
	private List<View> pageViews = new ArrayList<View>();
	ArrayList<String> imageUrls;
	private ViewPager viewPager;
	
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_display);

		// Precondition: the tag extra must be an ArrayList of image paths; EXTRA_INDEX is 1-based
		// and defaults to 0.
		imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("tag");
		currentPosition = getIntent().getIntExtra(EXTRA_INDEX, 0);
		
		bindViews();
	}
	
	/**
	 * 绑定控件数据
	 */
	private void bindViews()
	{
		initViews();
		header_left.setOnClickListener(this);
		// Uses the 1-based index before it is incremented, so index 3 with 5 images shows 3/5.
		header_title.setText(currentPosition+"/"+imageUrls.size());
		
		// 绑定控件
		indexer = (Indexer) findViewById(R.id.indexNode);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		if (null != imageUrls && imageUrls.size() > 0) 
		{
			// init must come first, because the drawable and index setters do nothing before it.
			// The later setIndexCount with the same size changes nothing, since the count is
			// unchanged.
			indexer.init(imageUrls.size());
			indexer.setNoncurrentIndexDrawable(getResources().getDrawable(R.drawable.quanquan_up));
			indexer.setCurrentIndexDrawable(getResources().getDrawable(R.drawable.quanquan_down));
			indexer.setIndexCount(imageUrls.size());
			// Converts to 0-based for the dots, so index 3 selects dot 2. Index 0 gives -1, which
			// setCurrentIndex ignores, leaving dot 0.
			indexer.setCurrentIndex(currentPosition - 1);
			indexer.setBackgroundColor(Color.TRANSPARENT);
			// currentPosition ends one past the shown number, for example 4 for index 3.
			currentPosition++;
		}
		// Emptied before filling so the page list holds exactly one view per path.
		pageViews.clear();
		for (int i = 0; i < imageUrls.size(); i++) 
		{
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			// Each entry is a path appended to ApiConfig.imageUrl().
			CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + imageUrls.get(i), imageView, 
					CommonUtil.getDisplayOptions(0));
			pageViews.add(imageView);
		}

		// 绑定(适配器)
		viewPager.setAdapter(new MyViewPagerAdapter(pageViews));
		// Opens on the page of the (1-based) index the dot and title show.
		viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0) - 1);
		// 绑定(事件监听)
		viewPager.setOnPageChangeListener(new AlbumPageChangeListener(this));
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left) {
			CommonUtil.finishActivity(this);
		}
	}

	public static void start(Activity activity, ArrayList<String> photoLargeList, int index)
	{
		Intent intent = new Intent(activity, AlbumDisPlayActivity.class);
		intent.putExtra("tag", photoLargeList);
		intent.putExtra("index", index);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}

	
}
