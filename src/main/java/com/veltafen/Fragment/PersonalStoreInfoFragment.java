/*
 * Shows a partner store's details and lets the user phone it. onCreateView inflates the layout,
 * then onActivityCreated looks up the text views, the two layouts and the photo gallery, and
 * registers the fragment as the call button's click listener. A tap on that button reaches
 * onClick, which dials the partner's number when a partner is present.
 */
package com.veltafen.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltafen.R;
import com.veltafen.Entity.PersonalPartnerEntity;

import java.util.ArrayList;

public class PersonalStoreInfoFragment extends BaseFragment implements View.OnClickListener{

	private View rootView;
	///////组件////
	private TextView callButton;   //拨打电话
	private TextView addressText;  //地址
	private TextView ratingText;   //等级
	private TextView storeText;    //门店
	private TextView priceText;  
	private TextView areaText;
	private RelativeLayout  emptyLayout;
	private Gallery   photoGallery;
	private RelativeLayout contentLayout;
	private int selectedIndex = -1;
	private PersonalPartnerEntity partnerEntity;
	ArrayList<String> photoUrls=new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching to the fragment manager; with true, inflate would return
		// the container instead of the new layout.
		return inflater.inflate(R.layout.fragment_personal_store_info, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews reads getView(), which is only non-null once onCreateView has returned a view,
		// so it must run here and not earlier.
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_button:
			// ACTION_CALL dials at once without user confirmation, so the app needs the CALL_PHONE
			// permission. Without a partner (nothing sets partnerEntity yet) there is no number to call.
			if (partnerEntity == null)
				break;
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + partnerEntity.getTel()));
			startActivity(phoneIntent);
			break;
		}
	}

	private void initViews() {
		rootView = getView();
		callButton=(TextView)rootView.findViewById(R.id.call_button);
		addressText = (TextView) rootView.findViewById(R.id.address_text);
		ratingText = (TextView) rootView.findViewById(R.id.rating_text);
		storeText = (TextView) rootView.findViewById(R.id.shop_text);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.data_empty_layout);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.data_layout);
		photoGallery=(Gallery)rootView.findViewById(R.id.photo_gallery);
		priceText=(TextView)rootView.findViewById(R.id.price_text);
		areaText=(TextView)rootView.findViewById(R.id.area_text);
		
		// Only this view is given the listener, so onClick only ever sees the call_button id.
		callButton.setOnClickListener(this);
	}

}
