/*
 * Order screen for booking a product at a store, built on the views and order state of
 * YuYueDownOrderActivity. initViews adjusts the shared layout, then requests the staff member's
 * preorder times while the staff id is still "0". initAddressFromCache switches rows by product
 * type and shows the count and price. fillOrderInfo works out payAmount from the selected coupon
 * or the discount rate and updates the pay rows, and the count buttons re-run it. Results from the
 * service-time wheel and the staff list fill serviceTime and staffWorkId, which submitOrder sends
 * to OrderApi.createOrder.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.OrderApi;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 到店预约下单界面
 * 
 */
public class YuYueToStoreActivity extends YuYueDownOrderActivity {

	/**
	 * 购买数量
	 */
	private TextView buyNumView;

	/**
	 * 服务时间
	 */
	private long serviceTime = 0;

	/**
	 * 服务时间描述
	 */
	private String serviceTimeText = "";

	/**
	 * 服务员工id
	 */
	private String staffWorkId = "0";

	/**
	 * 员工昵称
	 */
	private String staffNickname;

	/**
	 * 价格
	 */
	private TextView priceView;

	/**
	 * 服务时间选项
	 */
	int[] wheelItems = new int[] {};

	/**
	 * 折扣金额
	 */
	private int discountAmount;

	/**
	 * 优惠比率
	 */
	private int discountRate;

	@Override
	@SuppressLint("ResourceAsColor")
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		header_title.setText(R.string.buynow);
		buyNumView = (TextView) findViewById(R.id.edtBuyNum);
		priceView = (TextView) findViewById(R.id.txtvMPrice);

		// The time, note and count rows are hidden and the discount row shown;
		// initAddressFromCache may switch these again by product type.
		findViewById(R.id.llYuyueTime).setVisibility(View.GONE);
		findViewById(R.id.llNote).setVisibility(View.GONE);
		findViewById(R.id.llBuyeNum).setVisibility(View.GONE);
		findViewById(R.id.llDiscount).setVisibility(View.VISIBLE);
		findViewById(R.id.vLineDiscount).setVisibility(View.VISIBLE);

