/*
 * Base screen for activities whose layout holds the shared header. After setContentView, preInit
 * binds the left button, title and right button and routes their clicks through onClick to two
 * overridable hooks. It also offers unchecked typed view lookups and one lazily built progress
 * dialog that the activity reuses.
 */
package com.veltafen.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.customView.MProgressDialog;
import com.veltafen.meibangzaixian.R;

/**
 * Base screen: the shared header (left button, title, right button), typed view lookups and one
 * progress dialog per screen.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Button header_left;
    protected TextView header_title;
    protected Button header_right;

    private MProgressDialog mProgressDialog;

    /**
     * Finds the header of the content view; call it after setContentView.
     */
    protected void preInit() {
        // The layout must contain all three header ids, since listeners are set on the found views
        // directly.
        header_left = findView(R.id.header_left);
        header_title = findView(R.id.header_title);
        header_right = findView(R.id.header_right);
        header_left.setOnClickListener(this);
        header_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick must call super, or the header hooks stop firing.
        switch (v.getId()) {
            case R.id.header_left:
                onHeaderLeftClicked();
                break;
            case R.id.header_right:
                onHeaderRightClicked();
                break;
        }
    }

    /**
     * By default the left button closes the screen; the right button does nothing.
     */
    protected void onHeaderLeftClicked() {
        finish();
    }

    protected void onHeaderRightClicked() {
    }

    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public MProgressDialog getMProgressDialog() {
        // Built on first use and kept, so every caller of this activity shares the same dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new MProgressDialog(this, 0);
        }
        return mProgressDialog;
    }
}
