/*
 * Lets the user pick a service address, add a detail note and return both to the caller. The
 * address field opens ChoseLocationActivity. The header's right button is shown only when the
 * caller asks for it, and it opens login or a saved-address list. Either result arrives in
 * onActivityResult, which fills the fields and keeps the returned intent. Saving copies the note
 * into that intent's address entity and returns it with result code 0, and subclasses swap the
 * layout through getLayoutId.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.Base.BaseActivity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.meibangzaixian.R;

public class CheckLocationActivity extends BaseActivity implements View.OnClickListener {
	public static String needAddrKey = "need_addr";
	public static String cityIdKey = "city_id";
	private EditText addrEdit, memoEdit;
	private Button chooseAddrButton;
	/**
	 * Intent from the last accepted result; saveAddress takes the address entity from it.
	 */
	private Intent lastResult;
	/**
	 * Stays -1 when the starter passed no city.
	 */
	protected int cityId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses override getLayoutId() to supply their own layout, and that layout must
		// still contain every view looked up below.
		setContentView(getLayoutId());
		initViews();
		// Looked up after initViews(), then given this screen's title.
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText(getResources().getString(R.string.checkYouLocation));

		cityId = getIntent().getIntExtra(cityIdKey, -1);
		if (getIntent().getBooleanExtra(needAddrKey, false)) {
			// The right header button stays in its default state unless the caller set the flag.
			header_right.setVisibility(View.VISIBLE);
			header_right.setText(R.string.my_address);
			header_right.setOnClickListener(this);
		}

		memoEdit = (EditText) findViewById(R.id.edtAddrDetail);
		addrEdit = (EditText) findViewById(R.id.check_edit);
		addrEdit.setOnClickListener(this);
		chooseAddrButton = (Button) findViewById(R.id.btnChoAddr);
		chooseAddrButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_edit:
			// Request code 1; the reply is matched by result code in onActivityResult, not by this
			// value.
			ChoseLocationActivity.start(this, 1);
			break;
		case R.id.btnChoAddr:
			saveAddress();
			break;

		case R.id.header_left:
			finish();
			break;
		case R.id.header_right:
			// A user who is not logged in is sent to login instead of the saved-address list.
			if (!UserSession.isLoggedIn(this)) {
				RegisterAndLoginActivity.start(this);
			} else {
				AlawysAddressListActivity.startForOrder(this,cityId);
			}
			break;
		}
	}

	protected void saveAddress() {
		if (StringUtil.isEmpty(addrEdit.getText().toString())) {

			CommonUtil.showToast(this, "服务地址不能为空!");
		} else {
			// When the field has text but no result has arrived yet, nothing happens and the
			// screen stays open.
			if (lastResult != null) {
				AddressEntity addrEntity = (AddressEntity) lastResult.getSerializableExtra("addressEntity");
				addrEntity.setMemo(memoEdit.getText().toString());
				// Site id -1 and the typed note are set on the entity. It is put into the intent
				// that started this activity and returned with result code 0.
				addrEntity.setSiteId(-1);
				Intent i = getIntent();
				i.putExtra("addressEntity", addrEntity);
				setResult(0, i);
				finish();
			}

		}
	}

	/**
	 * 页面布局
	 * 
	 * @return
	 */
	protected int getLayoutId() {
		return R.layout.activity_checklocation;
	}

	public static void start(Activity activity, int cityId, int requestCode, boolean needAlwayAddr) {
		Intent i = new Intent(activity, CheckLocationActivity.class);
		i.putExtra(needAddrKey, needAlwayAddr);
		i.putExtra(cityIdKey, cityId);
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts results from either picker by result code, whatever the request code. For
		// example, title X with address Y shows as "X Y", and the entity's memo fills the note
		// field.
		if (resultCode == AlawysAddressListActivity.RESULT_CODE || resultCode == ChoseLocationActivity.RESULT_CODE) {
			lastResult = data;
			AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("addressEntity");
			addrEdit.setText(addressEntity.getTitle() + " " + addressEntity.getAddress());
			memoEdit.setText(addressEntity.getMemo());
		}
	}

	
}
