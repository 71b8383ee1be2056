/*
 * Handles a tap on a first-level item of the knowledge point picker. It records the selection and
 * calls loadKnowledgePoints for that item's id at level 1. It starts a spinner when the fragment
 * reports loading, then clears levels two to five. Resetting levelTwoIndex and levelThreeIndex to
 * -1 makes the item and topic listeners ignore taps until a new parent is chosen.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.calsazo.education.R;

final class SelectKnowledgePointChapterClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    SelectKnowledgePointChapterClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While needRootReload is set, any tap reloads the root level with all ids -1 and level 0
        // instead of selecting an item.
        if (fragment.needRootReload) {
            fragment.loadKnowledgePoints(-1, -1, -1, 0);
            return;
        }
        // Taps made during a load are dropped.
        if (fragment.loading) {
            return;
        }
        fragment.resetSelection();
        fragment.levelOneAdapter.setSelectedPosition(position);
        fragment.levelOneIndex = position;
        fragment.levelOneAdapter.notifyDataSetChanged();
        // levelOneSelected must be assigned before the load call, because that call reads its id.
        fragment.levelOneSelected = fragment.levelOneItems.get(position);
        fragment.loadKnowledgePoints(fragment.levelOneSelected.id, -1, -1, 1);
        // Start progress bar
        if (fragment.loading) {
            // loading is read again after the load call, so the spinner starts only if the flag is
            // true at that point.
            fragment.levelOneLoading.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(fragment.context, R.anim.loading_animation);
            fragment.levelOneLoading.startAnimation(anim);
        }
        // Clear sub levels
        fragment.clearLevel2();
        fragment.clearLevel3();
        fragment.clearLevel4();
        fragment.clearLevel5();
        fragment.levelTwoIndex = -1;
        fragment.levelThreeIndex = -1;
        fragment.levelFourIndex = -1;
    }

}
