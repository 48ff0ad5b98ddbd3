/*
 * Shows an order awaiting an add-on payment. onCreate reads the order id, binds the views, shows
 * the loading dialog and requests the order detail with an OrderDetailCallback bound to this
 * activity. Every click branch except back reads orderInfo, so those taps need the detail loaded
 * first. showAddProjects lists the add-on items. The pay button either opens payment confirmation
 * or, when nothing is owed, returns to the order list.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import com.veltafen.Util.UserSession;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.api.OrderApi;
import com.veltafen.meibangzaixian.R;

/**
 * 待追加/待支付
 */
public class PayAddOrdersActivity extends BaseActivity implements OnClickListener {

    private Intent intent;
    private String orderId;
    PayAddOrdersActivity hostActivity;

    ImageView productionIcon;
    TextView memoText;
    TextView discountText;
    TextView userNameText;
    ImageView memberIcon;
    TextView moneyText;
    TextView contentText;
    TextView appointmentText;
    ImageView userIcon;
    TextView nameText;
    TextView sexText;


    private int itemCount;

    private Button payButton;
    
    private View centerLayout;
    private TextView callPhoneText;
    
    OrderInfoEntity orderInfo;
    private int pageIndex;
    private MProgressDialog loadingDialog;
	private LinearLayout projectContainer;

    /**
     * Views are bound before the request is sent, so anything the callback writes into is already
     * in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_want_pay);

        hostActivity = this;

        intent = this.getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);

        setupViews();
        getLoadingDialog().show();
        loadOrderDetail();
    }

 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                CommonUtil.finishActivity(hostActivity);
                break;
            case R.id.to_pay_btn:
            	// 支付
            	if (orderInfo.getAddPrice() == 0) {
            		MyOrderActivity.launch(hostActivity, Constants.ORDER_STATE_ADD);
                    finish();
            	} else {
                // Otherwise, payment confirmation gets the item name, add description and add
                // price; the order id is passed in two positions.
                PayOrderConfirmPayActivity.start(hostActivity, orderInfo.getItemName(), 
                		orderInfo.getAddDesc(), orderInfo.getAddPrice(), 0, orderInfo.getOrderId(), 
                		orderInfo.getOrderId(), true,Constants.ORDER_STATE_ADD);
            	}
                break;
            case R.id.call_phone_tv:
                AppUtils.dialPhone(hostActivity, orderInfo.getPartnerTel());
                break;
            case R.id.user_icon_iv:
            	// 进入用户详情页
            	if (orderInfo.getOnShelves() == Constants.OFF_SHELVES) {
            		NoProjectActivity.launch(this, (orderInfo.getType() == Constants.TYPE_STORE ? 1 : 2), orderInfo.getType());
            	} else {
                	PersonalAndStoreActivity.launch(hostActivity, orderInfo.getPartnerId(), orderInfo.getNickName());
            	}
                break;
            case R.id.layout_center:
            	// 跳转至作品详情
            	if (orderInfo.getOnShelves() == 2 || orderInfo.getOnShelves() == 3) {
					NoProjectActivity.launch(this, 0, orderInfo.getType());
				} else {
                	ProductionInfoActivity.launch(hostActivity, orderInfo.getItemId(), orderInfo.getItemName());
				}
                break;
            default:
                break;
        }

    }

	// 列出追加项目，最后一项为未支付
	final void showAddProjects() {
		String[] addproject = orderInfo.getPreProject();
		// The container is cleared on both branches, so a repeated call replaces the rows instead
		// of adding to them.
		if(addproject == null){
			projectContainer.removeAllViews();
		}else{
			projectContainer.removeAllViews();
			for (int i = 0; i < addproject.length; i+=2) {
				LinearLayout addProjectItem;
				addProjectItem = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.add_project_item,
						null);
				TextView adds_xmtv = (TextView) addProjectItem.findViewById(R.id.adds_xmtv);
				adds_xmtv.setText(addproject[i]);
				TextView adds_pricetv = (TextView) addProjectItem.findViewById(R.id.adds_pricetv);
				adds_pricetv.setText(AppUtils.formatPrice(Integer.parseInt(addproject[i+1])));
				if (i == addproject.length-2) {
					((TextView) addProjectItem.findViewById(R.id.daizhifu_tv)).setText("未支付");
				} else {
					((TextView) addProjectItem.findViewById(R.id.daizhifu_tv)).setText("已支付");
					}
				projectContainer.addView(addProjectItem);
			}
		}
	}
	
    private void loadOrderDetail() {
        OrderApi orderApi = new OrderApi(this);
        String oauth = UserSession.getUserToken(this);
        OrderDetailCallback callback = new OrderDetailCallback(this);
        orderApi.getOrderDetail(oauth, orderId, callback);
    }

    /**
     * initViews must run first, because header_title is set right after it.
     */
    private void setupViews() {
        initViews();
        header_title.setText(getResources().getString(R.string.orders_my));
        memoText = (TextView) this.findViewById(R.id.order_menory);
        discountText = (TextView) this.findViewById(R.id.order_youhuiquan);
        centerLayout = this.findViewById(R.id.layout_center);
        productionIcon = (ImageView) this.findViewById(R.id.production_icon_iv);
        userNameText = (TextView) this.findViewById(R.id.dingdang_username_tv);
        moneyText = (TextView) this.findViewById(R.id.dingdang_money_tv);
        contentText = (TextView) this.findViewById(R.id.dingdang_content_tv);
        appointmentText = (TextView) this.findViewById(R.id.dingdang_yuyetiem_tv);
        memberIcon = (ImageView) this.findViewById(R.id.imgvMember);
        userIcon = (ImageView) this.findViewById(R.id.user_icon_iv);
        userIcon.setOnClickListener(this);
        nameText = (TextView) this.findViewById(R.id.username_tv);
        sexText = (TextView) this.findViewById(R.id.sex_tv);
        callPhoneText = (TextView) this.findViewById(R.id.call_phone_tv);
        callPhoneText.setOnClickListener(this);
        payButton = (Button) this.findViewById(R.id.to_pay_btn);
        payButton.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        projectContainer = (LinearLayout) this.findViewById(R.id.llAddProject);
    }
    
    /**
     * The dialog is created on first use and reused after, so every show and dismiss acts on the
     * same dialog.
     */
    final MProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MProgressDialog(this, 0);
            loadingDialog.setMessage("加载中...");
        }
        return loadingDialog;
    }

    /**
     * Starts this screen for one order id and applies the push-left transition.
     */
    public static void open(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PayAddOrdersActivity.class);
        intent.putExtra(PayAddOrdersActivity.EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
        AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }

    public static final String EXTRA_ORDER_ID = "orderId";

}
