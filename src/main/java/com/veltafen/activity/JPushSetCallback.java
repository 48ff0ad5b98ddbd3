/*
 * Receives the push service's reply to setting alias and tags and only logs the response code,
 * leaving the returned alias and tags unused.
 */
package com.veltafen.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.veltafen.common.Logger;

import java.util.Set;

class JPushSetCallback implements TagAliasCallback {
    final BrowserActivity activity;

    JPushSetCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Logger.debug("set jpush result:" + responseCode);
    }
}
