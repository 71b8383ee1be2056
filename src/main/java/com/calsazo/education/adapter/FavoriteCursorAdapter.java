/*
 * Binds cursor rows with columns such as status, image_uuid, statusCode, timeStamp, kind and
 * reason to favorite_item rows, and overrides getView so that it both creates and fills each row.
 * newView inflates the layout, puts a FavoriteViewHolder in the row tag and attaches the row click
 * listener; getView moves the cursor, fills the holder and attaches the selection listener. The
 * data that the listeners need later travels in a Bundle on the holder's nameText tag. Binding
 * also writes to the database: a row in status 1 is animated and its status is set to 2 through
 * AnswerDao.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.education.anim.PivotAnimation;
import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.model.ClassModel;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class FavoriteCursorAdapter extends SimpleCursorAdapter {
    private Context context;
    Map<Integer, Boolean> checkedStates;
    /**
     * When true, rows show the selection box and FavoriteItemClickListener, which reads this field
     * directly, ignores row clicks.
     */
    Boolean editable;
    private LayoutInflater inflater;
    private SparseArray<View> viewCache;

    public FavoriteCursorAdapter(Context context, Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.favorite_item, cursor, from, to);
        this.checkedStates = new HashMap();
        this.editable = Boolean.valueOf(false);
        this.viewCache = new SparseArray();
        this.context = context;
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * Rows already on screen keep their look until they are bound again, for example after
     * notifyDataSetChanged, because getView reads the flag only while binding.
     */
    public final void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public final Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Replaces the bindView path of CursorAdapter: recycled views are filled here directly, and
     * only a missing view is created through newView.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        if (!this.mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!this.mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        // A recycled view must have come from newView, because its tag is cast to
        // FavoriteViewHolder below.
        if ((view == null)) {
            view = newView(this.mContext, this.mCursor, parent);
        }
        Cursor cursor = this.mCursor;
        FavoriteViewHolder viewHolder = (FavoriteViewHolder)view.getTag();
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        // nameText shows the raw status number and also carries the row Bundle as its tag.
        viewHolder.nameText.setText(String.valueOf(status));
        String imageId = cursor.getString(cursor.getColumnIndex("image_uuid"));
        String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
        int statusCode = cursor.getInt(cursor.getColumnIndex("statusCode"));
        long timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        int kind = cursor.getInt(cursor.getColumnIndex("kind"));
        int hasNewAudio = cursor.getInt(cursor.getColumnIndex("hasNewAudio"));
        int hasAudio = cursor.getInt(cursor.getColumnIndex("hasAudio"));
        int isPay = cursor.getInt(cursor.getColumnIndex("isPay"));
        int justSelected = cursor.getInt(cursor.getColumnIndex("is_selected"));
        int audioType = cursor.getInt(cursor.getColumnIndex("audioType"));
        cursor.getInt(cursor.getColumnIndex("isNew"));

        String reason = cursor.getString(cursor.getColumnIndex("reason"));
        // FavoriteItemClickListener reads every value except isselected back into a Problem, and
        // FavoriteCheckClickListener reads only imageId.
        Bundle bundle = new Bundle();
        bundle.putString("imageId", imageId);
        bundle.putInt("status", status);
        bundle.putInt("statusCode", statusCode);
        bundle.putString("image_url", imageUrl);
        bundle.putLong("timestamp", timeStamp);
        bundle.putBoolean("isselected", false);
        viewHolder.nameText.setTag(bundle);
        viewHolder.bodyText.setTextColor(this.mContext.getResources().getColor(R.color.main_text_color_zn));
        // In edit mode the check image follows is_selected from the cursor: 1 shows
        // ic_selected_yes, and any other value shows ic_selected_no.
        if (this.editable.booleanValue()) {
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            if (justSelected == 1)
                viewHolder.deleteView.setImageResource(R.drawable.ic_selected_yes);
            else
                viewHolder.deleteView.setImageResource(R.drawable.ic_selected_no);
        } else {
            viewHolder.deleteLayout.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so that it captures this row's current
        // is_selected value.
        viewHolder.deleteLayout.setOnClickListener(new FavoriteCheckClickListener(this,viewHolder,justSelected));
        // INVISIBLE rather than GONE keeps the cover's space in the layout when there is no new
        // audio.
        if (hasNewAudio == 1)
            viewHolder.audioCoverView.setVisibility(View.VISIBLE);
        else
            viewHolder.audioCoverView.setVisibility(View.INVISIBLE);
        if (hasAudio == 1) {
            viewHolder.audioStatusView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.audioStatusView.setVisibility(View.INVISIBLE);
        }
        // The icon depends only on isPay: audio_buy when it is 1 and audio_not_buy otherwise.
        // audioType 1 and 2 pick the same image, and any other audioType leaves the image
        // unchanged.
        if (isPay == 1) {
            if (audioType == 1)
                viewHolder.audioStatusView.setImageResource(R.drawable.audio_buy);
            else if (audioType == 2)
                viewHolder.audioStatusView.setImageResource(R.drawable.audio_buy);
        } else {
            if (audioType == 1)
                viewHolder.audioStatusView.setImageResource(R.drawable.audio_not_buy);
            else if (audioType == 2)
                viewHolder.audioStatusView.setImageResource(R.drawable.audio_not_buy);
        }
        // When StringUtil.isEmpty reports the reason as empty, the divider and the feedback text
        // are both hidden; otherwise both show and the text is the reason.
        if (StringUtil.isEmpty(reason)) {
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.feedbackSubjectText.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.feedbackSubjectText.setVisibility(View.VISIBLE);
            viewHolder.feedbackSubjectText.setText(reason);
        }

        // The new-item marker is hidden only for status 3 without new audio; status 3 with
        // hasNewAudio 1 keeps it visible, and so does any other status.
        if ((status == 3) && (hasNewAudio != 1))
            viewHolder.newNotiView.setVisibility(View.INVISIBLE);
        else {
            viewHolder.newNotiView.setVisibility(View.VISIBLE);
        }

        // timeStamp is treated as milliseconds since the epoch and formatted in the device's
        // default time zone and locale.
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String createTime = sdf.format(date);
        viewHolder.createTimeText.setText(createTime);
        ImageView photoView = viewHolder.photoView;
        // AppUtil.getClassModel maps the subject kind to an icon and a name. A missing model, or
        // an empty name, falls back to the fixed no-subject label, and a zero drawable leaves the
        // icon already in place.
        ClassModel classModel = AppUtil.getClassModel(kind);
        if (classModel == null) {
            photoView.setImageResource(R.drawable.wuxueke);
            viewHolder.subjectText.setText("无学科");
        } else {
            int classDrawable = classModel.getClassDrawable();
            if (classDrawable != 0) {
                photoView.setImageResource(classDrawable);
            }
            String className = classModel.getClassName();
            if (!TextUtils.isEmpty(className))
                viewHolder.subjectText.setText(className);
            else {
                viewHolder.subjectText.setText("无学科");
            }
        }

        // Status 1 starts a one-shot animation and is stored as 2 at once, so a later bind of the
        // same row skips it once the cursor reflects the change. The pivot uses the content view's
        // current size, which is 0 for a view not yet laid out.
        if (status == 1) {
            PivotAnimation animation = new PivotAnimation(viewHolder.contentView.getWidth() / 2,
                    viewHolder.contentView.getHeight() / 2);
            animation.setDuration(500L);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            viewHolder.contentView.startAnimation(animation);
            AnswerDao.updateStatus(this.mContext, imageId, 2);
        }
        // statusCode 400 or 500 shows the not-found text; otherwise the row shows the content, or
        // a fixed tap-for-details text when the content is empty.
        if ((statusCode == 500) || (statusCode == 400)) {
            viewHolder.bodyText.setText("没有找到答案");
        } else {
            if (!TextUtils.isEmpty(content))
                viewHolder.bodyText.setText(content);
            else {
                viewHolder.bodyText.setText("点击查看详情");
            }
        }
        this.viewCache.put(position, view);
        return view;
    }

    /**
     * Every view made here carries a FavoriteViewHolder tag and a FavoriteItemClickListener tied
     * to the view itself, so that listener always reads the row the view was last bound to.
     */
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.favorite_item, null);
        FavoriteViewHolder viewHolder = new FavoriteViewHolder(this);
        view.setTag(viewHolder);
        viewHolder.nameText = ((TextView) view.findViewById(R.id.name));
        viewHolder.bodyText = ((TextView) view.findViewById(R.id.body));
        viewHolder.photoView = ((ImageView) view.findViewById(R.id.photo));
        viewHolder.audioCoverView = ((ImageView) view.findViewById(R.id.photo_audio_cover));
        viewHolder.createTimeText = ((TextView) view.findViewById(R.id.create_time));
        viewHolder.subjectText = ((TextView) view.findViewById(R.id.subject_text));
        viewHolder.audioStatusView = ((ImageView) view.findViewById(R.id.audio_status));
        viewHolder.newNotiView = view.findViewById(R.id.new_noti);
        viewHolder.contentView = view.findViewById(R.id.content);
        viewHolder.deleteLayout = ((LinearLayout) view.findViewById(R.id.delete_ll));
        viewHolder.deleteView = ((ImageView) view.findViewById(R.id.delete_iv));
        // Searching from feedback_msg limits both lookups to the views inside that block.
        viewHolder.dividerView = view.findViewById(R.id.feedback_msg).findViewById(R.id.divideline);
        viewHolder.feedbackSubjectText = ((TextView)view.findViewById(R.id.feedback_msg).findViewById(R.id.subject_text));
        view.setOnClickListener(new FavoriteItemClickListener(this, view));
        return view;
    }
}
