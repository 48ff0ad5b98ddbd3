/*
 * Stand-in for the old WeChat SDK (not served here): there is no WeChat app, so nothing is paid;
 * handleIntent reads a pay response only from an intent that payResultIntent built (a test's own
 * call), and does nothing with any other intent. sendReq only records the request (sentRequests):
 * a sent pay request stays unpaid until a test starts payResultIntent(context, 0).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    private static final List<BaseReq> sent = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_COMMAND_TYPE) || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sent.add(req);
                return true;
            }
        };
    }

    /** The requests the app sent to WeChat, oldest first. */
    public static List<BaseReq> sentRequests() {
        return new ArrayList<>(sent);
    }

    /** The intent WeChat would start <package>.wxapi.WXPayEntryActivity with after a pay (errCode 0 = paid). */
    public static Intent payResultIntent(Context context, int errCode) {
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
        intent.putExtra(EXTRA_ERRCODE, errCode);
        return intent;
    }
}
