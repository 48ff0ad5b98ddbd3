/*
 * Builds an account page of tappable entries, most of which open a web page in BrowserActivity at
 * URLS.Base_URL plus a string-resource path. onActivityCreated wires the clicks, requests member
 * info and registers authReceiver for login, logout, info-update and service broadcasts; onDestroy
 * unregisters it. The service entry opens a customer-service chat only when the data flag is set
 * and userToken is non-blank. Otherwise it reloads member info, shows a progress dialog and posts
 * a delayed task on messageHandler, whose ServiceHandler opens the chat on message 1 if userToken
 * is set and dismisses that dialog. connectChat connects the chat client only in the app's main
 * process.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.activity.PersonDocActivity;
import com.veltafen.application.MyApplication;
import com.veltafen.broadcast.MyReceiver;
import com.veltafen.common.AppSettings;
import com.veltafen.common.StringUtils;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.customView.ObservableScrollView;
import com.veltafen.dialog.ServiceListDialog;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;
import com.veltafen.zxing.ZxingCaptureActivity;

import io.rong.imkit.RongIM;

public class MyFragment extends BaseFragment {
    private ObservableScrollView scrollView;
    private ServiceListDialog actionDialog;
    /**
     * Held in a field so that onDestroy unregisters the same instance.
     */
    BroadcastReceiver authReceiver = new MyLoginReceiver(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // preInit runs first, and header_left and header_right are given their icons only after
        // it.
        preInit();
        header_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.header_scan, 0, 0, 0);
        header_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.header_setting, 0);
        scrollView = findView(R.id.scrollVMy);
        scrollView.setScrollViewListener(new MyScrollListener(this));
        findView(R.id.txtvOrders).setOnClickListener(this);
        findView(R.id.txtvMyWallet).setOnClickListener(this);
        findView(R.id.txtvMyCoin).setOnClickListener(this);
        findView(R.id.txtvMyCoupon).setOnClickListener(this);
        findView(R.id.txtvAttention).setOnClickListener(this);
        findView(R.id.txtvMyMessage).setOnClickListener(this);
        findView(R.id.txtvInvite).setOnClickListener(this);
        findView(R.id.txtvJoin).setOnClickListener(this);
        findView(R.id.txtvDoc).setOnClickListener(this);
        findView(R.id.txtvCollection).setOnClickListener(this);
        findView(R.id.txtvAddr).setOnClickListener(this);
        findView(R.id.txtvHelp).setOnClickListener(this);
        findView(R.id.imgvHead).setOnClickListener(this);
        findView(R.id.txtvService).setOnClickListener(this);

        loadMemberInfo();

        IntentFilter filter = new IntentFilter(BrowserActivity.ACTION_LOGIN);
        filter.addAction(BrowserActivity.ACTION_LOGOUT);
        filter.addAction(BrowserActivity.ACTION_UP_INFO);
        filter.addAction(BrowserActivity.ACTION_SERVICE);
        getActivity().registerReceiver(authReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the data flag is off, member info is requested on every resume; on first display
        // this comes right after the request made in onActivityCreated.
        if (!AppSettings.getInstance().getDataFlag()) {
            loadMemberInfo();
        }
    }

    /**
     * 获取我的信息
     */
    final void loadMemberInfo() {
        RestClient.api().getMemberInfo(URLS.APP_FOR).enqueue(new MemberInfoCallback(this));
    }

    /**
     * onClick and ServiceHandler open the chat only when this is non-blank.
     */
    String userToken;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgvHead:
                // Each web entry opens BrowserActivity at URLS.Base_URL followed by the path from
                // the named string resource.
                openUrl(URLS.Base_URL + getResources().getString(R.string.personInfo));
                break;
            case R.id.txtvOrders:
                openUrl(URLS.Base_URL + getResources().getString(R.string.orders));
                break;
            case R.id.txtvMyWallet:
                openUrl(URLS.Base_URL + getResources().getString(R.string.wallet));
                break;
            case R.id.txtvMyCoin:
                openUrl(URLS.Base_URL + getResources().getString(R.string.currency));
                break;
            case R.id.txtvMyCoupon:
                openUrl(URLS.Base_URL + getResources().getString(R.string.coupon));
                break;
            case R.id.txtvMyMessage:
                openUrl(URLS.Base_URL + getResources().getString(R.string.message));
                break;
            case R.id.txtvInvite:
                openUrl(URLS.Base_URL + getResources().getString(R.string.invite));
                break;
            case R.id.txtvJoin:
                openUrl(URLS.Base_URL + getResources().getString(R.string.talent));
                break;
            case R.id.txtvDoc:
                // The document entry opens a native activity instead of a web page.
                PersonDocActivity.start(getActivity());
                break;
            case R.id.txtvAttention:
                openUrl(URLS.Base_URL + getResources().getString(R.string.attention));
                break;
            case R.id.txtvCollection:
                openUrl(URLS.Base_URL + getResources().getString(R.string.collect));
                break;
            case R.id.txtvAddr:
                openUrl(URLS.Base_URL + getResources().getString(R.string.address));
                break;
            case R.id.txtvService:
                if (AppSettings.getInstance().getDataFlag() && !StringUtils.isBlank(userToken)) {
                    RongIM.getInstance().startCustomerServiceChat(getActivity(), MyReceiver.customerServiceId, "在线客服");
                } else { //去更新数据
                    loadMemberInfo();
                    getProgressDialog().setMessage("等待连接");
                    getProgressDialog().show();
                    // The delayed task runs on messageHandler 5000 ms later; the dialog shown here
                    // is the same instance ServiceHandler dismisses.
                    messageHandler.postDelayed(new MyDelayedRefreshTask(this), 5 * 1000);
                }
                break;
            case R.id.txtvHelp:
                openUrl(URLS.Base_URL + getResources().getString(R.string.help));
                break;
        }
    }

    private void openUrl(String url) {
        BrowserActivity.entryActivity(getActivity(), "", url);
    }

    @Override
    protected void onHeaderLeftClicked() {
        super.onHeaderLeftClicked();
        // The left header button opens the QR code scanner.
        ZxingCaptureActivity.start(getActivity());
    }

    @Override
    protected void onHeaderRightClicked() {
        super.onHeaderRightClicked();
        //跳到设置页面
        openUrl(URLS.Base_URL + getResources().getString(R.string.setting));
    }

    private MProgressDialog progressDialog;

    /**
     * Created on first use and then reused, so the instance shown in onClick is the one
     * ServiceHandler dismisses.
     */
    final MProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MProgressDialog(getActivity(), 0);
        }
        return progressDialog;
    }

    /**
     * rong message handler
     */
    Handler messageHandler = new ServiceHandler(this);

    /**
     * Built and loaded only once, then reused.
     */
    private ServiceListDialog getActionDialog() {
        if (actionDialog == null) {
            actionDialog = new ServiceListDialog(getActivity());
            actionDialog.initViews(getActivity());
            actionDialog.loadData(getActivity());
        }
        return actionDialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onActivityCreated.
        getActivity().unregisterReceiver(authReceiver);
    }

    /**
     * 链接聊天服务器
     */
    final void connectChat(String token) {
        // The package name is the default process name, so the connect runs only in the app's main
        // process and not in any other process the app starts.
        if (getActivity().getApplicationInfo().packageName.equals(MyApplication.getProcessName(getActivity()))) {
            RongIM.connect(token, new MyRongConnectCallback(this));
        }

    }
}
