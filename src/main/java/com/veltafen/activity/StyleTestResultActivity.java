/*
 * Shows the style test result passed in the test_result extra: its image, its name, and a
 * similarity score counted up from 0 over 1500 ms. It also draws up to ten circular tag bubbles
 * with random colours and sizes. The share button opens a share panel built from the result's
 * title, description, image and link, and reports to shareListener. The retest button starts a new
 * StyleTestActivity and closes this one. start puts the result under EXTRA_TEST_RESULT, which
 * onCreate reads back.
 */
package com.veltafen.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;
import com.veltafen.network.URLS;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Random;

/**
 * 风格测试结果界面
 */
public class StyleTestResultActivity extends BaseActivity {
    public static String EXTRA_TEST_RESULT = "test_result";
    private float[] textSizes;
    private ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult result;
    TextView similarityText;
    /**
     * Ten bubble slots, so any tags beyond the tenth are not shown.
     */
    private  int[] tagIds= {
            R.id.txtvTag1,
            R.id.txtvTag2,
            R.id.txtvTag3,
            R.id.txtvTag4,
            R.id.txtvTag5,
            R.id.txtvTag6,
            R.id.txtvTag7,
            R.id.txtvTag8,
            R.id.txtvTag9,
            R.id.txtvTag10,
        };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_test_result);
        preInit();
        Bundle extras = getIntent().getExtras();
        result = (ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult) extras.get(EXTRA_TEST_RESULT);
        showResult(result);
    }

    private void showResult(ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult data) {
        // With no result nothing is filled in and the layout keeps its defaults.
        if (data != null){
            com.bumptech.glide.Glide.with(this).load(Uri.parse(AppUtils.toAbsoluteImageUrl(data.img))).into((ImageView)findViewById(R.id.imgvHead));
            similarityText = (TextView) findView(R.id.txtvSimilarity);
            // ResultScoreAnimListener receives each value from 0 up to data.similarity.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0,data.similarity);
            valueAnimator.setDuration(1500);
            valueAnimator.addUpdateListener(new ResultScoreAnimListener(this));
            valueAnimator.start();
            ((TextView)findViewById(R.id.txtvName)).setText(data.name);
            textSizes = new float[]{
                    getResources().getDimension(R.dimen.TextSize_12),
                    getResources().getDimension(R.dimen.TextSize_13),
                    getResources().getDimension(R.dimen.TextSize_14),
                    getResources().getDimension(R.dimen.TextSize_15)
            };
            // Tags arrive as one semicolon-separated string, e.g. a;b;c fills the first three
            // bubbles and leaves the other seven untouched.
            String[] tags = data.tags.split(";");
            int tagCount = Math.min(tagIds.length,tags.length);
            Paint paint = new Paint();
            Random random = new Random();
            for (int x = 0;x < tagCount;x++){
                TextView textView = (TextView) findView(tagIds[x]);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(getResources().getColor(AppUtils.randomCandyColor()));
                gradientDrawable.setShape(GradientDrawable.OVAL);
                textView.setBackgroundDrawable(gradientDrawable);
                textView.setText(tags[x]);
                // A random size from textSizes is set on paint only to measure the tag text.
                int index = random.nextInt(textSizes.length);
                paint.setTextSize(textSizes[index]);
                // The diameter is the measured text width plus four times the left padding, and
                // the height equals the width so the oval background becomes a circle. For
                // example, 60 px of text with 10 px padding gives a 100 by 100 bubble.
                float bubbleSize = paint.measureText(tags[x])+textView.getPaddingLeft()*4;
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.width = (int)bubbleSize;
                params.height = params.width;
                textView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtvShare:
                // The shared image is the result image made absolute, and the target URL is
                // result.link appended to Base_URL.
                com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(this, AppUtils.toAbsoluteImageUrl(result.img));
                new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE )
                        .withTitle(result.title)
                        .withText(result.descript)
                        .withMedia(image)
                        .withTargetUrl(URLS.Base_URL+result.link)
                        .setCallback(shareListener).open();
                break;
            case R.id.txtvReTest:
                StyleTestActivity.start(this);
                finish();
                break;
        }
    }
    /**
     * Created by the field initialisers when the activity is constructed, so it exists before the
     * share panel can open.
     */
    private UMShareListener shareListener = new ResultShareListener(this);
    public static void start(Context context,ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult result){
        Intent intent = new Intent(context,StyleTestResultActivity.class);
        intent.putExtra(EXTRA_TEST_RESULT,result);
        context.startActivity(intent);
    }
}
