/*
 * Shows the profile of the user whose token UserSession returns (avatar, nickname, sex,
 * profession, birthday, constellation) and lets each field be changed. onCreate reads the token
 * and calls loadUserInfo, whose callback fills userEntity and the text views. Sex and birthday
 * edits send a UserEntity holding only the token and the changed field through
 * AccountService.updateUserInfo, and update the view on success. Nickname and profession are
 * picked in other screens and come back through onActivityResult. A cropped avatar is posted as a
 * form upload, and the numeric reply becomes a Handler message that shows the matching toast.
 */
package com.veltafen.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.application.MyApplication;
import com.veltafen.CustomView.ChoiceDialog;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.FormFile;
import com.veltafen.Entity.UserEntity;
import com.veltafen.Util.UserSession;
import com.veltafen.Util.UserPrefs;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.ShareUtil;
import com.veltafen.api.AccountService;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.Callback;
import com.veltafen.api.FormUploader;
import com.veltafen.api.UploadListener;
import com.veltafen.meibangzaixian.R;
import com.veltafen.photoCrop.BasePhotoCropActivity;
import com.veltafen.photoCrop.CropHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class IndividualInfoActivity extends BasePhotoCropActivity  implements View.OnClickListener {
	/**
	 * Both the crop output Uri and the file read by uploadHeadImage use this name.
	 */
	public static String IMAGE_FILE_NAME = "individual_img.jpg";
	public static final String IMAGE_MIME_TYPE = "image/*";// 本机媒体库图片选择

	public static final int REQUEST_PICK_PHOTO = 0x01;// 媒体库选择请求
	public static final int REQUEST_CAMERA = 0x02;// 照相请求

	/**
	 * Compared with UserEntity.getSex(); any value other than male or female shows the unset text.
	 */
	public static final int SEX_UNKNOWN = 0; // 未知
	public static final int SEX_MALE = 1; // 男
	public static final int SEX_FEMALE = 2;

	public static final int REQUEST_NICKNAME = 0X03;// 昵称请求
	public static final int REQUEST_SEX = 0X04;// 性别请求
	public static final int REQUEST_PROFESSION = 0X05; // 职业请求

	/**
	 * Key under which the current nickname is passed to NickEditActivity.
	 */
	public static String EXTRA_NICKNAME = "nickname";

	private com.veltafen.photoCrop.CropItem cropOptions;

	ImageView headImage;
	TextView nickNameText;
	TextView sexText;
	TextView professionText;
	TextView birthdayText;
	TextView constellationText;

	/**
	 * Labels indexed by the profession code from the server; a code is shown only when it is below
	 * the array length.
	 */
	String[] professions;
	String token;

	/**
	 * Working choice while the sex dialog is open. It is set from userEntity when the dialog
	 * opens, changed by the two buttons, and compared with the saved value on confirm.
	 */
	int sex;

	/**
	 * Set by the crop callback and shown again by the Handler after a successful upload.
	 */
	Bitmap avatarBitmap;

	/**
	 * Starts empty and is replaced by the server copy on load; later edits update it so dialogs
	 * open with the latest values.
	 */
	UserEntity userEntity = new UserEntity();

	/**
	 * Built by the activity's constructor with the default constructor, so it runs on the main
	 * thread, and upload callbacks can post codes here to touch views. Code 1 shows avatarBitmap
	 * and calls UserPrefs.onUpdateInfo. Codes 0, 20 and 21 close the progress dialog with a toast.
	 * Codes 23 to 25 show a toast and finish the screen.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				headImage.setImageBitmap(avatarBitmap);
				UserPrefs.getInstance().onUpdateInfo();
				getProgressDialog().dismiss();
				CommonUtil.showToast(IndividualInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT);
				break;
			case 0:
				getProgressDialog().dismiss();
				CommonUtil.showToast(IndividualInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT);
				break;
			case 20:
				getProgressDialog().dismiss();
				CommonUtil.showToast(IndividualInfoActivity.this, "请选择一张图片", Toast.LENGTH_SHORT);
				break;
			case 21:
				getProgressDialog().dismiss();
				CommonUtil.showToast(IndividualInfoActivity.this, "转换图片失败", Toast.LENGTH_SHORT);
				break;
			case 23:
				CommonUtil.showToast(IndividualInfoActivity.this, "参数错误", Toast.LENGTH_SHORT);
				finish();
				break;
			case 24:
				CommonUtil.showToast(IndividualInfoActivity.this, "用户不存在", Toast.LENGTH_SHORT);
				finish();
				break;
			case 25:
				CommonUtil.showToast(IndividualInfoActivity.this, "出现异常", Toast.LENGTH_SHORT);
				finish();
				break;
			default:
				break;
			}
		}
	};

	Runnable refreshRunnable = new Runnable() {
		public void run() {
			headImage.setImageBitmap(avatarBitmap);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_individual_info);
		((Button) findViewById(R.id.header_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title))
				.setText(getString(R.string.individual_info));

		headImage = (ImageView) findViewById(R.id.imgvHeadImg);
		nickNameText = (TextView) findViewById(R.id.txtvNickName);
		sexText = (TextView) findViewById(R.id.txtvSex);
		professionText = (TextView) findViewById(R.id.txtvPro);
		birthdayText = (TextView) findViewById(R.id.txtvBirthday);
		constellationText = (TextView) findViewById(R.id.txtvConstell);

		professions = getResources().getStringArray(R.array.professor);

		token = UserSession.getUserToken(this);

		// Runs after token is read, because the request sends it.
		loadUserInfo();
	}

	// 用户信息
	private void loadUserInfo() {
		AccountService accountSvc = new AccountService(this);
		accountSvc.getUserInfo(token, new Callback<UserEntity>() {

			@Override
			protected void onAfterExcute() {
				getProgressDialog().dismiss();
				super.onAfterExcute();
			}

			@Override
			protected void onBeforeExcute() {
				getProgressDialog().show();
				super.onBeforeExcute();
			}

			@Override
			protected void onExcuteSuccess(UserEntity result) {
				// Kept whole so the edit handlers read the current sex, nickname and profession
				// from it.
				userEntity = result;
				final String imgUrl = result.getHeadPortrait();
				if (!StringUtil.isEmpty(imgUrl)) {
					// The full URL is the image host prefix plus the stored path; the completion
					// check compares against the same string.
					CommonUtil.getImageLoader().loadImage(ApiConfig.imageUrl() + imgUrl,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String s, View imageView) {
									headImage.setImageResource(R.drawable.icon_profile_excessively_headportrait);
								}

								@Override
								public void onLoadingFailed(String s, View imageView, FailReason failReason) {
									headImage.setImageResource(R.drawable.icon_profile_excessively_headportrait);
								}

								@Override
								public void onLoadingComplete(String s, View imageView, Bitmap bitmap) {
									//url不一致则放弃
									if (!s.equals(ApiConfig.imageUrl() + imgUrl)) {
										return;
									}
									headImage.setImageBitmap(bitmap);
								}

								@Override
								public void onLoadingCancelled(String s, View imageView) {
									headImage.setImageResource(R.drawable.icon_profile_excessively_headportrait);
								}
							});
				}

				//数据获取后，显示昵称，否则显示默认值
				nickNameText.setText(!StringUtil.isEmpty(userEntity.getNickName()) ? userEntity.getNickName() : "尚未设置");
				int profession = result.getProfession();
				int sexStatus = result.getSex();
				if (sexStatus == SEX_MALE) {
					sexText.setText("男");
				} else if (sexStatus == SEX_FEMALE) {
					sexText.setText("女");
				} else {
					sexText.setText("尚未设置");
				}
				// A code at or past the array length shows the unset text; with 5 labels, code 5
				// falls back.
				if (profession < professions.length)
					professionText.setText(professions[profession]);
				else {
					professionText.setText("尚未设置");
				}
				String strBirthday = result.getBirthday();
				//如果生日不为空则，显示
				if (!StringUtil.isEmpty(strBirthday)) {
					// The server form "yyyy/MM/dd HH:mm:ss" is shown as "yyyy-MM-dd", which
					// onBirthdayClicked parses back; "1990/03/07 00:00:00" becomes "1990-03-07".
					birthdayText.setText(DateUtil.formatDate("yyyy-MM-dd", DateUtil.parseDate(
							"yyyy/MM/dd HH:mm:ss",
							result.getBirthday())));
					constellationText.setText(StringUtil.isEmpty(result.getChineseConstellatio()) ? "" : result.getChineseConstellatio());
				} else {
					// 否则，设置初始显示
					birthdayText.setText("尚未设置");
					constellationText.setText("尚未设置");
				}

			}

			@Override
			protected void onExcuteFail(int status, String msg) {
				super.onExcuteFail(status, msg);
			}

		});
	}

	/** 更改头像事件 */
	public void onHeadBtnClicked(View v) {
		showPickImageDialog();
	}

	// 显示选择头象对话框
	private void showPickImageDialog() {
		// The Theme_Light wrapper gives the dialog and its list rows a light theme whatever the
		// activity's own theme is.
		Context dialogContext = new ContextThemeWrapper(this,android.R.style.Theme_Light);
		String[] items = { "拍照", "从相册中选择" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("图片选择");
		// -1 checks no item. which is the row position, 0 for taking a photo and 1 for the album,
		// and the dialog closes after either.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// 照相选择
						case 0:
							userTakingPhoto();
							break;
						// 相册选择
						case 1:
							userChosePhoto();
							break;
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/** 上传头像,使用form表单方式 */
	public void uploadHeadImage() {
		Log.i("upLoadImge", "before upLoadImge");

		Map<String, String> textParams = new HashMap<String, String>();
		// The token travels as a plain form field next to the file part named img.
		textParams.put("token", token);

		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + MyApplication.TEMP_FILE_PATH + "/"
				+ IMAGE_FILE_NAME);
		// When the cropped file is missing, an empty byte array is posted under the same img field
		// instead.
		FormFile formFile = file.exists() ? new FormFile(file.getName(), file,
				"img", null) : new FormFile("", new byte[] {}, "img", null);
		try {
			// The endpoint is the base URL plus a string resource passed through ShareUtil.encode.
			FormUploader.post(ApiConfig.baseUrl() + ShareUtil.encode(getString(R.string.set_individual_info)),
					textParams, formFile, new UploadListener() {
						@Override
						public void onSucess(String result) {
							// The reply body is trimmed and parsed as an integer that becomes the
							// Handler message code; "1\n" posts 1.
							handler.sendMessage(handler
									.obtainMessage(Integer.parseInt(result
											.trim())));
						}

						@Override
						public void onFailure(String error) {
							handler.sendMessage(handler.obtainMessage(0));
						}
					});
		} catch (Exception e) {
			// An exception thrown while starting the post is reported like a failed upload, code
			// 0.
			handler.sendMessage(handler.obtainMessage(0));
			e.printStackTrace();
		}

	}


	/** 修改昵称事件 */
	public void onNickNameClicked(View v) {
		Intent it = new Intent(IndividualInfoActivity.this, NickEditActivity.class);
		// The new name comes back in onActivityResult under the "userName" extra.
		it.putExtra(EXTRA_NICKNAME, userEntity.getNickName());
		startActivityForResult(it, REQUEST_SEX);
	}

	/**
	 * 修改性别事件
	 */
	public void onSexClicked(View v) {
		// Starts from the saved value so setSelected marks it and an unchanged confirm can be
		// detected.
		sex = userEntity.getSex();
		final ChoiceDialog mDialog = new ChoiceDialog(this,
				ChoiceDialog.TYPE_SEX, R.layout.mdialog_layout);
		mDialog.setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				// Only a value different from the saved one is sent. With saved 1 and the female
				// button pressed, sex is 2 and updateSex(2) runs.
				if(sex!=userEntity.getSex()){
				updateSex(sex);							
				}else{
					CommonUtil.showToast(IndividualInfoActivity.this,
							"请选择一个不同于目前已设置的值", Toast.LENGTH_SHORT);	
				}
				mDialog.dismiss();
			}
		}).setOnCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		}).setPositiveButton(null, 
		 new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // The two buttons only change the working value; nothing is sent until confirm.
				 setSexField(SEX_MALE);
			}
		}).setNegativeButton(null, 
		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSexField(SEX_FEMALE);
			}
		}).setSelected(sex);
		
		mDialog.show();
	}

	private void setSexField(int newSex) {
		sex = newSex;
	}

	final void updateSex(final int newSex) {
		// The request entity carries only the token and the new sex.
		UserEntity user = new UserEntity();
		user.setUserToken(token);
		user.setSex(newSex);

		AccountService accountSvc = new AccountService(this);
		accountSvc.updateUserInfo(user, new Callback<Integer>() {

			@Override
			protected void onAfterExcute() {
				getProgressDialog().dismiss();
			}

			@Override
			protected void onBeforeExcute() {
				getProgressDialog().show();
			}

			@Override
			protected void onExcuteFail(int status, String msg) {
				super.onExcuteFail(status, msg);
				CommonUtil.showToast(IndividualInfoActivity.this,
						"更改性别失败:" + (StringUtil.isEmpty(msg) ? "" : msg),
						Toast.LENGTH_SHORT);
			}

			@Override
			protected void onExcuteSuccess(Integer result) {
				// Within this class newSex is always male or female, since only the two dialog
				// buttons can make it differ from the saved value, so the ternary covers every
				// case.
				sexText.setText(newSex == SEX_MALE ? "男" : "女");
				// userEntity changes only on success, so after a failed change the next dialog
				// opens on the old value.
				userEntity.setSex(newSex);
				CommonUtil.showToast(IndividualInfoActivity.this,
						"更改性别成功", Toast.LENGTH_SHORT);
			}
		});
	}

	public void onProClicked(View v) {
		// The current code is passed so the list can open on it; the chosen index comes back under
		// EXTRA_CUR_INDEX.
		Intent it = new Intent(this, ChoseProfActivity.class);
		it.putExtra(ChoseProfActivity.EXTRA_INDEX,
				userEntity.getProfession());
		startActivityForResult(it, REQUEST_PROFESSION);
	}

	private void updateProfession(final int newProfession) {
		UserEntity user = new UserEntity();
		user.setUserToken(token);
		user.setProfession(newProfession);

		AccountService accountSvc = new AccountService(this);
		accountSvc.updateUserInfo(user, new Callback<Integer>() {

			@Override
			protected void onAfterExcute() {
				getProgressDialog().dismiss();
			}

			@Override
			protected void onBeforeExcute() {
				getProgressDialog().show();
			}

			@Override
			protected void onExcuteFail(int status, String msg) {
				super.onExcuteFail(status, msg);
				CommonUtil.showToast(IndividualInfoActivity.this,
						"更改职业失败:" + (StringUtil.isEmpty(msg) ? "" : msg),
						Toast.LENGTH_SHORT);
			}

			@Override
			protected void onExcuteSuccess(Integer result) {
				professionText.setText(professions[newProfession]);
				CommonUtil.showToast(IndividualInfoActivity.this,
						"更改职业成功", Toast.LENGTH_SHORT);
			}
		});
	}

	/** 修改生日事件 */
	public void onBirthdayClicked(View v) {
		int year=0;
		int month=0;
		int day=0;
		// The text may hold the unset placeholder instead of a date: then today is offered.
		final String oldBirthday = birthdayText.getText().toString();
		// The date is parsed once to test it and again to use it; "MM" gives a 1-based month, so
		// "1990-03-07" yields year 1990, month 3, day 7.
		if (DateUtil.parseDate("yyyy-MM-dd", oldBirthday) != null) {
			Date oldBirth = DateUtil.parseDate("yyyy-MM-dd", oldBirthday);
			Log.i("old birthday", oldBirthday);
			year = Integer.parseInt(DateUtil.formatDate("yyyy", oldBirth));
			month = Integer.parseInt(DateUtil.formatDate("MM", oldBirth));
			day = Integer.parseInt(DateUtil.formatDate("dd", oldBirth));
		} else {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			// month为1起始，下面统一减1
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		// DatePickerDialog takes a 0-based month, so the 1-based month from either branch is
		// lowered by one; 3 becomes 2 for March.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				dateSetListener, year, month - 1, day);
		datePickerDialog.show();
	}

	/**
	 * One listener instance serves every date dialog this screen opens.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener();

	class DateSetListener implements DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker datePicker, int year, int month,
				int day) {
			// set keeps the current time of day, but only the date is formatted. The picker month
			// is already 0-based as Calendar expects, so (1990, 2, 7) gives "1990-03-07".
			GregorianCalendar cd = new GregorianCalendar();
			cd.set(year, month, day);
			final String newBirthday = DateUtil.formatDate("yyyy-MM-dd", cd.getTime());
			AccountService accountSvc = new AccountService(
					IndividualInfoActivity.this);
			UserEntity user = new UserEntity();
			user.setUserToken(token);
			// Only the token and the new date go in the request; the text view changes only on
			// success.
			user.setBirthday(newBirthday);
			accountSvc.updateUserInfo(user, new Callback<Integer>() {

						@Override
						protected void onAfterExcute() {
							getProgressDialog().dismiss();
						}

						@Override
						protected void onBeforeExcute() {
							getProgressDialog().show();
						}

						@Override
						protected void onExcuteFail(int status, String msg) {
							super.onExcuteFail(status, msg);
							CommonUtil.showToast(
									IndividualInfoActivity.this,
									"更改生日失败:"
									+ (StringUtil.isEmpty(msg) ? "" : msg),
									Toast.LENGTH_SHORT);
						}

						@Override
						protected void onExcuteSuccess(
								Integer result) {
							birthdayText.setText(newBirthday);
							CommonUtil.showToast(IndividualInfoActivity.this,"更改生日成功", Toast.LENGTH_SHORT);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == REQUEST_SEX) {
			userEntity.setNickName(data.getStringExtra("userName"));
			nickNameText.setText(userEntity.getNickName());
			
		} else if (resultCode == REQUEST_PROFESSION) {
			// The profession reply is read only when it has extras. Its index then updates both
			// userEntity and the label, with no server call here.
			if(data != null && data.getExtras()!=null){
			Bundle bd = data.getExtras();
			int profession = bd.getInt(ChoseProfActivity.EXTRA_CUR_INDEX);
			Log.i("umber", String.valueOf(profession));
			userEntity.setProfession(profession);
			professionText.setText(professions[profession]);
			}

		}
	}

	/**
	 * Created on first use and reused, so every request in this screen shows and dismisses the
	 * same dialog.
	 */
	final LoadingDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this,R.layout.mei_dlg_layout);
		}
		return progressDialog;
	}
	private LoadingDialog progressDialog;

	/** 等级介绍事件 */
	public void onGradeIntruduceClicked(View v) {
		startActivity(new Intent(this, GradeIntruduceActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public com.veltafen.photoCrop.CropItem getCurrentCropItem() {
		// Built once and cached: a square 1:1 crop scaled to 200x200, written under
		// IMAGE_FILE_NAME in the temp image directory.
		if(cropOptions == null)
		{
			cropOptions = new com.veltafen.photoCrop.CropItem();
			cropOptions.aspectX = 1;
			cropOptions.aspectY = 1;
			cropOptions.outputX = 200;
			cropOptions.outputY = 200;
			cropOptions.outputUri = com.veltafen.photoCrop.ImageCropper.buildUri(Constants.TEMP_IMAGE_DIR, IMAGE_FILE_NAME);
		}
		return cropOptions;
	}

	@Override
	public void cropImage(Uri uri) {
		// CropHelper gets the crop item's output Uri with 60 and 60. onComplete shows the bitmap
		// and keeps it in avatarBitmap, and onUriComplete starts the upload.
		CropHelper.cropImage(this, getCurrentCropItem().outputUri, 60, 60, 
				new CropHelper.UriImageCallback() {
					@Override
					public void onUriComplete(String urlStr) {
						uploadHeadImage();
					}
					
					@Override
					public void onError(String error) {
					}
					
					@Override
					public void onComplete(Bitmap bm) {
						headImage.setImageBitmap(avatarBitmap = bm);
					}
				});
	}

	@Override
	public void onCropCancelled() {
		
	}

	@Override
	public void onCropFailed(String message) {
		// Long toast that adds the crop library's message after the failure text.
		Toast.makeText(this, "裁剪失败:"+message, Toast.LENGTH_LONG).show();
	}
}
