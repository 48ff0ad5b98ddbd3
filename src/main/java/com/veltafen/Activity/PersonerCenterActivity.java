/*
 * Displays another member's profile page. start passes the member id as an intent extra, and
 * onCreate reads it back, wires two pull-to-refresh lists and a tab group to listener objects,
 * shows a loading dialog and requests the first page of shows. Replies arrive through callback
 * objects that receive this activity. bindUserInfo fills the header from a UserEntity and, when
 * the member has a partner id, reveals the store block and requests products. Paging, filter and
 * sort values live in fields shared by the request methods, and isAtTop tells the enclosing
 * StickyLayout whether the shows list is at its start.
 */
package com.veltafen.Activity;

import com.veltafen.Util.UserSession;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Adapter.ProductAdapter;
import com.veltafen.Adapter.ShowAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.CustomView.StickyLayout;
import com.veltafen.Entity.UserEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.api.ProductApi;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class PersonerCenterActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.ScrollTopListener {

	/**
	 * The id travels under PostDetailActivity's owner-id key, which onCreate reads back into
	 * userId.
	 */
	public static void start(Activity context, String id) {
		Intent intent = new Intent(context, PersonerCenterActivity.class);
		intent.putExtra(PostDetailActivity.POST_OWNER_ID_KEY, id);
		context.startActivity(intent);
	}

	/**
	 * Shows page counter: loadShows resets it to 0 and loadMoreShows asks for one past it, with
	 * showPageSize items per page.
	 */
	int currentShowPage = 0;
	private int showPageSize = 6;
	ShowAdapter showAdapter;
	String memberId = "";
	ProductAdapter productAdapter;

	private TextView levelView;
	private TextView storeView;
	private TextView collectCountView;
	private TextView fansCountView;
	int screenWidth;
	private int screenHeight;

	/**
	 * Product filter values, left at the int default of 0 in this class; both product requests
	 * pass them positionally with 8 to 13 ahead of 1 to 7, so reordering them changes which value
	 * reaches each parameter.
	 */
	private int filterParam1;
	private int filterParam2;
	private int filterParam3;
	private int filterParam4;
	private int filterParam5;
	private int filterParam6;
	private int filterParam7;
	private int filterParam8;
	private int filterParam9;
	private int filterParam10;
	private int filterParam11;
	private int filterParam12;
	private int filterParam13;
	/**
	 * sortType and hasMore are forwarded unchanged to both product requests.
	 */
	private int sortType = 1;
	private boolean hasMore = true;
	/**
	 * Product page counter, starting at 0; loadMoreProducts asks for productPage + 1.
	 */
	int productPage;
	private int productPageSize = 6;
	private LoadingDialog loadingDialog;
	private TextView nickNameView;
	private TextView feelView;
	Animation slideInAnim;
	Animation slideOutAnim;
	Animation fadeAnim,pushLeftIn,pushLeftOut,pushRightIn,pushRightOut;
	ImageView userIconView;
	private RadioGroup tabGroup;
	int tabIndex;
	String storeId,userId;
	int displayWidth;
	ImageView lineRedView;
	PullToRefreshListView showsList;
	PullToRefreshListView productsList;
	int listPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_personer_center);
		this.initViews();
		header_title.setText("");
		// Screen size in pixels from the default display; displayWidth below is read the same way
		// into a second DisplayMetrics.
		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		lineRedView = (ImageView) this.findViewById(R.id.imgvLineRed);
		this.userIconView = (ImageView) this.findViewById(R.id.user_icon_iv);
		this.nickNameView = (TextView) this.findViewById(R.id.nike_name_tv);
		this.feelView = (TextView) this.findViewById(R.id.my_feel_tv);
		DisplayMetrics dm2 = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm2);
		displayWidth = dm2.widthPixels;
		this.collectCountView = (TextView) this.findViewById(R.id.txtvCollNum);
		this.fansCountView = (TextView) this.findViewById(R.id.txtvFansNum);
		this.levelView = (TextView) this.findViewById(R.id.txtvLevel);
		this.storeView = (TextView) this.findViewById(R.id.txtvStore);
		// Runs on each global layout pass of the red underline's view tree, once sizes are known.
		lineRedView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		userId = this.getIntent().getStringExtra(PostDetailActivity.POST_OWNER_ID_KEY);
		showsList = (PullToRefreshListView) this.findViewById(R.id.mcptShow);
		// BOTH allows pulling from the top and from the bottom, and both gestures go to
		// RefreshListener.
		showsList.setMode(PullToRefreshBase.Mode.BOTH);
		showsList.setOnRefreshListener(new RefreshListener(PersonerCenterActivity.this));
		showsList.setOnItemClickListener(new ItemClickListener(PersonerCenterActivity.this));
		productsList = (PullToRefreshListView) this.findViewById(R.id.mcptProd);
		// The products list starts hidden, so only the shows list appears at first.
		productsList.setVisibility(View.GONE);
		productsList.setMode(PullToRefreshBase.Mode.BOTH);
		// Divider height is in pixels.
		productsList.getRefreshableView().setDividerHeight(20);
		productsList.setOnRefreshListener(new ProductRefreshListener(PersonerCenterActivity.this));
		
		pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		pushRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		pushRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		tabGroup = (RadioGroup) this.findViewById(R.id.rdgTab);
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(PersonerCenterActivity.this));
		// Shown before the first request; getLoadingDialog builds it on first use.
		this.getLoadingDialog().show();
		this.loadShows(userId);// 加载第一屏秀
	}

	/**
	 * Reloads from the start: the counter is set to 0 before page 0 is requested, and
	 * ShowsCallback receives the reply.
	 */
	void loadShows(String userId) {
		this.currentShowPage = 0;
		UserApi api = new UserApi(this);
		api.loadUserShows(userId, currentShowPage, showPageSize,
				new ShowsCallback(PersonerCenterActivity.this));
	}

	/**
	 * Requests the next page without changing currentShowPage; MoreShowsCallback receives the
	 * reply.
	 */
	final void loadMoreShows(String userId) {
		UserApi api = new UserApi(this);
		api.loadUserShows(userId, currentShowPage + 1, showPageSize,
				new MoreShowsCallback(PersonerCenterActivity.this));
	}

	/**
	 * Fills the header from the member record. The talent badge is only ever made visible here,
	 * never hidden.
	 */
	void bindUserInfo(UserEntity user) {
		this.loadAvatar(user.getImg());
		if (user.getIsTalent()) {
			this.findViewById(R.id.imgvTaren).setVisibility(View.VISIBLE);
		}
		RadioButton showRdb = (RadioButton) this.findViewById(R.id.rdbShow);
		// The tab labels carry the counts; a count of 12 gives "TA的秀(12)".
		showRdb.setText("TA的秀(" + user.getCount() + ")");
		RadioButton prodRdb = (RadioButton) this.findViewById(R.id.rdbProd);
		prodRdb.setText("TA的作品(" + user.getItemCount() + ")");
		this.nickNameView.setText(user.getNickName());
		this.levelView.setText(user.getLevelName());
		// Store details and the product request happen only for a non-empty partner id; otherwise
		// those views keep their layout visibility.
		if (StringUtil.isNotEmpty(user.getPartnerId())) {
			this.findViewById(R.id.txtvTag).setVisibility(View.VISIBLE);
			this.findViewById(R.id.llInfo).setVisibility(View.VISIBLE);
			this.storeView.setVisibility(View.VISIBLE);
			// Appending "" turns each count into a String, so setText takes the text overload
			// rather than treating the int as a resource id.
			this.collectCountView.setText(user.getCollectCount() + "");
			this.fansCountView.setText(user.getAttentCount() + "");
			loadProducts();
		}

	}

	private void loadAvatar(String url) {
		// getDimension returns pixels as a float; the cast drops the fraction, so 112.5 becomes
		// 112.
		int dimension = (int) getResources().getDimension(R.dimen.quan_56);
		CommonUtil.getImageLoader().loadImage(url,
				new AvatarCallback(PersonerCenterActivity.this, url, dimension));
	}

	/**
	 * Requests products for memberId with the session token, filters, page and sort;
	 * ProductsCallback receives the reply.
	 */
	public void loadProducts() {
		this.currentShowPage = 0;
		ProductApi api = new ProductApi(this);
		api.loadProducts(memberId, UserSession.getUserToken(this), filterParam8,
				filterParam9, filterParam10, filterParam11, filterParam12,
				filterParam13, filterParam1, filterParam2, filterParam3,
				filterParam4, filterParam5, filterParam6, filterParam7,
				productPage, productPageSize, sortType, hasMore,
				new ProductsCallback(PersonerCenterActivity.this));
	}

	/**
	 * Same query for the page after productPage, with MoreProductsCallback receiving the reply.
	 */
	public void loadMoreProducts() {
		ProductApi api = new ProductApi(this);
		api.loadProducts(memberId, UserSession.getUserToken(this), filterParam8,
				filterParam9, filterParam10, filterParam11, filterParam12,
				filterParam13, filterParam1, filterParam2, filterParam3,
				filterParam4, filterParam5, filterParam6, filterParam7,
				productPage + 1, productPageSize, sortType, hasMore,
				new MoreProductsCallback(PersonerCenterActivity.this));
	}

	public void onStoreClicked(View sender) {
		// Opens the personal and store page with memberId and storeId.
		PersonalAndStoreActivity.launch(this, this.memberId, this.storeId);
	}

	/**
	 * Creates the dialog on first call and returns the same instance afterwards.
	 */
	final LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		}
		return loadingDialog;
	}

	/**
	 * The list counts as at its top when a header or the first data row is visible and the topmost
	 * child is not scrolled above the list. With one header, a first visible position of 1 and a
	 * child top of 0, it returns true; a child top of -5 gives false.
	 */
	@Override
	public boolean isAtTop(MotionEvent ev) {
		// The list's first row comes after its headers (the pull-to-refresh header among them).
		if(showsList.getRefreshableView().getFirstVisiblePosition()<=showsList.getRefreshableView().getHeaderViewsCount()){
			View child = showsList.getRefreshableView().getChildAt(0);
			// With no laid-out children, getChildAt returns null and the list counts as not at the
			// top.
			if(child!=null&&child.getTop()>=0){
				return true;
			}
		}
		return false;
	}
	
}
