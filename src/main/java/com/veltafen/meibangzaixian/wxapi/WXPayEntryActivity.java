/*
 * Receives WeChat Pay results and relays them to the rest of the app as broadcasts limited to this
 * package. The WeChat API object made in onCreate parses the launching intent, and any later one
 * from onNewIntent, and calls back onResp on this activity. onResp stores the response in baseResp
 * and at once runs sendPayResultBroadcast, which finishes the activity. The OK button runs the
 * same method, so pressing it before any response only closes the screen.
 */
package com.veltafen.meibangzaixian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.veltafen.common.Logger;
import com.veltafen.meibangzaixian.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements View.OnClickListener,IWXAPIEventHandler{
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	public static final String ACTION_PAY_SUCCESS = "wx_pay_action_success";
	public static final String ACTION_PAY_FAIL = "wx_pay_action_fail";
	public static String resultExtra = "what";

    private IWXAPI wxApi;
    /**
     * Null until onResp runs; sendPayResultBroadcast treats null as nothing to report.
     */
    private BaseResp baseResp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.weixinpay_result);
    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        findViewById(R.id.txtvOkBtn).setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the newest launch intent when this instance is
		// reused.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.i("WX","wx pay resp");
        baseResp = resp;
        sendPayResultBroadcast();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.txtvOkBtn:
        	sendPayResultBroadcast();
        	break;
        default:
        	break;
        }
	}

	/**
	 * Sends ACTION_PAY_SUCCESS or ACTION_PAY_FAIL, the latter carrying a message under
	 * resultExtra, then always finishes. Only pay responses broadcast; other types just log and
	 * finish. Without a response (OK before WeChat answered) it only finishes.
	 */
	private void sendPayResultBroadcast(){
		if(baseResp == null){
			finish();
			return;
		}
		String result;
		if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Intent broadcast;
			if(baseResp.errCode == 0){
				broadcast = new Intent(ACTION_PAY_SUCCESS);
				result = getString(R.string.pay_success);
			}else{
				// Maps a nonzero errCode to a message: -2 picks R.string.pay_cancel_pay, while a
				// code not listed here, such as -6, falls through to pay_system_error.
				switch (baseResp.errCode) {
				case -5:
					result = getString(R.string.pay_unsupport_error);
					break;
				case -4:
					result = getString(R.string.pay_auth_denied);
					break;
				case -3:
					result = getString(R.string.pay_send_failed);
					break;
				case -2:
					result = getString(R.string.pay_cancel_pay);
					break;
				case -1:
					result = getString(R.string.pay_common_error);
					break;
				default:
					result = getString(R.string.pay_system_error);
					break;
				}
				broadcast = new Intent(ACTION_PAY_FAIL);
				broadcast.putExtra(resultExtra, result);
			}
			broadcast.addCategory(Intent.CATEGORY_DEFAULT);
			// Limits delivery to receivers inside this app's package.
			broadcast.setPackage(getPackageName());
			sendBroadcast(broadcast);
		}
        // Reached for every response type, including those that send no broadcast.
        Logger.info("WX PAY TYPE:"+baseResp.getType());
        finish();
	}
}
