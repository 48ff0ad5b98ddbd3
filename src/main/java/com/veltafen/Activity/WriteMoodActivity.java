/*
 * Lets the user type a short mood note, encrypts it, sends it to the server, and on success
 * returns the plain text to the caller. Each text change refreshes a character counter. The
 * header's right button checks the note, shows a loading dialog and posts it. Only a successful
 * reply finishes the activity with a result; a failure keeps the page open.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.MoodEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiCallBack;
import com.veltafen.api.UserApi;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;

/**
 * 写心情的Activity
 */

public class WriteMoodActivity extends BaseActivity implements TextWatcher, View.OnClickListener{
		
    public static int requestCode = 0x0C;
	private EditText contentEdit;
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_write_mood);
		Button backButton = (Button)findViewById(R.id.header_left);
		backButton.setOnClickListener(this);
		Button saveButton = (Button)findViewById(R.id.header_right);
		saveButton.setOnClickListener(this);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText(getString(R.string.save));
		TextView titleText = (TextView)findViewById(R.id.header_title);
		titleText.setText(getString(R.string.write_mood));
		
		contentEdit = (EditText)findViewById(R.id.editText1);
		contentEdit.addTextChangedListener(this);
		countText = (TextView)findViewById(R.id.txtvNumber);
	}

	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.header_left){
			CommonUtil.finishActivity(this);
		}
		else if( v.getId() == R.id.header_right){
			// An empty note is rejected with a toast and nothing is sent.
			if( StringUtil.isEmpty(contentEdit.getText().toString()) ){
				
				Toast.makeText(this, getString(R.string.mood_null_hint), Toast.LENGTH_SHORT).show();
				
			}else{
				getLoadingDialog().setMessage(getString(R.string.saving)).show();
				MoodEntity bean = new MoodEntity();
				bean.setToken(UserSession.getUserToken(this));
				// Only the encrypted text goes to the server; the plain text stays in the edit box
				// so it can be put into the result.
				bean.setContent(CommentEncryptor.getInstance(this).encrypt(contentEdit.getText().toString()));
				
				new UserApi(this).addMood(bean, new ApiCallBack() {
					
					@Override
					protected void onSuccess() {
						getLoadingDialog().dismiss();
						// The caller gets a new entity holding the unencrypted content, with
						// isHeartfeel set to 1 and no token, under the extra key "content".
						MoodEntity mood = new MoodEntity();
						mood.setContent(contentEdit.getText().toString());
						mood.setIsHeartfeel(1);
						Intent itt = new Intent();
						itt.putExtra("content", mood);
						setResult(0, itt);
						finish();
					}

					@Override
					protected void onFail(String msg) {
						// On failure only the dialog closes; the page and its text stay, so the
						// user can tap save again.
						getLoadingDialog().dismiss();
					}
				});
			}
		}
	}
	
	private LoadingDialog loadingDialog;
	/**
	 * The dialog is created on first use and reused afterwards, so show and dismiss always act on
	 * the same instance.
	 */
	final LoadingDialog getLoadingDialog() {
		
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		}
		return loadingDialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The counter shows the current length over 100, for example "37/100", read from the edit
		// box that fires this callback.
		countText.setText(contentEdit.getText().length() + "/100");
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
