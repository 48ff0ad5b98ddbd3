/*
 * Help screen holding two layout-declared fragments in one area and showing only the first at
 * start; a HelpCheckedListener on the RadioGroup is installed for later changes, and the header's
 * left button closes the screen.
 */
package com.veltafen.Activity.Setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

public class HelpActivity extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Index 0 holds the fragFreshHelp fragment and index 1 the fragConsuProt fragment.
	 */
	Fragment[] fragments;
	
	private RadioGroup helpGroup;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_help);
		
		Button backButton = (Button)findViewById(R.id.header_left);
		backButton.setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.header_title);
		title.setText(this.getString(R.string.ov_help));
		
		fragments = new Fragment[2];
		fragmentManager = this.getSupportFragmentManager();
		// These lookups must follow setContentView, because the fragments exist only once the
		// layout declaring them is inflated.
		fragments[0]=fragmentManager.findFragmentById(R.id.fragFreshHelp);
		fragments[1]=fragmentManager.findFragmentById(R.id.fragConsuProt);	

		// Both are hidden before one is shown, so exactly one is visible; a transaction commits
		// once, so a later switch needs a new beginTransaction.
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(fragments[0])
				.hide(fragments[1]);
		fragmentTransaction.show(fragments[0]).commit();
		
		helpGroup =(RadioGroup) findViewById(R.id.rgHelp);
		helpGroup.setOnCheckedChangeListener(new HelpCheckedListener(this));
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.header_left:
			
			CommonUtil.finishActivity(HelpActivity.this);
			break;
		
		default:
			break;
		}
		
	}
}
