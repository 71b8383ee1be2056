/*
 * Shows a list of evaluations in rows of the evaluate_list_item layout, taking each row's text
 * from the EvaluateListItem at the same index. Views are recycled through a CoursewareScoreHolder
 * kept in each row's tag, so findViewById runs only when a row is first inflated. The list passed
 * in is kept, not copied, so the caller's later changes to it are what getCount and getView read.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calsazo.education.model.EvaluateListItem;
import com.calsazo.education.R;

import java.util.ArrayList;

public final class EvaluateListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<EvaluateListItem> items;

    public EvaluateListAdapter(Context context, ArrayList<EvaluateListItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public final int getCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return this.items.size();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    /**
     * Assumes any view passed back in was made by this method, since its tag is cast to
     * CoursewareScoreHolder.
     */
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.evaluate_list_item, null);
            CoursewareScoreHolder holder = new CoursewareScoreHolder(this);

            view.setTag(holder);
            holder.ratingBar = ((RatingBar) view.findViewById(R.id.evaluate_score));
            holder.titleText = ((TextView) view.findViewById(R.id.evaluate_content));
            holder.subtitleText = ((TextView) view.findViewById(R.id.evaluate_person));
            holder.countText = ((TextView) view.findViewById(R.id.evaluate_time));
        }
        CoursewareScoreHolder tag = (CoursewareScoreHolder) view.getTag();
        // The text fields are written on every call, recycled rows included, so no text from
        // another position carries over.
        EvaluateListItem item = items.get(i);

        String content = item.content;
        String loginName = item.user_loginname;
        String createTime = item.create_time;
        // The holder's field names do not match the data: content goes in titleText, the login
        // name in subtitleText and the creation time in countText.
        tag.titleText.setText(content);
        tag.subtitleText.setText(loginName);
        tag.countText.setText(createTime);
        return view;
    }
}
