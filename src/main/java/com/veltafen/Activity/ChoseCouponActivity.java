/*
 * Lets the user pick a coupon for an item, redeem an exchange code, or give up using a coupon, and
 * reports the outcome to the calling activity as an activity result. onCreate reads the itemId,
 * yyTime and type extras that start() writes, shows the loading dialog and requests the coupon
 * list. The list reply goes to CouponListCallback and item taps go to CouponItemClickListener, and
 * both are given this activity. Redeeming a code goes through UserApi with CouponExchangeCallback
 * and reuses the same lazily built dialog.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veltafen.Adapter.CouponAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.CouponsEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.OrderApi;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

public class ChoseCouponActivity extends BaseActivity {
    PullToRefreshListView couponListView;

    CouponAdapter couponAdapter;

    ArrayList<CouponsEntity> coupons = new ArrayList<CouponsEntity>();

    EditText exchangeCodeEdit;

    private String itemId;
    private int yyTime;
    private int type;
    /**
     * Time of the last exchange tap, whether it was accepted or rejected; it starts at 0, so the
     * first tap is compared against 0.
     */
    private long lastExchangeTime;
    private long currentTime;

    /**
     * Result code sent back when the user chooses no coupon; the caller tells this outcome apart
     * from others by its value.
     */
    public static int RESULT_CODE_DISCARD = 99;
    private MProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_coupon_activity_layout);
        initViews();
        itemId = getIntent().getStringExtra("itemId");
        // When an extra is absent, yyTime defaults to 0 and type to -1; both go to the coupon
        // request unchanged.
        yyTime = getIntent().getIntExtra("yyTime", 0);
        type = getIntent().getIntExtra("type", -1);
        header_title.setText("选择优惠券");
        exchangeCodeEdit = (EditText) findViewById(R.id.exCodeEdt);
        couponListView = (PullToRefreshListView) findViewById(R.id.ptrlCoupons);
        // Pulling is switched off, so the list cannot be refreshed by a pull gesture; it is
        // requested once, from onCreate.
        couponListView.setMode(PullToRefreshBase.Mode.DISABLED);
        couponListView.setOnItemClickListener(new CouponItemClickListener(this));
        this.getLoadingDialog().setContent("正在加载...").show();
        loadCoupons();
    }

    final void loadCoupons() {
        OrderApi api = new OrderApi(this);
        api.getCoupons(UserSession.getUserId(this), itemId, Constants.COUPON_TYPE, type, yyTime,
                new CouponListCallback(this));
    }

    public void onExchangeClicked(View v) {
        if (StringUtil.isEmpty(exchangeCodeEdit.getText().toString())) {
            CommonUtil.showToast(ChoseCouponActivity.this, "兑换码不能为空!");
        } else {
            currentTime = DateUtil.now();
            // rejects exchanges made less than two seconds apart
            if (currentTime - lastExchangeTime < 2000) {
                // A rejected tap still resets the timer, so taps that keep coming faster than two
                // seconds apart stay rejected; for taps at t, t+1500 and t+3000, both later taps
                // fail because each gap is 1500.
                lastExchangeTime = currentTime;
                CommonUtil
                        .showToast(ChoseCouponActivity.this, "兑换太频繁啦,休息一会~");
                return;
            } else {
                lastExchangeTime = currentTime;
            }
            exchangeCoupon(exchangeCodeEdit.getText().toString());
        }
    }

    public void discardCouponClicked(View v) {
        Intent intent = new Intent();
        // The intent carries no data; the caller only learns RESULT_CODE_DISCARD.
        this.setResult(RESULT_CODE_DISCARD, intent);
        finish();
    }

    private void exchangeCoupon(String code) {
        this.getLoadingDialog().setContent("正在兑换...").show();
        UserApi userApi = new UserApi(this);
        userApi.exchangeCoupon(UserSession.getUserToken(this), code,
                new CouponExchangeCallback(this));
    }

    /**
     * Created on first use and shared by loading and exchanging; it is cancelable, so the back key
     * can dismiss it while a request is still pending.
     */
    protected MProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MProgressDialog(this, 0);
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }

    public static void start(Activity activity, String itemId, int yyTime,
            int type) {
        Intent intent = new Intent(activity, ChoseCouponActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("yyTime", yyTime);
        intent.putExtra("type", type);
        // Request code 1 identifies this screen's reply in the caller's onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
