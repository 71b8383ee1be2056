/*
 * Opens VideoListActivity for a tapped child chapter, passing the child's id as "chapter_id" and a
 * display name as "chapter_name". The name is the first space-separated word of the parent group's
 * chapter text, then three spaces, then the child's chapter text.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.calsazo.education.VideoListActivity;
import com.calsazo.education.model.ChapterItem;

final class SelectKnowledgePointChildClickListener implements ExpandableListView.OnChildClickListener {

    final SelectKnowledgePointFragment fragment;

    SelectKnowledgePointChildClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        ChapterItem chapterItem = (ChapterItem) fragment.chapterAdapter.getChild(groupPosition,
                childPosition);
        Intent intent = new Intent(fragment.context, VideoListActivity.class);

        intent.putExtra("chapter_id", chapterItem.id);

        String chapterName = "";
        ChapterItem chapterDesItem = (ChapterItem) fragment.chapterAdapter.getGroup(groupPosition);
        // A null group or empty text leaves the prefix empty. Text made only of spaces splits into
        // zero parts, which is why the length is checked.
        if (chapterDesItem != null && !TextUtils.isEmpty(chapterDesItem.chapter)) {
            String[] split = chapterDesItem.chapter.split(" ");
            if (split.length > 0) {
                chapterName = split[0];
            }
        }
        // Example: group "第一章 函数" and child "1.1 定义" give "第一章   1.1 定义". With no prefix, the name
        // starts with the three spaces.
        chapterName = chapterName + "   " + chapterItem.chapter;
        intent.putExtra("chapter_name", chapterName);

        fragment.startActivity(intent);
        // Returning false reports the click as not consumed.
        return false;
    }

}
