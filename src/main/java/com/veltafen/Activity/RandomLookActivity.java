/*
 * Hosts two fragments, a service list and a production list, under one radio group, and passes
 * launch extras into them. onCreate reads the extras into fields. bindHeaderViews then looks up
 * both fragments from the layout, sets their modes from getPageType and getIndustryMode, and picks
 * the starting tab. Only after that does dispatchToFragments push the reservation, location and
 * category values into whichever fragments are added. The static start helpers write the same
 * extra keys that onCreate reads, so a key renamed on one side must be renamed on the other. The
 * header's right button opens a lazily built search popup, and its query goes to the service
 * fragment.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.SearchPopup;
import com.veltafen.Fragment.ProductionShowFragment;
import com.veltafen.Fragment.ServiceWhoFragment;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.StringUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.FilterChangeListener;
import com.veltafen.meibangzaixian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RandomLookActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Stays -1 unless a reservation or service-station launch supplies the "time" extra, and is
	 * passed unchanged to ProductionShowFragment.setProductInfo.
	 */
	private int time = -1;
	private LinearLayout contentLayout;
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;
	private boolean isFromYuYue;
	private double latitude, longitude;
	private String address, addressDetail, memo,strTime;
	private int cityId;
	private int siteId;
	/**
	 * Index 0 holds the ServiceWhoFragment and index 1 the ProductionShowFragment. The tab
	 * listener, the search callback and dispatchToFragments all rely on these positions, so the
	 * order must stay fixed.
	 */
	public Fragment[] fragments;
	protected RadioGroup projectGroup;
	private RadioButton tenantButton, prodButton;
	private Button headerLeft;
	protected TextView headerTitle;
	Button headerRight;
	private SearchPopup searchPopup;
	
	private Intent intent;
	private boolean isFromPostFlag;
	/**
	 * Read only when the isfrompost flag is set. Otherwise they keep the field default 0 and are
	 * never passed on.
	 */
	private int cate1, cate2, cate3, cate4;
	
	private boolean isFromMjFlag;
	/**
	 * Extra keys shared by the start helpers and onCreate. Writer and reader must use the same
	 * strings.
	 */
	public static String isFromPost = "isfrompost";
	public static String isFromMj= "isfromMj";
	public static String isDisProd = "isDisProd";
	public static String defIndus = "defIndus";
	public static String defCate = "defCate";
	public static String industrys = "industrys";
	public static String cates = "cates";
	/**
	 * Stays -1 when the launching intent has no matching extra. This happens, for example, with
	 * start() or startForSerSta.
	 */
	private int defIndusValue = -1;
	private int defCateValue = -1;
	private boolean isFromSerSta;
	private boolean isDisProdFlag;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Last query from the search popup. It is put back into the popup when the user opens it
	 * again.
	 */
	String keyword;
	private int reservedCountA, reservedCountB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// getLayoutRes is overridable. Any replacement layout must still contain every id that
		// bindHeaderViews looks up.
		setContentView(getLayoutRes());
		intent=getIntent();
		isFromYuYue = intent.getBooleanExtra("isFromYuYue", false);
		isFromSerSta = intent.getBooleanExtra("isFromSerSta", false);
		// These extras are read only on the reservation and service-station paths. Otherwise time
		// stays -1, coordinates 0.0, strings null, and cityId and siteId keep the field default 0
		// rather than -1.
		if(isFromYuYue || isFromSerSta){//如果是来自预约或服务网点
			time = intent.getIntExtra("time", -1);
			latitude= intent.getDoubleExtra("latitude",0.0);
			longitude= intent.getDoubleExtra("longitude",0.0);
			address= intent.getStringExtra("address");
			addressDetail= intent.getStringExtra("addressDetail");
			memo= intent.getStringExtra("memo");
			strTime= intent.getStringExtra("strTime");
			cityId= intent.getIntExtra("cityId", -1);
			siteId= intent.getIntExtra("siteId", -1);
		}
		// Set by startForCate, and always by startForYuYue. It carries four category levels.
		isFromPostFlag = intent.getBooleanExtra(isFromPost, false);
		if(isFromPostFlag){
			cate1 = intent.getIntExtra("cate1", -1);
			cate2 = intent.getIntExtra("cate2", -1);
			cate3 = intent.getIntExtra("cate3", -1);
			cate4 = intent.getIntExtra("cate4", -1);
		}
		isFromMjFlag = intent.getBooleanExtra(isFromMj, false);
		// Read on every launch, unlike the conditional blocks above.
		isDisProdFlag = intent.getBooleanExtra(isDisProd, false);
		defIndusValue = intent.getIntExtra(defIndus, -1);
		defCateValue = intent.getIntExtra(defCate, -1);
		imageLoader = CommonUtil.getImageLoader();
		displayOptions =CommonUtil.getDisplayOptions(10);
		// Order matters: bindHeaderViews creates the fragments array that dispatchToFragments
		// iterates. Calling dispatch first would loop over a null array.
		bindHeaderViews();
		dispatchToFragments();
	}
	
	/**
	 * 派发数据到相应的Fragment
	 */
	private void dispatchToFragments() {
		// Each slot is null-checked and isAdded-checked before the cast. A fragment missing from
		// the layout or not yet attached is skipped.
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isAdded() && fragment instanceof ServiceWhoFragment) {
				((ServiceWhoFragment)fragment).applyFilter(cityId, strTime, latitude,longitude, address, addressDetail, memo, 
						isFromYuYue, cityId, siteId, defIndusValue, isFromSerSta);
			}
			// ProductionShowFragment gets defCateValue when the page type is the default one, and
			// defIndusValue otherwise. Here getPageType always returns the default, so only
			// an override changes which value is sent.
			if (fragment != null && fragment.isAdded() && fragment instanceof ProductionShowFragment) {
				((ProductionShowFragment)fragment).setProductInfo(time, strTime, latitude,longitude, address, addressDetail, memo, 
						isFromYuYue, isFromMjFlag, cityId, siteId, getPageType()==Constants.DEFAULT_PAGE_TYPE ? defCateValue: defIndusValue, isFromSerSta);
			}
		}
		// Unlike the loop, this casts fragments[1] with no null or isAdded check. So the
		// production fragment must be present whenever the post flag is set.
		if(isFromPostFlag){
			ProductionShowFragment fragment = (ProductionShowFragment)fragments[1];
			fragment.setFilterArgs(cate1, cate2, cate3, cate4, isFromPostFlag);
		}
		String url = ApiConfig.baseUrl()+("search/homeImg.do?width=300&height=300&index="+1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back button closes the screen through CommonUtil.finishActivity.
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;
		case R.id.header_right:
			// The stored keyword, if any, is restored into the popup before it shows.
			if(StringUtil.isNotEmpty(keyword)) getSearchPopup().setKeyword(keyword);
			getSearchPopup().show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds the header and tab views and fills the two-slot fragments array from the layout. It
	 * ends with initTabs, which needs the checked-change listener to be set first.
	 */
	protected void bindHeaderViews(){
		headerLeft = (Button) findViewById(R.id.header_left);
		headerRight = (Button) findViewById(R.id.header_right);
		headerLeft.setOnClickListener(this);
		headerRight.setOnClickListener(this);
		headerRight.setVisibility(View.VISIBLE);
		Drawable left = getResources().getDrawable(R.drawable.search_icon);
		// setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic
		// size first. Empty bounds would draw nothing.
		left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		headerRight.setCompoundDrawables(null, null, left, null);// 设置右侧图标
		// Clears the button background so only the search icon shows.
		headerRight.setBackgroundDrawable(null);
		
		headerTitle= (TextView) findViewById(R.id.header_title);
		// When isFromMjFlag is set, the title is shown and the tab group below is hidden.
		// Otherwise the title is hidden and the tabs take its place.
		headerTitle.setText(isFromMjFlag ? "美睫" :getResources().getString(R.string.meijia_door));
		headerTitle.setVisibility(isFromMjFlag ? View.VISIBLE : View.GONE);
		contentLayout=(LinearLayout) findViewById(R.id.layout);
		// The casts below assume both ids hold fragments of the expected types. A missing or
		// differently typed fragment makes onCreate throw here.
		fragments = new Fragment[2];
		fragmentManager = this.getSupportFragmentManager();
		fragments[0] = fragmentManager.findFragmentById(R.id.fragement_random_service);//服务页
		fragments[1] = fragmentManager.findFragmentById(R.id.fragement_random_production);//作品页
		((ServiceWhoFragment)fragments[0]).setCategory(getPageType());
		((ServiceWhoFragment)fragments[0]).setRegion(getIndustryMode());
		((ProductionShowFragment)fragments[1]).setMode(getPageType());
		((ProductionShowFragment)fragments[1]).setSubMode(getIndustryMode());
		projectGroup = (RadioGroup) findViewById(R.id.rgProject);
		projectGroup.setVisibility(isFromMjFlag ? View.GONE : View.VISIBLE);
		tenantButton = (RadioButton) findViewById(R.id.rbTenant);
		prodButton = (RadioButton) findViewById(R.id.rbProd);
		// Each branch hides both fragments before showing the chosen one. So exactly one is
		// visible after the commit, whichever was showing before.
		projectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbTenant:
					// The built transaction is kept in the field returned by getTransaction. It is
					// committed right away.
					fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[1]).hide(fragments[0]);
					fragmentTransaction.show(fragments[0]).commit();
					break;
				case R.id.rbProd:
					fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]);
					fragmentTransaction.show(fragments[1]).commit();
					break;
				}
			}
		});
		initTabs();
	}

	protected void initTabs() {
		// performClick checks the production button, which fires the listener above and shows
		// fragments[1]. The other branch shows the service fragment without checking any button.
		if(isDisProdFlag){
			prodButton.performClick();
		} else{
			fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]);
			fragmentTransaction.show(fragments[0]).commit();
		}
	}

	protected int getLayoutRes() {
		// Subclasses may return another layout if it keeps the header, tab and fragment ids.
		return R.layout.activity_random_look;
	}
	
	/**
	 * 跳转到RandomLookActivity
	 * @param mActivity
	 */
	public static void start(Activity mActivity) {
		// Plain launch with no extras: service tab first, and the -1 defaults are dispatched.
		Intent intent = new Intent(mActivity, RandomLookActivity.class);
		mActivity.startActivity(intent);
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_LEFT);
	}

	/**
	 * 携带预约信息跳转到指定页面
	 * @param mActivity
	 * @param clazz
	 * @param time
	 * @param strTime
	 * @param latitude
	 * @param longitude
	 * @param address
	 * @param addressDetail
	 * @param memo
	 * @param isFromYuYue
	 * @param cityId
	 * @param siteId
	 * @param defCate
	 * @param defIndus
	 */
	public static void startForYuYue(Activity mActivity, Class clazz, int time ,String strTime, double latitude, double longitude,
			String address, String addressDetail,String memo, boolean isFromYuYue, int cityId, int siteId, int defCate , int defIndus) {
		// The target class is the caller's choice. isfrompost is always set, but no cate extras
		// are written, so on this screen setFilterArgs receives -1 for all four levels. The
		// production tab opens first only when isFromYuYue is true.
		Intent intent = new Intent(mActivity, clazz);
		intent.putExtra("time", time);
		intent.putExtra("strTime", strTime);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("address", address);
		intent.putExtra("addressDetail", addressDetail);
		intent.putExtra("memo", memo);
		intent.putExtra("isFromYuYue", isFromYuYue);
		intent.putExtra("cityId", cityId);
		intent.putExtra("siteId", siteId);
		intent.putExtra("defCate", defCate);
		intent.putExtra(RandomLookActivity.defIndus, defIndus);
		intent.putExtra(isFromPost, true);
		if(isFromYuYue) intent.putExtra(isDisProd, true);
		mActivity.startActivity(intent);
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * 携带位置信息跳转到指定页面
	 * @param mActivity
	 * @param clazz
	 * @param latitude
	 * @param longitude
	 * @param address
	 * @param addressDetail
	 * @param isFromYuYue
	 * @param cityId
	 * @param siteId
	 * @param isFromSerSta
	 */
	public static void startForSerSta(Activity mActivity, Class clazz, double latitude, double longitude,
			String address, String addressDetail,boolean isFromYuYue, int cityId, int siteId, boolean isFromSerSta) {
		// Writes no time, strTime or memo extras. Even though isFromSerSta opens the extras block
		// in onCreate, on this screen time stays -1 and those strings stay null.
		Intent intent = new Intent(mActivity, clazz);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("address", address);
		intent.putExtra("addressDetail", addressDetail);
		intent.putExtra("isFromYuYue", isFromYuYue);
		intent.putExtra("isFromSerSta", isFromSerSta);
		intent.putExtra("cityId", cityId);
		intent.putExtra("siteId", siteId);
		mActivity.startActivity(intent);
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * 携带分类跳转到RandomLookActivity
	 * @param mACtivity
	 * @param cate1
	 * @param cate2
	 * @param cate3
	 * @param cate4
	 */
	public static void startForCate(Activity mACtivity, int cate1, int cate2, int cate3, int cate4) {
		// isfrompost routes the four levels to fragments[1].setFilterArgs. The service tab is
		// shown first because isDisProd is not written.
		Intent intent = new Intent(mACtivity, RandomLookActivity.class);
		intent.putExtra("cate1", cate1);
		intent.putExtra("cate2", cate2);
		intent.putExtra("cate3", cate3);
		intent.putExtra("cate4", cate4);
		intent.putExtra(isFromPost, true);
		mACtivity.startActivity(intent);
		AppUtils.overrideTransition(mACtivity, AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * 跳转到RandomLookActivity(美睫)
	 * @param mActivity
	 * @param fromMj
	 */
	public static void startForMj(Activity mActivity, boolean fromMj){
		// Sets isFromMjFlag, which shows the title and hides the tab group.
		Intent intent = new Intent(mActivity, RandomLookActivity.class);
		intent.putExtra(isFromMj, true);
		mActivity.startActivity(intent);
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * 跳转到RandomLookActivity
	 * @param mActivity
	 * @param isDisProd
	 * @param defCate
	 */
	public static void startForDisProd(Activity mActivity, boolean isDisProd, int defCate){
		// Passing true opens the production tab first. defCate reaches ProductionShowFragment
		// while getPageType returns the default page type.
		Intent intent = new Intent(mActivity, RandomLookActivity.class);
		intent.putExtra(RandomLookActivity.isDisProd, isDisProd);
		intent.putExtra(RandomLookActivity.defCate, defCate);
		mActivity.startActivity(intent);
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * 跳转到RandomLookActivity
	 * @param mActivity
	 * @param isDisProd
	 * @param defIndus
	 */
	public static void startForDefIndus(Activity mActivity, boolean isDisProd, int defIndus){
		// defIndus always goes to ServiceWhoFragment.applyFilter. It reaches
		// ProductionShowFragment only when getPageType is overridden to a non-default type.
		Intent intent = new Intent(mActivity, RandomLookActivity.class);
		intent.putExtra(RandomLookActivity.isDisProd, isDisProd);
		intent.putExtra(RandomLookActivity.defIndus, defIndus);
		mActivity.startActivity(intent);
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_LEFT);
	}
	
	private SearchPopup getSearchPopup() {
		// Built once, anchored to headerRight, and reused on later taps. A search stores its
		// keyword and runs it on the service fragment only, whichever tab is visible.
		if (searchPopup == null) {
			searchPopup = new SearchPopup(this, headerRight,new SearchPopup.SearchCallBack() {
		
					@Override
					public void onSearch(String keyword) {
						RandomLookActivity.this.keyword = keyword;
						((ServiceWhoFragment) fragments[0]).search(keyword);
					}
					
			});
			searchPopup.setFilterChangeListener(popupListener);
		}
		return searchPopup;
	}
	
	FilterChangeListener popupListener = new FilterChangeListener() {
		
		@Override
		public void onFilterChanged(Map<String, Integer> filters, String keyword) {
			
		}
	};
	
	/**
	 * 获取projectGroup行业标签组
	 * @return
	 */
	public RadioGroup getProjectGroup() {
		return projectGroup;
	}
	
	/**
	 * 获取头部标题
	 * @return
	 */
	public TextView getTitleView() {
		return headerTitle;
	}
	
	/**
	 * 获取FragmentManager
	 * @return
	 */
	public FragmentManager getSupportFragManager() {
		return fragmentManager;
	}
	
	public FragmentTransaction getTransaction(){
		// Returns the last transaction built by the tab listener or initTabs, already committed.
		// It is null if neither has built one.
		return fragmentTransaction;
	}

	public Button getHeaderRightButton() {
		return headerRight;
	}
	
	public RadioButton getTenantButton() {
		return tenantButton;
	}
	
	public RadioButton getProdButton() {
		return prodButton;
	}
	
	public int getPageType(){
		// Overridable hook. bindHeaderViews passes it to setCategory and setMode.
		return Constants.DEFAULT_PAGE_TYPE;
	}
	
	public int getIndustryMode(){
		// Overridable hook. bindHeaderViews passes it to setRegion and setSubMode.
		return Constants.DEFAULT_INDUSTRY_MODE;
	}
	
}
