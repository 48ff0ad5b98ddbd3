/*
 * Shows one order before payment and lets the user pick a payment method and go on to pay.
 * onCreate takes the order id from the launching Intent, binds the views, shows the loading dialog
 * and asks OrderApi for the order detail, passing an OrderDetailCallback built on this activity.
 * Every tap goes through onClick, which reads the shared orderInfo field; each action that needs
 * the order checks it for null first, so taps before it is assigned do nothing. Picking a payment
 * row only swaps the check drawables; the pay button works from the order's price and coupon, not
 * from the chosen row.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import com.veltafen.Util.UserSession;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.api.OrderApi;
import com.veltafen.meibangzaixian.R;

public class PayOrderToPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate and passed wherever an Activity is needed: UserSession, AppUtils,
	 * CommonUtil and the other screens' launch helpers.
	 */
	PayOrderToPayActivity activity;
	/**
	 * Read from the "orderId" extra written by launch(); it goes to getOrderDetail as it is, with
	 * no null check.
	 */
	String orderId;
	
	TextView orderNumberText,orderTimeText,locationText,addressInfoText,orderMemoText,orderCouponText,orderUsernameText,orderMoneyText,orderContentText,orderYuyueTimeText,usernameText,sexText;
	ImageView productionIcon,userIcon;
	private TextView addressText,callPhoneText,zhifubao1Text,zhifubao2Text,weixinText,ylianText;
	private View zhifubao1Layout,zhifubao2Layout,weixinLayout,ylianLayout;
	private Button toPayButton;
	private Button headerRightButton;
	/**
	 * The order shown on screen; the click handlers treat null as not loaded yet and skip their
	 * action.
	 */
	OrderInfoEntity orderInfo;
	private Intent intent;
	/**
	 * Created lazily by getLoadingDialog(); onCreate shows it before the detail request starts.
	 */
	private MProgressDialog loadingDialog;
	
	private String address,tel,remark,couponId,money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_to_pay);
		this.activity=this;
		this.intent=getIntent();
		this.orderId=intent.getStringExtra("orderId");
		// Binds the views and registers this activity as their click listener, so it runs before
		// the request whose data those views display.
		findViews();
		// Shown before the request is sent so it is visible while the detail loads.
		getLoadingDialog().show();
		loadOrderDetail();
	}

	/**
	 * 订单详情
	 */
	private void loadOrderDetail() {
		// A new OrderApi is made per request; the result is not returned but handed to the
		// callback, which is built on this activity.
		OrderApi orderApi=new OrderApi(this);
		orderApi.getOrderDetail(UserSession.getUserId(activity), orderId, new OrderDetailCallback(this));
	}
	
	private void findViews() {
		
		// header_title is inherited and is used only after initViews() has run.
		initViews();
		header_title.setText(getResources().getString(R.string.orders_woyaozhif));

		orderNumberText=(TextView)findViewById(R.id.dingdanhao_tv);
		orderTimeText=(TextView)findViewById(R.id.xiadangshij_tv);
		locationText=(TextView)findViewById(R.id.my_location_tv);
		addressInfoText=(TextView)findViewById(R.id.address_info_tv);
		orderMemoText=(TextView)findViewById(R.id.order_menory);
		orderCouponText=(TextView)findViewById(R.id.order_youhuiquan);
		productionIcon=(ImageView)findViewById(R.id.production_icon_iv);
		orderUsernameText=(TextView)findViewById(R.id.dingdang_username_tv);
		orderMoneyText=(TextView)findViewById(R.id.dingdang_money_tv);
		orderContentText=(TextView)findViewById(R.id.dingdang_content_tv);
		orderYuyueTimeText=(TextView)findViewById(R.id.dingdang_yuyetiem_tv);
		
		// Each view given this listener here (two icons, the phone text, four payment rows and the
		// pay button) has a matching case in onClick.
		productionIcon.setOnClickListener(this);
		userIcon=(ImageView)findViewById(R.id.user_icon_iv);
		usernameText=(TextView)findViewById(R.id.username_tv);
		addressText=(TextView)findViewById(R.id.address_tv);
		sexText=(TextView)findViewById(R.id.sex_tv);
		callPhoneText=(TextView)findViewById(R.id.call_phone_tv);
		callPhoneText.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		
		// The whole row is clickable, while its TextView carries the check mark that shows the
		// selection.
		zhifubao1Layout=(View)findViewById(R.id.pay_zhifubao1_layou);
		zhifubao2Layout=(View)findViewById(R.id.pay_zhifubao2_layout);
		weixinLayout=(View)findViewById(R.id.pay_weixin_layout);
		ylianLayout=(View)findViewById(R.id.pay_ylian_layout);
		zhifubao1Layout.setOnClickListener(this);
		zhifubao2Layout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		ylianLayout.setOnClickListener(this);
		
		zhifubao1Text=(TextView)findViewById(R.id.pay_zhifubao1_tv);
		zhifubao2Text=(TextView)findViewById(R.id.pay_zhifubao2_tv);
		weixinText=(TextView)findViewById(R.id.pay_weixin_tv);
		ylianText=(TextView)findViewById(R.id.pay_ylian_tv);
		toPayButton=(Button)findViewById(R.id.to_pay_btn);
		toPayButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.header_left:// 返回
			CommonUtil.finishActivity(activity);
			break;
		case R.id.call_phone_tv:// 打电话
			if(orderInfo!=null){
				AppUtils.dialPhone(activity, orderInfo.getPartnerTel());
			}
			break;
		case R.id.pay_zhifubao1_layou:// 选定支付宝
			// Selection lives only in the drawables: the tapped row's text gets anniu_down and the
			// other three get anniu, so exactly one row is marked after any tap.
			zhifubao1Text.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu_down), null);
			zhifubao2Text.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			weixinText.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			ylianText.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			break;
		case R.id.pay_zhifubao2_layout:// 选定支付宝
			zhifubao1Text.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			zhifubao2Text.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu_down), null);
			weixinText.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			ylianText.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			break;
		case R.id.pay_weixin_layout:// 选定微信
			zhifubao1Text.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			zhifubao2Text.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			weixinText.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu_down), null);
			ylianText.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			break;
		case R.id.pay_ylian_layout:// 选定银联
			zhifubao1Text.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			zhifubao2Text.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			weixinText.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu), null);
			ylianText.setCompoundDrawablesWithIntrinsicBounds( null,null, getResources().getDrawable(R.drawable.anniu_down), null);
			break;
		case R.id.to_pay_btn:// 确认支付
			// The amount due is the price minus the coupon. For example, 100 - 30 = 70 goes on to
			// the confirm screen, while 30 - 30 = 0 (or a coupon larger than the price) skips
			// payment and opens the order list. Before the order has loaded there is nothing to pay.
			if(orderInfo==null){
				break;
			}
			int price=orderInfo.getPrice()-orderInfo.getCouponMoney();
			if(price<=0) {
				// finish() closes this screen once the order list opens, since nothing is left to
				// pay.
				MyOrderActivity.launch(activity, orderInfo.getType());
				finish();
			} else {
				// Passes the amount due again as price minus coupon, then the coupon amount, then
				// the order id in two argument slots; with price 100 and coupon 30 that is 70 and
				// 30.
				PayOrderConfirmPayActivity.start(activity, orderInfo.getItemName(), orderInfo.getDescription(), orderInfo.getPrice()-orderInfo.getCouponMoney(), orderInfo.getCouponMoney(), orderInfo.getOrderId(), orderInfo.getOrderId(), false, orderInfo.getType());
			}
			break;
		case R.id.production_icon_iv://点击跳转到项目详情界面
			// onShelves 2 or 3 opens NoProjectActivity with 0; any other value opens the item
			// page. With 2, the item page is blocked here while the seller avatar below still
			// opens the seller page.
			if(orderInfo!=null&&(orderInfo.getOnShelves()==2||orderInfo.getOnShelves()==3)){//已经下架无实际可浏览的项目
				NoProjectActivity.launch(activity, 0, orderInfo.getType());
			}else if(orderInfo!=null){
				ProductionInfoActivity.launch(activity, orderInfo.getItemId(), orderInfo.getItemName());
			}
			break;
		case R.id.user_icon_iv://点击商家头像
			//判断商家是否被下架
			if(orderInfo==null){
				break;
			}
			if(orderInfo.getOnShelves()==3){//已经下架无实际可浏览的项目
				// Only onShelves 3 blocks the seller page: special orders pass 1 and every other
				// type passes 2 to NoProjectActivity.
				NoProjectActivity.launch(activity, orderInfo.getType() == Constants.SPECIAL_ORDER_TYPE ? 1 : 2, orderInfo.getType());
			}else{
				PersonalAndStoreActivity.launch(activity, orderInfo.getPartnerId(), orderInfo.getNickName());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 加载dialog
	 */
    final MProgressDialog getLoadingDialog(){
        // Lazy creation means every call returns the same dialog instance with the loading message
        // already set.
        if (loadingDialog == null) {
        	loadingDialog = new MProgressDialog(this, 0);
            loadingDialog.setMessage("加载中...");
        }
        return loadingDialog;
    }
    
    /**
     * 支付详情
     * @param activity
     * @param orderId
     */
    public static void launch(Activity activity,String orderId){
    	// The "orderId" key must match the one onCreate reads.
    	Intent intent=new Intent(activity, PayOrderToPayActivity.class);
    	intent.putExtra("orderId", orderId);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }
    
    /**
     * 支付详情
     * @param activity
     * @param tel
     * @param address
     * @param remark
     * @param couponId
     * @param money
     */
    public static void launchWithPayInfo(Activity activity,String tel, String address,String remark,String couponId,String money ){
    	// Puts the payment fields under their own keys, with money under "monery"; none of them is
    	// the "orderId" key that launch() writes.
    	Intent intent=new Intent(activity, PayOrderToPayActivity.class);
    	intent.putExtra("tel", tel);
    	intent.putExtra("address", address);
    	intent.putExtra("remark", remark);
    	intent.putExtra("couponId", couponId);
    	intent.putExtra("monery", money);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }
}
