/*
 * Shows one of two fragments declared in the layout and switches between them with a radio group.
 * onCreate looks up both fragments by id and keeps them in fragments. Each switch hides both and
 * shows the fragment for the checked tab in one committed transaction. The first fragment is shown
 * at start.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

/**
 * 我的关注
 *
 */
public class MyAttentionActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Index 0 holds the fragment for the first tab and index 1 the one for the second. Both must
     * exist in the layout, because hide and show are called on each.
     */
    Fragment[] fragments;
    FragmentManager fragmentManager;
    /**
     * A new transaction is begun for every switch, because a committed transaction cannot be
     * committed again.
     */
    FragmentTransaction transaction;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);

        initViews();
        header_title.setText(getResources().getString(R.string.my_attention));
        header_left.setOnClickListener(this);

        fragments = new Fragment[2];
        fragmentManager = this.getSupportFragmentManager();
        fragments[0] = fragmentManager
                .findFragmentById(R.id.fragement_meijiashi);
        fragments[1] = fragmentManager.findFragmentById(R.id.fragement_store);
        // Hiding both and then showing index 0 in one commit gives the same result whatever state
        // the fragments were in before.
        transaction = fragmentManager.beginTransaction().hide(fragments[0])
                .hide(fragments[1]);
        transaction.show(fragments[0]).commit();
        initTabs();
    }

    private void initTabs() {
        tabGroup = ((RadioGroup) this.findViewById(R.id.rdgMyAtten));
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two tab buttons leaves the current fragment
                // showing.
                switch (checkedId) {
                    case R.id.rb_my_attention_sjps:
                        transaction = fragmentManager.beginTransaction()
                                .hide(fragments[0]).hide(fragments[1]);
                        transaction.show(fragments[0]).commit();
                        break;
                    case R.id.rb_my_attention_mrdd:
                        transaction = fragmentManager.beginTransaction()
                                .hide(fragments[0]).hide(fragments[1]);
                        transaction.show(fragments[1]).commit();
                        break;
                    default:
                        break;
                }
            }
        });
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

    /**
     * Opens the screen with the PUSH_LEFT transition.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyAttentionActivity.class);
        activity.startActivity(intent);
        AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }
}
