/*
 * Shows a paid order's progress screen and routes the user to refund, review, re-order or partner
 * pages. onCreate reads the order id, state and list position from the launching Intent, binds the
 * views, shows a loading dialog and asks OrderApi for the order, passing a HasPayOrderInfoCallback
 * built on this activity. updateStateView turns the integer state into a five-dot progress bar and
 * sets which bottom buttons show and what they say. onClick routes taps by that same state and by
 * orderInfo's shelf status. updateStateView and showPreProjects read orderInfo, so they need the
 * order loaded first. onActivityResult either finishes with a refund flag for the caller or moves
 * the screen to state 5 and reloads the order.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.application.MyApplication;
import com.veltafen.Base.BaseActivity;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.LeaveMsg;
import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.activity.MainActivity;
import com.veltafen.api.OrderApi;
import com.veltafen.meibangzaixian.R;

public class PayOrderHasPayStatesActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	public static String evaluateHint;

	String orderId;
	/**
	 * Order state from the Intent, 0 if absent; updateStateView handles 1 to 5 and 9, and any
	 * other value leaves the layout as inflated. onActivityResult can raise it to 5 after an
	 * evaluation returns.
	 */
	int state;
	/**
	 * List position of this order in the caller, 0 if the Intent lacks it; it is sent back with a
	 * refund result and is overwritten by the refund screen's result, becoming -1 if that result
	 * carries none.
	 */
	int position;

	TextView orderYouhuiquanTv, dingdanhaoTv, xiadangshijTv, myLocationTv,
			addressInfoTv, menoryTotalTv, menory1Tv, orderMenoryTv;

	private TextView addressTv;

	TextView serviceTime1Tv, serviceTime2Tv, serviceTime3Tv, serviceTime4Tv,
			serviceTime5Tv, usernameTv, sexTv;

	TextView dingdangUsernameTv, dingdangMoneyTv, dingdangContentTv,
			dingdangYuyetiemTv;

	private TextView dingdangHeaderTv, dingdangExtraTv, dingdangTitleTv,
			dingdangSubTv, dingdangTimeTv, stateShowTv, orderServiceingTv;

	private CheckBox dian1Cb, dian2Cb, dian3Cb, dian4Cb, dian5Cb;

	private View line1View, line2View, line3View, line4View,
			dingdangUsernameView, dingdangMoneyView, dingdangContentView,
			dingdangYuyetiemView;

	private LinearLayout centerLayout;

	ImageView userIconIv, productionIconIv;

	LinearLayout firstLayout, secondLayout;

	private MProgressDialog loadingDialog;

	private String defaultCode = "100000000000";

	/**
	 * Kept so the same launch Intent can be reused as the result Intent, with position and the
	 * refund flag added before setResult.
	 */
	private Intent intent;

	private TextView callPhoneTv;

	private View callPhoneLayout;

	private LinearLayout btnLayout;

	private TextView lineRedView;

	ImageView imgvMember;

	Button toCancleBtn;

	private Button toPayBtn;

	private boolean loaded = false;

	/**
	 * Set from a refund result; when true, leaving through the header back button also returns
	 * RESULT_OK so the caller can update the row at position.
	 */
	private boolean isRefundSuccess;

	String orderTimeStr;

	String serviceTimeStr;

	View menoryLayout;

	OrderInfoEntity orderInfo;

	/**
	 * Alias for this, passed to launchers, dialogs and the token lookup.
	 */
	PayOrderHasPayStatesActivity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_no_set_out);
		self = this;
		intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		state = intent.getIntExtra("state", 0);
		position = intent.getIntExtra("position", 0);

		// initViews comes before findViews, which writes straight away to the inherited
		// header_title and header_right.
		initViews();

		findViews();

		// The loading dialog is shown before the order request is sent.
		getLoadingDialog().show();

		// orderInfo stays null until the order result is handled, so every view that shows order
		// data waits on this request.
		loadOrderInfo();
	}

	/**
	 * Also called from onActivityResult after an evaluation returns, so the order is fetched again
	 * with the user token and the same orderId.
	 */
	private void loadOrderInfo() {
		new OrderApi(this).getOrderInfo(UserSession.getUserToken(self),
				orderId, new HasPayOrderInfoCallback(this));
	}

	/**
	 * Requires orderInfo to be loaded; a null orderInfo throws here. The array is read as flat
	 * pairs, and only the odd entries (the amounts) are shown. Each amount must parse as an int,
	 * and an odd-length array throws on the last preProject[i + 1].
	 */
	final void showPreProjects() {
		String[] preProject = orderInfo.getPreProject();
		if (preProject == null) {
			// Cleared as well as hidden so rows from an earlier load do not stay behind.
			secondLayout.removeAllViews();
			secondLayout.setVisibility(View.GONE);

		} else {
			secondLayout.setVisibility(View.VISIBLE);
			// Old rows are removed first, so calling this again after a reload does not add
			// duplicates.
			secondLayout.removeAllViews();
			// Labels start at 2, so the first pair shows as the second payment; for {a, 1500, b,
			// 300} the rows read "2次支付:" with 1500 and "3次支付:" with 300.
			int label = 2;
			// 每两项为一组，第二项为金额
			for (int i = 0; i < preProject.length; i++) {
				// 动态生成选择的项目：
				LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(
						self).inflate(R.layout.add_project_item2, null);
				TextView nameTv = (TextView) itemLayout
						.findViewById(R.id.menory_state_tv);
				// The name entry of each pair is never shown; only the counter builds the label.
				nameTv.setText(label + "次支付:");
				TextView priceTv = (TextView) itemLayout
						.findViewById(R.id.menory_tv);
				// Each amount is an int passed to the two-decimal formatter, so a value such as
				// "15.5" throws NumberFormatException.
				priceTv.setText(AppUtils.formatNumberTwoDecimals(Integer.parseInt(preProject[i + 1])));
				secondLayout.addView(itemLayout);
				// Together with the loop's own i++, this moves i by 2 per pass: i = 0 reads index
				// 1, i = 2 reads index 3.
				i += 1;
				label++;
			}
		}
	}

	private void findViews() {

		// header_title and header_right come from BaseActivity and are set up by the earlier
		// initViews call.
		header_title.setText(getResources().getString(R.string.order_state));

		header_right.setVisibility(View.VISIBLE);
		header_right.setText(R.string.woyaotous);

		dingdanhaoTv = (TextView) findViewById(R.id.dingdanhao_tv);
		xiadangshijTv = (TextView) findViewById(R.id.xiadangshij_tv);
		myLocationTv = (TextView) findViewById(R.id.my_location_tv);
		addressInfoTv = (TextView) findViewById(R.id.address_info_tv);
		orderMenoryTv = (TextView) findViewById(R.id.order_menory);
		orderYouhuiquanTv = (TextView) findViewById(R.id.order_youhuiquan);

		serviceTime1Tv = (TextView) findViewById(R.id.orders_service_time1_tv);
		serviceTime2Tv = (TextView) findViewById(R.id.orders_service_time2_tv);
		serviceTime3Tv = (TextView) findViewById(R.id.orders_service_time3_tv);
		serviceTime4Tv = (TextView) findViewById(R.id.orders_service_time4_tv);
		serviceTime5Tv = (TextView) findViewById(R.id.orders_service_time5_tv);

		dian1Cb = (CheckBox) findViewById(R.id.dian_1_tv);
		dian2Cb = (CheckBox) findViewById(R.id.dian_2_tv);
		dian3Cb = (CheckBox) findViewById(R.id.dian_3_tv);
		dian4Cb = (CheckBox) findViewById(R.id.dian_4_tv);
		dian5Cb = (CheckBox) findViewById(R.id.dian_5_tv);

		line1View = findViewById(R.id.line_1_view);
		line2View = findViewById(R.id.line_2_view);
		line3View = findViewById(R.id.line_3_view);
		line4View = findViewById(R.id.line_4_view);
		stateShowTv = (TextView) findViewById(R.id.state_show_tv);

		imgvMember = (ImageView) findViewById(R.id.imgvMember);

		centerLayout = (LinearLayout) findViewById(R.id.layout_center);
		productionIconIv = (ImageView) findViewById(R.id.production_icon_iv);
		dingdangUsernameTv = (TextView) findViewById(R.id.dingdang_username_tv);
		dingdangMoneyTv = (TextView) findViewById(R.id.dingdang_money_tv);
		dingdangContentTv = (TextView) findViewById(R.id.dingdang_content_tv);
		dingdangYuyetiemTv = (TextView) findViewById(R.id.dingdang_yuyetiem_tv);

		// The centre block opens the product page or NoProjectActivity, depending on the order's
		// shelf status.
		centerLayout.setOnClickListener(this);

		callPhoneLayout = findViewById(R.id.call_phone_layout);
		userIconIv = (ImageView) findViewById(R.id.user_icon_iv);
		userIconIv.setOnClickListener(this);
		usernameTv = (TextView) findViewById(R.id.username_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		sexTv = (TextView) findViewById(R.id.sex_tv);
		callPhoneTv = (TextView) findViewById(R.id.call_phone_tv);
		lineRedView = (TextView) findViewById(R.id.line_red_view);
		callPhoneTv.setOnClickListener(this);

		menoryLayout = findViewById(R.id.shijixiaofei_menory_layout);
		menoryTotalTv = (TextView) findViewById(R.id.menory_total_tv);
		menory1Tv = (TextView) findViewById(R.id.menory_1_tv);

		orderServiceingTv = (TextView) findViewById(R.id.order_serviceing_tv);
		// Hidden here, and no state in updateStateView shows it again.
		orderServiceingTv.setVisibility(View.GONE);

		firstLayout = (LinearLayout) findViewById(R.id.fist_layout);
		secondLayout = (LinearLayout) findViewById(R.id.second_layout);
		// Both payment sections start hidden; state 9 shows both, and showPreProjects shows
		// secondLayout when the order has pre-project entries.
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);

		btnLayout = (LinearLayout) findViewById(R.id.btn_layout);

		toCancleBtn = (Button) findViewById(R.id.to_cancle_btn);
		toPayBtn = (Button) findViewById(R.id.to_pay_btn);
		// Both buttons share onClick; what each does depends on state at the time of the tap.
		toPayBtn.setOnClickListener(this);
		toCancleBtn.setOnClickListener(this);
	}

	final void updateStateView() {
		switch (state) {
		case 1:
			serviceTime2Tv.setVisibility(View.INVISIBLE);
			serviceTime3Tv.setVisibility(View.INVISIBLE);
			serviceTime4Tv.setVisibility(View.INVISIBLE);
			serviceTime5Tv.setVisibility(View.INVISIBLE);
			menoryLayout.setVisibility(View.GONE);
			orderServiceingTv.setVisibility(View.GONE);
			toCancleBtn.setVisibility(View.GONE);
			toPayBtn.setVisibility(View.VISIBLE);
			// In states 1 and 2 the pay button becomes a refund button; onClick sends state 2
			// through a confirm dialog and state 1 straight to the refund application.
			toPayBtn.setText(R.string.orders_woyaotuikang);

			// The door-service hint appears only for product orders; this reads orderInfo, so the
			// order must already be loaded.
			findViewById(R.id.txtvToDoorHint).setVisibility(
					orderInfo.getType() == Constants.TYPE_PRODUCT ? View.VISIBLE
							: View.GONE);

			break;
		case 2:
			dian2Cb.setChecked(true);
			serviceTime3Tv.setVisibility(View.INVISIBLE);
			serviceTime4Tv.setVisibility(View.INVISIBLE);
			serviceTime5Tv.setVisibility(View.INVISIBLE);
			line2View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));

			menoryLayout.setVisibility(View.GONE);
			orderServiceingTv.setVisibility(View.GONE);
			toCancleBtn.setVisibility(View.GONE);
			toPayBtn.setVisibility(View.VISIBLE);
			toPayBtn.setText(R.string.orders_woyaotuikang);
			stateShowTv.setText(R.string.order_state_hint2);

			findViewById(R.id.txtvToDoorHint).setVisibility(
					orderInfo.getType() == Constants.TYPE_PRODUCT ? View.VISIBLE
							: View.GONE);

			break;
		case 3:// 服务中
			dian2Cb.setChecked(true);
			dian3Cb.setChecked(true);
			serviceTime4Tv.setVisibility(View.INVISIBLE);
			serviceTime5Tv.setVisibility(View.INVISIBLE);
			line2View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));
			line3View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));
			orderServiceingTv.setVisibility(View.GONE);
			orderServiceingTv.setVisibility(View.GONE);
			toPayBtn.setVisibility(View.GONE);
			stateShowTv.setVisibility(View.GONE);

			// State 3 shows a service-in-progress label in place of the state hint and hides the
			// pay button; toCancleBtn keeps the visibility it had.
			TextView txtvSerState = (TextView) findViewById(R.id.txtvSerState);
			txtvSerState.setVisibility(View.VISIBLE);
			txtvSerState.setText("服务中...");
			break;
		case 4:// 待评价
			dian2Cb.setChecked(true);
			dian3Cb.setChecked(true);
			dian4Cb.setChecked(true);
			serviceTime5Tv.setVisibility(View.INVISIBLE);
			line2View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));
			line3View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));
			line4View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));

			menoryLayout.setVisibility(View.GONE);
			orderServiceingTv.setVisibility(View.GONE);
			toCancleBtn.setVisibility(View.VISIBLE);
			// In state 4 the left button opens a new evaluation through onClick.
			toCancleBtn.setText(R.string.orders_woyaopijia);

			toPayBtn.setVisibility(View.VISIBLE);
			// The label reads re-buy for product orders and re-book otherwise; onClick sends this
			// button to the product page in states 4 and 5.
			toPayBtn.setText(orderInfo.getType() == Constants.TYPE_PRODUCT ? R.string.orders_zaicigm
					: R.string.orders_zaiciyy);

			stateShowTv.setVisibility(View.INVISIBLE);
			break;
		case 5:
			dian2Cb.setChecked(true);
			dian3Cb.setChecked(true);
			dian4Cb.setChecked(true);
			dian5Cb.setChecked(true);
			line2View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));
			line3View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));
			line4View.setBackgroundColor(getResources().getColor(
					R.color.color_e73));

			// Only state 5 shows the actual-spend block.
			menoryLayout.setVisibility(View.VISIBLE);
			orderServiceingTv.setVisibility(View.GONE);
			toCancleBtn.setVisibility(View.VISIBLE);
			toCancleBtn.setText(R.string.orders_chakanpjia);
			// 评价后一天内可修改评价
			if (MyApplication.now > 0 && MyApplication.now > 0
					&& orderInfo.getCommentTime() > 0L
					&& MyApplication.now - orderInfo.getCommentTime() < 86400L) {
				// Both times must be positive, so an unset clock or a missing comment time keeps
				// the view-review label. Example: now = 100000 and commentTime = 50000 give a gap
				// of 50000, under 86400, so the button offers to update the review; a gap of 86400
				// or more does not.
				toCancleBtn.setText(R.string.orders_uppijia);
			}
			toPayBtn.setVisibility(View.VISIBLE);
			toPayBtn.setText(orderInfo.getType() == Constants.TYPE_PRODUCT ? R.string.orders_zaicigm
					: R.string.orders_zaiciyy);

			stateShowTv.setVisibility(View.INVISIBLE);

			break;
		case 9:
			// State 9 only shows the two payment sections and leaves the progress bar and buttons
			// as inflated.
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1003 is the refund screen's request code; only a successful refund closes this screen,
		// and it returns position and the flag through the kept launch Intent.
		if (requestCode == 1003 && data != null) {
			isRefundSuccess = data.getBooleanExtra("isRefundSuccess", false);
			position = data.getIntExtra("position", -1);
			if (isRefundSuccess) {
				intent.putExtra("position", position);
				intent.putExtra("isRefundSuccess", true);
				setResult(Activity.RESULT_OK, intent);
				CommonUtil.finishActivity(self);
			}
		} else if (data != null && (requestCode == 1005 || requestCode == 6)) {
			// Request code 1005 or 6 with data means an evaluation finished: the screen jumps to
			// state 5, the left button is relabelled for editing, and the order is fetched again.
			// updateStateView reads orderInfo here, so a loaded order is assumed.
			state = 5;
			updateStateView();
			toCancleBtn.setText(getString(R.string.orders_uppijia));
			loadOrderInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_icon_iv:
			// onShelves 3 opens NoProjectActivity with 1 for product orders and 2 otherwise; any
			// other value opens the partner's page by partner id and nickname.
			if (orderInfo.getOnShelves() == 3) {
				NoProjectActivity
						.launch(self, orderInfo.getType() == Constants.TYPE_PRODUCT ? 1
								: 2, orderInfo.getType());
				return;
			}
			PersonalAndStoreActivity.launch(self, orderInfo.getPartnerId(),
					orderInfo.getNickName());
			break;
		case R.id.to_pay_btn:
			// States 4 and 5 open the product to buy or book again unless onShelves is 2 or 3.
			// State 2 asks for confirmation first, and every other state goes straight to the
			// refund application.
			if (state == 4 || state == 5) {
				if (orderInfo != null
						&& (orderInfo.getOnShelves() == 2 || orderInfo
								.getOnShelves() == 3)) {
					NoProjectActivity.launch(self, 0, orderInfo.getType());
					return;
				}
				ProductionInfoActivity.launch(self, orderInfo.getItemId(),
						orderInfo.getItemName());
			} else if (state == 2) {
				// The OK and cancel listeners are built on this activity; what each does is
				// defined in their own classes.
				InquiryDialog.Builder builder = new InquiryDialog.Builder(
						self);
				builder
						.setTitle(self.getString(R.string.mei_hint))
						.setMessage(self.getString(R.string.order_tuiktuiqian))
						.setPositiveButton(R.string.ok,
								new RefundHintOkListener(this))
						.setNegativeButton(R.string.cancle,
								new RefundHintCancelListener(this)).create()
						.show();
			} else {
				// Reached in state 1 and any state not handled above.
				PayApplyRefundActivity.open(self, orderId, position);
			}
			break;
		case R.id.layout_center:
			if (orderInfo != null
					&& (orderInfo.getOnShelves() == 2 || orderInfo
							.getOnShelves() == 3)) {
				NoProjectActivity.launch(self, 0, orderInfo.getType());
				return;
			}
			ProductionInfoActivity.launch(self, orderInfo.getItemId(),
					orderInfo.getItemName());
			break;
		case R.id.to_cancle_btn:
			// The left button acts only in states 4 and 5, the only states that make it visible.
			switch (state) {
			case 4:
				// A null appraisal id with false opens a blank evaluation rather than editing one.
				PayIWantEvaluateActivity.start(self, orderInfo.getType(),
						orderInfo.getPartnerId(), orderInfo.getLogo(),
						orderInfo.getNickName(), orderInfo.getOrderId(),
						orderInfo.getSex(), null, position, false,
						orderInfo.getSiteId());
				break;
			case 5:
				// This matches the 24-hour rule in updateStateView. Within the window the evaluate
				// screen opens in edit mode (true) on the order's appraisal; outside it only
				// the partner's comment list is shown.
				if (MyApplication.now > 0 && MyApplication.now > 0
						&& orderInfo.getCommentTime() > 0L
						&& MyApplication.now - orderInfo.getCommentTime() < 86400L) {
					PayIWantEvaluateActivity.start(self, orderInfo.getType(),
							orderInfo.getPartnerId(), orderInfo.getLogo(),
							orderInfo.getNickName(), orderInfo.getOrderId(),
							orderInfo.getSex(), orderInfo.getAppraiseId(), position, true,
							orderInfo.getSiteId());
				} else {
					CommentListActivity.start(self, orderInfo.getPartnerId());
				}
				break;
			default:
				break;
			}
			break;
		case R.id.header_left:
			// Returns the refund flag and position if a refund succeeded, then closes the screen
			// either way.
			if (isRefundSuccess) {
				intent.putExtra("position", position);
				intent.putExtra("isRefundSuccess", true);
				setResult(Activity.RESULT_OK, intent);
			}
			CommonUtil.finishActivity(self);
			break;
		case R.id.header_right: {
			// This local intent shadows the field, so the kept launch Intent is not changed. A
			// tab-switch broadcast with index 3 and this orderId goes out, then MainActivity opens
			// on tab 3 and this screen finishes.
			Intent intent = new Intent(Constants.ACTION_SWITCH_TAB);
			intent.putExtra("index", 3);
			intent.putExtra(LeaveMsg.ORDERID, orderId);
			sendBroadcast(intent);
			MainActivity.startAtTab(self, 3);
			finish();
			break;
		}
		case R.id.call_phone_tv:
			// Dials the partner's phone number from the loaded order.
			AppUtils.dialPhone(self, orderInfo.getPartnerTel());
			break;
		default:
			break;
		}
	}

	/**
	 * Created on first use and then reused, so every call returns the same dialog.
	 */
	final MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
			loadingDialog.setMessage("加载中...");
		}
		return loadingDialog;
	}

	/**
	 * Puts the three extras that onCreate reads and applies a push-left transition; it uses
	 * startActivity, so no request code is attached.
	 */
	public static void start(Activity activity, String orderId, int state,
			int position) {
		Intent intent = new Intent(activity, PayOrderHasPayStatesActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("state", state);
		intent.putExtra("position", position);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
