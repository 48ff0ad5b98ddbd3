/*
 * Shows a placeholder screen for a work, store or artist that cannot be shown, choosing the title
 * and image from the type extra that launch() packs.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.Util.Constants;
import com.veltafen.meibangzaixian.R;

public class NoProjectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_project);
        initViews();
        // Both extras default to -1; a type other than 0, 1 or 2 matches no case and leaves the
        // layout's own title and image.
        int type = getIntent().getIntExtra(EXTRA_TYPE,-1);
        int serverType = getIntent().getIntExtra(EXTRA_SERVER_TYPE,-1);
        ImageView imageView = (ImageView) findViewById(R.id.imgvNoProj);
        switch (type) {
            case 0:
            	 header_title.setText("作品详情");
                 // For a work, the image depends on the server type: TYPE_STORE picks no_proj and
                 // any other value picks no_prod.
                 imageView.setImageResource(
                         serverType == com.veltafen.Util.Constants.TYPE_STORE ? R.drawable.no_proj : R.drawable.no_prod);
                break;
            case 1:
           	 	 header_title.setText("店铺详情");
                 imageView.setImageResource(R.drawable.no_store);
                break;
            case 2:
           	 	 header_title.setText("美甲师详情");
                 imageView.setImageResource(R.drawable.no_artist);
                break;
        }
    }

    /**
     * Type 0 is a work, 1 a store and 2 an artist, matching the cases in onCreate.
     */
    public static void launch(Activity activity,int type, int serverType) {
        Intent launcher = new Intent(activity, NoProjectActivity.class);
        launcher.putExtra(EXTRA_TYPE, type);
        launcher.putExtra(EXTRA_SERVER_TYPE, serverType);
        activity.startActivity(launcher);
    }

    public static String EXTRA_TYPE = "type";
    public static String EXTRA_SERVER_TYPE = "server_type";

}
