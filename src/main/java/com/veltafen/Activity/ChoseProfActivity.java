/*
 * Shows one radio button for each entry of the profession string array and saves the chosen
 * position to the user's profile. The starting choice comes from the EXTRA_INDEX extra, and
 * onCheckedChanged keeps selectedIndex up to date. The header's right button sends the index and
 * the user token through UserApi, and ProfSaveCallback handles the reply.
 */
package com.veltafen.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.Entity.UserEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class ChoseProfActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private String[] professions;

    private int initialIndex = 0;

    int selectedIndex = 0;

    public static String EXTRA_INDEX = "index";
    public static String EXTRA_CUR_INDEX = "cur_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_pro);
        Button header_left = (Button) this.findViewById(R.id.header_left);
        header_left.setOnClickListener(this);
        Button header_right = (Button) this.findViewById(R.id.header_right);
        header_right.setOnClickListener(this);
        header_right.setText(this.getString(R.string.save));
        header_right.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.header_title)).setText(this
                .getString(R.string.chose_prof));
        professions = this.getResources().getStringArray(R.array.professor);
        // Defaults to 0 when the extra is absent; it must be a valid position in the array.
        initialIndex = this.getIntent().getIntExtra(EXTRA_INDEX, 0);
        selectedIndex = initialIndex;
        RadioGroup rdioGp = (RadioGroup) this.findViewById(R.id.rdioGp);
        // one radio button per profession; its id is the profession index
        for (int i = 0; i < professions.length; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
                    .inflate(R.layout.radiobutton, null);
            radioButton.setText(professions[i]);
            // Each button's id equals its position in the array, so the checkedId passed to
            // onCheckedChanged is the profession index itself; the third button, for example, has
            // id 2.
            radioButton.setId(i);
            rdioGp.addView(radioButton);
        }
        // The listener is attached before the starting button is checked, so that check also runs
        // onCheckedChanged with the same index. If initialIndex is outside the array, getChildAt
        // returns null and setChecked throws.
        rdioGp.setOnCheckedChangeListener(this);
        ((RadioButton) rdioGp.getChildAt(initialIndex)).setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            CommonUtil.finishActivity(this);
        } else if (id == R.id.header_right) {
            // A new entity is sent with only the token and the profession set.
            UserEntity user = new UserEntity();
            user.setUserToken(UserSession.getUserToken(this));
            user.setProfession(selectedIndex);
            UserApi api = new UserApi(this);
            api.updateUserInfo(user, new ProfSaveCallback(this));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.i("checkedId", checkedId + "");
        // Correct only because the button ids were set to array positions in onCreate.
        selectedIndex = checkedId;
    }

}
