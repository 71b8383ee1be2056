/*
 * Handles a tap on a second-level item when a first-level item is chosen and nothing is loading.
 * It records the choice and loads children at level 2 with the chosen level-one and level-two ids.
 * It starts the level-two spinner if loading is reported, then clears levels three to five.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.calsazo.education.R;

final class SelectKnowledgePointSectionClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    SelectKnowledgePointSectionClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // levelOneIndex stays -1 until the chapter listener records a first-level choice.
        if (fragment.levelOneIndex == -1
                || fragment.loading) {
            return;
        }
        fragment.resetSelection();
        fragment.levelTwoAdapter.setSelectedPosition(position);
        fragment.levelTwoSelected = fragment.levelTwoItems.get(position);
        // Setting levelTwoIndex lets the item listener accept taps. Resetting levelThreeIndex
        // below makes the topic listener ignore taps until a new third-level choice is made.
        fragment.levelTwoIndex = position;
        fragment.levelTwoAdapter.notifyDataSetChanged();
        fragment.loadKnowledgePoints(fragment.levelOneSelected.id, fragment.levelTwoSelected.id, -1, 2);
        // Start progress bar
        if (fragment.loading) {
            // The flag is read after the load call, so the spinner runs only when the load left it
            // true.
            fragment.levelTwoLoading.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(fragment.context, R.anim.loading_animation);
            fragment.levelTwoLoading.startAnimation(anim);
        }
        // Clear sub levels
        fragment.clearLevel3();
        fragment.clearLevel4();
        fragment.clearLevel5();
        fragment.levelThreeIndex = -1;
        fragment.levelFourIndex = -1;
    }

}
