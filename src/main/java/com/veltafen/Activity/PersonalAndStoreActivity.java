/*
 * Shows a seller's profile with a pull-to-refresh product list and lets a logged-in user collect
 * or follow the seller. onCreate reads the partner id, nickname and, in the booking flow, the
 * booking details from the Intent, builds the views, then requests the partner info through
 * ProductApi. Network results are handed to callback objects built on this activity rather than
 * returned. loadProducts starts the list at page 0 and loadMoreProducts asks for the page after
 * pageIndex. A result from the store-center screen updates the collect flag and is passed back
 * with the list position, and a broadcast receiver is registered only between onResume and
 * onPause.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Adapter.ShowAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.Entity.PersonalPartnerInfoEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人主页及门店主页
 *
 */
public class PersonalAndStoreActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * onActivityResult puts 1 or 0 under this key; when the returned flag is neither, the key is
	 * left out.
	 */
	public static String RESULT_KEY = "result";// 关注结果回传的键
	
	View headerDivider;
	private Button headerLeftButton;
	Button headerRightButton;
	private DisplayImageOptions bannerOptions;
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;
	/*** 商家详细信息*/
	PersonalPartnerInfoEntity partnerInfo;
	String memo;
	/**
	 * Sent unchanged with hasMore in every getProductList call; nothing in this class changes
	 * either value.
	 */
	private int pageNumber = 1;//默认进入页面第一次请求第几页数据
	private boolean hasMore = true;
    private int perPage = 8;
    int pageSize=4385;
	private String nickName;
	String partnerId;	//商家id
	/**
	 * True only when the launcher puts it; launch() leaves it out, so it defaults to false.
	 */
	boolean isFromYuYue;
	int orderBeginHour;
	String address;
	String addressDetail;
	String strTime;//预约界面传来的选择的日期
	int addrCityId;//城市id
	int siteId;//社区id
	/**
	 * Read with -1 as default; neither launch nor launchFromOrder sets it, and onActivityResult
	 * echoes it back to the caller.
	 */
	int position;
	TextView headerTitleText;
	RadioGroup categoryGroup;
	View headerView;
	PullToRefreshListView productListView;
	ShowAdapter productAdapter;
	TextView commendCountText;
	ImageView userIcon,attentionIcon,sexIcon;
	TextView usernameText,serviceNumText,professionalText,onTimeText,communicateText,commentNumText,attentionCountText;
	int screenWidth;
	private int screenHeight;
	 /**
	  * Action that productChangeReceiver listens for while the activity is resumed.
	  */
	 public static final String ACTION_CHG_PROD_NUM = "com.intent.action.chgProdNum";
	 
	 int categoryId;
	 /**
	  * These private filters are never assigned, so each product request sends 0 for all of them.
	  */
	 private int minPrice,maxPrice,serviceType,level,startDay,endDay,startHour,endHour,sortType,minScore,maxScore,filterFlag;
	 int pageIndex;//项目列表的pageindex从0开始，到底哪一页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_and_store);
		imageLoader = CommonUtil.getImageLoader();
		bannerOptions = CommonUtil.getDisplayOptions(10);
		
		this.partnerId = getIntent().getStringExtra("partnerId");
		position = getIntent().getIntExtra("position", -1);
		// "nikeName" is the key both launchers write, so the spelling has to match on both sides.
		this.nickName=getIntent().getStringExtra("nikeName");
		this.isFromYuYue = getIntent().getBooleanExtra("isFromYuYue", false);
		
		// Booking extras are read only in the booking flow; otherwise orderBeginHour, addrCityId
		// and siteId stay 0 rather than -1 and the strings stay null.
		if(isFromYuYue){
			orderBeginHour = getIntent().getIntExtra("orderBeginHour", -1);
			strTime=getIntent().getStringExtra("strTime");
			address = getIntent().getStringExtra("address");
			addressDetail = getIntent().getStringExtra("addressDetail");
			memo = getIntent().getStringExtra("memo");
			addrCityId=getIntent().getIntExtra("addrCityId", -1);
			siteId= getIntent().getIntExtra("siteId", -1);
		}
		
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		setupViews();
		loadStoreInfo();
	}
	
	private void setupViews(){
		headerLeftButton = (Button) findViewById(R.id.header_left);
		headerRightButton = (Button) findViewById(R.id.header_right);
      headerLeftButton.setOnClickListener(this);
      headerRightButton.setOnClickListener(this);
		// The collect button shows btn_collection at its intrinsic size with no background;
		// onActivityResult later swaps it for collection_pre or collection_nor.
		headerRightButton.setVisibility(View.VISIBLE);
		Drawable collection= getResources().getDrawable(R.drawable.btn_collection);
		collection.setBounds(0, 0,collection.getIntrinsicWidth(), collection.getIntrinsicHeight());
		headerRightButton.setCompoundDrawables( null,null, collection,null);
		headerRightButton.setBackgroundDrawable(null);
      
		headerTitleText=(TextView)findViewById(R.id.header_title);
		headerTitleText.setText(nickName);
		headerDivider = findViewById(R.id.header_view);
		headerDivider.setVisibility(View.INVISIBLE);
		
		userIcon=(ImageView)findViewById(R.id.usericon_iv);
		usernameText=(TextView)findViewById(R.id.username_tv);
		commentNumText=(TextView)findViewById(R.id.comment_num);
		serviceNumText=(TextView)findViewById(R.id.servier_num_tv);
		professionalText=(TextView)findViewById(R.id.professional_tv);
		onTimeText=(TextView)findViewById(R.id.onTime_tv);
		communicateText=(TextView)findViewById(R.id.communicate_tv);
		attentionCountText=(TextView)findViewById(R.id.txtvAttenCount);
		attentionIcon=(ImageView)findViewById(R.id.attention_iv);
		sexIcon=(ImageView)findViewById(R.id.sex_iv);
		userIcon.setOnClickListener(this);
		attentionIcon.setOnClickListener(this);
		
		// Inflated without a parent and added as a list header, so the category group and comment
		// row scroll with the products.
		headerView = LayoutInflater.from(this).inflate(R.layout.personal_and_store_header_view, null);
		categoryGroup=(RadioGroup)headerView.findViewById(R.id.rdgCate);
		commendCountText=(TextView)headerView.findViewById(R.id.txtvCommendCount);
		headerView.findViewById(R.id.llComment).setOnClickListener(new StoreCommentClickListener(this));
		
		productListView = (PullToRefreshListView) findViewById(R.id.ptlistvProd);
		// BOTH enables pull-down and pull-up, and ProductRefreshListener receives both gestures.
		productListView.setMode(PullToRefreshBase.Mode.BOTH);
		productListView.getRefreshableView().addHeaderView(headerView);
		productListView.getRefreshableView().setDividerHeight(20);
		productListView.setOnRefreshListener(new ProductRefreshListener(this));
	}
	
	/**
	 * 获取门店信息
	 */
	private void loadStoreInfo() {
		// The same request as loadPartnerDetail; only the callback differs, StoreInfoCallback here
		// and PartnerDetailCallback there.
		ProductApi productApi=new ProductApi(this);
		productApi.getPartnerInfo(partnerId, UserSession.getUserId(this), new StoreInfoCallback(this));
	}
	
	public void loadProducts() {
		// Resets pageIndex to 0 before the request, so a refresh always asks for the first page.
		pageIndex=0;
		ProductApi productApi=new ProductApi(this);
		productApi.getProductList(partnerId, UserSession.getUserId(this), categoryId, minPrice, maxPrice, serviceType, level, startDay, endDay, startHour, endHour, sortType,minScore, maxScore, filterFlag, pageIndex, perPage, pageNumber, hasMore, new RefreshProductCallback(this));
	}
	public void loadMoreProducts() {
		ProductApi productApi=new ProductApi(this);
		// Asks for pageIndex+1 without changing pageIndex here; with pageIndex 0 it requests page
		// 1, and a second call before pageIndex changes requests page 1 again.
		productApi.getProductList(partnerId, UserSession.getUserId(this), categoryId, minPrice, maxPrice, serviceType, level, startDay, endDay, startHour, endHour, sortType,minScore, maxScore, filterFlag, pageIndex+1, perPage, pageNumber, hasMore, new MoreProductCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is keyed on resultCode: it runs when the returning screen's result code
		// equals StoreCenterActivity.REQUEST_CODE.
		if (resultCode == StoreCenterActivity.REQUEST_CODE) {// 关注或未关注
			Intent intent = new Intent();
			// Flag 1 marks collected and 0 uncollected; any other value, including the -1 default,
			// leaves partnerInfo unchanged and sends no RESULT_KEY, but position is still returned
			// and the icon redrawn.
			int flag = data.getIntExtra("flag", -1);
			if (flag == 1) {// 关注
				partnerInfo.setCollection(true);
				intent.putExtra(RESULT_KEY, 1);
			} else if (flag == 0) {// 取消关注
				intent.putExtra(RESULT_KEY, 0);
				partnerInfo.setCollection(false);
			}
			intent.putExtra("position", position);
			//数据回传
			setResult(1, intent);
			// The icon follows partnerInfo's collect flag after the update: collection_pre when
			// collected, collection_nor otherwise.
			if(partnerInfo.isCollection()) {
				headerRightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.collection_pre), null);
			} else {
				headerRightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.collection_nor), null);
					}
		}
	}
	
	public void onStoreCenterClicked(View v) {
		// Does nothing until partnerInfo is set; the store screen gets the name, id, collect flag,
		// logo, briefing, images and type from it, with the begin date formatted by DateUtil.
		if(partnerInfo != null) {
			StoreCenterActivity.launch(this,partnerInfo.getPersonalPartner().getNickName(), partnerInfo.getPersonalPartner().getPartnerId(), partnerInfo.isCollection(),
					partnerInfo.getPersonalPartner().getLogo(), partnerInfo.getPersonalPartner().getBriefing(),
					DateUtil.formatDate(partnerInfo.getPersonalPartner().getBeginDate()),
					partnerInfo.getPartnerImg(), partnerInfo.getPersonalPartner().getType());
		}
	}
	
	public void onStoreStaffClicked(View v) {
		if(partnerInfo != null) {
			// The id comes from the Intent field, while the display name comes from the loaded
			// partnerInfo.
			StaffListActivity.start(this, StaffListActivity.class, partnerId, partnerInfo.getPersonalPartner().getNickName());
		}
	}
	
	/**
	 * 获取商家的详细信息
	 */
	final void loadPartnerDetail() {
		ProductApi productApi = new ProductApi(this);
		productApi.getPartnerInfo(partnerId, UserSession.getUserId(this), new PartnerDetailCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;
			case R.id.header_right:// 收藏
				// Both header actions check login here first. collectPartner() and
				// toggleAttention() then check again with UserSession.isLoggedIn().
				if (!UserSession.isLoggedIn(this)) {// 用户未登录
					RegisterAndLoginActivity.start(this);
				} else {// 用户已登录
					collectPartner();
				}
				break;
			case R.id.attention_iv:
				if (!UserSession.isLoggedIn(this)) {// 用户未登录
					RegisterAndLoginActivity.start(this);
				} else {// 用户已登录
					toggleAttention();
				}
				break;
			default:
				break;
			}
		}
    
    // 关注或取消关注
	private void toggleAttention() {
		if (!UserSession.isLoggedIn(this)) {
			RegisterAndLoginActivity.start(this);
		} else {
			followPartner();
		}
	}
    
    // 关注小伙伴
	private void followPartner() {
		ProductApi productApi = new ProductApi(this);
		// Sends 1 with the follow request; FollowPartnerCallback handles the response.
		productApi.follow(partnerId, UserSession.getUserId(this), 1, new FollowPartnerCallback(this));
	}
    
    // 收藏小伙伴
	private void collectPartner() {
		if (!UserSession.isLoggedIn(this)) {
			RegisterAndLoginActivity.start(this);
		} else {
			ProductApi productApi = new ProductApi(this);
			// Sends 1 with the collect request; CollectPartnerCallback handles the response.
			productApi.collect(partnerId, UserSession.getUserId(this), 1, new CollectPartnerCallback(this));
		}
	}
    
    /**
     * 从预约界面点击进入个人主页和门店主页
     * @param activity
     * @param partnerId
     * @param nickName
     */
    public static void launchFromOrder(Activity activity,String partnerId,String nickName, int orderBeginHour, String strTime, String address,String addressDetail, String memo, boolean isFromYuYue,int addrCityId, int siteId){
    	// Writes every key that onCreate reads in the booking branch; passing isFromYuYue as false
    	// makes onCreate skip the rest.
    	Intent intent=new Intent(activity,PersonalAndStoreActivity.class);
    	intent.putExtra("partnerId", partnerId);
    	intent.putExtra("nikeName", nickName);
    	intent.putExtra("orderBeginHour", orderBeginHour);
    	intent.putExtra("strTime", strTime);
		intent.putExtra("address", address);
		intent.putExtra("addressDetail", addressDetail);
		intent.putExtra("memo", memo);
		intent.putExtra("isFromYuYue", isFromYuYue);
		intent.putExtra("addrCityId", addrCityId);
		intent.putExtra("siteId", siteId);
    	activity.startActivity(intent);
    	AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }
    
    /**
     * 跳转到个人主页或门店主页
     * @param activity
     * @param partnerId
     * @param nickName
     */
    public static void launch(Activity activity,String partnerId,String nickName){
    	// Sets only partner id and nickname, so the screen starts outside the booking flow with
    	// position -1.
    	Intent intent=new Intent(activity,PersonalAndStoreActivity.class);
    	intent.putExtra("partnerId", partnerId);
    	intent.putExtra("nikeName", nickName);
    	activity.startActivity(intent);
    	AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		
    	// Registered on each resume and removed on each pause, so ACTION_CHG_PROD_NUM broadcasts
    	// reach the receiver only while this screen is in the foreground.
    	IntentFilter filter = new IntentFilter(ACTION_CHG_PROD_NUM);
    	filter.addCategory(Intent.CATEGORY_DEFAULT);
    	registerReceiver(productChangeReceiver, filter);
	}
	 /**
	  * A field initializer, so the receiver exists before the first onResume registers it.
	  */
	 private BroadcastReceiver productChangeReceiver = new ProductChangeReceiver(this);

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so the same receiver object is registered at
		// most once at a time.
		unregisterReceiver(productChangeReceiver);
		super.onPause();
	}
	
}
