/*
 * Shows a fixed service-range screen whose header title is the server-range string and whose left
 * button closes the screen through CommonUtil.finishActivity.
 */
package com.veltafen.Activity.Setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

public class ServerRangeActivity extends FragmentActivity implements View.OnClickListener
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_server_range);
		
		// Header views exist only after setContentView inflates the layout, so these lookups must
		// come after it.
		Button backButton = (Button)findViewById(R.id.header_left);
		backButton.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.header_title);
		title.setText(getString(R.string.server_range));
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.header_left:
			
			CommonUtil.finishActivity(ServerRangeActivity.this);
			break;
		
		default:
			break;
		}
		
	}
}
