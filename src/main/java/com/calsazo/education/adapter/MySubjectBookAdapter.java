/*
 * Lists exercise books with their name, question count and the student's comment. Each row's
 * holder gets the book's id and details. Both the row's content click, through
 * SubjectBookClickListener, and onItemClick open ExerciseBookDetailActivity for the holder's book
 * id. updateComment edits a book's comment in place and redraws, so a new rating shows without
 * reloading. The list is kept by reference and is null until setItems.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.MySubjectBookModel;
import com.calsazo.education.R;

import java.util.ArrayList;

public final class MySubjectBookAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private ArrayList<MySubjectBookModel.MySubjectBookItemModel> items;
    private LayoutInflater inflater = null;
    /**
     * Package-visible so SubjectBookClickListener can start the detail screen; it must be an
     * Activity for that cast.
     */
    Context context;

    public MySubjectBookAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItems(ArrayList<MySubjectBookModel.MySubjectBookItemModel> items) {
        this.items = items;
    }

    public ArrayList<MySubjectBookModel.MySubjectBookItemModel> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list yields null; a position outside a non-null list throws
        // IndexOutOfBoundsException.
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SubjectBookViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.my_subject_book_item, null);
            holder = new SubjectBookViewHolder(this);
            holder.labelText = (TextView) view.findViewById(R.id.tv_lable);
            holder.countText = (TextView) view.findViewById(R.id.tv_count);
            holder.evaluateText = (TextView) view.findViewById(R.id.tv_evaluate);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_item_content);
            view.setTag(holder);
        } else {
            holder = (SubjectBookViewHolder) view.getTag();
        }

        // getCount is 0 while items is null, so the list asks for no row until setItems has run.
        MySubjectBookModel.MySubjectBookItemModel item = this.items.get(position);
        holder.labelText.setText(item.name);
        // countAudio is shown with the suffix 道题, so 12 displays as "12道题".
        holder.countText.setText(item.countAudio + "道题");
        // The holder copies the item's id and details so the click listener can read the book id
        // of its row when tapped.
        holder.countAudio = item.countAudio;
        holder.bookId = item.id;
        holder.teacherId = item.teacherId;
        holder.description = item.description;
        if (item.studentComment != null) {
            // Types 0 to 3 map to a status text, and any other type leaves commentStatus
            // unchanged. The evaluation view shows the comment text itself, not the status.
            switch (item.studentComment.type) {
                case 0:
                    // 未评价
                    holder.commentStatus = "未评价";
                    break;
                case 1:
                    // 好评
                    holder.commentStatus = "已好评";
                    break;
                case 2:
                    // 中评
                    holder.commentStatus = "已中评";
                    break;
                case 3:
                    // 差评
                    holder.commentStatus = "已差评";
                    break;
            }
            holder.evaluateText.setText(item.studentComment.comment);
        } else {
            // With no comment object, both the status and the shown text are 未评价.
            holder.commentStatus = "未评价";
            holder.evaluateText.setText("未评价");
        }

        // The listener holds this holder, whose bookId was just set, so a recycled row opens the
        // book it now shows.
        holder.contentLayout.setOnClickListener(new SubjectBookClickListener(this, holder));
        return view;
    }

    /**
     * Checks every item for an id equal to bookId. Each match gets the new type and a comment
     * prefixed with its status: type 1 with "ok" stores "已好评:ok". A type outside 1 to 3 changes
     * nothing, but a book without a comment still gets an empty one. notifyDataSetChanged runs
     * once per match and never when nothing matches.
     */
    public void updateComment(String bookId, int type, String comment) {
        for (int i = 0; i < this.items.size(); i++) {
            if (bookId.equals(this.items.get(i).id)) {
                // A book not rated yet has no comment to write into.
                if (this.items.get(i).studentComment == null) {
                    this.items.get(i).studentComment = new MySubjectBookModel.StudentComment();
                }
                switch (type) {
                    case 1:
                        this.items.get(i).studentComment.type = 1;
                        this.items.get(i).studentComment.comment = "已好评:" + comment;
                        break;
                    case 2:
                        this.items.get(i).studentComment.type = 2;
                        this.items.get(i).studentComment.comment = "已中评:" + comment;
                        break;
                    case 3:
                        this.items.get(i).studentComment.type = 3;
                        this.items.get(i).studentComment.comment = "已差评:" + comment;
                        break;
                }
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the tag set in getView; the book id comes from the holder, not from the
        // position.
        SubjectBookViewHolder holder = (SubjectBookViewHolder) view.getTag();
        ExerciseBookDetailActivity.start((Activity) context, holder.bookId);
    }
}
