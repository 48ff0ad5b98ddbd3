/*
 * Form for applying to sign as an artist. onCreate binds the fields and fills a city drop-down
 * from the local city database, and the work start date comes from a date picker. onSubmitClicked
 * checks the fields in a fixed order and shows a toast for the first problem, then stops. When
 * every check passes, it encrypts the free-text message and sends everything through UserApi, with
 * SignArtistSubmitHandler taking the reply. The DAO and the popup are created lazily and then
 * reused.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.CityPopupWindow;
import com.veltafen.entity.CityEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.citydb.CityDao;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignArtistActivity extends BaseActivity {
	private EditText nameEdit, nativePlaceEdit, phoneEdit, wechatEdit, messageEdit; 
	private CheckBox meijiaCheck, meijieCheck;
	TextView addressView, yearView;
	private CityPopupWindow cityPopup;
	private CityDao cityDao;
	public static void start(Activity context) {
		context.startActivity(new Intent(context, SignArtistActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_artist);
		initViews();
		header_title.setText(R.string.artist_sign);
		addressView = (TextView) findViewById(R.id.edtCurAddr);
		nameEdit = (EditText) findViewById(R.id.edtName);
		nativePlaceEdit = (EditText) findViewById(R.id.edtNameNative);
		phoneEdit = (EditText) findViewById(R.id.edtNamePhone);
		wechatEdit = (EditText) findViewById(R.id.edtWX);
		messageEdit = (EditText) findViewById(R.id.edtMsg);
		yearView = (TextView) findViewById(R.id.edtYear);
		meijiaCheck = (CheckBox) findViewById(R.id.chbMeijia);
		meijieCheck = (CheckBox) findViewById(R.id.chbMeijie);
		initCityPopup();
	}

	/**
	 * Builds one map per city with state 1, keyed and valued by the city name, and closes the
	 * cursor before handing the list to the popup. The click listener reads the cityPopup field
	 * directly; the field is set by then because getCityPopup was called just above.
	 */
	private void initCityPopup() {
		List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
		CityDao cityDao = getCityDao();
		Cursor cursor = cityDao.findByState(1);
		while (cursor.moveToNext()) {
			Map<String, Object> city = new HashMap<String, Object>();
			city.put(cursor.getString(cursor
					.getColumnIndex(CityEntity.NAME)), cursor.getString(cursor
					.getColumnIndex(CityEntity.NAME)));
			cities.add(city);
		}
		cursor.close();
		getCityPopup().setItems(cities);
		getCityPopup().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				addressView.setText(cityPopup.getItemText(position));
				cityPopup.dismiss();
			}
		});
	}

	public void onCurAddrClicked(View v) {
		getCityPopup().showAsDropDown(v);
	}

	/**
	 * DatePicker months are 0-based, so one is added for display, e.g. the fourth month shows as
	 * 4; month and day are not zero-padded.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			SignArtistActivity.this.yearView.setText(year + "-"
					+ (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};
	// 从业年限
	public void onYearClicked(View v) {
		int year, monthOfYear, dayOfMonth;
		// A previously picked date is parsed back so the picker reopens on it; otherwise today is
		// used.
		if (StringUtil.isNotEmpty(yearView.getText().toString())) {
			Date date = DateUtil.parseDate("yyyy-MM-dd", yearView.getText().toString());
			year = Integer.parseInt(DateUtil.formatDate("yyyy", date));
			monthOfYear = Integer.parseInt(DateUtil.formatDate("MM", date));
			dayOfMonth = Integer.parseInt(DateUtil.formatDate("dd", date));
		} else {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			// month is kept 1-based in both branches
			monthOfYear = calendar.get(Calendar.MONTH) + 1;
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Turns the 1-based month back into the picker's 0-based one, e.g. 4 becomes 3.
		DatePickerDialog yearPicker = new DatePickerDialog(this, dateListener, year, monthOfYear - 1 ,dayOfMonth);
		yearPicker.show();
	}

	// 完成提交
	public void onSubmitClicked(View v) {
		// Only the first failing check shows a toast; the message box is optional and is not
		// checked.
		if (StringUtil.isEmpty(addressView.getText().toString())) {
			CommonUtil.showToast(this, "所在城市不能为空!");
		} else if (StringUtil.isEmpty(nameEdit.getText().toString())) {
			CommonUtil.showToast(this, "姓名不能为空!");
		} else if (StringUtil.isEmpty(nativePlaceEdit.getText().toString())) {
			CommonUtil.showToast(this, "籍贯不能为空!");
		} else if (StringUtil.isEmpty(phoneEdit.getText().toString())) {
			CommonUtil.showToast(this, "手机号不能为空!");
		} else if (!CommonUtil.isPhoneNumber(phoneEdit.getText().toString())) {
			CommonUtil.showToast(this, "请输入有效的手机号!");
		} else if (StringUtil.isEmpty(yearView.getText().toString())) {
			CommonUtil.showToast(this, "从业时间不能为空!");
		} else if (StringUtil.isEmpty(wechatEdit.getText().toString())) {
			CommonUtil.showToast(this, "微信号不能为空!");
		} else if (!meijiaCheck.isChecked() && !meijieCheck.isChecked()) {
			CommonUtil.showToast(this, "擅长项目不能为空!");
		} else {
			// Reached only when every check passes. The message is encrypted before sending, the
			// date text goes as a timestamp, and the argument after the WeChat id is always 3,
			// whichever boxes are ticked.
			UserApi api = new UserApi(this);
			String bak = messageEdit.getText().toString();
			bak = CommentEncryptor.getInstance(this).encrypt(bak);
			api.signArtist(UserSession.getUserId(this), addressView.getText().toString(),
					nameEdit.getText().toString(),
					nativePlaceEdit.getText().toString(),
					phoneEdit.getText().toString(), DateUtil.toTimestamp(yearView.getText().toString()),
					wechatEdit.getText().toString(), 3, bak, new SignArtistSubmitHandler(this));
		}
	}

	/**
	 * Created on first use and reused; initCityPopup reaches it through this getter.
	 */
	private CityDao getCityDao() {
		if (cityDao == null) {
			cityDao = new CityDao(this);
		}
		return cityDao;
	}

	final CityPopupWindow getCityPopup() {
		if (cityPopup == null) {
			// Created once on first use, so the items and listener set in initCityPopup stay on
			// the instance that onCurAddrClicked shows.
			cityPopup = new CityPopupWindow(this, 1, 1);
		}
		return cityPopup;
	}
}
