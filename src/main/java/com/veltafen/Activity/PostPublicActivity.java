/*
 * Screen for composing a shared post with one cover image, up to six content images, an optional
 * artist and product, and up to four category picks. onCreate builds one crop spec per image slot
 * and then opens the image-choice dialog for the cover. Results from the artist, product and
 * category pickers all come back through onActivityResult, which tells them apart by result code
 * and stores the values later sent as form parameters. onPostPublic checks the text length and the
 * hasCoverImage and hasContentImage flags, then starts submitTask on a new thread.
 * buildAndSubmitPost packs the parameters and image files into a multipart upload.
 */
package com.veltafen.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.FormFile;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.ShareUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.HttpUploader;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;
import com.veltafen.photoCrop.BasePhotoCropActivity;
import com.veltafen.photoCrop.CropItem;
import com.veltafen.photoCrop.ImageCropper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表共享界面
 * 
 */
public class PostPublicActivity extends BasePhotoCropActivity implements TextWatcher,
		CompoundButton.OnCheckedChangeListener {

	public static int REQUEST_CODE_TYPE_OTHER = 108;

	public static final int RESULT_CODE_TYPE = 4;

	public static int RESULT_CODE_ARTIST = 119;

	public static int RESULT_CODE_PROD = 118;

	/**
	 * Static, so the last tapped slot is shared by every instance of this screen and outlives any
	 * single one; onCropCancelled compares it against the cover view.
	 */
	static int currentImageViewId = R.id.imgvP1;
	/**
	 * Index into both cropItems and imageFileNames: 0 is the cover and 1 to 6 are the content
	 * slots, as set in onImgBtnClicked.
	 */
	int currentImageIndex;

	private MProgressDialog waitDialog;

	private EditText titleEdit;

	private EditText contentEdit;

	private LinearLayout prodSelectLayout;

	private TextView numberText;

	private TextView artistNameText;

	private TextView prodNameText;

	private TextView categoryText;

	private TextView styleText;

	private TextView themeText;

	private TextView metierText;

	private CheckBox qzoneCheckBox;

	private CheckBox sinaCheckBox;

	private CheckBox weixinCheckBox;

	/**
	 * Position 0 is the cover and positions 1 to 6 are content images; cropItems is built in the
	 * same order, so reordering this array also moves which crop spec and which upload part each
	 * name belongs to.
	 */
	private String[] imageFileNames = new String[] { "post_main.jpg", "post_img1.jpg", "post_img2.jpg",
			"post_img3.jpg", "post_img4.jpg", "post_img5.jpg", "post_img6.jpg" };

	private String[] typeNames;

	private String[] categoryNames;

	private String[] styleNames;

	private String[] themeNames;

	private String[] metierNames;

	List<CropItem> cropItems = new ArrayList<CropItem>();

	boolean hasCoverImage = false;

	boolean hasContentImage = false;

	boolean isTypeOne = false;

	/**
	 * A value of -1 means no choice in this group; it is still sent to the server as the string
	 * "-1".
	 */
	private int category1Index = -1;

	private int category2Index = -1;

	private int category3Index = -1;

	private int category4Index = -1;

	private String partnerId;

	private String itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_public_activity);
		initViews();
		header_title.setText(R.string.wanna_public);

		numberText = (TextView) findViewById(R.id.txtvNumber);
		artistNameText = (TextView) findViewById(R.id.txtvArtName);
		prodNameText = (TextView) findViewById(R.id.txtvProdName);
		titleEdit = (EditText) findViewById(R.id.ediTitle);
		contentEdit = (EditText) findViewById(R.id.edtShare);
		contentEdit.addTextChangedListener(this);
		prodSelectLayout = (LinearLayout) findViewById(R.id.llProdSelect);

		categoryText = (TextView) findViewById(R.id.txtvCategory);
		styleText = (TextView) findViewById(R.id.txtvStyle);
		themeText = (TextView) findViewById(R.id.txtvTheme);
		metierText = (TextView) findViewById(R.id.txtvMetie);
		typeNames = getResources().getStringArray(R.array.array_type);
		categoryNames = getResources().getStringArray(R.array.array_category);
		styleNames = getResources().getStringArray(R.array.array_style);
		themeNames = getResources().getStringArray(R.array.array_theme);
		metierNames = getResources().getStringArray(R.array.array_metie);

		qzoneCheckBox = (CheckBox) findViewById(R.id.chbQzone);
		sinaCheckBox = (CheckBox) findViewById(R.id.chbSina);
		weixinCheckBox = (CheckBox) findViewById(R.id.chbWeixin);

		// The cover slot crops to a 4:3 ratio with a fixed 400x300 output.
		CropItem cropItem = new CropItem();
		cropItem.aspectX = 4;
		cropItem.aspectY = 3;
		cropItem.outputX = 400;
		cropItem.outputY = 300;
		cropItem.outputUri = ImageCropper.buildUri(Constants.IMAGE_DIR, imageFileNames[0]);
		cropItems.add(cropItem);

		// Content slots crop square and set no output size, unlike the cover.
		for (int i = 1; i < imageFileNames.length; i++) {
			cropItem = new CropItem();
			cropItem.aspectX = 1;
			cropItem.aspectY = 1;
			cropItem.outputUri = ImageCropper.buildUri(Constants.IMAGE_DIR, imageFileNames[i]);
			cropItems.add(cropItem);

		}

		loadArtistInfo();
		// Opens the cover dialog right away, without the delete option; cancelling this first crop
		// finishes the activity in onCropCancelled.
		onImgBtnClicked(findViewById(R.id.imgvMainImg));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		default:
			break;
		}

	}

	/**
	 * Every picker is started with request code 0, so onActivityResult tells the replies apart
	 * only by result code.
	 */
	public void onArtistlicked(View v) {
		Intent goIntent = new Intent(this, ChoseArtistActivity.class);
		startActivityForResult(goIntent, 0);
	}

	/** 设置分类信息 */
	public void onTypeClicked(View v) {

		// txtvAdd opens the category picker; tapping a category label that is already shown clears
		// that group's index back to -1 and hides the label.
		if (v.getId() == R.id.txtvAdd) {
			Intent goIntent = new Intent(this, CateBelongActivity.class);
			startActivityForResult(goIntent, 0);
			return;
		} else {
			switch (v.getId()) {
			case R.id.txtvCategory:
				category1Index = -1;
				break;
			case R.id.txtvStyle:
				category2Index = -1;
				break;
			case R.id.txtvTheme:
				category3Index = -1;
				break;
			case R.id.txtvMetie:
				category4Index = -1;
				break;
			default:
				break;
			}
			v.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Choosing an artist turns on product selection by making the product row clickable with a
		// white background; the product picker then needs the partnerId saved here.
		if (resultCode == PostPublicActivity.RESULT_CODE_ARTIST) {
			partnerId = data.getStringExtra(ChoseArtistActivity.partnerIdKey);
			artistNameText.setText(data.getStringExtra(ChoseArtistActivity.nicknameKey));
			findViewById(R.id.txtvKeepTime).setVisibility(View.VISIBLE);
			prodSelectLayout.setOnClickListener(this);
			prodSelectLayout.setBackgroundColor(getResources().getColor(R.color.white));
		} else if (resultCode == PostPublicActivity.RESULT_CODE_PROD) {
			itemId = data.getStringExtra(ChoseProdActivity.EXTRA_ITEM_ID);
			prodNameText.setText(data.getStringExtra(ChoseProdActivity.EXTRA_ITEM_NAME));
		} else if (resultCode == PostPublicActivity.RESULT_CODE_TYPE) {
			if (data == null || data.getExtras() == null) {
				return;
			}
			// Each extra is keyed by a typeNames entry, and its value indexes the matching name
			// array. For example, if typeNames[1] maps to 2, styleText shows styleNames[2] and
			// category2Index becomes 2. A missing key reads as -1, so that group keeps its earlier
			// value.
			if (data.getExtras().getInt(typeNames[0], -1) >= 0) {
				categoryText.setVisibility(View.VISIBLE);
				categoryText.setText(categoryNames[data.getExtras().getInt(typeNames[0])]);
				category1Index = data.getExtras().getInt(typeNames[0], -1);
			}
			if (data.getExtras().getInt(typeNames[1], -1) >= 0) {
				styleText.setVisibility(View.VISIBLE);
				styleText.setText(styleNames[data.getExtras().getInt(typeNames[1])]);
				category2Index = data.getExtras().getInt(typeNames[1], -1);
			}
			if (data.getExtras().getInt(typeNames[2], -1) >= 0) {
				themeText.setVisibility(View.VISIBLE);
				themeText.setText(themeNames[data.getExtras().getInt(typeNames[2])]);
				category3Index = data.getExtras().getInt(typeNames[2], -1);
			}
			if (data.getExtras().getInt(typeNames[3], -1) >= 0) {
				metierText.setVisibility(View.VISIBLE);
				metierText.setText((metierNames[data.getExtras().getInt(typeNames[3])]));
				category4Index = data.getExtras().getInt(typeNames[3], -1);
			}

		}
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		// The product list is loaded for the artist that was picked earlier.
		case R.id.llProdSelect:
			com.veltafen.Activity.ChoseProdActivity.start(PostPublicActivity.this, partnerId);
			break;
		default:
			break;
		}
	};

	/**
	 * Content must have at least 5 characters; after that a cover and a content image are both
	 * required before anything is sent.
	 */
	public void onPostPublic(View v) {
		if (StringUtil.isEmpty(contentEdit.getText().toString())
				|| contentEdit.getText().toString().length() < 5) {
			CommonUtil.showToast(this, R.string.share_empty, 0);
			return;
		} else if (!hasCoverImage) {
			CommonUtil.showToast(this, "请选择封面图片", 0);
		} else if (!hasContentImage) {
			CommonUtil.showToast(this, "请选择内容图片", 0);
		} else {
			getWaitDialog().setContent("正在提交").show();
			new Thread(submitTask).start();
		}

	}

	final void buildAndSubmitPost() {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put(PostEntity.USER_ID, UserSession.getUserId(this));
		postParams.put(PostEntity.PARTNERID, partnerId);
		postParams.put(PostEntity.ITEMID, itemId);
		postParams.put(PostEntity.CATEGORY1, category1Index + "");
		postParams.put(PostEntity.CATEGORY2, category2Index + "");
		postParams.put(PostEntity.CATEGORY3, category3Index + "");
		postParams.put(PostEntity.CATEGORY4, category4Index + "");
		postParams.put(PostEntity.TYPE, isTypeOne ? "1" : "0");

		// 组拼title和descript
		String postContent = contentEdit.getText().toString();
		// The title is the first 15 characters of the content. A 20-character text gives
		// characters 0 to 14, and shorter text is used whole.
		postParams.put(PostEntity.TITLE,
				postContent.length() > 15 ? postContent.substring(0, 15) : postContent);
		postParams.put(PostEntity.DESCRIPT, postContent);

		// Eight parts: index 0 is the cover sent as "pageImg", and indexes 1 to 7 carry all seven
		// slot files, the cover included, as "imgFiles". For example, imageFileNames[3] lands in
		// formFiles[4].
		FormFile[] formFiles = new FormFile[imageFileNames.length + 1];
		// Files are looked up under external storage plus IMAGE_SUB_DIR by the same names the crop
		// specs use.
		File coverImage = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ Constants.IMAGE_SUB_DIR + "/" + imageFileNames[0]);

		if (coverImage.exists()) {
			formFiles[0] = new FormFile(imageFileNames[0], coverImage, "pageImg", null);
		} else
			formFiles[0] = new FormFile("", new byte[0], "pageImg", null);
		for (int i = 0; i < imageFileNames.length; i++) {
			coverImage = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ Constants.IMAGE_SUB_DIR + "/" + imageFileNames[i]);

			if (coverImage.exists()) {
				formFiles[i + 1] = new FormFile(imageFileNames[i], coverImage, "imgFiles", null);

			} else
				formFiles[i + 1] = new FormFile("", new byte[0], "imgFiles", null);
		}

		try {
			HttpUploader.upload(ApiConfig.baseUrl()
					+ ShareUtil.encode(PostPublicActivity.this.getString(R.string.save_post)),
					postParams, formFiles, new PostUploadCallback(PostPublicActivity.this));
		} catch (Exception e) {
			// Any failure to start the upload is reported to resultHandler as message 0.
			resultHandler.sendMessage(resultHandler.obtainMessage(0));
			e.printStackTrace();
		}
	}

	/**
	 * Both helpers are created along with the activity, so they are ready before onPostPublic can
	 * start submitTask.
	 */
	Runnable submitTask = new PostSubmitRunnable(this);

	Handler resultHandler = new PostResultHandler(this);

	private void loadArtistInfo() {
		new UserApi(this).queryUserInfo(UserSession.getUserId(this), new ArtistInfoCallback(this));
	}

	/** 图片点击事件 */
	public void onImgBtnClicked(View v) {

		// Setting currentImageIndex here decides which crop spec getCurrentCropItem and cropImage
		// use next. Only content slots get the delete option.
		switch (v.getId()) {
		case R.id.imgvMainImg:
			currentImageViewId = R.id.imgvMainImg;
			currentImageIndex = 0;
			showImageChoiceDialog(false);
			break;
		case R.id.imgvP1:
			currentImageViewId = R.id.imgvP1;
			currentImageIndex = 1;
			showImageChoiceDialog(true);
			break;
		case R.id.imgvP2:
			currentImageViewId = R.id.imgvP2;
			currentImageIndex = 2;
			showImageChoiceDialog(true);
			break;
		case R.id.imgvP3:
			currentImageViewId = R.id.imgvP3;
			currentImageIndex = 3;
			showImageChoiceDialog(true);
			break;
		case R.id.imgvP4:
			currentImageViewId = R.id.imgvP4;
			currentImageIndex = 4;
			showImageChoiceDialog(true);
			break;
		case R.id.imgvP5:
			currentImageViewId = R.id.imgvP5;
			currentImageIndex = 5;
			showImageChoiceDialog(true);
			break;
		case R.id.imgvP6:
			currentImageViewId = R.id.imgvP6;
			currentImageIndex = 6;
			showImageChoiceDialog(true);
			break;
		default:
			break;
		}
	}

	private void showImageChoiceDialog(boolean hasRemove) {
		ContextThemeWrapper ctw = new ContextThemeWrapper(PostPublicActivity.this,
				android.R.style.Theme_Light);

		String[] choiceItems = null;
		if (hasRemove) {
			choiceItems = new String[] { "拍照", "从相册中选择", "删除" };
		} else {
			choiceItems = new String[] { "拍照", "从相册中选择" };
		}

		ArrayAdapter<String> cArrayAdapter = new ArrayAdapter<String>(ctw,
				android.R.layout.simple_list_item_1, choiceItems);

		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		builder.setTitle("图片选择");
		builder.setSingleChoiceItems(cArrayAdapter, -1,
				new ImageChoiceClickListener(this));
		builder.setNegativeButton("返回", new ImageChoiceBackListener(this));
		builder.setOnCancelListener(new ImageChoiceCancelListener(
				PostPublicActivity.this));
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
	}

	@Override
	public CropItem getCurrentCropItem() {
		// Returns the spec for the slot last tapped in onImgBtnClicked.
		return cropItems.get(currentImageIndex);
	}

	@Override
	public void cropImage(Uri uri) {
		// The crop writes into the current slot's outputUri, which is the file buildAndSubmitPost
		// later uploads under that slot's name.
		com.veltafen.photoCrop.CropHelper.cropImage(PostPublicActivity.this, cropItems.get(currentImageIndex).outputUri, 100, 100,
				new PostCropCallback(PostPublicActivity.this));

	}

	@Override
	protected void onCropPermissionDenied() {
		CommonUtil.showPermissionDenied(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every slot's cached crop output when the screen is destroyed, skipping null
		// entries.
		for (CropItem item : cropItems) {
			if (item == null)
				continue;
			ImageCropper.deleteCache(item.outputUri);
		}
	}

	@Override
	public void onCropCancelled() {
		// 首次必须裁剪
		if (currentImageViewId == R.id.imgvMainImg && !hasCoverImage) {
			finish();
		}
	}

	@Override
	public void onCropFailed(String error) {
		Toast.makeText(this, "裁剪失败:" + error, Toast.LENGTH_LONG).show();
	}

	final MProgressDialog getWaitDialog() {
		// Created on first use and reused for later submissions.
		if (waitDialog == null) {
			waitDialog = new MProgressDialog(this, 0);
		}
		return waitDialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the current length against 500, for example "42/500". Nothing here stops input
		// past 500.
		numberText.setText(contentEdit.getText().length() + "/500");

	}
}
