package com.veltafen.Base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.common.NetworkUtils;
import com.veltafen.meibangzaixian.R;

/**
 * Base screen of the other-version activities: the header of @layout/header (header_left,
 * header_title, header_right) bound by initViews()/initHeader(), its clicks routed to
 * onHeaderLeftClick()/onHeaderRightClick().
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected View header_left;
	protected Button header_right;
	protected TextView header_title;

	/**
	 * Subclasses that override this should call super to keep the header bound.
	 */
	protected void initViews() {
		initHeader();
	}

	/** Finds the header of the content view (call after setContentView); missing views stay null. */
	protected void initHeader() {
		header_left = findViewById(R.id.header_left);
		header_right = (Button) findViewById(R.id.header_right);
		header_title = (TextView) findViewById(R.id.header_title);
		if (header_left != null) {
			header_left.setOnClickListener(this);
		}
		if (header_right != null) {
			header_right.setOnClickListener(this);
		}
	}

	/**
	 * Only header clicks are handled. Subclasses that use this listener for other views must
	 * override it and pass header ids on to super.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left) {
			onHeaderLeftClick();
		} else if (v.getId() == R.id.header_right) {
			onHeaderRightClick();
		}
	}

	/**
	 * The default back action closes the screen.
	 */
	protected void onHeaderLeftClick() {
		CommonUtil.finishActivity(this);
	}

	/**
	 * This does nothing by default.
	 */
	protected void onHeaderRightClick() {
	}

	/** True when the device has a connection; otherwise tells the user so. */
	protected boolean checkNetworkAvailable() {
		boolean available = NetworkUtils.isNetworkAvailable(this);
		if (!available) {
			CommonUtil.showToast(this, R.string.ov_network_unavailable);
		}
		return available;
	}
}