		refundTextView.setText(R.string.tuikuan_hint2);
		applyDiscountIfNeeded();
	}

	@Override
	protected void initAddressFromCache() {

		// A product of any type other than reserve or service keeps the visibility set in
		// initViews.
		if (getProduct().getType() == Constants.TYPE_RESERVE) {
			findViewById(R.id.llSerTime).setVisibility(View.GONE);
			findViewById(R.id.llYuyueTime).setVisibility(View.VISIBLE);
			findViewById(R.id.llNote).setVisibility(View.VISIBLE);
			findViewById(R.id.llBuyeNum).setVisibility(View.GONE);
			findViewById(R.id.llMSub).setVisibility(View.GONE);
		} else if (getProduct().getType() == Constants.TYPE_SERVICE) {
			findViewById(R.id.llSerTime).setVisibility(View.VISIBLE);
			findViewById(R.id.llYuyueTime).setVisibility(View.GONE);
			findViewById(R.id.llNote).setVisibility(View.GONE);
			findViewById(R.id.llBuyeNum).setVisibility(View.GONE);
			findViewById(R.id.llMSub).setVisibility(View.GONE);
			findViewById(R.id.dingdang_content_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.llMakeTime).setVisibility(View.GONE);
			findViewById(R.id.llKeepTime).setVisibility(View.GONE);
		}

		// Here the price is unit price × count with no discountAmount taken off, unlike in the
		// count buttons.
		buyNumView.setText(new StringBuilder().append(count).toString());
		priceView.setText(AppUtils.formatPrice(getProduct().getPrice() * count));

		addressTextView.setClickable(false);
		addressTextView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.address_icon, 0, 0, 0);

		((TextView) findViewById(R.id.choseArtTxtv)).setText("选择门店员工");
	}

	/**
	 * 数量－
	 */
	public void onDelClicked(View view) {
		// count never drops below 1; at 1 the views are still refreshed.
		if (count > 1) {
			count--;
		}
		buyNumView.setText(String.valueOf(count));
		// Example: unit price 5000 and count 2 with discountAmount 0 shows formatPrice(10000).
		priceView.setText(AppUtils.formatPrice(getProduct().getPrice() * count
				- discountAmount));
		// Recomputes payAmount for the new count.
		fillOrderInfo();
	}

	/**
	 * 数量＋
	 */
	public void onAddClicked(View view) {
		count++;
		buyNumView.setText(String.valueOf(count));
		priceView.setText(AppUtils.formatPrice(getProduct().getPrice() * count
				- discountAmount));
		fillOrderInfo();
	}

	/**
	 * 填充订单信息
	 * 
	 */
	protected void fillOrderInfo() {
		
		// 没有优惠券的情况下
		if (selectedCoupon == null) {
			
			// 不需要折扣信息
			if (!discountApplied) {
				payAmount = getProduct().getPrice() * count;
			}
			
			// 需要折扣信息
			else {
				// The int product is scaled by discountRate / 10000 × 10 and then truncated.
				// Example: price 10000, count 1, rate 850 gives 8500000 / 10000 × 10 = 8500.
				payAmount = (int) (getProduct().getPrice() * count * discountRate
						/ 10000f * 10);
				findViewById(R.id.llPayItems).setVisibility(
						payAmount <= 0 ? View.GONE : View.VISIBLE); // 如果付款数目为0，不需要显示付款选项

				// The wallet option stays usable only while walletBalance covers payAmount; this
				// check runs only in the discount branch.
				if (walletBalance < payAmount) {
					walletLayout.setClickable(false);
					walletTextView.setVisibility(View.INVISIBLE);
				} else {
					walletLayout.setClickable(true);
					walletTextView.setVisibility(View.VISIBLE);
				}
			}
			
		} 

		// Case 1: 抵扣券面值
		else if (selectedCoupon.getMoneyType() == Constants.MONEY_TYPE_VOUCHER) {
			// Integer.valueOf throws NumberFormatException if the trimmed coupon money is not an
			// integer, and the same holds for the fixed and discount cases.
			int couponValue = Integer.valueOf(selectedCoupon.getMoney().trim());
			// A face value of 0 makes payAmount 0. Example: price 3000, count 1 and coupon 5000
			// give −2000, which the next line raises to 0.
			payAmount = (couponValue != 0) ? (getProduct().getPrice() * count - couponValue)
					: (couponValue);
			payAmount = payAmount < 0 ? 0 : payAmount; // 如果支付数目小于0
														// (券面值大于商品价格)，则取0
		}

		// Case 2: 固定支付金额
		else if (selectedCoupon.getMoneyType() == Constants.MONEY_TYPE_FIXED) {
			// The coupon amount replaces the price entirely, whatever the count.
			payAmount = Integer.valueOf(selectedCoupon.getMoney().trim());
		}

		// case 3: 按折扣计算
		else if (selectedCoupon.getMoneyType() == Constants.MONEY_TYPE_DISCOUNT) {
			// Same scaling as the discountRate branch, with the coupon's money used as the rate.
			payAmount = (int) (getProduct().getPrice() * count * Integer.valueOf(
					selectedCoupon.getMoney().trim()).intValue()
					/ 10000f * 10);
		}

		// A coupon of any other money type leaves payAmount as it was before this call.
		payMoneyTextView.setText(AppUtils.formatNumberTwoDecimals(payAmount));
		findViewById(R.id.llPayItems).setVisibility(
				payAmount > 0 ? View.VISIBLE : View.GONE); // 如果付款数目为0，不需要显示付款选项

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Service-time result: "time" (0 if absent) and its display text "strTime" from the wheel
		// screen.
		if (resultCode == SerStaWheelActivity.resultCode && data != null) {
			serviceTime = data.getLongExtra("time", 0);
			serviceTimeText = data.getStringExtra("strTime");
			((TextView) findViewById(R.id.txtvServerTime)).setText(serviceTimeText);
		} else if (resultCode == StaffListActivity.staffRequestCode) {
			staffWorkId = data.getStringExtra(PersonalPartnerEntity.WORKID);
			staffNickname = data.getStringExtra(PersonalPartnerEntity.NICKNAME);
			((TextView) findViewById(R.id.choseArtTxtv)).setText(staffNickname);

			// The avatar is resized to 105 × 105 px and loaded with rounded options (10) only when
			// a logo came back; otherwise the current image stays.
			if (StringUtil.isNotEmpty(data
					.getStringExtra(PersonalPartnerEntity.LOGO))) {
				ImageView img = (ImageView) findViewById(R.id.imgvHeadLogo);
				ViewGroup.LayoutParams param = img.getLayoutParams();
				param.height = 105;
				param.width = 105;
				img.setLayoutParams(param);
				ImageLoader.getInstance().displayImage(
						ApiConfig.imageUrl()
								+ data.getStringExtra("logo"), img,
						CommonUtil.getRoundedOptions(10));
			}
		}
	}

	/**
	 * 选择服务时间
	 */
	public void onSelectedClicked(View view) {
		// Passes wheelItems, an empty array in this class; the choice comes back through
		// onActivityResult.
		SerStaWheelActivity.start(this, SerStaWheelActivity.class, wheelItems);
	}

	/**
	 * 选择门店员工
	 */
	@Override
	public void onStaffClicked(View staffView) {
		// The chosen staff member comes back through the staffRequestCode branch of
		// onActivityResult.
		StaffListActivity.start(this, StaffListActivity.class, partnerId,
				"选择员工");
	}

	@Override
	protected void submitOrder() {

		String phone = phoneEditText.getText().toString();
		String couponId = "";
		if (selectedCoupon != null)
			couponId = selectedCoupon.getId();

		// When payAmount is above 0 a negative payType is refused with a toast; an order with
		// payAmount 0 goes ahead whatever payType is.
		if (payAmount > 0 && payType < 0) {
			CommonUtil.showToast(this, R.string.pay_fs);
		} else {
			// The pay button is disabled before the request so a second tap cannot send another
			// order.
			payButton.setClickable(false);
			getProgressDialog().setMessage("下单...");

			OrderApi orderApi = new OrderApi(this);
			// staffWorkId is parsed to int (0 while the default "0" is kept), and serviceTime is
			// narrowed from long to int.
			orderApi.createOrder(UserSession.getUserId(this), itemId, phone, couponId,
					payType, Integer.parseInt(staffWorkId),
					(int) serviceTime, new SubmitOrderCallback(this));
		}
	}

	/**
	 * 加载预约时间
	 */
	private void applyDiscountIfNeeded() {
		// Uses the staff id current at this point; when called from initViews that is the default
		// "0".
		getProgressDialog().setMessage("加载预约时间...").show();

		UserApi api = new UserApi(this);
		api.getStaffPreorderTime(UserSession.getUserToken(this), partnerId,
				Integer.parseInt(staffWorkId), new PreorderTimesCallback(this));
	}
}
