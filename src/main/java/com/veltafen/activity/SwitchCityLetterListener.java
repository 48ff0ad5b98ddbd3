/*
 * Scrolls the city list to the first city under the letter touched on the side bar.
 */
package com.veltafen.activity;

import com.veltafen.pinyin.SideBar;

class SwitchCityLetterListener implements SideBar.OnLetterChangedListener {

    final SwitchCityActivity activity;

    SwitchCityLetterListener(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        int section = activity.cityAdapter.getPositionForSection(letter.charAt(0));
        if (section != -1) {
            // -1 means no section for that letter. Otherwise the header count is added so the
            // selection lands past the list headers.
            activity.cityList.setSelection(section + activity.cityList.getHeaderViewsCount());
        }
    }
}
