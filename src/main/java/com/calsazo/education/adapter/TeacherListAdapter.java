/*
 * Backs a teacher ListView from a TeacherListModel. The model's result list is the source. A
 * filtered copy, visibleItems, leaves out ids in hiddenTeacherIds, and getCount, getItem and
 * getView all read that copy, so each mutation rebuilds it before redrawing. getView picks a
 * layout and holder subclass from model.type, binds the fields common to all rows, then lets the
 * holder bind its own. The adapter also owns selectedIds for batch selection and is the
 * ResultCallback for batch follows.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calsazo.education.R;
import com.calsazo.education.StepListener;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.event.BatchFollowEvent;
import com.calsazo.education.event.SelectionEmptyEvent;
import com.calsazo.education.event.TeacherListEmptyEvent;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.TeacherBatchFollowModel;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.network.ExerciseBookListLoader;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public final class TeacherListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, ResultCallback {

    /**
     * Source data: its type chooses the row layout and is the detail-screen request code, and its
     * result list holds every teacher, hidden ones included.
     */
    TeacherListModel model;
    /**
     * Ids kept off screen without touching the model; hiding one id twice adds it twice, and each
     * showTeacher call removes only the first occurrence.
     */
    private ArrayList<String> hiddenTeacherIds = new ArrayList();
    private LayoutInflater inflater;

    /**
     * phase and subject are set only by the public constructor; they are sent with teacher
     * requests and request pay dialogs.
     */
    String phase;
    String subject;
    Context context;
    public int requestCode = 1001;
    /**
     * Filtered copy of model.result in model order, holding the same TeacherItem objects, so a
     * flag set on an item shows in both lists.
     */
    private ArrayList<TeacherItem> visibleItems = new ArrayList();
    /**
     * Teacher ids picked in batch-select rows: BatchSelectClickListener adds and removes them,
     * hideTeacher prunes them, and batchFollow submits them.
     */
    LinkedList<String> selectedIds;
    public int startPage = 1;
    private Problem problem;

    /**
     * The inflater must be ready before any getView call, and the first visible list is built from
     * the model here.
     */
    private TeacherListAdapter(Context context, TeacherListModel model) {
        this.context = context;
        this.model = model;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.selectedIds = new LinkedList();
        rebuildVisibleItems(model);
    }

    public TeacherListAdapter(Context context, TeacherListModel model, String phase, String subject, Problem problem) {
        this(context, model);
        this.phase = phase;
        this.subject = subject;
        this.problem = problem;
    }

    // Copies the model's teachers into the visible list, skipping hidden ones.
    private void rebuildVisibleItems(TeacherListModel model) {
        // A null model or result returns early, so visibleItems keeps whatever it held before
        // instead of being cleared.
        if ((model == null) || (model.result == null)) {
            return;
        }
        this.visibleItems.clear();

        for (TeacherItem item : model.result) {
            // contains is a linear scan, so a rebuild of 50 items with 4 hidden ids makes up to
            // 200 comparisons.
            if (!this.hiddenTeacherIds.contains(item.teacherId)) {
                this.visibleItems.add(item);
            }
        }
    }

    /**
     * Hides one teacher, rebuilds the visible list and redraws; TeacherListEmptyEvent is posted
     * first if no rows remain.
     */
    public final void hideTeacher(String teacherId) {
        this.hiddenTeacherIds.add(teacherId);
        // Only in type 3 lists is the id also dropped from selectedIds, so a hidden row is not
        // sent by batchFollow. This removal posts no SelectionEmptyEvent.
        if (3 == this.model.type) {
            this.selectedIds.remove(teacherId);
        }
        rebuildVisibleItems(this.model);
        if (this.visibleItems.isEmpty()) {
            TeacherListEmptyEvent emptyEvent = new TeacherListEmptyEvent();
            EventBus.getDefault().post(emptyEvent);
        }
        notifyDataSetChanged();
    }

    public final void showTeacher(String teacherId) {
        this.hiddenTeacherIds.remove(teacherId);
        rebuildVisibleItems(this.model);
        notifyDataSetChanged();
    }

    /**
     * Adds to the model list and rebuilds the visible copy, but does not redraw; that is left to
     * the caller. model and model.result must be non-null here.
     */
    public final void appendItems(ArrayList<TeacherItem> items) {
        this.model.result.addAll(items);
        rebuildVisibleItems(this.model);
    }

    /**
     * Empties the model, visible and hidden lists, but leaves selectedIds as it is and does not
     * redraw.
     */
    public final void clear() {
        this.model.result.clear();
        this.visibleItems.clear();
        this.hiddenTeacherIds.clear();
    }

    /**
     * Sets the flag on every matching item in the model, then in the visible list. Since both
     * lists share objects, a visible match is simply set twice to the same value. A null id
     * returns before any redraw.
     */
    public final void setFollowed(String teacherId, boolean isFollowed) {
        if (teacherId == null) {
            return;
        }
        if ((this.model != null) && (this.model.result != null)) {
            for (TeacherItem modelItem : this.model.result) {
                if (!teacherId.equals(modelItem.teacherId)) {
                    continue;
                }
                modelItem.isFollowed = isFollowed;
            }
        }
        for (TeacherItem visibleItem : this.visibleItems) {
            if (!teacherId.equals(visibleItem.teacherId)) {
                continue;
            }
            visibleItem.isFollowed = isFollowed;
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.visibleItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever teachers are hidden or shown.
        return position;
    }

    /**
     * Left empty; row taps go through the TeacherItemClickListener that getView sets on each row
     * view.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TeacherViewHolder holder;
        View view;
        // A row is inflated only when there is no recycled view; a reused view must carry a
        // TeacherViewHolder in its tag, which is set below.
        if (convertView == null) {
            // model.type selects the layout and holder: 3 batch follow, 4 request, 2 OfMy, 5
            // nearby, 6 recommend. Any other value uses the recommend layout with a plain
            // TeacherFollowHolder.
            if (model.type == 3) {
                view = this.inflater.inflate(R.layout.teacher_item_batch_follow, null);
                holder = new BatchFollowViewHolder(this);
            } else if (model.type == 4) {
                view = this.inflater.inflate(R.layout.teacher_item_request_teacher, null);
                holder = new TeacherRequestHolder(this);
            } else if (model.type == 2) {
                view = this.inflater.inflate(R.layout.teacher_item_of_my, null);
                holder = new OfMyViewHolder(this);
            } else if (model.type == 5) {
                view = this.inflater.inflate(R.layout.teacher_item_nearby, null);
                holder = new NearbyViewHolder(this);
            } else if (model.type == 6) {
                view = this.inflater.inflate(R.layout.teacher_item_recommend, null);
                holder = new RecommendViewHolder(this);
            } else {
                view = this.inflater.inflate(R.layout.teacher_item_recommend, null);
                holder = new TeacherFollowHolder(this);
            }

            // These common views are looked up for every holder type before bindViews, so every
            // row layout needs these ids or the setters below would hit null.
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_teacher_photo);
            holder.genderView = (ImageView) view.findViewById(R.id.gender);
            holder.organizationView = (ImageView) view.findViewById(R.id.iv_teacher_orgnization);
            holder.nameView = (android.widget.TextView) view.findViewById(R.id.tv_teacher_name);
            holder.yearView = (android.widget.TextView) view.findViewById(R.id.tv_teacher_year);
            holder.starView = (ImageView) view.findViewById(R.id.iv_teacher_star);
            holder.gradeView = (android.widget.TextView) view.findViewById(R.id.tv_teacher_grade);
            holder.subjectView = (android.widget.TextView) view.findViewById(R.id.tv_teacher_subject);
            holder.subjectGradeLayout = (android.widget.LinearLayout) view.findViewById(R.id.layout_teacher_subject_grade);
            holder.gradeSplitLine = view.findViewById(R.id.line_split_teacher_grade);

            holder.bindViews(view);
            // Storing the holder in the tag lets the else branch recover it from a recycled view
            // without new lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TeacherViewHolder) convertView.getTag();
        }
        TeacherItem item = visibleItems.get(position);
        // Each branch sets visibility explicitly because recycled rows keep the previous item's state.
        if (item.isOrgTeacher) {
            holder.organizationView.setVisibility(View.VISIBLE);
        } else {
            holder.organizationView.setVisibility(View.GONE);
        }
        String displayName = AppUtil.getDisplayName(item.nickname, item.name);
        holder.nameView.setText(displayName);
        // Gender 2 and 1 load the avatar URL with different image display options. Any other value
        // hides the gender icon and clears the avatar without loading the URL.
        if (item.gender == 2) {
            holder.genderView.setVisibility(View.VISIBLE);
            holder.genderView.setImageResource(R.drawable.girl);
            ImageLoader.getInstance().displayImage(item.avatarUrl, holder.avatarView, EDUApplication.teacherGirlImageOptions, null);
        } else if (item.gender == 1) {
            holder.genderView.setVisibility(View.VISIBLE);
            holder.genderView.setImageResource(R.drawable.boy);
            ImageLoader.getInstance().displayImage(item.avatarUrl, holder.avatarView, EDUApplication.teacherImageOptions, null);
        } else {
            holder.genderView.setVisibility(View.GONE);
            holder.avatarView.setImageDrawable(null);
        }
        holder.yearView.setText(item.courseYear + "年教龄");
        // A resource id of 0 is never a valid drawable, so that value hides the star view instead
        // of setting an image.
        int starRes = AppUtil.getStarDrawable(item.star);
        if (starRes != 0) {
            holder.starView.setVisibility(View.VISIBLE);
            holder.starView.setImageResource(starRes);
        } else {
            holder.starView.setVisibility(View.GONE);
        }
        if ((TextUtils.isEmpty(item.grades)) && (TextUtils.isEmpty(item.subjects))) {
            holder.subjectGradeLayout.setVisibility(View.GONE);
        } else {
            holder.subjectGradeLayout.setVisibility(View.VISIBLE);
            // The divider shows only when grades and subjects are both non-empty; for example,
            // grades set with empty subjects shows the layout but hides the line.
            if ((TextUtils.isEmpty(item.grades)) || (TextUtils.isEmpty(item.subjects))) {
                holder.gradeSplitLine.setVisibility(View.GONE);
            } else {
                holder.gradeSplitLine.setVisibility(View.VISIBLE);
            }
            holder.gradeView.setText(item.grades);
            holder.subjectView.setText(item.subjects);
        }
        // Holder-specific binding runs last, after all common fields are set.
        holder.bindItem(item);
        // A fresh listener per bind keeps a recycled row pointed at the item it currently shows.
        view.setOnClickListener(new TeacherItemClickListener(this, item));
        return view;
    }

    /**
     * Lets holders wire an action button; isFollowed later decides whether the non-member path
     * offers an audio purchase or a paid request.
     */
    void bindActionButton(ImageView button, TeacherItem item, boolean isFollowed) {
        button.setOnClickListener(new FollowButtonClickListener(this, item, isFollowed));
    }

    /**
     * The nickname is placed in an HTML-style message, and confirming runs purchaseAudio through
     * PurchaseConfirmListener.
     */
    void showFreeAudioDialog(TeacherItem item) {
        String message = "<p>" + item.nickname + "老师讲解</p>此讲解免费";
        PurchaseConfirmListener confirmListener = new PurchaseConfirmListener(this, item);
        new ConfirmDialog(this.context, "取消", "确定", message, confirmListener).show();
    }

    /**
     * Members check pay status through ExerciseBookListLoader. BatchFollowCallback wraps that
     * loader's result, so success reaches PurchaseCompleteCallback. Non-members buy through
     * AppUtil.buyAudio with PurchaseResultCallback.
     */
    public final void purchaseAudio(TeacherItem item) {
        if (AppUtil.isMember(this.context)) {
            StepListener stepListener = new PurchaseCompleteCallback(this);
            ExerciseBookListLoader loader = new ExerciseBookListLoader(this.context);
            loader.setCallback(new BatchFollowCallback(this, stepListener));
            String audioId = item.audioInfo.audioId;
            // The double-click guard runs after the loader is built, so a rapid second tap creates
            // a loader but sends no request.
            if (AppUtil.isFastDoubleClick()) {
                return;
            }
            loader.checkPayStatus(audioId, 1, true);
        } else {
            AppUtil.buyAudio((Activity) this.context, new PurchaseResultCallback(this), item.audioInfo.audioId);
        }
    }

    /**
     * Posts empty=true even when the list was already empty or null, unlike
     * BatchSelectClickListener, which posts only on a change.
     */
    public final void clearSelection() {
        if (this.selectedIds != null) {
            this.selectedIds.clear();
        }
        SelectionEmptyEvent selectionEvent = new SelectionEmptyEvent();
        selectionEvent.empty = true;
        EventBus.getDefault().post(selectionEvent);
    }

    public final void batchFollow() {
        // A null or empty selection returns before any request or event.
        if ((this.selectedIds == null) || (this.selectedIds.size() <= 0)) {
            return;
        }
        FollowPresenter followPresenter = new FollowPresenter(this.context);
        // The adapter itself receives the response; onSuccess finishes the activity for a
        // TeacherBatchFollowModel result.
        followPresenter.setCallback(this);
        followPresenter.batchFollow(this.selectedIds);
        BatchFollowEvent followEvent = new BatchFollowEvent();
        boolean empty;
        // empty is taken from selectedIds after the request has been issued.
        if (selectedIds.size() > 0) {
            empty = false;
        } else {
            empty = true;
        }
        followEvent.empty = empty;
        EventBus.getDefault().post(followEvent);
    }

    @Override
    public final void onSuccess(Object result) {
        // Only a TeacherBatchFollowModel result finishes the hosting activity; other results and
        // all failures are ignored.
        if ((result instanceof TeacherBatchFollowModel)) {
            ((Activity) this.context).finish();
        }
    }

    @Override
    public final void onFailure(Object error) {
    }

    /**
     * Adjusts messageNum on the first visible item with the given id, then redraws. Hidden
     * teachers and unknown ids leave every count unchanged and skip the redraw. A decrease from 0
     * gives -1, as no floor is applied.
     */
    public final void updateMessageCount(String teacherId, boolean increase) {
        if (this.visibleItems == null) {
            return;
        }
        Iterator iterator = this.visibleItems.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            TeacherItem item = (TeacherItem) iterator.next();
            // Items with a null id are skipped, so a null teacherId argument matches nothing.
            if ((item.teacherId == null) || (!item.teacherId.equals(teacherId))) {
                continue;
            }
            if (increase) {
                item.messageNum += 1;
            } else {
                item.messageNum -= 1;
            }
            // Returning after the first match means that, with duplicate ids in the list, only the
            // earliest item is updated.
            notifyDataSetChanged();
            return;
        }
    }
}
