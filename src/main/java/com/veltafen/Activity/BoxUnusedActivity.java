/*
 * Coupon box screen with two fragments switched by a radio group, an exchange-code popup behind
 * the header's right button, and a coupon list request on start. requestCoupons resets six static
 * lists and asks OrderApi for the list with a CouponListResponseHandler. The popup's confirm and
 * cancel listeners, the tab listener and the handlers are given this activity and can reach the
 * package-visible exchange, toast and loading helpers. onCreate also reads the date header of an
 * HTTP connection and prints it.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.DropDownPopup;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.CustomView.ToastView;
import com.veltafen.Entity.CouponsEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.OrderApi;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BoxUnusedActivity extends  BaseActivity implements View.OnClickListener {

	/**
	 * Index 0 and 1 hold the two fragments found in the layout; index 0 is shown first.
	 */
	Fragment[] fragments;
    FragmentManager fragmentManager;
    /**
     * Holds the first, already committed transaction. A FragmentTransaction can be committed only
     * once, so later switches need a new one.
     */
    FragmentTransaction transaction;
    private View headerLeft;
    private  BoxUnusedActivity activity;
    private Button headerRight;
    private TextView headerTitle;
    private RadioGroup storeRadioGroup;
    
    /**
     * Static, so they outlive this instance; every requestCoupons replaces them with empty lists.
     */
    public static ArrayList<CouponsEntity> unusedCoupons;
    public static ArrayList<CouponsEntity> usedCoupons;
    public static ArrayList<CouponsEntity> expiredCoupons;
    public static ArrayList<CouponsEntity> sharedCoupons;
    public static ArrayList<CouponsEntity> availableCoupons;
    public static ArrayList<CouponsEntity> invalidCoupons;
    
    List<CouponsEntity> coupons;
    
    private MProgressDialog loadingDialog;
    
    
    private ToastView toast;
    
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The window pans rather than resizes when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_box_coupon);
		activity =  this;		
		// 初始化标题栏和分页
        initHeaderAndTabs();
        // 请求优惠券数据
        requestCoupons();
        
        
        // setDefault changes the default time zone for the whole process, not only this screen.
        // Any failure of the connection is caught and printed, so onCreate still completes, and
        // the fetched time is only printed.
        try {
            //取得中国时区
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            //时间服务器地址
            URL url = new URL("http://www.bjtime.cn");
            //已打开的连接，这里只代表字符串传输过程
            URLConnection uc = url.openConnection();
            //初始链接
            uc.connect();
            //读取时间的毫秒数
            long ld = uc.getDate();
            //获取标准时间
            Date date = new Date(ld);
            //输出时间
                System.out.print(date.getHours()+"时"+date.getMinutes()+"分"+date.getSeconds()+"秒");
        } catch (Exception e) {
            e.printStackTrace();
        }        
	}
	
	private void requestCoupons() {
        // Each call swaps all six lists for new empty ones before the request, so earlier results
        // are dropped even if the request fails.
        unusedCoupons = new ArrayList<CouponsEntity>();
        usedCoupons = new ArrayList<CouponsEntity>();
        expiredCoupons = new ArrayList<CouponsEntity>();
        sharedCoupons = new ArrayList<CouponsEntity>();
        availableCoupons = new ArrayList<CouponsEntity>();
        invalidCoupons = new ArrayList<CouponsEntity>();

        //请求数据
                OrderApi orderApi=new OrderApi(this);
                // The response goes to CouponListResponseHandler, which is given this activity.
                orderApi.getCouponList(UserSession.getUserId(activity), null, Constants.PAGE_INDEX, Constants.PAGE_SIZE, 0, new CouponListResponseHandler(this));

    }

    /**
	 * 标题栏按钮点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
	        // 返回
	        case R.id.header_left:
	            CommonUtil.finishActivity(activity);
	            break;
	        case R.id.header_right:
	        	// 判断是否快速点击，如果是，将不做处理
	            currentTime = DateUtil.now();
	            // A tap within 2000 of the last tap shows a toast instead of the popup and still
	            // moves lastClickTime, so steady tapping stays blocked. With the previous tap long
	            // past, taps at t, t+1500 and t+3000: the first opens the popup, and each of the
	            // other two comes within 2000 of the tap before it.
	            if (currentTime - lastClickTime < 2000L) {
	                lastClickTime = currentTime;
	                getToast().setMessage("兑换太频繁啦,休息一会~");
	                getToast().show();
	                break;
	            }
	            lastClickTime = currentTime;
	            // 显示popup
	            getPopupMenu().reset();
	            getPopupMenu().showAsDropDown(headerRight);
	            break;
        }
	}

    private DropDownPopup popupMenu;
	private void initHeaderAndTabs() {
		headerLeft =  findViewById(R.id.header_left);
		headerRight =  (Button)  findViewById(R.id.header_right);        
        headerRight.setText("兑换");
        headerRight.setVisibility(View.VISIBLE);
        //标题
        headerTitle=(TextView) findViewById(R.id.header_title);
        headerTitle.setText(R.string.my_youhuiquan);		
        headerLeft.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        
        fragments = new Fragment[2];
	    fragmentManager = getSupportFragmentManager();
	    fragments[0] = fragmentManager.findFragmentById(R.id.fragement_random_service);
	    fragments[1] = fragmentManager.findFragmentById(R.id.fragement_random_production);
	    // Both fragments are hidden and then the first is shown, all in one committed transaction.
	    transaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]);
	    transaction.show(fragments[0]).commit();
	    initRadioGroup();
        
        // The popup is created here through getPopupMenu and reused afterwards; its confirm and
        // cancel listeners are given this activity.
        getPopupMenu().setOnConfirmListener(new ExchangeConfirmListener(this)) .setOnCancelListener(new ExchangeCancelListener(this));
	}
	
    final MProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
        	loadingDialog = new MProgressDialog(this, 0);
        	// The message is set only on creation, so every later show reuses it.
        	loadingDialog.setMessage("正在兑换...");
        }
        return loadingDialog;
    }

    /**
     * Static entry point so classes in this package can reach the private exchangeCoupon.
     */
    static void requestExchangeCoupon(BoxUnusedActivity activity, String code){
    	activity.exchangeCoupon(code);
    }

    /**
     * 兑换优惠券
     * @param code 兑换码
     */
    private void exchangeCoupon(String code){
    	UserApi couponApi =new UserApi(this);
    	// The result arrives in ExchangeCouponResponseHandler, which is given this activity.
    	couponApi.exchangeCoupon(UserSession.getUserId(this),code,new  ExchangeCouponResponseHandler(this));
    }

    /**
     * 获得toast
     * @return
     */
    final ToastView getToast() {
        if (toast == null) {
            toast = new ToastView(this);
            // 2000, the same span as the click throttle in onClick.
            toast.setDuration(2000);
        }
        return toast;
    }
	
	// 切换优惠券分页
    private void initRadioGroup() {
    	
    	storeRadioGroup = (RadioGroup) findViewById(R.id.personal_store_rg);
        // Tab switching is handled by CouponTabChangeListener, which is given this activity.
        storeRadioGroup.setOnCheckedChangeListener(new CouponTabChangeListener(this));
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BoxUnusedActivity.class);
        activity.startActivity(intent);
        AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }

    final DropDownPopup getPopupMenu(){
    	if(popupMenu == null){
    		popupMenu = new DropDownPopup(this);
    	}
    	return popupMenu;
    }
    
    
    /**
     * Both start at 0 and hold DateUtil.now() values compared against the 2000 throttle.
     */
    private long lastClickTime;
	private long currentTime;
}
