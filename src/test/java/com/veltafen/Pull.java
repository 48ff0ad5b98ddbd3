package com.veltafen;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

/**
 * A finished pull on a pull-to-refresh view: calls the listener the app set on it, as the view
 * does when the user lets go past the header (down) or the footer (up).
 */
public final class Pull {
    private Pull() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase view, boolean down) throws Exception {
        // Reads the private listener field because the view exposes no getter. A renamed field
        // throws NoSuchFieldException.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        // Only an OnRefreshListener2 is kept here; if the app set none, listener is null and the
        // call throws.
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
        if (down) {
            listener.onPullDownToRefresh(view);
        } else {
            listener.onPullUpToRefresh(view);
        }
    }
}
