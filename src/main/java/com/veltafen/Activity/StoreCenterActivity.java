/*
 * Shows a partner's profile page from values carried in the launching intent. launch packs the
 * name, id, collection flag, logo, briefing, start date, image entity and type into extras, and
 * onCreate reads them back into fields. It then fills the header, the text views, the logo and an
 * image grid. Apart from loading images, the page makes one request: the collect call from the
 * header's right button, sent only for a logged-in user with a network.
 */
package com.veltafen.Activity;

import com.veltafen.common.NetworkUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltafen.Adapter.ArtistGridAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.MyGridView;
import com.veltafen.Entity.PartnerImgEntity;
import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.Entity.PersonalPartnerInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

public class StoreCenterActivity extends BaseActivity{
	
	/**
	 * 跳转请求码
	 */
	public static int REQUEST_CODE = 111;
	private MyGridView imageGrid;
	private String briefing;
	private String beginDate;
	private String nickname;
	private String logo;
	/**
	 * Sent as the target of the collect request in onHeaderRightClick.
	 */
	private String partnerId;
	/**
	 * Decides whether the filled or the empty collection icon is shown at the end of onCreate; it
	 * is false when the extra is missing.
	 */
	private Boolean isCollection;
	PartnerImgEntity partnerImg;
	
	/**
	 *标识店铺or个人 
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_center);
		this.initViews();
		
		this.nickname = this.getIntent().getStringExtra(PersonalPartnerEntity.NICKNAME);
		this.header_title.setText(nickname);
		
		this.header_right.setVisibility(View.VISIBLE);
		// This drawable is given explicit bounds because setCompoundDrawables draws nothing
		// without them. It is replaced at the end of onCreate by the icon that matches the
		// collection state.
		Drawable rightCollectionDrawable = getResources().getDrawable(R.drawable.btn_collection);
		rightCollectionDrawable.setBounds(0, 0, rightCollectionDrawable.getIntrinsicWidth(),
				rightCollectionDrawable.getIntrinsicHeight());
		this.header_right.setCompoundDrawables(null,null,rightCollectionDrawable,null);
		header_right.setOnClickListener(this);
		this.isCollection = this.getIntent().getBooleanExtra(PersonalPartnerInfoEntity.ISCOLLECTION, false);
		this.partnerId = this.getIntent().getStringExtra(PersonalPartnerEntity.PARTNERID);
		this.logo = this.getIntent().getStringExtra(PersonalPartnerEntity.LOGO);
		this.briefing = this.getIntent().getStringExtra(PersonalPartnerEntity.BRIEFING);
		this.beginDate = this.getIntent().getStringExtra(PersonalPartnerEntity.BEGINDATE);
		// Defaults to -1 when the extra is absent. Any value other than Constants.STORE_TYPE makes
		// the intro label read as a personal intro rather than a store intro.
		this.type = this.getIntent().getIntExtra(PersonalPartnerEntity.TYPE, -1);
		// Read straight from the extras bundle. A missing entry gives null, which leaves the grid
		// without images.
		this.partnerImg = (PartnerImgEntity) this.getIntent().getExtras().get(
				PersonalPartnerInfoEntity.PARTNERIMG);

		((TextView) this.findViewById(R.id.txtvPersonIntru)).setText(briefing);
		((TextView) this.findViewById(R.id.txtvWorkTime)).setText(beginDate);
		((TextView) this.findViewById(R.id.txtvBreif)).setText((type == Constants.STORE_TYPE) ? "店铺简介" : "个人简介");
		// The full URL is the image base from ApiConfig with the logo path appended.
		CommonUtil.getImageLoader().displayImage(new StringBuilder(String.valueOf(ApiConfig.imageUrl()))
				.append(logo).toString(), (ImageView) this
				.findViewById(R.id.user_icon_iv), CommonUtil
				.getDisplayOptions(CommonUtil.getIconSize(this)));
		// Screen width sets the grid cell size: 30 pixels are taken off and the rest is split in
		// three. On a 1080-pixel-wide screen that gives (1080 - 30) / 3 = 350, so each cell is 350
		// by 350.
		DisplayMetrics m = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(m);
		this.imageGrid = (MyGridView) this.findViewById(R.id.mgdvPartImg);
		ArtistGridAdapter adapter = new ArtistGridAdapter(this, (m.widthPixels - 30) / 3, (m.widthPixels - 30) / 3);
		adapter.setMaxCount(20);
		if (partnerImg != null) {
			adapter.setImages(this.partnerImg.getImgs());
		}
		this.imageGrid.setAdapter(adapter);
		this.imageGrid.setOnItemClickListener(new PartnerImageClickListener(this));
		ScrollView psv = ((ScrollView) this.findViewById(R.id.scvBreif));
		// Scrolls the intro area back to its top once the content has been set.
		psv.smoothScrollTo(0, 0);
		Drawable leftRegisterDrawable;
		// The icon is chosen from the intent's collection flag.
		// setCompoundDrawablesWithIntrinsicBounds sizes it itself, so no setBounds call is needed
		// here.
		int resourceId = this.isCollection ? R.drawable.collection_pre : R.drawable.collection_nor;
		leftRegisterDrawable = getResources().getDrawable(resourceId);
		header_right.setCompoundDrawablesWithIntrinsicBounds(null, null, leftRegisterDrawable, null);
	}

	@Override
	protected void onHeaderRightClick() {
		// Login is checked before network. The collect request is sent only when both pass.
		if (!UserSession.isLoggedIn(this)) {
			RegisterAndLoginActivity.start(this);
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			// A missing network also opens the login screen, so no collect request is sent in
			// either case.
			RegisterAndLoginActivity.start(this);
		} else {
			ProductApi api = new ProductApi(this);
			// The result of the collect call goes to CollectPartnerCallback, which is given this
			// activity.
			api.collect(partnerId, UserSession.getUserId(this),
					1, new CollectPartnerCallback(this));
		}
	}

	/**
	 * 启动店铺中心页面
	 * 
	 * @param activity
	 */
	public static void launch(Activity activity, String partnerName, String partnerId,
			boolean isCollection, String logo, String briefing,
			String beginDate, PartnerImgEntity partnerImg,int type) {
		// Each value the page shows travels in these extras, under the same keys that onCreate
		// reads. partnerImg can only be passed because putExtra accepts it as a serializable or
		// parcelable value.
		Intent intent = new Intent(activity, StoreCenterActivity.class);
		intent.putExtra(PersonalPartnerEntity.NICKNAME, partnerName);
		intent.putExtra(PersonalPartnerEntity.PARTNERID, partnerId);
		intent.putExtra(PersonalPartnerInfoEntity.ISCOLLECTION, isCollection);
		intent.putExtra(PersonalPartnerEntity.LOGO, logo);
		intent.putExtra(PersonalPartnerEntity.BRIEFING, briefing);
		intent.putExtra(PersonalPartnerEntity.BEGINDATE, beginDate);
		intent.putExtra(PersonalPartnerInfoEntity.PARTNERIMG, partnerImg);
		intent.putExtra(PersonalPartnerEntity.TYPE, type);
		// Started for a result with request code 1, so the caller's onActivityResult receives this
		// page's result under that code.
		activity.startActivityForResult(intent, 1);
	}

}
