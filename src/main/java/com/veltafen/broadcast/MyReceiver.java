/*
 * Receives push-service broadcasts and dispatches on the intent action. A new registration id is
 * uploaded to the server, and a custom message is re-broadcast to MainActivity. An opened
 * notification whose extra JSON carries a url launches BrowserActivity on that url, while other
 * actions are only logged. Every incoming bundle is first flattened to text by bundleToString for
 * the debug log, which expands the extra JSON field key by key.
 */
package com.veltafen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.activity.MainActivity;
import com.veltafen.common.Logger;
import com.veltafen.common.StringUtils;
import com.veltafen.network.RestClient;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "JPush";
    public static String customerServiceId="SUPPORT0000000000000";

    @Override
	public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
		Logger.debug(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId=bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.debug(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // The upload runs asynchronously, so onReceive returns before the server answers, and
            // JPushTokenCallback handles the result.
            RestClient.api().uploadJpushToken(regId,"").enqueue(new JPushTokenCallback());
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Logger.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// The message is delivered only while MainActivity is resumed; otherwise it is dropped
			// here.
			forwardMessageBroadcast(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Logger.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
			
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.debug(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

			//打开自定义的Activity
			if(bundle.containsKey(JPushInterface.EXTRA_EXTRA)){
                try{
                    JSONObject extraObj=new JSONObject(bundle.get(JPushInterface.EXTRA_EXTRA).toString());
                    // getString throws JSONException when the url key is missing, which lands in
                    // the catch below and opens nothing.
                    String url=extraObj.getString("url");
                    if(StringUtils.isNotBlank(url)) {
                        Intent i = new Intent(context, BrowserActivity.class);
                        i.putExtra(BrowserActivity.TITLE, bundle.getString(JPushInterface.EXTRA_TITLE));
                        i.putExtra(BrowserActivity.TARGET_URL, url);
                        // NEW_TASK is needed because a receiver's context is not an activity;
                        // CLEAR_TOP closes whatever sits above an existing BrowserActivity in the
                        // task so that instance is reused.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Logger.debug(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Logger.warn(LOG_TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Logger.debug(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}


	/**
	 * Builds one log line per bundle key. Notification id and connection state are stored as int
	 * and boolean, so they are read with the typed getters. The extra field is parsed as JSON and
	 * logged once per inner key, so {"url":"u"} gives a line whose value is [url - u].
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if(key.equals(JPushInterface.EXTRA_EXTRA)){
				// An empty extra string logs a note and adds no line for that key.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(LOG_TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed extra JSON adds no line for this key and only logs an error.
					Logger.error(LOG_TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	//send msg to MainActivity
	private void forwardMessageBroadcast(Context context, Bundle bundle) {
        // MainActivity.isResumed gates the forward, so nothing is sent while that screen is not in
        // the foreground.
        if(MainActivity.isResumed){
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);

            Intent msgIntent = new Intent(MainActivity.MESSAGE_ACTION);
            msgIntent.putExtra(MainActivity.MESSAGE_KEY, message);
            if (!StringUtils.isBlank(extraJson)) {
                try {
                    JSONObject json = new JSONObject(extraJson);
                    // The extra JSON is attached only if it parses and has at least one key; a
                    // parse failure is ignored and the message goes out without extras.
                    if (null != json && json.length() > 0) {
                        msgIntent.putExtra(MainActivity.EXTRAS_KEY, extraJson);
                    }
                } catch (JSONException e) {

                }
            }
            context.sendBroadcast(msgIntent);
        }
	}
}
