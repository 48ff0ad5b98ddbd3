/*
 * Stand-in for Umeng share (not served here): the screen Sina Weibo returns to after a share.
 * No Weibo client hands results back here, so it has nothing to pass on and closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
