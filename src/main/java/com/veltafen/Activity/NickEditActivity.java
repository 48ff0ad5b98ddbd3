/*
 * Lets the user edit a nickname and save it. onCreate wires the header buttons, installs
 * InputLengthFilter and this activity as the text watcher, then prefills the field from the
 * intent. Every edit passes through the filter, which rejects an insertion that would push the
 * text past MAX_LENGTH width units, where any character outside ASCII counts two. onTextChanged
 * redraws the counter with the same measure. Save builds a UserEntity from the session token and
 * the field text and hands it to UserApi.updateUserInfo with a NickSaveCallback.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.Entity.UserEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

/**
 * 昵称编辑
 */
public class NickEditActivity extends BaseActivity implements TextWatcher,
		OnClickListener {

	public static final String USER_NAME_EXTRA = "userName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_edit);

		Button backBtn = (Button) this.findViewById(R.id.header_left);
		backBtn.setOnClickListener(this);

		Button saveBtn = (Button) this.findViewById(R.id.header_right);
		saveBtn.setText(this.getString(R.string.save));
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);

		TextView titleText = (TextView) this.findViewById(R.id.header_title);
		titleText.setText(this.getString(R.string.edit_nick));
		nickEditText = (EditText) this.findViewById(R.id.edtNickName);
		// Watcher and filter are attached before the prefill below, so that setText both updates
		// the counter and is measured by the filter.
		nickEditText.addTextChangedListener(this);  // 监听可输入的文字数量
		nickEditText.setFilters(new InputFilter[] { new InputLengthFilter() });

		countText = (TextView) this.findViewById(R.id.txtvNumber);
		Intent intent = this.getIntent();
		String nickName = intent.getStringExtra(IndividualInfoActivity.EXTRA_NICKNAME);
		if (StringUtil.isNotEmpty(nickName)) {
			// The trimmed nickname goes through InputLengthFilter like typed text; if it measures
			// over 20, the filter returns an empty string and the field stays empty.
			nickEditText.setText(nickName.trim());
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.header_left) {
			CommonUtil.finishActivity(this);
		} else if (v.getId() == R.id.header_right) {
			// Only the length filter limits the text, so save sends whatever is in the field,
			// including an empty string.
			String nickName = nickEditText.getText().toString();
			Log.i("user name",nickName);
			Log.i("is user name",String.valueOf(AppUtils.isUsername(nickName)));
			UserEntity user = new UserEntity();
			user.setUserToken(UserSession.getUserToken(NickEditActivity.this));
			user.setNickName(nickEditText.getText().toString());
			UserApi api = new UserApi(this);
			NickSaveCallback callback = new NickSaveCallback(this);
			api.updateUserInfo(user, callback);
		}

    }

    /**
     * Setting an empty text triggers onTextChanged, so the counter drops to 0/20.
     */
    public void onClearBtnClicked(View view) {
        nickEditText.setText("");
    }

    /**
     * The counter shows the width of the text as it now stands, wide characters counting two, as
     * InputLengthFilter counts them.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: "ab中" measures 3 chars plus 1 wide char, so the counter shows 4/20.
        countText.setText(
                new StringBuilder().append(getTextLength(s.toString())).append("/20")
                        .toString());
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
 
    // 限制输入长度，宽字符算两个
    class InputLengthFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
 
            // This is the text that would remain after the edit: dest with the replaced range
            // [dstart, dend) cut out, measured separately from the incoming source.
            String destSeq = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
            String sourceSeq = source.toString();
            int destLen = getTextLength(destSeq);
            int sourceLen = getTextLength(sourceSeq);
 
            // This is stored before the limit check, so it may also hold a length that was
            // rejected; the counter reads the text itself.
            currentLength = destLen + sourceLen;
            // Example: 19 ASCII letters in the field and a typed 中 give 19 + 2 = 21, which is over
            // 20, so the character is dropped.
            if (currentLength > MAX_LENGTH) {
                // An empty result rejects the whole insertion; a paste that would overflow is not
                // trimmed to fit.
                return "";
            }
            return source;
        }
 
    }
 
    /**
     * 计算EditText中的字符，包括中文算两个，字母以及数字算1个
     */
    public static int getTextLength(String value) {
        if (value == null || "".equals(value)) {
            return 0;
        }
        // Each char counts one and each wide char one more, so a char outside ASCII counts two and
        // a surrogate pair counts four.
        return value.length() + countWideChars(value);
    }
 
    /**
     * 计算一个字符串中的中文以及宽字符的个数
     */
    public static int countWideChars(String value) {
        int result = 0;
        char[] chars = value.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            // The byte cast keeps the low 8 bits and sign-extends them back, so the round trip
            // matches only for U+0000 to U+007F; for example, U+00E9 becomes U+FFE9 and counts as
            // wide.
            if ((char) (byte) chars[i] != chars[i]) {
                result++;
            }
        }
        return result;
    }
 
    /**
     * 是否包含CJK字符
     */
    public static boolean containsCjk(String value) {
        boolean result = false;
        char[] chars = value.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            if (isCjkChar(chars[i])) {
                result = true;
                break;
            }
        }
        return result;
    }
 
   public static boolean isCjkChar(char input) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(input);
        // Besides the ideograph blocks, this accepts general punctuation and the halfwidth and
        // fullwidth forms block, so an em dash (U+2014), for example, counts as CJK.
        return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (block == Character.UnicodeBlock.GENERAL_PUNCTUATION)
                || (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

	EditText nickEditText;
	private TextView countText;
	/**
	 * This is the width limit InputLengthFilter uses; onTextChanged writes /20 on its own, so the
	 * two must change together.
	 */
	private static int MAX_LENGTH = 20;// 最大字数
	private int currentLength;

}
