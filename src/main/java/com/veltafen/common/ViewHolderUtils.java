package com.veltafen.common;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up child views of a list/pager item and caches them in a SparseArray kept in the item's
 * tag, so later lookups skip findViewById.
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static View get(View view, int id) {
        // The item's tag must be empty or this SparseArray; any other tag throws
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing id caches null, so the lookup repeats on the next call.
            viewHolder.put(id, childView);
        }
        return childView;
    }

    public static View findView(View view, int id) {
        return get(view, id);
    }
}
