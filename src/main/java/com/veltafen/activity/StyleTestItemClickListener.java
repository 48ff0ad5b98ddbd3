/*
 * Records one answer for each question row when an option in the style-test list is tapped, and
 * then moves on to the next question.
 */
package com.veltafen.activity;

import android.view.View;
import android.widget.AdapterView;

class StyleTestItemClickListener implements AdapterView.OnItemClickListener {

    final StyleTestActivity activity;

    StyleTestItemClickListener(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap counts only if the position lies within the adapter's items and that row has no
        // answer yet, so a second tap on the same question is ignored.
        if (position < activity.adapter.items.size() && !activity.answers.containsKey(activity.getAnswerKey(activity.adapter.getEntity(position).getRow()))) {
            activity.adapter.getEntity(position).setIsChecked(true);
            // The stored value is the option's column index, kept under the answer key for its
            // row.
            activity.answers.put(activity.getAnswerKey(activity.adapter.getEntity(position).getRow()), activity.adapter.getEntity(position).getCol());
            activity.showNextQuestion();
        }
    }
}
