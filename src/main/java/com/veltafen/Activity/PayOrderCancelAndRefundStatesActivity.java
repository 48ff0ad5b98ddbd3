/*
 * Shows a cancelled or refunding order. The launch state decides which refund progress rows and
 * sections stay visible, and a server fetch then fills the order number, times, prices, address
 * and partner details. onCreate binds views through findViews, shows the loading dialog and
 * requests the order detail. Clicks on the item, avatar or pay button open a project, product or
 * store screen depending on the order's onShelves value. The header's right button switches the
 * main screen to tab 3 with this order id.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import com.veltafen.Util.UserSession;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.LeaveMsg;
import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.ApiResponse;
import com.veltafen.api.IGMCallback;
import com.veltafen.activity.MainActivity;
import com.veltafen.api.OrderApi;
import com.veltafen.meibangzaixian.R;

public class PayOrderCancelAndRefundStatesActivity extends BaseActivity implements View.OnClickListener {


	String orderId;
	/**
	 * Order state from the launcher; 6, 7 and 8 change which layouts findViews hides.
	 */
	int state;


	private Intent intent;
	private LinearLayout centerLayout;
	OrderInfoEntity orderInfo;
	/**
	 * Partner id from the loaded order, used to open the partner's page from the avatar.
	 */
	String userId;
	String sex;
	PayOrderCancelAndRefundStatesActivity self;
	private MProgressDialog loadingDialog;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_cancel_and_refund_states);
		self = this;

		findViews();

		// getLoadingDialog creates loadingDialog before the request, so the callbacks that dismiss
		// it through the field find it set.
		getLoadingDialog().show();

		loadOrderDetail();

	}

	TextView orderNoView;
	TextView orderTimeView;
	TextView locationView;
	TextView addressInfoView;
	TextView memoryView;
	TextView youhuiquanView;

	ImageView productionIconView;
	TextView dingdangUserNameView;
	TextView dingdangMoneyView;
	TextView dingdangContentView;
	TextView dingdangAppointmentView;
	ImageView userIconView;
	TextView usernameView;
	private TextView addressView;
	TextView sexView;

	ImageView memberIconView;
	// 支付
	Button toPayButton;

	LinearLayout actualSpendLayout;
	LinearLayout secondLayout;
	View firstLayout;
	TextView totalMemoryView;
	TextView memory1View;

	/**
	 * Requests the order with the user's token. On success it takes the first entry of the list
	 * parsed under the empty key, which needs at least one entry; on failure it only closes the
	 * dialog.
	 */
	private void loadOrderDetail() {

		OrderApi orderDetailApi = new OrderApi(this);
		orderDetailApi.getOrderDetail(UserSession.getUserToken(self), orderId,
				new IGMCallback() {

					@Override
					public void onSuccess(ApiResponse response) {

						loadingDialog.dismiss();
						orderInfo = response.data
								.getListObject(
										"",
										OrderInfoEntity.class)
								.get(0);

						orderNoView
								.setText(orderInfo
										.getOrderId());
						// STATES is indexed directly by the order state, so the state must fall
						// within that array.
						orderStateView.setText(com.veltafen.Adapter.OrderAdapter.STATES[orderInfo.getState()]);
						// Times arrive in seconds and are shown as date and time.
						orderTimeView
								.setText(DateUtil.formatTime(orderInfo
										.getCreateTime()));
						dingdangUserNameView
								.setText(orderInfo
										.getItemName());

						dingdangContentView
								.setText(orderInfo
										.getRemark());

						memoryView.setText(AppUtils.formatPrice(orderInfo
								.getPrice()));
						youhuiquanView
								.setText(AppUtils
										.formatPrice(orderInfo
												.getCouponMoney()));
						dingdangMoneyView
								.setText(AppUtils
										.formatPrice(orderInfo
												.getItemPrice()));

						usernameView
								.setText(orderInfo
										.getNickName());

						userId = orderInfo.getPartnerId();

						locationView.setText(orderInfo
								.getAddress());
						// The address info view shows the service start time, formatted the same
						// way as the create time.
						addressInfoView
								.setText(DateUtil.formatTime(orderInfo
										.getServerBeginTime()));

						sex = orderInfo.getSex();
						// 1男
						if ("1".equals(sex)) {
							sexView.setBackgroundResource(R.drawable.man1);
						} else {
							sexView.setBackgroundResource(R.drawable.weman1);
						}

						// With no VIP amount (zero or less), the actual-spend row is hidden and
						// the plain total shows the order price; otherwise only the actual-spend
						// row is shown.
						if (orderInfo.getVipMoney() <= 0) {
							actualSpendLayout
									.setVisibility(View.GONE);
							memory1View
									.setVisibility(View.VISIBLE);
							totalMemoryView.setText(AppUtils
									.formatPrice(orderInfo
											.getPrice()));
						} else {
							memory1View
									.setVisibility(View.GONE);
							actualSpendLayout
									.setVisibility(View.VISIBLE);
						}

						// onShelves 3 fills secondLayout with the extra payment rows.
						if (orderInfo.getOnShelves() == 3) {
							showPreProjects();
						}

						CommonUtil
								.getImageLoader()
								.displayImage(
										ApiConfig.imageUrl()
												+ orderInfo
														.getLogo(),
										userIconView,
										CommonUtil.getRoundedOptions(CommonUtil.getIconSize(self)));

						CommonUtil
								.getImageLoader()
								.displayImage(
										ApiConfig.imageUrl()
												+ orderInfo
														.getWorkerLogo(),
										memberIconView,
										CommonUtil.getRoundedOptions(CommonUtil.getIconSize(self)));

					}

					@Override
					public void onFailure(ApiResponse response) {
						loadingDialog.dismiss();
					}

					@Override
					public void onResponse(ApiResponse response) {

					}
				});

	}

	/**
	 * Reads the extras first because the state switch at the end depends on them, and calls the
	 * base initViews before using header_title and header_right.
	 */
	private void findViews() {

		intent = getIntent();

		orderId = intent.getStringExtra("orderId");
		state = intent.getIntExtra("state", 0);
		position = intent.getIntExtra("position", 0);

		initViews();

		header_title.setText(getResources().getString(
				R.string.orders_my));

		header_right.setVisibility(View.VISIBLE);
		header_right.setText(R.string.woyaotous);

		orderStateView = (TextView) this
				.findViewById(R.id.order_state_tv);
		redLineLayout = this
				.findViewById(R.id.line_red_layout);
		refundState1Layout = this
				.findViewById(R.id.order_refund_state1_layout);
		refundState1TimeView = (TextView) this
				.findViewById(R.id.order_refund_state1_time_tv);
		refundState2Layout = this
				.findViewById(R.id.order_refund_state2_layout);
		refundState2TimeView = (TextView) this
				.findViewById(R.id.order_refund_state2_time_tv);
		orderNoView = (TextView) this
				.findViewById(R.id.dingdanhao_tv);
		orderTimeView = (TextView) this
				.findViewById(R.id.xiadangshij_tv);
		locationView = (TextView) this
				.findViewById(R.id.my_location_tv);
		addressInfoView = (TextView) this
				.findViewById(R.id.address_info_tv);
		memoryView = (TextView) this
				.findViewById(R.id.order_menory);
		youhuiquanView = (TextView) this
				.findViewById(R.id.order_youhuiquan);

		centerLayout = (LinearLayout) this
				.findViewById(R.id.layout_center);

		productionIconView = (ImageView) this
				.findViewById(R.id.production_icon_iv);
		dingdangUserNameView = (TextView) this
				.findViewById(R.id.dingdang_username_tv);
		dingdangMoneyView = (TextView) this
				.findViewById(R.id.dingdang_money_tv);
		dingdangContentView = (TextView) this
				.findViewById(R.id.dingdang_content_tv);
		dingdangAppointmentView = (TextView) this
				.findViewById(R.id.dingdang_yuyetiem_tv);
		centerLayout.setOnClickListener(this);

		userIconView = (ImageView) this
				.findViewById(R.id.user_icon_iv);
		usernameView = (TextView) this
				.findViewById(R.id.username_tv);
		addressView = (TextView) this
				.findViewById(R.id.address_tv);
		sexView = (TextView) this
				.findViewById(R.id.sex_tv);

		memberIconView = (ImageView) this
				.findViewById(R.id.imgvMember);

		toPayButton = (Button) this
				.findViewById(R.id.to_pay_btn);
		toPayButton.setOnClickListener(this);

		userIconView.setOnClickListener(this);

		actualSpendLayout = (LinearLayout) this
				.findViewById(R.id.shijixiaofei_menory_layout);
		firstLayout = this.findViewById(R.id.fist_layout);
		secondLayout = (LinearLayout) this
				.findViewById(R.id.second_layout);
		totalMemoryView = (TextView) this
				.findViewById(R.id.menory_total_tv);
		memory1View = (TextView) this
				.findViewById(R.id.menory_1_tv);

		// State 6 hides the red line and both refund rows, 7 hides only the second refund row, and
		// 8 hides the first and second layouts. Any other state leaves them as laid out.
		switch (state) {
		case 6:
			redLineLayout.setVisibility(View.GONE);
			refundState1Layout
					.setVisibility(View.GONE);// 隐藏第一条
			refundState2Layout
					.setVisibility(View.GONE);// 隐藏第二条
			break;
		case 7:
			refundState2Layout
					.setVisibility(View.GONE);// 隐藏第二条
			break;
		case 8:
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.GONE);
			break;
		}

	}

	private TextView orderStateView;
	private View redLineLayout;
	private View refundState1Layout;
	TextView refundState1TimeView;
	private View refundState2Layout;
	TextView refundState2TimeView;
	private TextView addressTitleView;
	private TextView memoryTitleView;
	private Button closeButton;
	private String stateText;

	/**
	 * Rebuilds secondLayout from getPreProject, read as pairs: only the second item of each pair
	 * is used, parsed as an int and formatted as a price. Row labels count up from 2, so [x, 1000,
	 * y, 2500] gives rows labelled 2 and 3. The array needs an even length and numeric amounts;
	 * null hides the layout.
	 */
	final void showPreProjects() {

		String[] preProject = orderInfo.getPreProject();

		if (preProject == null) {
			secondLayout.removeAllViews();
			secondLayout.setVisibility(View.GONE);
		} else {
			secondLayout.setVisibility(View.VISIBLE);
			secondLayout.removeAllViews();
			int count = 2;
			for (int i = 0; i < preProject.length; i += 2) {

				LinearLayout pendingPre = (LinearLayout) LayoutInflater
						.from(self).inflate(
								R.layout.add_project_item2, null);

				TextView addStateTv = (TextView) pendingPre
						.findViewById(R.id.menory_state_tv);

				addStateTv
						.setText(new StringBuilder(String
								.valueOf(count))
								.append("次支付:").toString());

				TextView menoryTv = (TextView) pendingPre
						.findViewById(R.id.menory_tv);

				String str = AppUtils.formatPrice(Integer
						.parseInt(preProject[i + 1]));

				menoryTv.setText(str);

				secondLayout.addView(pendingPre);

				count++;
			}
		}
	}

	/**
	 * All targets except the header buttons do nothing until orderInfo has loaded.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The item area and pay button behave alike: onShelves 2 or 3 opens NoProjectActivity with
		// 0 and the order type, and any other value opens the product page for the item.
		case R.id.layout_center:
			if (orderInfo != null
					&& (orderInfo.getOnShelves() == 2 || orderInfo
							.getOnShelves() == 3)) {
				NoProjectActivity.launch(self, 0,
						orderInfo.getType());
			} else if (orderInfo != null) {
				ProductionInfoActivity.launch(self,
						orderInfo.getItemId(),
						orderInfo.getItemName());
			}
			break;
		case R.id.user_icon_iv:
			// 去商家店铺
			if (orderInfo == null) {
				break;
			}
			// For onShelves 3 the mode passed is 1 for store orders and 2 otherwise; other values
			// open the partner's page with the stored userId and sex.
			if (orderInfo.getOnShelves() == 3) {
				NoProjectActivity.launch(self,
						orderInfo.getType() == Constants.TYPE_STORE ? 1
								: 2, orderInfo.getType());
			} else {
				PersonalAndStoreActivity.launch(self, userId,
						sex);
			}
			break;
		case R.id.to_pay_btn:
			if (orderInfo != null
					&& (orderInfo.getOnShelves() == 2 || orderInfo
							.getOnShelves() == 3)) {
				NoProjectActivity.launch(self, 0,
						orderInfo.getType());
			} else if (orderInfo != null) {
				ProductionInfoActivity.launch(self,
						orderInfo.getItemId(),
						orderInfo.getItemName());
			}
			break;
		case R.id.header_left:
			CommonUtil.finishActivity(self);
			break;
		case R.id.header_right:
			// Broadcasts the tab switch with index 3 and this order id, then starts the main
			// screen at tab 3 and closes this one.
			Intent intent = new Intent(Constants.ACTION_SWITCH_TAB);
			intent.putExtra("index", 3);
			intent.putExtra(LeaveMsg.ORDERID, orderId);
			sendBroadcast(intent);

			MainActivity.startAtTab(self, 3);
			finish();
			break;
		}
	}

	/**
	 * Plain launch with a push-left transition; no result comes back to the caller.
	 */
	public static void start(Activity self, String orderId,
			int state, int position) {
		Intent intent = new Intent(self,
				PayOrderCancelAndRefundStatesActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("state", state);
		intent.putExtra("position", position);
		self.startActivity(intent);
		AppUtils.overrideTransition(self,
				AnimDisplayMode.PUSH_LEFT);
	}

	/**
	 * Created on first use with a loading message and reused, so onCreate and the fetch callbacks
	 * share one instance.
	 */
	final MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
			loadingDialog.setMessage("加载中...");
		}
		return loadingDialog;
	}
}
