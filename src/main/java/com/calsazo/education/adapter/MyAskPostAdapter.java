/*
 * Binds a cursor of question posts to my_ask_post_item rows, reading columns such as "lastmodify",
 * "grade", "subject" and "is_accept". getView checks the cursor and moves it to the row, then
 * calls newView only when no view can be reused, then bindView. newView stores a PostViewHolder as
 * the view's tag and bindView reads it back, so every row must come from newView. bindView maps
 * grade and subject codes to names, picks a subject icon, loads the optional picture and colours
 * an answer-status label.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.MyAskListActivity;
import com.calsazo.education.model.ClassModel;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyAskPostAdapter extends SimpleCursorAdapter {
    /**
     * Tag used for the count log in getCount.
     */
    private String logTag = MyAskPostAdapter.class.getName();
    private MyAskListActivity activity;
    private Context context;
    private LayoutInflater inflater;

    public MyAskPostAdapter(Context context, Cursor cursor, String[] from, int[] params) {
        super(context, R.layout.my_ask_post_item, cursor, from, params);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // The context must be a MyAskListActivity, otherwise construction fails with
        // ClassCastException.
        this.activity = (MyAskListActivity) context;
    }

    @Override
    public int getCount() {
        // Logs the count at error level each time the list asks for it, then returns the
        // superclass count.
        int count = super.getCount();

        Logger.e(logTag, "count is " + count);

        return super.getCount();
    }

    @Override
    public Cursor getCursor() {
        return super.getCursor();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mDataValid and mCursor are inherited CursorAdapter fields; without a valid cursor
        // positioned on the row, the column reads in bindView would have no row to read.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        View v;
        // A recycled view is reused as is, because it already carries the PostViewHolder tag that
        // bindView needs.
        if (convertView == null) {
            v = newView(this.context, this.mCursor, parent);
        } else {
            v = convertView;
        }

        bindView(v, context, mCursor);

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is set only in newView, so a view inflated anywhere else yields null here.
        PostViewHolder holder = (PostViewHolder) view.getTag();
        holder.postLayout.setVisibility(View.VISIBLE);
        // Each column name must exist in the cursor: getColumnIndex returns -1 for a missing one.
        String lastModify = cursor.getString(cursor.getColumnIndex("lastmodify"));
        String grade = cursor.getString(cursor.getColumnIndex("grade"));
        String subject = cursor.getString(cursor.getColumnIndex("subject"));
        String description = cursor.getString(cursor.getColumnIndex("content"));
        String score = cursor.getString(cursor.getColumnIndex("score"));
        String contentPicture = cursor.getString(cursor.getColumnIndex("image_url"));
        String answerCount = cursor.getString(cursor.getColumnIndex("reply_user_count"));
        cursor.getString(cursor.getColumnIndex("_id"));
        String accepted = cursor.getString(cursor.getColumnIndex("is_accept"));

        // lastmodify holds a number as text. It is parsed as a long and formatted by DateUtil with
        // mode 1. An empty value is shown as empty text, and non-numeric text throws
        // NumberFormatException.
        if (!lastModify.isEmpty()) {
            long postTime = Long.parseLong(lastModify);
            holder.timeText.setText(DateUtil.formatTime(this.context, postTime, 1));
        } else {
            holder.timeText.setText(lastModify);
        }

        String grade_msg = "";
        String subject_msg = "";
        // Either name map may be null. In that case, or when StringUtil.isEmpty reports the
        // looked-up name as empty, the name falls back to "", so the label below is at least a
        // single space.
        if (EDUApplication.gradeNames != null) {
            grade_msg = EDUApplication.gradeNames.get(grade);
        }
        if (EDUApplication.subjectNames != null) {
            subject_msg = EDUApplication.subjectNames.get(subject);
        }
        if (StringUtil.isEmpty(grade_msg)) {
            grade_msg = "";
        }
        if (StringUtil.isEmpty(subject_msg)) {
            subject_msg = "";
        }
        ClassModel model;
        // The index passed is the subject code minus one, so subject "3" asks for model 2. An
        // empty subject shows the wuxueke drawable. When no model is found, or its drawable is 0,
        // setImageResource is not called. A non-numeric subject throws NumberFormatException.
        if (!StringUtil.isEmpty(subject) && (model = AppUtil.getClassModel(Integer.parseInt(subject) - 1)) != null) {
            int drawableRes = model.getClassDrawable();
            if (drawableRes != 0) {
                holder.subjectPicture.setImageResource(drawableRes);
            }
        } else {
            holder.subjectPicture.setImageResource(R.drawable.wuxueke);
        }
        holder.gradeSubjectText.setText(grade_msg + " " + subject_msg);
        if (StringUtil.isEmpty(description)) {
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(description);
        }

        // R.string.score is a format string that receives the raw score text.
        holder.scoreText.setText(this.context.getString(R.string.score, score));

        if (StringUtil.isEmpty(contentPicture)) {
            holder.contentPicture.setVisibility(View.GONE);
        } else {
            holder.contentPicture.setVisibility(View.VISIBLE);
            // The loader gets the picture URL with "v3" appended, so ".../a.jpg" is requested as
            // ".../a.jpgv3"; a new MyAskImageLoadListener is made for each bind.
            ImageLoader.getInstance().displayImage(contentPicture + "v3", holder.contentPicture, EDUApplication.plainImageOptions, new MyAskImageLoadListener(this));
        }

        // Acceptance wins over the answer count: an accepted post shows 已解答 in b1 whatever its
        // count. Otherwise "0" shows 无人回答 in R1, and any other count is formatted into
        // my_ask_answer_count in g1. Colours are read as strings for Color.parseColor, so each
        // must be in a form it accepts, such as "#RRGGBB".
        if (accepted.equals("true")) {
            holder.answerCountText.setText("已解答");
            holder.answerCountText.setTextColor(Color.parseColor(this.context.getString(R.color.b1)));
        } else {
            if (answerCount.equals("0")) {
                holder.answerCountText.setText("无人回答");
                holder.answerCountText.setTextColor(Color.parseColor(this.context.getString(R.color.R1)));
            } else {
                holder.answerCountText.setText(this.context.getString(R.string.my_ask_answer_count, answerCount));
                holder.answerCountText.setTextColor(Color.parseColor(this.context.getString(R.color.g1)));
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with a null parent, so the inflater applies no layout parameters from the root
        // of the XML.
        View view = inflater.inflate(R.layout.my_ask_post_item, null);
        PostViewHolder holder = new PostViewHolder(this);
        // The holder is attached before its fields are filled; bindView reads all eight views from
        // it.
        view.setTag(holder);
        holder.postLayout = (RelativeLayout) view.findViewById(R.id.my_ask_common_post);
        holder.subjectPicture = (ImageView) view.findViewById(R.id.subject_picture);
        holder.timeText = (TextView) view.findViewById(R.id.my_ask_post_time);
        holder.gradeSubjectText = (TextView) view.findViewById(R.id.my_ask_grade_subject);
        holder.descriptionText = (TextView) view.findViewById(R.id.my_ask_post_description);
        holder.scoreText = (TextView) view.findViewById(R.id.my_ask_post_score);
        holder.contentPicture = (ImageView) view.findViewById(R.id.my_ask_post_content_picture);
        holder.answerCountText = (TextView) view.findViewById(R.id.my_ask_answer_count);
        return view;
    }
}
