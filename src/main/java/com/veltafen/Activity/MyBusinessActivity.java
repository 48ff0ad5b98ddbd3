/*
 * Builds the task screen, where the user sees progress on the new-user task, the daily sign-in and
 * likes, and can sign in. onCreate binds the views once. onResume then rereads the user from
 * UserSession each time the screen returns and redraws the counters and button states, so changes
 * made on other screens appear. Signing goes through sign(), which may reset the streak and then
 * shows a single, lazily created SignDialog whose listeners get this activity and the user entity.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.SignDialog;
import com.veltafen.Entity.UserEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.meibangzaixian.R;

/**
 * 我的任务
 *
 */
public class MyBusinessActivity extends BaseActivity implements OnClickListener {
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private Button individualInfoButton, fashionShowButton,
			receiveRewardButton;
	Button signButton;

	private LinearLayout layout;
	private Fragment[] fragments;
	private RadioButton radioButton, radioButtonAlt;
	private RadioGroup radioGroup;

	private View headerLeft;
	private TextView headerTitle;

	MyBusinessActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_business);
		activity = this;
		bindViews();
		loadUser();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The views used here were bound in onCreate, which runs before onResume, so they are
		// already set.
		UserEntity entity = UserSession.getUser(activity);

		// A finished new-user task shows 1/1, disables its button and hides the flRenWu area.
		// Otherwise the counter shows 0/1.
		if (entity.isNewUserTask()) {
			newTaskCountText.setText("1/1");
			individualInfoButton.setClickable(false);
			individualInfoButton.setBackgroundResource(R.drawable.my_busiesss_bg);
			individualInfoButton
					.setTextColor(getResources().getColor(R.color.white));
			findViewById(R.id.flRenWu).setVisibility(View.GONE);
		} else {
			newTaskCountText.setText("0/1");
		}

		// The daily counter shows 1/1 once today's sign-in is done, by the same rule as the sign
		// dialog.
		int signDays = entity.getSignDays();
		if (!canSignToday(entity)) {
			// 已签到
			signButton.setBackgroundResource(R.drawable.my_busiesss_bg);
			newSignText.setText("1/1");
		} else {
			// 去签到
			newSignText.setText("0/1");
			signButton.setBackgroundResource(R.drawable.login_sl);
			signButton.setTextColor(getResources().getColor(R.color.white));

		}
		signedDaysText.setText(signDays + "/7");

		int likes = UserSession.getLikeCount(activity);
		// Likes at or above 3 cap the display at 3/3 and disable the button. Below that, likes % 3
		// equals likes, so 2 likes show 2/3.
		if (likes >= 3) {
			likesText.setText("3/3");
			fashionShowButton.setClickable(false);
			fishImage.setVisibility(View.VISIBLE);
		} else {
			likesText.setText(likes % 3 + "/3");
			fashionShowButton.setClickable(true);
			fishImage.setVisibility(View.GONE);
		}

	}

	private void loadUser() {
		UserSession.getUser(activity);

	}

	private SignDialog signDialog;

	/**
	 * Creates the dialog on first use and returns the same instance afterwards, so repeated sign
	 * taps reconfigure one dialog instead of creating new ones.
	 */
	final SignDialog getSignDialog() {
		if (signDialog == null) {
			signDialog = new SignDialog(activity);
		}
		return signDialog;
	}

	/**
	 * DateUtil.now() is divided by 1000 so it can be compared with the last sign time in seconds.
	 * Signing is allowed only when more than 86400 s have passed. For example, a last sign at 1000
	 * and now at 87401 gives 86401 > 86400, which is true, while a gap of exactly 86400 gives
	 * false.
	 */
	private boolean canSignToday(UserEntity entity) {
		long currentSeconds = DateUtil.now() / 1000;
		long lastSignTime = entity.getLastSignTime();
		return (currentSeconds - lastSignTime) > (24 * 3600);
	}

	private void sign() {

		// Without a login the method opens the login screen and returns, so no dialog is shown.
		if (!UserSession.isLoggedIn(activity)) {// 未登录跳转到登录界面
			RegisterAndLoginActivity.start(activity);
			return;
		}
		UserEntity entity = UserSession.getUser(activity);

		long currentSeconds = DateUtil.now() / 1000;
		long lastSignTime = entity.getLastSignTime();
		// 最后签到时间大于2天，连续签到计数清零
		if (currentSeconds - lastSignTime > 24 * 2 * 3600) {
			UserSession.saveSignInfo(activity, 0, -1);
			entity.setSignDays(0);
		}

		// canSignToday is evaluated after any reset. New confirm and cancel listeners, each
		// holding this activity, are attached on every call.
		getSignDialog()
				.setCanSign(canSignToday(entity))
				.setConfirmButton(null, new SignConfirmListener(this, entity))
				.setCancelButton(null, new SignCancelListener(this))
				.setSignDays(entity.getSignDays()).show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_wszl_btn:
			// 去完善
			startActivity(new Intent(activity, IndividualInfoActivity.class));
			break;
		case R.id.msqd_btn:
			// 签到
			sign();

			break;
		case R.id.to_qdao_btn:
			startActivity(new Intent(this, FashionShowActivity.class));
			AppUtils.overrideTransition(this, AnimDisplayMode.PUSH_LEFT);
			break;
		case R.id.header_left:
			CommonUtil.finishActivity(activity);
			break;
		default:
			break;
		}
	}

	private void bindViews() {
		headerLeft = findViewById(R.id.header_left);
		headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(R.string.renwu);
		headerLeft.setOnClickListener(this);
		// 新手任务条数
		newTaskCountText = (TextView) findViewById(R.id.new_cishu_tv);
		individualInfoButton = (Button) findViewById(R.id.to_wszl_btn);
		// 签到事件数
		newSignText = (TextView) findViewById(R.id.new_qd_tv);
		signedDaysText = (TextView) findViewById(R.id.has_qd_tv);
		receiveRewardButton = (Button) findViewById(R.id.lqewjl_btn);
		signButton = (Button) findViewById(R.id.msqd_btn);
		likesText = (TextView) findViewById(R.id.dianzan_tv);
		fashionShowButton = (Button) findViewById(R.id.to_qdao_btn);
		fishImage = (ImageView) findViewById(R.id.isfish_iv);

		individualInfoButton.setOnClickListener(this);
		receiveRewardButton.setOnClickListener(this);
		signButton.setOnClickListener(this);
		fashionShowButton.setOnClickListener(this);
	}

	TextView newTaskCountText, newSignText, likesText;
	TextView signedDaysText;
	private ImageView fishImage;

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MyBusinessActivity.class);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}

}
