/*
 * Marks a fourth-level topic as chosen once a third-level item exists. It stores the topic's index
 * and item, redraws the list, and gives highlightView the textview_style background.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.R;

final class SelectKnowledgePointTopicClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    SelectKnowledgePointTopicClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the other levels, this tap is accepted even while loading, and it does not call
        // resetSelection.
        if (fragment.levelThreeIndex == -1) {
            return;
        }

        fragment.levelFourAdapter.setSelectedPosition(position);
        fragment.levelFourAdapter.notifyDataSetChanged();
        fragment.levelFourIndex = position;
        // levelFourSelected is the id source that SelectKnowledgePointGroupClickListener uses when
        // it loads child chapters.
        fragment.levelFourSelected = fragment.levelFourItems.get(position);
        fragment.highlightView.setBackgroundResource(R.drawable.textview_style);
    }

}
