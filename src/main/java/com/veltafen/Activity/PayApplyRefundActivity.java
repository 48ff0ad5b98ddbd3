/*
 * Lets the user ask for a refund on one order. onCreate reads the order id and list position,
 * binds the views and reason radio group, shows the loading dialog and requests the order detail
 * through a RefundOrderCallback. The user picks a reason or types one under the last radio.
 * submitRefund checks the reason is not empty, encrypts it with CommentEncryptor and sends it
 * through OrderApi.applyRefund with a RefundSubmitCallback. open() starts the screen for a result
 * with request code 1003.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import com.veltafen.Util.UserSession;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.api.OrderApi;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;

/**
 * 申请退款
 */
public class PayApplyRefundActivity extends BaseActivity implements OnClickListener {

    /**
     * This is the same object as this; click handlers pass it as the context.
     */
    Activity activity;

    private Button backButton;
    private TextView titleText;

    String orderId;
    /**
     * List position from the caller, or 0 when the extra is absent.
     */
    int position;
   
    TextView orderNoText;
    TextView orderTimeText;
    TextView memoText;
    TextView discountText;
    TextView userNameText;
    ImageView itemIcon;
    private RadioButton otherReasonRadio;
    ImageView memberIcon;
    TextView moneyText;
    TextView contentText;
    TextView appointmentText;

    RadioGroup reasonGroup;
    RadioButton reasonRadio1;
    RadioButton reasonRadio2;
    RadioButton reasonRadio3;
    RadioButton reasonRadio4;
    RadioButton reasonRadio5;
  

    EditText otherReasonEdit;

    private Button submitButton;

    OrderInfoEntity orderInfo;
    private MProgressDialog loadingDialog;

    /**
     * The refund reason to send; submitRefund fills it from the text field only when the last
     * radio is checked, and otherwise it keeps whatever value it already holds.
     */
    String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);

        activity = this;

        this.orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        this.position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        // Views and listeners are bound before the detail request, so the callback has them to
        // fill.
        setupViews(savedInstanceState);
        getLoadingDialog().show();
        loadOrderDetail();
    }

    public void setupViews(Bundle savedInstanceState) {

        backButton = (Button) findViewById(R.id.header_left);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.header_title);
        titleText.setText(R.string.orders_woyaotuikang);

        orderNoText = (TextView) findViewById(R.id.dingdang_hao_tv);
        orderTimeText = (TextView) findViewById(R.id.dingdang_xiadangtime_tv);
        memoText = (TextView) findViewById(R.id.order_menory);
        discountText = (TextView) findViewById(R.id.order_youhuiquan);
        userNameText = (TextView) findViewById(R.id.dingdang_username_tv);
        itemIcon = (ImageView) findViewById(R.id.dingdang_icon_iv);
        moneyText = (TextView) findViewById(R.id.dingdang_money_tv);
        contentText = (TextView) findViewById(R.id.dingdang_content_tv);
        appointmentText = (TextView) findViewById(R.id.dingdang_yuyetiem_tv);
        memberIcon = (ImageView) findViewById(R.id.imgvMember);


        otherReasonEdit = (EditText) findViewById(R.id.dingdang_tuikuanyy_other_et);
        // The free-text field gets its own click and touch listeners, each holding this activity.
        otherReasonEdit.setOnClickListener(new ReasonFieldClickListener(this));
        otherReasonEdit.setOnTouchListener(new ReasonFieldTouchListener(this));

        submitButton = (Button) findViewById(R.id.dingdang_ok_btn);
        submitButton.setOnClickListener(this);

        reasonGroup = (RadioGroup) findViewById(R.id.yy_rg);

        reasonRadio1 = (RadioButton) findViewById(R.id.yy1_rb);
        reasonRadio2 = (RadioButton) findViewById(R.id.yy2_rb);
        reasonRadio3 = (RadioButton) findViewById(R.id.yy3_rb);
        reasonRadio4 = (RadioButton) findViewById(R.id.yy4_rb);
        reasonRadio5 = (RadioButton) findViewById(R.id.yy5_rb);
        otherReasonRadio = (RadioButton) findViewById(R.id.yy6_rb);

        // The checked-change listener also gets this activity, so it can reach package-visible
        // fields such as reason.
        reasonGroup.setOnCheckedChangeListener(new ReasonCheckedListener(this));
    }

    private void loadOrderDetail() {
        OrderApi orderApi = new OrderApi(this);
        String oauth = UserSession.getUserToken(this);
        RefundOrderCallback callback = new RefundOrderCallback(this);
        orderApi.getOrderDetail(oauth, orderId, callback);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.header_left:
            	CommonUtil.finishActivity(activity);
                break;
            case R.id.dingdang_ok_btn:
                submitRefund();
                break;
            default:
                break;
        }
    }

    private void submitRefund() {
        
        // Choosing the last radio always replaces reason with the field text, even when that text
        // is empty.
        if (reasonGroup.getCheckedRadioButtonId() == R.id.yy6_rb) {
            reason = otherReasonEdit.getText().toString();
        }
        // Example: the last radio checked with an empty field gives the input prompt, while no
        // radio checked with reason still null gives the choose prompt.
        if (StringUtil.isEmpty(reason)) {
            if (reasonGroup.getCheckedRadioButtonId() == R.id.yy6_rb) {
                CommonUtil.showToast(activity, "请输入退款原因");
            } else {
                CommonUtil.showToast(activity, "请选择退款原因！");
            }
        } else {
        	// applyRefund receives only the encrypted form of the reason, never the plain text.
        	String encryptedReason = CommentEncryptor.getInstance(this).encrypt(reason);
            OrderApi orderApi = new OrderApi(this);
            String oauth = UserSession.getUserToken(this);
            RefundSubmitCallback callback = new RefundSubmitCallback(this);
            orderApi.applyRefund(oauth, orderId, encryptedReason, callback);
        }
    }
    
    /**
     * The dialog is built on the first call and reused, so later calls show and dismiss the same
     * dialog.
     */
    final MProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MProgressDialog(this, 0);
            loadingDialog.setMessage("正在加载...");
        }
        return loadingDialog;
    }

    public static void open(Activity activity, String orderId, int position) {
        Intent intent = new Intent(activity, PayApplyRefundActivity.class);
        intent.putExtra(PayApplyRefundActivity.EXTRA_ORDER_ID, orderId);
        intent.putExtra(PayApplyRefundActivity.EXTRA_POSITION, position);
        // Started for a result with request code 1003, which the caller's onActivityResult can
        // match.
        activity.startActivityForResult(intent, 1003);
        AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }
    
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_POSITION = "position";
    
}
