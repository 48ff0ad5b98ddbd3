/*
 * Lets the user rate an order's partner on four or five star scales, write a comment and attach up
 * to four cropped photos, either as a new appraisal or as an edit of an existing one. onCreate
 * reads the extras that start writes, prepares one square crop target per photo slot and binds the
 * views. When an appraise id is present, it also fills the form from the server. The submit button
 * validates the form, then a worker thread posts the fields, with the comment encrypted and each
 * star count scaled by ten, plus four file parts. The upload callback reports back through
 * handler, which on the main thread either returns the edited values to the caller or offers to
 * share a new appraisal.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.veltafen.Adapter.LabelImageAdapter;
import com.veltafen.application.MyApplication;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.FormFile;
import com.veltafen.Entity.LabelImage;
import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.ShareUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.ApiResponse;
import com.veltafen.api.IGMCallback;
import com.veltafen.api.HttpUploader;
import com.veltafen.api.ResponseResult;
import com.veltafen.api.OrderApi;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;
import com.veltafen.photoCrop.BasePhotoCropActivity;
import com.veltafen.photoCrop.CropItem;
import com.veltafen.photoCrop.ImageCropper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayIWantEvaluateActivity extends BasePhotoCropActivity implements View.OnClickListener {
	/**
	 * Result code set by onBackPressed once an edit has been saved; the caller then gets the list
	 * position back in the returned intent.
	 */
	public static final int RESULT_EVALUATED = 6;
	public static final String MIME_IMAGE_ALL = "image/*";
	private String partnerId;
	String orderId;
	RatingBar punctualRatingBar;
	RatingBar communicateRatingBar;
	RatingBar siteRatingBar;
	String avatarUrl;
	private String nickName;
	private String sex;
	private OrderInfoEntity orderInfo;
	private ImageView userIconView;
	private TextView usernameView;
	private TextView numView;
	private ImageView sexView;
	private Button submitButton;
	View layoutRoot;
	EditText commentEdit;
	RatingBar serviceRatingBar;
	RatingBar skillRatingBar;
	/**
	 * True when editing an existing appraisal: the photo row is hidden, appraiseId is sent, and
	 * the save-edit endpoint is used.
	 */
	boolean isEdit;
	int orderType;
	private LabelImageAdapter imageAdapter;
	private String referId;
	private Intent intent;
	private String appraiseId;
	private LoadingDialog loadingDialog;
	/**
	 * When positive, two extra layouts are shown and the site rating must be non-zero before
	 * submit; -1 when the extra is absent.
	 */
	private int siteId;
	ArrayList<LabelImage> imageList;
	/**
	 * Slot chosen by the last upload tap, kept in fields because the dialog and crop callbacks
	 * read it later instead of getting it passed in.
	 */
	int selectedIndex;
	int selectedViewId;
	/**
	 * List position from the launcher, put back into the result intent by onBackPressed.
	 */
	int position;
	private Button headerLeftButton;
	private TextView headerTitle;
	/**
	 * Fixed names for the four photo slots; index i here matches cropItems, bitmaps, the
	 * txtvUp(i+1) view and the img(i+1)File part sent by uploadAppraise.
	 */
	private String[] imageNames = new String[] { "com1.jpg", "com2.jpg", "com3.jpg", "com4.jpg" };
	/**
	 * Per-slot bitmaps taken from the slot view after a crop and cleared by the delete choice.
	 */
	private Bitmap[] bitmaps = new Bitmap[4];
	/**
	 * One crop settings object per slot, built in onCreate in imageNames order; getCurrentCropItem
	 * picks from it by selectedIndex.
	 */
	List<CropItem> cropItems = new ArrayList<CropItem>();
	boolean[] imageChosen = new boolean[4];
	PayIWantEvaluateActivity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_want_evaluate);
		self = this;

		intent = this.getIntent();
		// Keys match those written by start; imagePath and referId are also read later from this
		// same intent.
		orderType = intent.getIntExtra("type", -1);
		partnerId = intent.getStringExtra("partnerId");
		avatarUrl = intent.getStringExtra("logo");
		nickName = intent.getStringExtra("nickName");
		orderId = intent.getStringExtra("orderId");
		sex = intent.getStringExtra("sex");
		position = intent.getIntExtra("position", 0);
		appraiseId = intent.getStringExtra("appraiseId");
		isEdit = intent.getBooleanExtra("isEdit", false);
		siteId = intent.getIntExtra("siteId", -1);

		// Each slot gets a 1:1 crop at 300x300 written to its own file in the temp image
		// directory; onDestroy deletes these files.
		for (int i = 0; i < imageNames.length; i++) {
			CropItem item = new CropItem();
			item.aspectX = 1;
			item.aspectY = 1;
			item.outputX = 300;
			item.outputY = 300;
			item.cropFile = ImageCropper.createCropFile(Constants.TEMP_IMAGE_DIR, imageNames[i]);
			cropItems.add(item);
		}

		// Runs after the extras are read because initViews checks isEdit and siteId, and before
		// loadAppraise, whose callback writes into commentEdit and the rating bars bound here.
		initViews();

		initUserViews();

		// With an appraise id the form is filled from the server and pendingIndex becomes the
		// number of loaded images; otherwise it starts at 0.
		if (StringUtil.isNotEmpty(appraiseId))
			loadAppraise(appraiseId);
		else
			pendingIndex = 0;
	}

	/**
	 * Shows the partner's avatar, nickname and sex icon from the extras, hiding the icon for store
	 * orders. It then builds the adapter's image list: an optional local file from the imagePath
	 * extra, followed by one entry tagged add.
	 */
	private void initUserViews() {

		userIconView = (ImageView) this.findViewById(R.id.user_icon_iv);
		usernameView = (TextView) this.findViewById(R.id.username_tv);
		numView = (TextView) this.findViewById(R.id.num_tv);
		sexView = (ImageView) this.findViewById(R.id.sex_iv);
		sexView.setVisibility(orderType == Constants.TYPE_STORE ? View.GONE : View.VISIBLE);

		CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + avatarUrl, userIconView,
				CommonUtil.getDisplayOptions(0));
		usernameView.setText(nickName);
		// Any sex value other than "1", null included, selects the weman1 drawable.
		sexView.setBackgroundResource(("1".equals(sex) ? R.drawable.man1 : R.drawable.weman1));

		imageList = new ArrayList<LabelImage>();
		String path = intent.getStringExtra("imagePath");
		if (!TextUtils.isEmpty(path)) {
			LabelImage image = new LabelImage();
			image.setUri("file://" + path);
			imageList.add(image);
		}

		LabelImage image = new LabelImage();
		image.setTag("add");
		imageList.add(image);

		imageAdapter = new LabelImageAdapter(self, imageList);

	}

	/**
	 * Fetches one appraisal with the user's token and fills the comment and ratings; on failure
	 * the form is left as it was.
	 */
	private void loadAppraise(String appraiseId) {
		(new OrderApi(this)).getAppraise(UserSession.getUserToken(this), appraiseId, new IGMCallback() {

			@Override
			public void onSuccess(ApiResponse response) {

				String descript = response.data.Text("descript");
				commentEdit.setText(descript);

				int serviceScore = response.data.Int("serviceScore");
				int skillScore = response.data.Int("skillScore");
				int punctualScore = response.data.Int("punctualScore");
				int communicateScore = response.data.Int("communicateScore");
				int siteScore = response.data.Int("siteScore");

				// Scores are stored as ten times the star count, so integer division restores
				// stars: 40 gives 4, and 45 also gives 4 because the remainder is dropped.
				serviceRatingBar.setRating(serviceScore / 10);
				skillRatingBar.setRating(skillScore / 10);
				punctualRatingBar.setRating(punctualScore / 10);
				communicateRatingBar.setRating(communicateScore / 10);
				siteRatingBar.setRating(siteScore / 10);

				// Each returned path gets the image base URL prefix and is appended after the
				// existing entries, the add entry included.
				List<String> imgs = response.data.getListString("img");
				for (int i = 0; i < imgs.size(); i++) {
					LabelImage image = new LabelImage();
					image.setUri(ApiConfig.imageUrl() + imgs.get(i));
					imageList.add(image);
				}

				pendingIndex = imgs.size();
			}

			@Override
			public void onFailure(ApiResponse response) {

			}

			@Override
			public void onResponse(ApiResponse response) {

			}
		});
	}

	/**
	 * Maps the four upload views to slots 0 to 3 and opens the source dialog; any other id does
	 * nothing. The dialog only appears after this returns, so selectedViewId is set before the
	 * user can choose.
	 */
	public void onImgUploadClicked(View view) {
		switch (view.getId()) {
		case R.id.txtvUp1:
			selectedIndex = 0;
			showImageSourceDialog();
			selectedViewId = R.id.txtvUp1;
			break;
		case R.id.txtvUp2:
			selectedIndex = 1;
			showImageSourceDialog();
			selectedViewId = R.id.txtvUp2;
			break;
		case R.id.txtvUp3:
			selectedIndex = 2;
			showImageSourceDialog();
			selectedViewId = R.id.txtvUp3;
			break;
		case R.id.txtvUp4:
			selectedIndex = 3;
			showImageSourceDialog();
			selectedViewId = R.id.txtvUp4;
			break;
		}
	}

	/**
	 * Offers camera, gallery or delete for the current slot in a light-themed list dialog; the
	 * back button just closes it.
	 */
	private void showImageSourceDialog() {

		ContextThemeWrapper cw = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		String[] items = new String[] { "拍照", "从相册中选择", "删除" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(cw, android.R.layout.simple_list_item_1, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(cw);
		builder.setTitle("图片选择");

		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Delete resets the slot view to the add drawable and drops its stored bitmap;
				// choices 0 and 1 go to the inherited photo helpers.
				if (which == 2) {
					ImageView imgv = (ImageView) findViewById(selectedViewId);
					imgv.setImageResource(R.drawable.btn_add_img);
					bitmaps[selectedIndex] = null;
					imgv.invalidate();
					return;
				}
				if (which == 0)
					userTakingPhoto();
				else
					userChosePhoto();
			}

		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Binds the header, comment box, rating bars and submit button; ratingBar1 to 4 hold service,
	 * skill, punctual and communicate scores, and ratbSerScore the site score.
	 */
	protected void initViews() {

		headerLeftButton = (Button) this.findViewById(R.id.header_left);
		headerTitle = (TextView) this.findViewById(R.id.header_title);

		headerLeftButton.setOnClickListener(this);

		headerTitle.setText(getResources().getString(R.string.evaluate));
		layoutRoot = findViewById(R.id.layout);

		userIconView = (ImageView) this.findViewById(R.id.user_icon_iv);
		usernameView = (TextView) this.findViewById(R.id.username_tv);
		numView = (TextView) this.findViewById(R.id.num_tv);
		sexView = (ImageView) this.findViewById(R.id.sex_iv);

		commentEdit = (EditText) this.findViewById(R.id.comment_et);
		serviceRatingBar = (RatingBar) this.findViewById(R.id.ratingBar1);
		skillRatingBar = (RatingBar) this.findViewById(R.id.ratingBar2);
		punctualRatingBar = (RatingBar) this.findViewById(R.id.ratingBar3);
		communicateRatingBar = (RatingBar) this.findViewById(R.id.ratingBar4);
		siteRatingBar = (RatingBar) this.findViewById(R.id.ratbSerScore);

		submitButton = (Button) this.findViewById(R.id.to_comment_btn);
		submitButton.setOnClickListener(this);

		// Edits hide the llImg photo row, so no slot can be picked.
		if (isEdit)
			this.findViewById(R.id.llImg).setVisibility(View.GONE);

		// The two site rows are shown only for a positive siteId; otherwise they keep the
		// visibility set in the layout.
		if (siteId > 0) {
			findViewById(R.id.llMeiXue).setVisibility(View.VISIBLE);
			findViewById(R.id.llHjPf).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.to_comment_btn:
			validateAndSubmit();
			break;
		case R.id.header_left:
			onBackPressed();
			break;
		}
	}

	/**
	 * hasChanged is set only after a successful edit; the launch intent, now also carrying the
	 * edited content and scores that handler put, is returned with RESULT_EVALUATED and the list
	 * position.
	 */
	@Override
	public void onBackPressed() {
		if (hasChanged) {
			Intent intent = getIntent();
			intent.putExtra("position", this.position);
			this.setResult(RESULT_EVALUATED, intent);
		}

		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Comment captured at validation; uploadAppraise encrypts it and handler returns it after an
	 * edit.
	 */
	private String commentText;

	/**
	 * Checks run in order, and the first failure shows its own toast: empty comment, then each
	 * required rating at zero stars, the site rating only when siteId is positive. Only a form
	 * that passes every check shows the loading dialog and starts submitTask on a new thread.
	 */
	private void validateAndSubmit() {

		commentText = commentEdit.getText().toString();
		if (StringUtil.isEmpty(commentText)) {
			CommonUtil.showToast(self, "请输入评价内容！");
		} else if (serviceRatingBar.getRating() == 0) {
			CommonUtil.showToast(self, "请为服务态度打分");
		} else if (skillRatingBar.getRating() == 0) {
			CommonUtil.showToast(self, "请为专业技能打分");
		} else if (punctualRatingBar.getRating() == 0) {
			CommonUtil.showToast(self, "请为准时程度打分");
		} else if (communicateRatingBar.getRating() == 0) {
			CommonUtil.showToast(self, "请为沟通能力打分");
		} else if (siteId > 0 && siteRatingBar.getRating() == 0) {
			CommonUtil.showToast(self, "请为环境打分");
		} else {

			getLoadingDialog().setMessage(getString(R.string.submit_hint)).show();

			new Thread(submitTask).start();

		}
	}

	/**
	 * Runs uploadAppraise off the main thread; its outcome comes back as a message to handler.
	 */
	Runnable submitTask = new Runnable() {

		@Override
		public void run() {

			uploadAppraise();
		}
	};

	/**
	 * Acts on what 0x01 only: it dismisses the loading dialog, then arg1 picks the outcome. 0
	 * toasts the message text, 1 is success, and 2 is re-posted as a success message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x01) {
				getLoadingDialog().dismiss();
				if (msg.arg1 == 0) {
					CommonUtil.showToast(self, msg.obj + "");
				} else if (msg.arg1 == 1) {

					if (isEdit) {
						CommonUtil.showToast(self, getString(R.string.appraise_change_success));
						Intent intent = self.getIntent();
						intent.putExtra("content", commentText);
						// The cast binds before the multiply, so a 3.5-star rating becomes 3 and
						// is returned as 30, the same scale uploadAppraise sends.
						intent.putExtra("serviceScore", (int) serviceRatingBar.getRating() * 10);
						intent.putExtra("professional", (int) skillRatingBar.getRating() * 10);
						intent.putExtra("time", (int) punctualRatingBar.getRating() * 10);
						intent.putExtra("comprehensive", (int) communicateRatingBar.getRating() * 10);
						intent.putExtra("image1", intent.getStringExtra("imagePath"));

						// Lets onBackPressed return RESULT_EVALUATED with these extras.
						hasChanged = true;

						self.onBackPressed();
					} else {
						CommonUtil.showToast(self, self.getString(R.string.appraise_success));

						// A new appraisal stays open until one of the share dialog's buttons
						// finishes the activity.
						showShareDialog();
					}

				} else if (msg.arg1 == 2) // 按成功结果重新发送
				{
					Message msgs = new Message();
					msgs.what = 0x01;
					msgs.arg1 = 1;
					msgs.obj = getString(R.string.appraise_success);
					handler.sendMessage(msgs);
				}
			}
		}
	};

	/**
	 * Number of server images loaded for an edit, or 0 for a new appraisal; -1 until onCreate sets
	 * it.
	 */
	int pendingIndex = -1;
	boolean hasChanged;

	/**
	 * Called on the submit thread. Star ratings are truncated to whole stars and sent times ten,
	 * so 4 stars becomes "40".
	 */
	public void uploadAppraise() {
		int serviceStars = (int) serviceRatingBar.getRating();
		int skillStars = (int) skillRatingBar.getRating();
		int punctualStars = (int) punctualRatingBar.getRating();
		int communicateStars = (int) communicateRatingBar.getRating();
		int siteStars = (int) siteRatingBar.getRating();
		Log.i("upLoadImge", "before upLoadImge");
		Map<String, String> formData = new HashMap<String, String>();
		// Both branches send the same fields and edits add appraiseId; siteScore is sent even when
		// the site rows are hidden, as "0" when unrated.
		if (isEdit) {
			formData.put("token", UserSession.getUserToken(this));
			formData.put("appraiseId", appraiseId);
			formData.put("partnerId", partnerId);
			formData.put("orderId", orderId);
			formData.put("descript", CommentEncryptor.getInstance(this).encrypt(commentText));
			formData.put("serviceScore", "" + serviceStars * 10);
			formData.put("skillScore", "" + skillStars * 10);
			formData.put("punctualScore", "" + punctualStars * 10);
			formData.put("communicateScore", "" + communicateStars * 10);
			formData.put("siteScore", "" + siteStars * 10);

		} else {
			formData.put("partnerId", partnerId);
			formData.put("token", UserSession.getUserToken(this));
			formData.put("orderId", orderId);
			formData.put("descript", CommentEncryptor.getInstance(this).encrypt(commentText));
			formData.put("serviceScore", "" + serviceStars * 10);
			formData.put("skillScore", "" + skillStars * 10);
			formData.put("punctualScore", "" + punctualStars * 10);
			formData.put("communicateScore", "" + communicateStars * 10);
			formData.put("siteScore", "" + siteStars * 10);
		}

		// Always sends four parts, img1File to img4File. A slot whose file exists under the
		// external storage temp path is attached, and any other slot gets an empty part with an
		// empty name, so positions stay fixed.
		FormFile[] files = new FormFile[imageNames.length];
		for (int i = 0; i < imageNames.length; i++) {
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + MyApplication.TEMP_FILE_PATH + "/" + imageNames[i]);
			if (f.exists()) {
				files[i] = new FormFile(imageNames[i], f, "img" + (i + 1) + "File", null);
			} else {
				files[i] = new FormFile("", new byte[0], "img" + (i + 1) + "File", null);
			}
		}

		try {
			// The endpoint is the base URL plus the encoded save-edit or save resource string,
			// picked by isEdit.
			HttpUploader.upload(isEdit ? ApiConfig.baseUrl() + ShareUtil.encode(getString(R.string.save_edit_appraise)) : ApiConfig.baseUrl() + ShareUtil.encode(getString(R.string.save_appraise)), formData, files,
					new HttpUploader.UploadCallback() {

				@Override
				public void onUploadResponse(String response) {

					Log.i("Logger", "--> " + response);
					Message msg = new Message();

					msg.what = 0x01;
					Gson gson = new Gson();

					// The callback builds a message and posts it to handler, so any UI changes
					// happen back on the main thread. An answer that is no upload result (a failed
					// connection, an empty or other body) is shown as a failed submit.
					ResponseResult info = null;
					try {
						info = gson.fromJson(response, ResponseResult.class);
					} catch (JsonParseException e) {
						// not an upload result: info stays null
					}
					// Only a parsed result with ReturnCode "200" counts as success; its ReturnMsg
					// travels as msg.obj.
					if (info != null && "200".equals(info.ReturnCode)) {
						msg.arg1 = 1;
						msg.obj = info.ReturnMsg;
					} else {
						msg.arg1 = 0;
						msg.obj = info != null && info.ReturnMsg != null ? info.ReturnMsg : getString(R.string.failure_please_again);
					}

					handler.sendMessage(msg);

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			// A thrown upload error is reported as arg1 0 with the retry text, so the loading
			// dialog still closes and the user sees a toast.
			handler.sendMessage(handler.obtainMessage(0x01, 0, 0, getString(R.string.failure_please_again)));
		}

	}

	/**
	 * Asks whether to share after a new appraisal. OK opens the share sheet for the referId extra,
	 * anchored at layoutRoot, and on a successful share finishes with result 1. Cancel toasts,
	 * sets result 1 with the launch intent and finishes.
	 */
	private void showShareDialog() {
		new InquiryDialog.Builder(this).setTitle(getString(R.string.xiaomei_hint))
				.setImageRes(R.drawable.register_success_aixin).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						ShareUtil share = new ShareUtil(self, intent.getStringExtra("referId"), true);
						share.setListen(new ShareUtil.ShareSuccessListen() {
							@Override
							public void success() {
								setResult(1);
								finish();
							}
						});
						share.show(layoutRoot);

					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						CommonUtil.showToast(self, "评价成功");
						Intent intent = getIntent();
						setResult(1, intent);
						finish();
					}
				}).setMessage("评价成功,是否分享？可获得优惠券").create().show();
	}

	public ArrayList<LabelImage> getImageList() {
		return imageList;
	}

	/**
	 * Launches for a result with request code 1005 and a push-left transition; imagePath and
	 * referId are not set here.
	 */
	public static void start(Activity self, int type, String partnerId, String logo, String nickName, String orderId, String sex, String appraiseId, int position, boolean isEdit, int siteId) {
		Intent intent = new Intent(self, PayIWantEvaluateActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("partnerId", partnerId);
		intent.putExtra("logo", logo);
		intent.putExtra("nickName", nickName);
		intent.putExtra("orderId", orderId);
		intent.putExtra("sex", sex);
		intent.putExtra("position", position);
		intent.putExtra("appraiseId", appraiseId);
		intent.putExtra("isEdit", isEdit);
		intent.putExtra("siteId", siteId);

		self.startActivityForResult(intent, 1005);
		AppUtils.overrideTransition(self, AnimDisplayMode.PUSH_LEFT);
	}

	/**
	 * Deletes each slot's crop file so the temp images do not outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		for (CropItem item : cropItems) {
			if (item != null)
				ImageCropper.deleteCropFile(item.cropFile);
		}

	}

	/**
	 * Created on first use and reused, so the show in validateAndSubmit and the dismiss in handler
	 * act on the same dialog.
	 */
	final LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		}
		return loadingDialog;
	}

	/**
	 * selectedIndex comes from the last upload tap, so the crop settings and target file follow
	 * the chosen slot.
	 */
	@Override
	public CropItem getCurrentCropItem() {
		return cropItems.get(selectedIndex);
	}

	/**
	 * Saves a 60x60 scaled copy into the current slot's crop file. Once it is saved, the copy is
	 * shown in the slot view and the view's bitmap is kept for that slot; newUri is not read.
	 */
	@Override
	public void cropImage(Uri newUri) {
		ImageCropper.saveScaledImage(this, getCurrentCropItem().cropFile, 60, 60, new ImageCropper.OnBitmapSaveListener() {

			@Override
			public void onBitmapSaved(File arg0) {
				((ImageView) findViewById(selectedViewId)).setImageURI(Uri.parse("file://" + getCurrentCropItem().cropFile.getPath()));

				bitmaps[selectedIndex] = ((BitmapDrawable) ((ImageView) findViewById(selectedViewId)).getDrawable()).getBitmap();
				handler.sendEmptyMessage(2);
			}
		});
	}

	@Override
	public void onCropCancelled() {
	}

	@Override
	public void onCropFailed(String message) {
		// Shows the crop error in a long toast; the slot keeps its previous image.
		Toast.makeText(this, "裁剪失败:" + message, Toast.LENGTH_LONG).show();
	}
}
