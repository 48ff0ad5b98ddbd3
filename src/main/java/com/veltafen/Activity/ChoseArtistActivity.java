/*
 * Lets the user pick one nail artist from a grid and returns the choice to the caller. onCreate
 * sizes the grid cells from the screen width, shows the loading dialog and requests up to 100
 * partners for the current user. Each edit in the search box sends a search request with the typed
 * text. Grid taps and both requests are handled by listener and callback objects that receive this
 * activity, and onOkClicked returns selectedId and selectedNickname.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Adapter.ArtistGridAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.ClearableEditText;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.List;

public class ChoseArtistActivity extends BaseActivity implements TextWatcher {

	public static String partnerIdKey = "partnerId";
	public static String nicknameKey = "nickname";

	private GridView artistGrid;// 指甲师信息
	private ClearableEditText searchEdit;// 搜索美甲师
	TextView chosenText;
	ImageView chosenImage;
	ArtistGridAdapter artistAdapter;

	String names[], ids[];
	List<PersonalPartnerEntity> artists;
	String selectedId, selectedNickname;
	private MProgressDialog loadingDialog;
	/**
	 * -1 means nothing is chosen; onOkClicked will not finish until it is 0 or more.
	 */
	int selectedPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_nail_artist);
		initViews();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		header_title.setText(R.string.chose_meijiashi2);

		searchEdit = (ClearableEditText) findViewById(R.id.cletArtist);
		searchEdit.getRealEditText().setHint(R.string.search_meijiashi);
		searchEdit.getRealEditText().addTextChangedListener(this);
		
		chosenText = (TextView) findViewById(R.id.txtvChosed);
		chosenImage = (ImageView) findViewById(R.id.imgvChosed);

		artistGrid = (GridView) findViewById(R.id.gdvArtist);

		artistGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		artistAdapter = new ArtistGridAdapter(this, null, R.layout.grid_view_item, null, null, null);
		// Square cells: 240 pixels are taken off the screen width and the rest is split across
		// five. For example, a 1080-pixel-wide screen gives (1080 - 240) / 5 = 168.
		artistAdapter.setItemWidth((dm.widthPixels - 240) / 5);
		artistAdapter.setItemHeight((dm.widthPixels - 240) / 5);
		artistGrid.setAdapter(artistAdapter);
		artistGrid.setOnItemClickListener(new ArtistItemClickListener(this));

		// This returns the single loading dialog, creating it on first call, and
		// shows it.
		getLoadingDialog().show();
		loadArtists(UserSession.getUserId(this));
	}

	public void onOkClicked(View v) {
		if (selectedPos >= 0) {
			Intent i = new Intent();
			i.putExtra(partnerIdKey, selectedId);
			i.putExtra(nicknameKey, selectedNickname);
			// Returns the chosen id and nickname under the public key names, with
			// PostPublicActivity's artist result code.
			setResult(PostPublicActivity.RESULT_CODE_ARTIST, i);
			finish();
		} else {
			CommonUtil.showToast(this, R.string.chose_meijiashi_hint);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// 根据输入的查询美甲师
		searchArtists(null, searchEdit.getRealEditText().getText().toString());
	}

	// 加载美甲师列表
	private void loadArtists(String userId) {
		// Requests page 0 with up to 100 entries; ArtistListCallback receives the list.
		new UserApi(this).getPartners(userId, 0, 100, new ArtistListCallback(this));

	}

	private void searchArtists(String userId, String content) {
		new UserApi(this).searchPartners(userId, content, new ArtistSearchCallback(this));

	}

	final MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
			loadingDialog.setMessage("正在加载...");
		}
		return loadingDialog;
	}

}
