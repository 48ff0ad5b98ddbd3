/*
 * Receives the push service's reply to the clear request and only logs its response code; the
 * alias and tags passed back are ignored.
 */
package com.veltafen.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.veltafen.common.Logger;

import java.util.Set;

class JPushClearCallback implements TagAliasCallback {
    final BrowserActivity activity;

    JPushClearCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Logger.debug("clear jpush result:" + responseCode);
    }
}
