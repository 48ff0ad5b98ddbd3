/*
 * Shared base for the order forms. onCreate reads itemId, partnerId and an optional serialized
 * product from the intent and binds the views. It then either shows the product at once or fetches
 * it with ProductApi and shows it when the reply comes. showProduct writes the name and price,
 * then calls initAddressFromCache before fillOrderInfo. onClick routes the pay rows, the coupon
 * picker and the pay button, and a coupon reply recomputes the amount.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.Entity.ProductionOneInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.api.ProductApi;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

/**
 * Base of the order forms: the item (extra "product", or loaded by "itemId"), its partner
 * ("partnerId"), count, coupon (ChoseCouponActivity), contact phone, pay type (wallet, Alipay,
 * WeChat) and the amount to pay. A subclass fills the rows for the item (initAddressFromCache),
 * computes the amount (fillOrderInfo), picks the staff and submits (submitOrder).
 */
public abstract class YuYueDownOrderActivity extends BaseActivity {
	/**
	 * Wallet pay type; Alipay and WeChat use PayOrderConfirmPayActivity's constants.
	 */
	static final int PAY_WALLET = 1;

	protected String itemId;
	protected String partnerId;
	/**
	 * Null until it comes in the intent or from ProductApi; subclasses read it through getProduct.
	 */
	private ProductionInfoEntity product;
	protected int count = 1;
	protected CouponsEntity selectedCoupon;
	protected boolean discountApplied;
	protected int payAmount;
	protected int walletBalance;
	/**
	 * Stays -1 until a pay row is tapped.
	 */
	protected int payType = -1;
	protected TextView refundTextView, addressTextView, payMoneyTextView, walletTextView, couponTextView;
	protected View walletLayout;
	protected EditText phoneEditText;
	protected Button payButton;
	private TextView alipayText, weixinText;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue_down_order);
		Intent intent = getIntent();
		itemId = intent.getStringExtra("itemId");
		partnerId = intent.getStringExtra("partnerId");
		product = (ProductionInfoEntity) intent.getSerializableExtra("product");
		// Views are bound before the product is shown, since showProduct and the subclass hooks
		// write into them.
		initHeader();
		initViews(savedInstanceState);
		if (product != null) {
			showProduct();
		} else {
			// Without a product extra, the item is fetched by itemId for the current user, and
			// getProduct returns null until the reply arrives.
			new ProductApi(this).getProductInfo(itemId, UserSession.getUserId(this), new Callback<ProductionOneInfoEntity>() {
				@Override
				protected void onExcuteSuccess(ProductionOneInfoEntity info) {
					product = info.getItem();
					showProduct();
				}

				@Override
				protected void onExcuteFail(int status, String msg) {
					// On failure the form stays without a product.
					CommonUtil.showToast(YuYueDownOrderActivity.this, msg);
				}
			});
		}
	}

	public void initViews(Bundle savedInstanceState) {
		refundTextView = (TextView) findViewById(R.id.txtvRefundHint);
		addressTextView = (TextView) findViewById(R.id.txtvAddress);
		payMoneyTextView = (TextView) findViewById(R.id.txtvPayMoney);
		couponTextView = (TextView) findViewById(R.id.txtvCoupon);
		phoneEditText = (EditText) findViewById(R.id.edtPhone);
		phoneEditText.setText(UserSession.getPhone(this));
		walletLayout = findViewById(R.id.llWallet);
		walletTextView = (TextView) findViewById(R.id.txtvWallet);
		alipayText = (TextView) findViewById(R.id.pay_zhifubao1_tv);
		weixinText = (TextView) findViewById(R.id.pay_weixin_tv);
		payButton = (Button) findViewById(R.id.btnPay);
		// The activity handles all five views itself; onClick tells them apart by reference.
		walletLayout.setOnClickListener(this);
		alipayText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		couponTextView.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	private void showProduct() {
		((TextView) findViewById(R.id.txtvProdName)).setText(product.getItemName());
		((TextView) findViewById(R.id.txtvProdPrice)).setText(AppUtils.formatPrice(product.getPrice()));
		initAddressFromCache();
		fillOrderInfo();
	}

	protected ProductionInfoEntity getProduct() {
		return product;
	}

	@Override
	public void onClick(View v) {
		// Tapping one of the three pay rows sets payType and gives that row anniu_down while the
		// other two get anniu, so exactly one row looks selected.
		if (v == walletLayout || v == alipayText || v == weixinText) {
			payType = v == walletLayout ? PAY_WALLET : v == alipayText ? PayOrderConfirmPayActivity.PAY_ALIPAY
					: PayOrderConfirmPayActivity.PAY_WEIXIN;
			walletTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, v == walletLayout ? R.drawable.anniu_down : R.drawable.anniu, 0);
			alipayText.setCompoundDrawablesWithIntrinsicBounds(0, 0, v == alipayText ? R.drawable.anniu_down : R.drawable.anniu, 0);
			weixinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, v == weixinText ? R.drawable.anniu_down : R.drawable.anniu, 0);
		} else if (v == couponTextView) {
			// Asks for coupons for this item and product type; the choice comes back through
			// onActivityResult.
			ChoseCouponActivity.start(this, itemId, 0, getProduct().getType());
		} else if (v == payButton) {
			submitOrder();
		} else {
			// Any other view goes to BaseActivity's handler.
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled, and only once the product is known, because
		// fillOrderInfo works from it.
		if (requestCode != 1 || getProduct() == null) {
			return;
		}
		// RESULT_OK with data carries the chosen coupon and RESULT_CODE_DISCARD clears it; any
		// other result leaves the coupon and amount untouched.
		if (resultCode == Activity.RESULT_OK && data != null) {
			selectedCoupon = (CouponsEntity) data.getSerializableExtra("coupon");
			couponTextView.setText(selectedCoupon.getName());
		} else if (resultCode == ChoseCouponActivity.RESULT_CODE_DISCARD) {
			selectedCoupon = null;
			couponTextView.setText("不使用优惠券");
		} else {
			return;
		}
		// The amount is recomputed only after the coupon changed.
		fillOrderInfo();
	}

	protected LoadingDialog getProgressDialog() {
		// Created on first use and then reused, so every caller shows and dismisses the same
		// dialog.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		}
		return progressDialog;
	}

	/** Shows the item's rows and what is known of where the service takes place. */
	protected abstract void initAddressFromCache();

	/** Computes payAmount from the price, count and coupon, and shows it. */
	protected abstract void fillOrderInfo();

	public abstract void onStaffClicked(View staffView);

	protected abstract void submitOrder();

	/** Opens the order form cls for the product. */
	public static void start(Activity activity, Class<? extends YuYueDownOrderActivity> cls, ProductionInfoEntity product) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("itemId", product.getItemId());
		intent.putExtra("partnerId", product.getPartnerId());
		// The whole product travels in the intent, so the form shows it without fetching.
		intent.putExtra("product", product);
		activity.startActivity(intent);
		// The push-left transition is applied right after startActivity.
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
