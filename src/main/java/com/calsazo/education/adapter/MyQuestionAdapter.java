/*
 * Holds the result list of a MyQuestionListModel given through setQuestions and reports its size
 * as the count, 0 before any list is set. Rows are inflated from my_question_item and keep a
 * MyQuestionViewHolder in their tag for reuse.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.MyQuestionListModel;
import com.calsazo.education.R;

import java.util.ArrayList;

public final class MyQuestionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater = null;
    private ArrayList<MyQuestionListModel.MyQuestionModel> models;

    public MyQuestionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setQuestions(MyQuestionListModel models) {
        // Keeps the model's result list by reference; a null result keeps getCount at 0, and the
        // list only redraws after notifyDataSetChanged.
        this.models = models.result;
    }

    @Override
    public int getCount() {
        return this.models == null ? 0 : this.models.size();
    }

    @Override
    public Object getItem(int position) {
        return this.models == null ? null : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyQuestionViewHolder holder = null;
        // New rows look up the index and description views once; recycled rows take the cached
        // holder.
        if (view == null) {
            view = inflater.inflate(R.layout.my_question_item, null);
            holder = new MyQuestionViewHolder(this);
            holder.indexText = (TextView) view.findViewById(R.id.tv_item_index);
            holder.desText = (TextView) view.findViewById(R.id.tv_item_des);
            view.setTag(holder);
        } else {
            holder = (MyQuestionViewHolder) view.getTag();
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
