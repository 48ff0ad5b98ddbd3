/*
 * Collects a contact (phone number or email) and three square cropped photos, then sends them in
 * one multipart upload together with the user's token and the fashion circle type. Each of the
 * three slots pairs a file name with a CropItem. Tapping a slot records its index and view id and
 * offers camera or gallery; the crop callback then marks that slot done and shows the result in
 * the slot's view. Submitting checks the contact and that every slot is done, then uploads on a
 * worker thread whose callback reports back through uploadHandler. On success, applyResultCode
 * goes back to the caller and the screen closes.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.application.MyApplication;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.FormFile;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.ShareUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.HttpUploader;
import com.veltafen.meibangzaixian.R;
import com.veltafen.photoCrop.BasePhotoCropActivity;
import com.veltafen.photoCrop.CropItem;
import com.veltafen.photoCrop.ImageCropper;
import com.veltafen.photoCrop.OnImageCropCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FashionApplyActivity extends BasePhotoCropActivity implements View.OnClickListener{
	
	private EditText contactInput;
	/**
	 * This result code is set on success, and FashionShowActivity compares against it in
	 * onActivityResult.
	 */
	public static int applyResultCode = 102;
	private LoadingDialog progressDialog;
	/**
	 * There is one file name per slot, and their count sets the number of slots, CropItems and
	 * upload parts.
	 */
	private String[] imageFileNames = new String[] {"head_img1.jpg","head_img2.jpg","head_img3.jpg"};
	/**
	 * Holds the slot (0 to 2) that the next crop result belongs to. It also picks the CropItem
	 * that getCurrentCropItem returns.
	 */
	int selectedImageIndex;
	/**
	 * Holds the id of the slot view that will display the next crop result.
	 */
	int pendingViewId;
	List<CropItem> imageItems = new ArrayList<CropItem>();
	/**
	 * Per-slot flags set by the crop callback; submit requires all three to be true.
	 */
	Boolean[] imageUploaded = new Boolean[] {false,false,false};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fashion_apply);
		((Button)findViewById(R.id.header_left)).setOnClickListener(this);
		TextView headerTitle = (TextView)findViewById(R.id.header_title);
		headerTitle.setText(getString(R.string.fashion_apply));
		
		contactInput = (EditText)findViewById(R.id.edtContext);
		// Each slot crops to a 1:1, 800x800 image written to its own file under
		// Constants.TEMP_IMAGE_DIR.
		for (int i = 0; i < imageFileNames.length; i++) {
			CropItem item = new CropItem();
			item.aspectX = 1;
			item.aspectY = 1;
			item.outputX = 800;
			item.outputY = 800;
			item.outputUri = ImageCropper.buildUri(Constants.TEMP_IMAGE_DIR, imageFileNames[i]);
			imageItems.add(item);
		}
	}
	
	// a static function to start fashionApply
	public static void start(Activity activity)
	{
		// Uses request code 1; the caller reads applyResultCode as the result code.
		activity.startActivityForResult(new Intent(activity, FashionApplyActivity.class), 1);
	}
	
	public void onImgUploadClicked(View view)
	{
		// The index and view id are both stored before any photo is taken, so the crop result
		// lands in the slot tapped last.
		switch(view.getId())
		{
		case R.id.txtvUp1:
			selectedImageIndex = 0; //0--2
			showImageSourceDialog();
			pendingViewId = R.id.txtvUp1;
			break;
		case R.id.txtvUp2:
			selectedImageIndex = 1;
			showImageSourceDialog();
			pendingViewId = R.id.txtvUp2;
			break;
		case R.id.txtvUp3:
			selectedImageIndex = 2;
			showImageSourceDialog();
			pendingViewId = R.id.txtvUp3;
			break;
		}
	}
	
	private void showImageSourceDialog()
	{
		Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		String[] choices;
		ArrayAdapter<String> adapter;
	    choices = new String[2];
	    choices[0] = "拍照";  //the name of first item on list
	    choices[1] = "从相册中选择"; //the name of the second item on list
	    adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
		AlertDialog.Builder b = new AlertDialog.Builder( dialogContext);
		b.setTitle("图片选择");
	    // A checked item of -1 means no row is preselected. The dialog closes after either choice.
	    b.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                switch(which)
	                {
	                case 0: // camera
	                	userTakingPhoto();
	            		break;
	                case 1: // gallery
	            		userChosePhoto();
	            		break;
	                }
	                dialog.dismiss();
	            }

	        });
	        b.setNegativeButton("返回", new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();

	            }
	        });
	        AlertDialog dialog = b.create();
	        dialog.show();
	}
	
	public void onSubmitClicked(View view)
	{
		// The contact is accepted if it passes either the phone-number check or the email check.
		if (!CommonUtil.isPhoneNumber(contactInput.getText().toString())&&!AppUtils.isEmail(contactInput.getText().toString())) {
			Toast.makeText(this, getString(R.string.phone_email_hint),Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Stops at the first slot that has no cropped photo.
		for (Boolean hasUPloaded : imageUploaded) {
			if (!hasUPloaded) {
				Toast.makeText(this, getString(R.string.up_three_photo),Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		getProgressDialog().setMessage(getString(R.string.submit_hint)).show();
		// The upload runs off the main thread, and its result comes back through uploadHandler,
		// which also dismisses this dialog.
		new Thread(submitTask).start();
	}
	
	Runnable submitTask = new Runnable() {
		
		@Override
		public void run() {
			 uploadApplyForm();
		}
	};
	
	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity and
	 * handles its messages there. A what of 1 means success and 0 means failure; the progress
	 * dialog is dismissed in both cases.
	 */
	Handler uploadHandler = new Handler()
	{
		@Override  
	    public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				CommonUtil.showToast(FashionApplyActivity.this, getString(R.string.submitSuccess));
				setResult(applyResultCode);
				finish();
				break;
			case 0:
				CommonUtil.showToast(FashionApplyActivity.this, getString(R.string.failure_please_again));
				break;
			}
			getProgressDialog().dismiss();
		}
	};
	
	public void uploadApplyForm()
	{		
		Log.i("upLoadImge", "before upLoadImge");
		Map<String, String> dataList = new HashMap<String, String>();
		// The text fields of the form are the contact, the session token and the circle type as a
		// string.
		dataList.put("contactInfo", contactInput.getText().toString());
		dataList.put("token", UserSession.getUserToken(this));
		dataList.put("circleType", Constants.FASHION_CIRCLE_TYPE+"");
		
		FormFile[] upLoadFileList = new FormFile[imageFileNames.length];
		for (int i = 0; i < imageFileNames.length; i++) {
			// Each slot's file is looked up by its name under the external storage directory plus
			// MyApplication.TEMP_FILE_PATH.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+MyApplication.TEMP_FILE_PATH+"/"+imageFileNames[i]);
			if (file.exists()) {
				upLoadFileList[i] = new FormFile(imageFileNames[i], file, "img"+(i+1)+"File", null);
			}else {
				// A missing file still yields a part with an empty name and no bytes, so the
				// request always carries img1File to img3File.
				upLoadFileList[i] = new  FormFile("", new byte[] {}, "img"+(i+1)+"File", null);
			}			
		}
		
		try {
			// The endpoint is ApiConfig.baseUrl() followed by the encoded daren_apply string
			// resource. Any exception thrown while sending is reported as a failure (message 0).
			HttpUploader.upload(ApiConfig.baseUrl()+ShareUtil.encode(getString(R.string.daren_apply)),dataList,upLoadFileList, new HttpUploader.UploadFeetCallBack() {
				
				@Override
				public void uploadFeetBack(String result, String tag, boolean isResult) {
					if (isResult) {
						uploadHandler.sendMessage(uploadHandler.obtainMessage(1));
					}else {
						uploadHandler.sendMessage(uploadHandler.obtainMessage(0));
					}
					
				}
			});
		} catch (Exception e) {
			uploadHandler.sendMessage(uploadHandler.obtainMessage(0));
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;
		}
	}
	
	final LoadingDialog getProgressDialog()
	{
		if(progressDialog == null)
			progressDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		return progressDialog;
	}

	@Override
	public void cropImage(Uri sourceUri) {
		// Loads the cropped file at the current slot's outputUri. The completion callback switches
		// to the UI thread before it touches any views.
		ImageCropper.loadCroppedImage(this, getCurrentCropItem().outputUri, 60,60, new OnImageCropCompleteListener() {

			@Override
			public void onImageCropComplete(final String path, int width, int height, int sx, int sy, int ex, int ey) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// pendingViewId and selectedImageIndex are read when the crop finishes, so
						// they must still point at the slot that started it.
						int viewId = pendingViewId;
						imageUploaded[selectedImageIndex]  = true;
						// Each slot view holds its own imgvUp image view.
						ImageView iv = (ImageView)findViewById(viewId).findViewById(R.id.imgvUp);
						RelativeLayout.LayoutParams layoutParams =
						        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
						                RelativeLayout.LayoutParams.WRAP_CONTENT);
						iv.setLayoutParams(layoutParams);
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						iv.setImageBitmap(bitmap);					
					}
				});	
			
			}		
		});
	}

	@Override
	public void onCropCancelled() {		
		
	}

	@Override
	public void onCropFailed(String errorMsg) {
		Toast.makeText(this, "裁剪失败:" + errorMsg, Toast.LENGTH_LONG).show();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes each slot's cached crop output when the screen is destroyed.
		for (CropItem item : imageItems) {
			if (item != null) {
				ImageCropper.deleteCache(item.outputUri);				
			}
		}
	}

	@Override
	public CropItem getCurrentCropItem() {
		// Before any slot is tapped, selectedImageIndex is 0, so slot 0 is returned.
		return imageItems.get(selectedImageIndex);
	}
}
