/*
 * Feedback form: it checks that a message was entered and that the second field holds a phone
 * number or an email. It then encrypts the message with CommentEncryptor and sends it through
 * UserApi.submitFeedback, with SubmitCallback handling the reply. The phone icon opens an
 * InquiryDialog whose confirm, cancel and checked listeners all hold this fragment. contactPhone
 * is public and set from outside, and it decides the contact flag sent with the feedback.
 */
package com.veltafen.Fragment;

import com.veltafen.common.AppUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.dialog.InquiryDialog;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;

public class ServiceFragment extends BaseFragment implements View.OnClickListener {
	EditText messageEdit;
	EditText contentEdit;
	private TextView submitView;
	public String contactPhone;
	private LoadingDialog submitDialog;
	private ImageView phoneView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_service, container, false);
		messageEdit = (EditText) view.findViewById(R.id.editMsg);
		contentEdit = (EditText) view.findViewById(R.id.editContext);
		submitView = (TextView) view.findViewById(R.id.txtvSubmit);
		submitView.setOnClickListener(this);
		phoneView = (ImageView) view.findViewById(R.id.imgvPhone);
		phoneView.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtvSubmit:
			// Checks run in order: an empty message shows the empty-message hint; otherwise the
			// second field must be a phone number or an email, or the contact hint is shown; only
			// then is the form submitted.
			if (StringUtil.isEmpty(messageEdit.getText().toString())) {
				Toast.makeText(getActivity(), getString(R.string.leave_null_hint), Toast.LENGTH_SHORT).show();
			} else if (!CommonUtil.isPhoneNumber(contentEdit.getText().toString())
					&& !AppUtils.isEmail(contentEdit.getText().toString())) {
				Toast.makeText(getActivity(), getString(R.string.phone_email_hint), Toast.LENGTH_SHORT).show();
			} else {
				// The progress dialog is shown before the request starts; nothing in this method
				// dismisses it.
				getSubmitDialog().setText(getString(R.string.submit_hint)).show();
				String key = CommentEncryptor.getInstance(
						getActivity()).encrypt(messageEdit.getText().toString());
				// The encrypted message is sent as the second argument and the raw text of the
				// second field as the third. The flag is 0 when contactPhone is empty and 1
				// otherwise, and contactPhone itself is passed either way.
				new UserApi(getActivity()).submitFeedback(
						UserSession.getUserId(getActivity()), key,
						contentEdit.getText().toString(),
						StringUtil.isEmpty(contactPhone) ? 0 : 1, contactPhone,
						new SubmitCallback(this));
			}
			break;
		case R.id.imgvPhone:
			new InquiryDialog.Builder(getActivity()).setPositiveButton(R.string.send_call,
					new CallConfirmListener(this)).setNegativeButton(R.string.cancel,
					new CallCancelListener(this)).setCancelable(true,
					new CallCheckedListener(this)).create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the first submit and reused on later ones; the layout passed in decides how the
	 * dialog looks.
	 */
	final LoadingDialog getSubmitDialog() {
		if (submitDialog == null) {
			submitDialog = new LoadingDialog(getActivity(), R.layout.mei_dlg_layout);
		}
		return submitDialog;
	}

}
