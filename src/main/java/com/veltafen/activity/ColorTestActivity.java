/*
 * Runs a five-step questionnaire on one screen: four color steps and a final hair-quality step all
 * reuse one RadioGroup, which refreshStep rebuilds for currentStep. Each check goes through
 * onCheckedChanged and recordChoice, which store the pick as index plus one in selections and, on
 * color steps, swap the matching preview icon. nextStep will not advance until the current step
 * has a pick. On reaching step 5 it posts all answers through RestClient with a ColorTestCallback
 * that holds this activity, and openResult hands off to ColorTestResultActivity.
 */
package com.veltafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.veltafen.customView.ColorRadioBtn;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import java.util.HashMap;
import java.util.Map;

public class ColorTestActivity extends Activity implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup radioGroup;
    private ImageView eyeImage, hairImage, lipImage, headImage;
    private TextView itemNameText, itemDescText, prevText;
    private MProgressDialog progressDialog;

    /**
     * Each color array and its icon array are read with the same tag index, so both must keep four
     * entries in matching order.
     */
    private String[] eyeColors = {"#955623", "#845f3d", "#46372b", "#322c29"};
    private String[] hairColors = {"#844c17", "#5c362c", "#3a3b38", "#3d3d3d"};
    private String[] lipColors = {"#faa697", "#fc99a9", "#feae76", "#fbcccf"};
    private String[] skinColors = {"#abdcde", "#d1cab6", "#dcccb6", "#d09a6e"};

    private int[] eyeIcons = {R.drawable.color_test_eye_icon1, R.drawable.color_test_eye_icon4,
    R.drawable.color_test_eye_icon3, R.drawable.color_test_eye_icon2};
    private int[] hairIcons = {R.drawable.color_test_hair_icon1, R.drawable.color_test_hair_icon2,
            R.drawable.color_test_hair_icon3, R.drawable.color_test_hair_icon4};
    private int[] lipIcons = {R.drawable.color_test_lip_icon1, R.drawable.color_test_lip_icon2,
            R.drawable.color_test_lip_icon3, R.drawable.color_test_lip_icon4};
    private int[] skinIcons = {R.drawable.color_test_skin_icon1, R.drawable.color_test_skin_icon2,
            R.drawable.color_test_skin_icon3, R.drawable.color_test_skin_icon4};

    /**
     * Indexed by currentStep 0 to 4; the title is also the toast shown when the user tries to
     * advance without a pick.
     */
    private String[] stepTitles = {"请选择您的瞳孔色", "请选择您的发色", "请选择您的唇色", "请选择您的肤色", "请选择您的发质"};
    private String[] stepDescs = {"Please choose your color", "Please choose your color",
            "Please choose your color", "Please choose your color", "Please choose your hair"};

    /**
     * Step 5 lies past the last question and marks the answers as sent; refreshStep has no case
     * for it, so the screen keeps the hair-quality buttons.
     */
    private int currentStep = 0;
    // Chosen index + 1 per step; 0 means nothing chosen yet
    private int[] selections = new int[5];

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_test);
        radioGroup = (RadioGroup)this.findViewById(R.id.rgColor);
        radioGroup.setOnCheckedChangeListener(this);
        // The cast requires the resource to be a single translate animation. With a 500 ms
        // duration and a 0.1 delay, each child starts 50 ms after the previous one, in child
        // order.
        TranslateAnimation animation  =(TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_bottom);
        animation.setDuration(500);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation, 0.1f);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        radioGroup.setLayoutAnimation(layoutAnimationController);

        eyeImage = (ImageView)this.findViewById(R.id.imgvEye);
        hairImage = (ImageView)this.findViewById(R.id.imgvHair);
        lipImage = (ImageView)this.findViewById(R.id.imgvLip);
        headImage = (ImageView)this.findViewById(R.id.imgvHead);
        itemNameText = (TextView)this.findViewById(R.id.txtvItemName);
        itemDescText = (TextView)this.findViewById(R.id.txtvItemDec);
        prevText = (TextView)this.findViewById(R.id.txtvPre);
        // Builds step 0 so the group has buttons before any tap.
        refreshStep();
    }

    public void preStep(View view){
        // Stops at step 0. Going back leaves selections untouched, so refreshStep re-checks the
        // stored pick for the earlier step.
        if (currentStep - 1 >= 0){
            currentStep--;
            refreshStep();
        }
    }

    public void nextStep(View view){
        if (currentStep < 5){
            // A zero entry means this step has no pick, so the step title is shown as a toast and
            // the step stays put.
            if (selections[currentStep] == 0){
                AppUtils.showActivityToast(this, stepTitles[currentStep]);
                return;
            }
            currentStep++;
            this.refreshStep();
        }else{
            // The answers were posted on reaching step 5, so a later tap does not post again.
            return;
        }
        // True only on the tap that moves from step 4 to 5, so the request goes out once each time
        // step 5 is reached.
        if (currentStep == 5){
            // The dialog is built lazily and is cancelable, so the user can dismiss it while the
            // request is still pending.
            this.getProgressDialog().show();

            // A1 to A5 carry the picks in step order: 1 to 4 for colors and 1 or 2 for hair
            // quality, while A6 is always -1. For example, third eye, first hair, fourth lip,
            // second skin and the second hair button give 3, 1, 4, 2, 2.
            Map<String, Integer> params = new HashMap<>();
            params.put("A1", selections[0]);
            params.put("A2", selections[1]);
            params.put("A3", selections[2]);
            params.put("A4", selections[3]);
            params.put("A5", selections[4]);
            params.put("A6", -1);
            RestClient.api().saveColorTest(params, URLS.APP_FOR).enqueue(new ColorTestCallback(this));
        }
    }

    /**
     * Finishing after the launch removes the test from the back stack, so back on the result
     * screen does not return to the questions.
     */
    final void openResult(int season, String imageUrl){
        ColorTestResultActivity.launch(this, season, imageUrl);
        this.finish();
    }

    /**
     * Skipping stores season 0 and closes without posting anything. The fade override comes after
     * finish so it replaces the default exit animation.
     */
    public void onJumpClicked(View view){
        AppSettings.getInstance().setSeason(0);
        this.finish();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Steps 0 to 3 become color swatches through showColors. Step 4 builds two text buttons
     * inline, tagged 0 and 1, and sets the texts itself. It leaves prevText alone, so the styling
     * from step 3 stays.
     */
    private void refreshStep(){
        switch (currentStep){
            case 0:
                showColors(eyeColors);
                break;
            case 1:
                showColors(hairColors);
                break;
            case 2:
                showColors(lipColors);
                break;
            case 3:
                showColors(skinColors);
                break;
            case 4:
                // The group is shared by all steps, so without this the previous step's buttons
                // would stay next to the new ones.
                radioGroup.removeAllViews();
                // One LayoutParams object is passed to both buttons, so a change to it affects
                // both.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                params.gravity = Gravity.CENTER;
                RadioButton radioButton  = new RadioButton(this);
                radioButton.setText("硬厚");
                radioButton.setTextColor(getResources().getColor(R.color.cl_black2_orange2));
                radioButton.setTextSize(22);
                radioButton.setPadding(10, 0, 0, 0);
                radioButton.setButtonDrawable(R.drawable.point_red_selector);
                radioButton.setTag(0);
                radioButton.setLayoutParams(params);
                radioButton.setGravity(Gravity.CENTER);
                radioGroup.addView(radioButton);

               RadioButton radioButton1 = new RadioButton(this);
                radioButton1.setText("柔软");
                radioButton1.setTextColor(getResources().getColor(R.color.cl_black2_orange2));
                radioButton1.setTextSize(22);
                radioButton1.setPadding(10, 0, 0, 0);
                radioButton1.setButtonDrawable(R.drawable.point_red_selector);
                radioButton1.setTag(1);
                radioButton1.setGravity(Gravity.CENTER);
                radioButton1.setLayoutParams(params);
                radioGroup.addView(radioButton1);

                // Stored value minus one is the child index; re-checking it fires
                // onCheckedChanged, which writes the same value again.
                if (selections[currentStep] != 0){
                    radioGroup.check(radioGroup.getChildAt(selections[currentStep]-1).getId());
                }
                itemNameText.setText(stepTitles[currentStep]);
                itemDescText.setText(stepDescs[currentStep]);
                break;
        }
    }

    /**
     * Tags are the array positions 0 to 3. recordChoice uses the tag as the icon index and stores
     * it plus one. Swatches are 100 by 100 pixels with 10-pixel margins, and the transparent
     * button drawable leaves only the hoop background to show the selection.
     */
    private void showColors(String[] colors){
        radioGroup.removeAllViews();
        for (int i = 0; i < colors.length; i++){
            String color = colors[i];
            ColorRadioBtn radioBtn = new ColorRadioBtn(this, color);
            radioBtn.setButtonDrawable(android.R.color.transparent);
            radioBtn.setBackgroundResource(R.drawable.sl_btn_hoop);
            radioBtn.setTag(i);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(100, 100);
            layoutParams.setMargins(10, 10, 10, 10);
            radioBtn.setLayoutParams(layoutParams);
            radioGroup.addView(radioBtn);
        }

        // For example, a stored 3 checks the third swatch; the resulting onCheckedChanged sets the
        // same icon and value again.
        if (selections[currentStep] != 0){
            radioGroup.check(radioGroup.getChildAt(selections[currentStep]-1).getId());
        }
        itemNameText.setText(stepTitles[currentStep]);
        itemDescText.setText(stepDescs[currentStep]);
        // Step 0 has nothing to go back to, so the back label is greyed and loses its icon; later
        // steps get the theme color and the left icon.
        if (currentStep == 0){
            prevText.setTextColor(getResources().getColor(R.color.black_96));
            prevText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else{
            prevText.setTextColor(getResources().getColor(R.color.theme_color));
            prevText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.color_test_left_icon, 0, 0, 0);
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton)group.findViewById(checkedId);
        // The tag is the Integer set when the button was built; String.valueOf followed by
        // parseInt turns it back into the int index.
        int value = Integer.parseInt(String.valueOf(radioButton.getTag()));
        this.recordChoice(value);
    }

    private void recordChoice(int value){
        // The switch uses currentStep, so a check is recorded for whichever step is current; at
        // step 5 no case matches and nothing is stored.
        switch (currentStep){
            case 0:
                this.selectIcon(eyeImage, eyeIcons, value);
                break;
            case 1:
                this.selectIcon(hairImage, hairIcons, value);
                break;
            case 2:
                this.selectIcon(lipImage, lipIcons, value);
                break;
            case 3:
                this.selectIcon(headImage, skinIcons, value);
                break;
            case 4:
                selections[currentStep] = value+1;
                break;
        }
    }

    private void selectIcon(ImageView imageView, int[] icons, int value){
        // The icon index is the raw tag, while the stored value is shifted by one so that 0 can
        // keep meaning no pick.
        imageView.setImageResource(icons[value]);
        selections[currentStep] = value + 1;
    }

    protected MProgressDialog getProgressDialog(){
        // Created on first use and then reused, so every submit shows the same dialog instance.
        if (progressDialog == null){
            progressDialog = new MProgressDialog(this, 0);
            progressDialog.setCancelable(true);
            progressDialog.setContent("正在加载结果...");
        }
        return progressDialog;
    }

    public static void launch(Activity context){
        Intent intent = new Intent(context, ColorTestActivity.class);
        context.startActivity(intent);
    }
}
