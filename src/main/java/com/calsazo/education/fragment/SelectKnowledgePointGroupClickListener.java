/*
 * When a chapter group is tapped and the adapter holds no children for it yet, asks the fragment
 * to load them. It passes the current levelFourSelected id, the group's id and the group position.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.calsazo.education.model.ChapterItem;

final class SelectKnowledgePointGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final SelectKnowledgePointFragment fragment;

    SelectKnowledgePointGroupClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
            long id) {
        ChapterItem item = (ChapterItem) fragment.chapterAdapter.getGroup(groupPosition);
        if (fragment.chapterAdapter.getChildrenCount(groupPosition) <= 0) {
            fragment.loadChildChapters(fragment.levelFourSelected.id, item.id, groupPosition);
        }
        // Returning false leaves the click unconsumed, so the list still performs its own expand
        // or collapse.
        return false;
    }

}
