/*
 * Shows an unpaid order and lets the user pay for it, cancel it or open related pages. onCreate
 * reads orderId, state and position from the Intent, binds the views, shows a loading dialog and
 * requests the order through OrderApi with a NoPayOrderInfoCallback. refreshOrderInfo makes a
 * separate refresh request through a NoPayOrderRefreshCallback. orderInfo stays null until a
 * callback fills it, so the click branches that read it check for null. The handler, runnable and
 * interval fields hold what a repeated refresh needs, with a NoPayRefreshRunnable built on this
 * activity.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import com.veltafen.Util.UserSession;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.api.OrderApi;
import com.veltafen.meibangzaixian.R;

/**
 * 我的-订单-(未支付)待付款
 */
public class PayOrderNoPayActivity extends BaseActivity implements
		View.OnClickListener {

	TextView dingdanhaoTv, xiadangshijTv, myLocationTv, addressInfoTv,
			orderYouhuiquanTv, orderMenoryTv, dingdangUsernameTv,
			dingdangMoneyTv, dingdangContentTv, dingdangYuyetiemTv,
			zhifudaojshiTimeTv, productionMoneyTv;
	private TextView ddcancleTv, menoryTotalTv, menory1Tv, menory2Tv,
			addressTv;
	TextView sexTv, usernameTv;

	ImageView productionIconIv, userIconIv;// 大图片

	Button toPayBtn, cancleBtn;

	private MProgressDialog loadingDialog;

	OrderInfoEntity orderInfo;

	String orderId;
	/**
	 * state chooses the amount charged: 0 means item price less coupon, any other value the add-on
	 * price. position defaults to 0.
	 */
	int state, position;

	private Intent intent;

	private String evaluateHint;

	private View layoutCenter;

	View daojsLayout;

	private TextView callPhoneTv;

	private View layoutHasnopay, shijiMenoryLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_no_pay);

		intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		state = intent.getIntExtra("state", 0);
		position = intent.getIntExtra("position", 0);

		// findViews calls initViews itself before using the inherited header.
		findViews();

		getLoadingDialog().show();

		loadOrderInfo();
	}

	/**
	 * Uses the API's refresh call instead of getOrderInfo, with its own callback type, for the
	 * same token and orderId.
	 */
	final void refreshOrderInfo() {
		new OrderApi(this).refreshOrderInfo(
				UserSession.getUserToken(this), orderId,
				new NoPayOrderRefreshCallback(this));
	}

	private void loadOrderInfo() {
		new OrderApi(this).getOrderInfo(
				UserSession.getUserToken(this), orderId,
				new NoPayOrderInfoCallback(this));
	}

	private void findViews() {
		initViews();
		header_title.setText(getResources().getString(R.string.orders_my));

		ddcancleTv = (TextView) findViewById(R.id.ddcancle_tv);

		productionMoneyTv = (TextView) findViewById(R.id.production_money_tv);
		daojsLayout = findViewById(R.id.daojs_layout);
		zhifudaojshiTimeTv = (TextView) findViewById(R.id.zhifudaojshi_time_tv);

		dingdanhaoTv = (TextView) findViewById(R.id.dingdanhao_tv);
		xiadangshijTv = (TextView) findViewById(R.id.xiadangshij_tv);
		myLocationTv = (TextView) findViewById(R.id.my_location_tv);
		addressInfoTv = (TextView) findViewById(R.id.address_info_tv);
		orderMenoryTv = (TextView) findViewById(R.id.order_menory);
		orderYouhuiquanTv = (TextView) findViewById(R.id.order_youhuiquan);

		layoutCenter = findViewById(R.id.layout_center);
		productionIconIv = (ImageView) findViewById(R.id.production_icon_iv);
		dingdangUsernameTv = (TextView) findViewById(R.id.dingdang_username_tv);
		dingdangMoneyTv = (TextView) findViewById(R.id.dingdang_money_tv);
		dingdangContentTv = (TextView) findViewById(R.id.dingdang_content_tv);
		dingdangYuyetiemTv = (TextView) findViewById(R.id.dingdang_yuyetiem_tv);
		layoutCenter.setOnClickListener(this);

		userIconIv = (ImageView) findViewById(R.id.user_icon_iv);
		usernameTv = (TextView) findViewById(R.id.username_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		sexTv = (TextView) findViewById(R.id.sex_tv);
		callPhoneTv = (TextView) findViewById(R.id.call_phone_tv);
		callPhoneTv.setOnClickListener(this);
		userIconIv.setOnClickListener(this);

		layoutHasnopay = findViewById(R.id.layout_hasnopay);
		shijiMenoryLayout = findViewById(R.id.shijixiaofei_menory_layout);

		menoryTotalTv = (TextView) findViewById(R.id.menory_total_tv);

		menory1Tv = (TextView) findViewById(R.id.menory_1_tv);

		menory2Tv = (TextView) findViewById(R.id.menory_2_tv);

		toPayBtn = (Button) findViewById(R.id.to_pay_btn);
		cancleBtn = (Button) findViewById(R.id.cancle_btn);

		cancleBtn.setOnClickListener(this);
		toPayBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_icon_iv:
			if (orderInfo == null) {
				break;
			}
			if (orderInfo.getOnShelves() == 3) {
				NoProjectActivity.launch(this,
						orderInfo.getType() == Constants.TYPE_PRODUCT ? 1 : 2,
						orderInfo.getType());
				return;
			}
			PersonalAndStoreActivity.launch(this, orderInfo.getPartnerId(),
					orderInfo.getNickName());
			break;
		case R.id.to_pay_btn:
			int realMoney;
			if (orderInfo != null) {
				// Example: price 200 and coupon 50 give 150 to pay; price 50 and coupon 80 give
				// -30, which goes to the order list instead.
				if (state == 0) {
					realMoney = orderInfo.getItemPrice()
							- orderInfo.getCouponMoney();
				} else {
					realMoney = orderInfo.getAddPrice();
				}
			} else {
				realMoney = 0;
			}
			// A non-positive amount is treated as nothing to pay, so the user goes to the order
			// list instead of payment. Before the order has loaded there is nothing to pay yet.
			if (orderInfo == null) {
				break;
			}
			if (realMoney <= 0) {
				MyOrderActivity.launch(this, orderInfo.getType());
				finish();
			} else {
				// Passes the computed amount and the coupon; the order id fills two parameters,
				// followed by false and the order type.
				PayOrderConfirmPayActivity.start(this, orderInfo.getItemName(),
						orderInfo.getDescription(), realMoney,
						orderInfo.getCouponMoney(), orderInfo.getOrderId(),
						orderInfo.getOrderId(), false, orderInfo.getType());
			}
			break;
		case R.id.layout_center:
			// onShelves 2 or 3 opens NoProjectActivity with 0; otherwise the product page opens
			// once the order has loaded.
			if (orderInfo != null
					&& (orderInfo.getOnShelves() == 2 || orderInfo
							.getOnShelves() == 3)) {
				NoProjectActivity.launch(this, 0, orderInfo.getType());
				return;
			}
			if (orderInfo == null) {
				break;
			}
			ProductionInfoActivity.launch(this, orderInfo.getItemId(),
					orderInfo.getItemName());
			break;
		case R.id.cancle_btn:
			// Asks before cancelling; what OK and Close do is defined in the two listener classes
			// built on this activity.
			InquiryDialog.Builder builder = new InquiryDialog.Builder(
					this);
			builder.setTitle(getString(R.string.mei_hint))
					.setMessage(getString(R.string.order_qxdd))
					.setPositiveButton(R.string.ok,
							new CancelOrderOkListener(this))
					.setNegativeButton(R.string.close,
							new CancelOrderCloseListener(this)).create().show();
			break;
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;
		case R.id.call_phone_tv:
			if (orderInfo != null) {
				AppUtils.dialPhone(this, orderInfo.getPartnerTel());
			}
			break;
		default:
			break;
		}
	}

	final MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
			loadingDialog.setMessage("加载中...");
		}
		return loadingDialog;
	}

	public static void start(Activity activity, String orderId, int state,
			int position) {
		Intent intent = new Intent(activity, PayOrderNoPayActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("state", state);
		intent.putExtra("position", position);
		// Started for a result with request code 1004, so the caller can respond when this screen
		// returns.
		activity.startActivityForResult(intent, 1004);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}

	/**
	 * A no-argument Handler binds to the thread that builds the activity, the main thread for a
	 * normal launch, so runnables posted to it run there.
	 */
	Handler handler = new Handler();
	/**
	 * Field initialisers run during construction, before onCreate, so the runnable receives this
	 * activity before any view is bound.
	 */
	Runnable refreshRunnable = new NoPayRefreshRunnable(this);
	long refreshInterval;
}
