/*
 * Static page that shows the user state text under a header whose back button finishes the
 * activity. start opens it with the default animation, and startPushRight applies the push-right
 * transition.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

public class StateActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView,stateTextView;
	private Button backButton;

	public static void start(final Activity context) {
		Intent intent = new Intent(context, StateActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state);
		
		bindHeaderViews();
	}

	/**
	 * Private to this class and called once, after setContentView, so the header views exist when
	 * they are looked up.
	 */
	private void bindHeaderViews() {
		backButton=(Button) findViewById(R.id.header_left);
		titleView=(TextView) findViewById(R.id.header_title);
		backButton.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.userState));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;

		default:
			break;
		}
	}
	
	public static void startPushRight(Activity activity) {
		activity.startActivity(new Intent(activity, StateActivity.class));
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_RIGHT);
	}
}
