/*
 * Version-check screen that keeps a broadcast receiver registered for two upgrade actions for as
 * long as it exists, and starts an UpgradeChecker when onUpdateClicked runs. The header's left
 * button closes it through CommonUtil.finishActivity.
 */
package com.veltafen.Activity.Setting;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Activity.UpgradeBroadcastReceiver;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Util.CommonUtil;
import com.veltafen.upgrade.UpgradeChecker;
import com.veltafen.meibangzaixian.R;

public class CheckVersionActivity extends FragmentActivity implements View.OnClickListener
{
	private UpgradeBroadcastReceiver upgradeReceiver;
	private MProgressDialog updateDialog;
	
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_check_version);
        
        Button backButton = (Button)findViewById(R.id.header_left);
		backButton.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.header_title);
		title.setText(getString(R.string.check_version));
        
        // Registered once per instance here and unregistered in onDestroy, so the pair stays
        // matched; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        upgradeReceiver = new UpgradeBroadcastReceiver();
        IntentFilter filter =new IntentFilter("zaixian.intent.action.upgrade");
        filter.addAction("zaixian.intent.action.noupgrade");
        // A broadcast must carry only categories the filter lists, so adding DEFAULT lets intents
        // that carry it still match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(upgradeReceiver, filter);
    }

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(upgradeReceiver);
	}

	/**
	 * Public, with one View parameter, which is the form an android:onClick layout attribute
	 * needs.
	 */
	public void onUpdateClicked(View view) 
	{
		new UpgradeChecker(this, false).check();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.header_left:
			
			CommonUtil.finishActivity(CheckVersionActivity.this);
			break;
		
		default:
			break;
		}
		
	}
	
}
