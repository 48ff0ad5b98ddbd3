/*
 * Adds one checked row to the shared address adapter. checkedPosition marks that row, and getView
 * shows the given check drawable on it only. Replacing the items clears the check, and each change
 * redraws the list.
 */
package com.veltafen.AutoNavi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltafen.Adapter.AddressAdapter;
import com.veltafen.meibangzaixian.R;

import java.util.List;

/**
 * Place rows of the map pickers; the checked row shows the check mark drawable.
 */
public class CheckableAddressAdapter<T extends AddressEntity> extends AddressAdapter {
    private final int checkboxDrawable;
    /**
     * -1 matches no position, so no row shows the check until setCheckedPosition is called.
     */
    private int checkedPosition = -1;

    /** checkMode: the pickers pass 0, one checked row at a time. */
    public CheckableAddressAdapter(Context context, List<T> items, int checkboxDrawable, int checkMode) {
        super(context, items);
        this.checkboxDrawable = checkboxDrawable;
    }

    /**
     * Resets the check, because an old position would point at an unrelated row of the new list.
     */
    public void setItems(List<T> items) {
        this.items = items;
        checkedPosition = -1;
        notifyDataSetChanged();
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        return (T) items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView check = (ImageView) view.findViewById(R.id.address_check);
        check.setImageResource(checkboxDrawable);
        // Set on every call because convertView may be a recycled row that showed the mark before.
        check.setVisibility(position == checkedPosition ? View.VISIBLE : View.GONE);
        return view;
    }
}
