/*
 * Inflates the layout named by getLayoutId in the constructor, sizes the window to 90% of the
 * display width and lets outside taps cancel. initViews and loadData are empty hooks that this
 * class never calls, so the caller runs them after construction, initViews first.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    private Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        setupWindow(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        setupWindow(context, theme);
    }

    private void setupWindow(Context context, int theme) {
        // Runs inside the superclass constructor, before subclass fields are set, so getLayoutId
        // must return a constant.
        final int contentId = getLayoutId();
        setContentView(contentId);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9); // 设置宽度
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    public void initViews(Context context) {
    }

    public void loadData(Context context) {
    }

    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public abstract int getLayoutId();
}
