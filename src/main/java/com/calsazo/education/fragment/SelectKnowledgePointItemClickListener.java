/*
 * Handles a tap on a third-level item once a second-level item is chosen and no load is running.
 * It records the selection and loads children at level 3, using the ids of the chosen level-one,
 * level-two and level-three items. It then clears levels four and five.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SelectKnowledgePointItemClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    SelectKnowledgePointItemClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // levelTwoIndex is -1 until the section listener records a choice, and it returns to -1
        // when the chapter listener clears it.
        if (fragment.levelTwoIndex == -1
                || fragment.loading) {
            return;
        }
        fragment.resetSelection();
        fragment.levelThreeAdapter.setSelectedPosition(position);
        fragment.levelThreeSelected = fragment.levelThreeItems.get(position);
        fragment.levelThreeAdapter.notifyDataSetChanged();
        // Setting levelThreeIndex here is what lets the topic listener accept taps.
        fragment.levelThreeIndex = position;
        fragment.loadKnowledgePoints(fragment.levelOneSelected.id, fragment.levelTwoSelected.id, fragment.levelThreeSelected.id, 3);
        // Clear sub levels
        fragment.clearLevel4();
        fragment.clearLevel5();
        fragment.levelFourIndex = -1;
    }

}
