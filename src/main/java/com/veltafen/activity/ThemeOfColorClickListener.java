/*
 * Opens the product pager for the theme whose entity is stored as the clicked view's tag, passing
 * its title, id, content, image and link.
 */
package com.veltafen.activity;

import android.view.View;

import com.veltafen.entity.ThemeEntity;

class ThemeOfColorClickListener implements View.OnClickListener {

    final ThemeOfColorActivity activity;

    ThemeOfColorClickListener(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag is set when ThemeOfColorSubjectCallback builds each row. A view without a
        // ThemeEntity tag fails this cast.
        ThemeEntity themeEntity = (ThemeEntity) view.getTag();
        ThemeProdPagerActivity.start(activity, themeEntity.getTitle(), themeEntity.getId(),
                themeEntity.getContent(), themeEntity.getImg(), themeEntity.getLink());
    }
}
