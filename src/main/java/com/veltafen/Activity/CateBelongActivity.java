/*
 * Lets the user pick categories and returns them to the caller. onCreate sets up the header and
 * requests the category list with a CategoryResponseHandler given this activity. The done button
 * turns categoryAdapter's selection into int extras and finishes with result code 4.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltafen.Adapter.CategoryAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类
 */
public class CateBelongActivity extends BaseActivity {
	
	CategoryAdapter categoryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acte_belong);
		initViews();
		header_title.setText(R.string.category_belong);
		header_right.setText(R.string.done);
		header_right.setVisibility(View.VISIBLE);
		
		requestCategories();
	}
	
	private void requestCategories(){
		UserApi userApi = new UserApi(this);
		userApi.getCategoryList(Constants.CATEGORY_TYPE, new CategoryResponseHandler(this));
		
	}
	
	@Override
	protected void onHeaderRightClick() {
		super.onHeaderRightClick();
		
		// categoryAdapter is not assigned in this class, so it must be set before done is tapped.
		HashMap<String, Object> categorys = categoryAdapter.getSelectedCategories();
		
		Intent intent = new Intent();

		for(Map.Entry<String,Object> entry:categorys.entrySet()){
			// Each value's text must parse as an int, or parseInt throws NumberFormatException;
			// the map key becomes the extra name.
			intent.putExtra(entry.getKey(), Integer.parseInt(entry.getValue().toString()));
		}
		
		// Callers read the selection under result code 4.
		setResult(4, intent);
		finish();
	}
	@Override
	protected void onHeaderLeftClick() {
		CommonUtil.finishActivity(this);
	}
	
}
