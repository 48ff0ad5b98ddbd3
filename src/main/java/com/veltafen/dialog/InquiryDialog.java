/*
 * Builds a message dialog from the dialog_custom layout. The Builder stores title, message, image,
 * button texts, listeners and the cancel flag, and create() applies them to a new InquiryDialog.
 * Button clicks go through the three click handler classes, which read the listeners from the
 * Builder when clicked; none of them dismisses the dialog, so a listener that wants it closed
 * calls dismiss itself. The close button and the second button share the negative listener.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

public class InquiryDialog extends Dialog {

    public InquiryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public InquiryDialog(Context context) {
        super(context);
    }
    
    /**
     * Finds the title view in the dialog's current content, so it works only after create() has
     * set that content; null leaves the text unchanged, and a title hidden by create() stays
     * hidden.
     */
    public void setTitleText(String str) {
    	if(str!=null)((TextView)findViewById(R.id.inquiry_dialog_title)).setText(str);
    }
    
    /**
     * Same lookup as setTitleText; resource id 0 is ignored.
     */
    public void setTitleTextRes(int id) {
    	if(id!=0)((TextView)findViewById(R.id.inquiry_dialog_title)).setText(id);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String imageUrl;
        private int imageRes;
        /**
         * -1 means no drawable; create() applies only values above zero.
         */
        private int titleDrawableRes = -1;
        private String positiveText, negativeText;
        private View contentView;
        /**
         * Package-visible because the click handler classes read these listeners directly on each
         * click.
         */
        OnClickListener positiveListener, negativeListener;
        private OnClickListener cancelListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence, so the cast holds only for unstyled string
            // resources; the same applies to the other int setters.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImageRes(int id) {
            this.imageRes = id;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * create() applies the flag (dialogs are cancelable unless this says otherwise) and calls
         * the listener when the dialog is cancelled.
         */
        public Builder setCancelable(boolean cancelable, OnClickListener listener) {
            this.cancelListener = listener;
            this.cancelable = cancelable;
            return this;
        }

        /**
         * set title drawable resource for inquiry dialog
         */
        public Builder setTitleDrawable(int resId) {
            titleDrawableRes = resId;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public InquiryDialog create() {
            // Each call builds a new dialog on a freshly inflated layout, and the handlers of
            // every such dialog point back to this same Builder.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final InquiryDialog dialog = new InquiryDialog(context, R.style.Dialog);
            final View layout = inflater.inflate(R.layout.dialog_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog button
            ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
            // The label is set even when positiveText is null, which shows empty text; without a
            // listener the button has no click action.
            if (positiveListener != null)
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveClickHandler(this, dialog));
            // The close button gets a handler only when negative text and listener are both set;
            // with text but no listener it stays visible and does nothing.
            if (negativeText != null && negativeListener != null)
                ((Button) layout.findViewById(R.id.close_btn))
                        .setOnClickListener(new NegativeClickHandler(this, dialog));

            // Example: text "Cancel" with a null listener shows both the close and second buttons,
            // neither reacting; null text hides both whatever the listener.
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.nativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.nativeButton))
                            .setOnClickListener(new NativeClickHandler(this, dialog));
                }
            } else {
                ((Button) layout.findViewById(R.id.close_btn)).setVisibility(View.GONE);
                ((Button) layout.findViewById(R.id.nativeButton)).setVisibility(View.GONE);
            }

            // Title and message views are hidden rather than left empty when no value was given.
            if (title != null)
                ((TextView) layout.findViewById(R.id.inquiry_dialog_title)).setText(title);
            else
                ((TextView) layout.findViewById(R.id.inquiry_dialog_title)).setVisibility(View.GONE);

            if (message != null)
                ((TextView) layout.findViewById(R.id.message_tv)).setText(message);
            else
                ((TextView) layout.findViewById(R.id.message_tv)).setVisibility(View.GONE);

            if (titleDrawableRes > 0)
                ((TextView) layout.findViewById(R.id.inquiry_dialog_title))
                        .setCompoundDrawablesWithIntrinsicBounds(titleDrawableRes, 0, 0, 0);
            // 0, the default, keeps the layout's own image; if imageUrl is also set, the Glide
            // load below replaces this resource when it finishes.
            if(imageRes>0)
            	((ImageView) layout.findViewById(R.id.main_img)).setImageResource(imageRes);
            // Empty strings are skipped like null; the URL goes through
            // AppUtils.toAbsoluteImageUrl and loads as a static bitmap without fade-in.
            if(imageUrl!=null&&imageUrl.length()>0)
                com.bumptech.glide.Glide.with(context)
                        .load(Uri.parse(AppUtils.toAbsoluteImageUrl(imageUrl))).asBitmap().dontAnimate()
                        .into((ImageView) layout.findViewById(R.id.main_img));

            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // 90% of the display width, e.g. 1080 px gives 972 px.
            lp.width = (int) (display.getWidth() * 0.9); // 设置宽度
            dialog.getWindow().setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
            // After setCanceledOnTouchOutside, which would make the dialog cancelable again.
            dialog.setCancelable(cancelable);
            // The cancel callback sends BUTTON_NEGATIVE, the same value the negative handlers send
            // as BUTTON2, so a listener used for both cannot tell a cancel from a negative click
            // by its which argument.
            if (cancelListener != null)
                dialog.setOnCancelListener(d -> cancelListener.onClick(d, DialogInterface.BUTTON_NEGATIVE));
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
