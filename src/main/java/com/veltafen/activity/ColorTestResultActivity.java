/*
 * Shows the result of the color test. The season index passed in the intent selects a title, a
 * subtitle and a row of 14 colors, and the image URL passed with it is loaded into the head image.
 * launch packs both extras and plays a push-left transition, onCreate reads them back, and
 * bindContent fills the views.
 */
package com.veltafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.common.AppUtils;
import com.veltafen.customView.CircleColorView;
import com.veltafen.meibangzaixian.R;

public class ColorTestResultActivity extends Activity{

    /**
     * These keys are shared by launch and onCreate, so both sides stay in step when a value
     * changes here.
     */
    public static String seasonExtra = "season";
    public static String imgExtra = "img";
    private ImageView headImage;
    private TextView nameText, colorText;
    private int seasonIndex;
    private String imageUrl;

    /**
     * Fourteen circle views, one for each position in a palette row. bindContent walks this array,
     * so every row needs at least fourteen colors.
     */
    private int[] circleViewIds = {R.id.mcv1, R.id.mcv2, R.id.mcv3, R.id.mcv4, R.id.mcv5, R.id.mcv6,
            R.id.mcv7, R.id.mcv8, R.id.mcv9, R.id.mcv10, R.id.mcv11, R.id.mcv12, R.id.mcv13,
            R.id.mcv14};

    /**
     * titles, subtitles and paletteColors rows are all indexed by the same season value, so they
     * must keep eight entries in the same order.
     */
    private String[] titles = {"春季型:你是 扮嫩最佳", "夏季型:你是 清新女子", "秋季型:你是 气质女神",
            "冬季型:你是 扮酷最佳", "春夏混合型:你是 优雅素女", "春秋混合型:你是 轻熟女", "夏冬混合型:你是 气场女王", "秋冬混合型:你是 骄傲大女人"};
    private String[] subtitles = {"春季型配色", "夏季型配色", "秋季型配色", "冬季型配色", "春夏混合配色", "春秋混合配色",
            "夏冬混合配色", "秋冬混合配色" };

    private String[][] paletteColors = {
            {"#ecef97", "#e9ec3c", "#dae88c", "#82b432", "#3db489", "#8ecec1", "#c3e3e0",
              "#ffec6e", "#fec439", "#fa8d3b", "#e22c2b", "#db2666", "#501409", "#ce753a" }, // 春
            {"#b0d2d7", "#8fc4d1", "#6a8ab6", "#4978a9", "#0b113e", "#8ecec1", "#cfdc88",
              "#ffec6e", "#ffc137", "#fa8d3b", "#cf1626", "#f4abad", "#f9e5d9", "#fbd2b9" }, // 夏
            {"#fff9c0", "#fedd71", "#dae88c", "#fee138", "#fec047", "#ac9a0e", "#c5b16d",
             "#c04304", "#febd7e", "#fec980", "#fe4315", "#db2666", "#501409", "#0a311c" },// 秋
            {"#37250c", "#c4b167", "#f6d080", "#ee9c10", "#fec046", "#fee138", "#fff9c0",
              "#019574", "#092f1d", "#7b5d12", "#e22c2b", "#db2666", "#c04707", "#cf763b" },// 冬
            {"#ecef97", "#e9ec3c", "#dae88c", "#82b432", "#41b28c", "#8ecec1", "#c3e3e0",
             "#ffec6e", "#ffc137", "#fa8d3b", "#e22c2b", "#8fc4d1", "#6a8ab6", "#4978a9" }, // 春夏
            {"#ecef97", "#e9ec3c", "#dae88c", "#82b432", "#3eb48c", "#8ecec1", "#c3e3e0",
            "#ffe653", "#fec140", "#f29425", "#e22c2b", "#d92665", "#501409", "#ce753a" },// 春秋
            {"#b0d2d7", "#8fc4d1", "#6a8ab6", "#4978a9", "#0b1140", "#8ecec1", "#cfdd85",
             "#ffec6e", "#ffc137", "#fa8d3b", "#cf1626", "#c04707", "#ce753a", "#37250c"},
            {"#fff9c0", "#fedd71", "#dae88c", "#fee138", "#fec047", "#ec9a0e", "#c5b16d",
             "#019574", "#092f1d", "#7b5d12", "#e22c2b", "#db2666", "#c04707", "#ec753a"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_color_test_result);

        // A missing season extra falls back to 0, the first entry. Values outside 0 to 7 throw
        // when bindContent indexes the arrays.
        seasonIndex = this.getIntent().getIntExtra(seasonExtra, 0);
        imageUrl = this.getIntent().getStringExtra(imgExtra);
        nameText = (TextView)this.findViewById(R.id.txtvItemName);
        colorText = (TextView)this.findViewById(R.id.txtvColor);
        headImage = (ImageView)this.findViewById(R.id.imgvHead);

        this.bindContent();
    }
    private void bindContent(){
        // The URL goes through AppUtils.toAbsoluteImageUrl before Glide loads it into headImage.
        Glide.with(this).load(AppUtils.toAbsoluteImageUrl(imageUrl)).into(headImage);
        nameText.setText(titles[seasonIndex]);
        colorText.setText(subtitles[seasonIndex]);
        for (int i = 0; i < circleViewIds.length; i++){
            CircleColorView circleColorView = (CircleColorView)this.findViewById(circleViewIds[i]);
            // Color.parseColor accepts the #rrggbb strings used here. For season 2, circle i is
            // painted with paletteColors[2][i].
            circleColorView.setPaintColor(Color.parseColor(paletteColors[seasonIndex][i]));
        }
    }

    public static void launch(Activity context, int season, String img){
        Intent intent = new Intent(context, ColorTestResultActivity.class);
        intent.putExtra(seasonExtra, season);
        intent.putExtra(imgExtra, img);
        context.startActivity(intent);
        // The override runs straight after startActivity so it applies to this launch.
        AppUtils.overrideTransition(context, AnimDisplayMode.PUSH_LEFT);
    }
}
