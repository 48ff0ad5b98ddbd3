/*
 * A static screen that sets its header title to the grade introduction text and closes when the
 * header's left button is tapped.
 */
package com.veltafen.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

public class GradeIntruduceActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade_introduce);
		((Button)findViewById(R.id.header_left)).setOnClickListener(this);
		TextView headerTitle = (TextView)findViewById(R.id.header_title);
		headerTitle.setText(getString(R.string.grade_introduce));
	}
	
	@Override
	public void onClick(View view) {
		// Only the left header button is handled here.
		if(view.getId() == R.id.header_left)
			CommonUtil.finishActivity(this);
		
	}
}
