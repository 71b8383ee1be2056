/*
 * Turns a list of DynamicItem records into the rows of a feed list and reacts to taps on those
 * rows. For a new row, getView inflates one combined layout and stores an ItemHolderSet as its
 * tag, with view holders for all eight sub-layouts. On every call it then reads the item's numeric
 * type string, fills that type's holders through the bind helpers, and leaves only the matching
 * sub-layout visible. Clickable views carry the row position, or a ListItemState for the up-vote
 * area, so onClick can find the item again. From there it opens a detail screen, asks to delete,
 * adds a friend, or sends an up-vote request whose reply updates the post's counters and heart
 * icon.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.network.NetworkUtil;
import com.calsazo.education.CircleDetailActivity;
import com.calsazo.education.DynamicTeacherDetailActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.model.AudioSet;
import com.calsazo.education.model.DynamicData;
import com.calsazo.education.model.DynamicHost;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicItemCommon;
import com.calsazo.education.model.DynamicPost;
import com.calsazo.education.model.DynamicStudent;
import com.calsazo.education.model.DynamicTeacher;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SimpleResp;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.DynamicRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ActionHelper;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.AvatarOptions;
import com.calsazo.education.util.DateFormatter;
import com.calsazo.education.util.Logger;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.viewholder.AnswerHolder;
import com.calsazo.education.viewholder.ChapterHolder;
import com.calsazo.education.viewholder.CommentHolder;
import com.calsazo.education.viewholder.CourseItemHolder;
import com.calsazo.education.viewholder.ExerciseHolder;
import com.calsazo.education.viewholder.InfoHolder;
import com.calsazo.education.viewholder.ItemHolderSet;
import com.calsazo.education.viewholder.LessonHolder;
import com.calsazo.education.viewholder.LessonItemHolder;
import com.calsazo.education.viewholder.ListItemState;
import com.calsazo.education.viewholder.MediaItemHolder;
import com.calsazo.education.viewholder.QuestionHolder;
import com.calsazo.education.viewholder.ReviewHolder;
import com.calsazo.education.viewholder.RowListHolder;
import com.calsazo.education.viewholder.TeacherHolder;
import com.calsazo.education.viewholder.TextItemHolder;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * This adapter serves a mixed feed. Each row inflates one layout holding eight sub-layouts, one
 * per dynamic type, and getView shows only the one that matches the item's type. The adapter is
 * also the click listener and the request callback, so up-vote replies come back here. The vote in
 * flight is tracked in clickedItem, upVoteFlag and upVoteTag. Each vote request keeps its own
 * item, flag and holder, and puts them back into those fields when its reply arrives.
 */
public final class DynamicListAdapter extends BaseAdapter implements View.OnClickListener, ResultCallback {
    /**
     * Used to get the inflater, build intents, show toasts and create requests. The static
     * deleteDynamic also reads it through the adapter reference it is given.
     */
    Context context;
    private LayoutInflater inflater;

    /**
     * May be null, and getCount then reports zero rows. Click handlers index this list with
     * positions stored when the row was bound, so the list should only change together with a
     * redraw.
     */
    ArrayList<DynamicItem> items;

    StringBuilder textBuilder = new StringBuilder();
    private String separator = ".";
    /**
     * Item whose post onSuccess changes after a successful vote or cancel reply. It is set in
     * onClick when the vote is sent, and again by the per-request callback just before onSuccess
     * runs.
     */
    private DynamicItem clickedItem;
    /**
     * Holds the post's canUpVote value at tap time. True means a vote was sent and a success adds
     * one; false means a cancel was sent and a success subtracts one.
     */
    private boolean upVoteFlag;
    /**
     * Id of the post whose up-vote area was tapped last; it is passed to upVote or cancelUpVote.
     */
    private String postId;
    /**
     * Voter id sent with the vote request. It comes from the stored UserInfo, or from
     * UserSession.getUserId when that id is empty. When getUserInfo returns null, the field keeps
     * what an earlier click stored.
     */
    private String userId;
    /**
     * State object taken from the tapped up-vote container; its holder supplies the count text and
     * heart views that onSuccess rewrites.
     */
    private ListItemState upVoteTag;

    /**
     * The inflater is fetched once from the system service and reused for every new row.
     */
    public DynamicListAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the caller's list reference without calling notifyDataSetChanged, so the list view
     * shows the new rows only after the caller requests a refresh.
     */
    public final void setItems(ArrayList<DynamicItem> items) {
        this.items = items;
    }

    public final ArrayList<DynamicItem> getItems() {
        return items;
    }

    /**
     * A null list counts as empty, so the list view asks for no rows before setItems is called.
     */
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Follows ArrayList.get: a null list or an out-of-range position throws; the list view asks
     * only for positions below getCount.
     */
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports the same id of 0, so ids cannot tell rows apart.
     */
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Holders are built only when no recycled view is passed in. After that, every call, whether
     * new or recycled, rebinds the row from the item now at position.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.learn_circle_dynamic_item, null);
            ItemHolderSet itemHolderSet = new ItemHolderSet();
            convertView.setTag(itemHolderSet);
            // An empty type becomes 0. A type string that is not a number makes Integer.parseInt
            // throw NumberFormatException, both here and in the binding step below.
            final DynamicItem item = items.get(position);
            final String type = item.getDynamicItemCommon().getType();
            final int viewType = !StringUtil.isEmpty(type) ? Integer.parseInt(type) : 0;
            itemHolderSet.setViewType(viewType);

            // Holders for type 1, the first sub-layout: the shared header, a teacher card and an
            // exercise-set card, all looked up by the teacher_sell_exercises ids.
            AnswerHolder answerHolder = new AnswerHolder();
            InfoHolder infoHolder = new InfoHolder();
            LessonItemHolder lessonItemHolder = new LessonItemHolder();
            TextItemHolder textItemHolder = new TextItemHolder();
            answerHolder.setInfo(infoHolder);
            answerHolder.setLessonItem(lessonItemHolder);
            answerHolder.setTextItem(textItemHolder);
            infoHolder = answerHolder.getInfo();
            lessonItemHolder = answerHolder.getLessonItem();
            textItemHolder = answerHolder.getTextItem();
            infoHolder.subtitle = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_content);
            infoHolder.title = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_title);
            infoHolder.time = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_invide_time);
            infoHolder.container = (LinearLayout) convertView.findViewById(R.id.teacher_sell_exercises_delete);
            lessonItemHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.teacher_sell_exercises_teacher_body_layout);
            lessonItemHolder.iconView = (ImageView) convertView.findViewById(R.id.teacher_sell_exercises_photo);
            lessonItemHolder.titleView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_name);
            lessonItemHolder.thumbView = (ImageView) convertView.findViewById(R.id.teacher_sell_exercises_gender);
            lessonItemHolder.subtitleView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_work_years);
            lessonItemHolder.badgeView = (ImageView) convertView.findViewById(R.id.teacher_sell_exercises_teacher_star);
            lessonItemHolder.tagView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_school_grade);
            lessonItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.teacher_sell_exercises_teacher_other_layout);
            lessonItemHolder.timeView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_comment_amount);
            lessonItemHolder.statusView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_friend_hint);
            textItemHolder.root = (RelativeLayout) convertView.findViewById(R.id.teacher_sell_exercises_exercise);
            textItemHolder.nameView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_exercise_name);
            textItemHolder.timeView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_price);
            textItemHolder.contentView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_excellent_amount);
            textItemHolder.countView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_moderate_amount);
            textItemHolder.stateView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_negative_amount);
            textItemHolder.badgeView = (TextView) convertView.findViewById(R.id.teacher_sell_exercises_whithout_comment);
            textItemHolder.iconView = (ImageView) convertView.findViewById(R.id.teacher_sell_exercises_has_buy_logo);
            itemHolderSet.setAnswer(answerHolder);

            // Holders for type 2. Several ids are looked up twice here. teacher_share_post_comment
            // feeds both infoHolder.subtitle and mediaItemHolder.titleView. The post_other_layout
            // feeds both footers, and the comment and up-vote amount views feed both the teacher
            // card and the post card. Because getView calls bindCommon and bindTeacher before
            // bindPost, the post's text, counts and footer visibility are what stay on screen.
            CommentHolder commentHolder = new CommentHolder();
            infoHolder = new InfoHolder();
            lessonItemHolder = new LessonItemHolder();
            MediaItemHolder mediaItemHolder = new MediaItemHolder();
            commentHolder.setInfo(infoHolder);
            commentHolder.setLessonItem(lessonItemHolder);
            commentHolder.setMediaItem(mediaItemHolder);
            infoHolder = commentHolder.getInfo();
            lessonItemHolder = commentHolder.getLessonItem();
            mediaItemHolder = commentHolder.getMediaItem();
            infoHolder.subtitle = (TextView) convertView.findViewById(R.id.teacher_share_post_comment);
            infoHolder.title = (TextView) convertView.findViewById(R.id.teacher_share_post_title);
            infoHolder.time = (TextView) convertView.findViewById(R.id.teacher_share_post_invide_time);
            infoHolder.container = (LinearLayout) convertView.findViewById(R.id.teacher_share_post_delete);
            lessonItemHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.teacher_share_post_teacher_body_layout);
            lessonItemHolder.iconView = (ImageView) convertView.findViewById(R.id.teacher_share_post_photo);
            lessonItemHolder.titleView = (TextView) convertView.findViewById(R.id.teacher_share_post_name);
            lessonItemHolder.thumbView = (ImageView) convertView.findViewById(R.id.teacher_share_post_gender);
            lessonItemHolder.subtitleView = (TextView) convertView.findViewById(R.id.teacher_share_post_work_years);
            lessonItemHolder.badgeView = (ImageView) convertView.findViewById(R.id.teacher_share_post_teacher_star);
            lessonItemHolder.tagView = (TextView) convertView.findViewById(R.id.teacher_share_post_school_grade);
            lessonItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.teacher_share_post_post_other_layout);
            lessonItemHolder.timeView = (TextView) convertView.findViewById(R.id.teacher_share_post_comment_amount);
            lessonItemHolder.countView = (TextView) convertView.findViewById(R.id.teacher_share_post_upvote_amount);
            mediaItemHolder.root = (RelativeLayout) convertView.findViewById(R.id.teacher_post);
            mediaItemHolder.titleView = (TextView) convertView.findViewById(R.id.teacher_share_post_comment);
            mediaItemHolder.actionBar = (LinearLayout) convertView.findViewById(R.id.teacher_share_post_images_ll);
            mediaItemHolder.imageView = (ImageView) convertView.findViewById(R.id.teacher_share_post_image_onlyone);
            mediaItemHolder.imageList.add((ImageView) convertView.findViewById(R.id.teacher_share_post_first));
            mediaItemHolder.imageList.add((ImageView) convertView.findViewById(R.id.teacher_share_post_second));
            mediaItemHolder.imageList.add((ImageView) convertView.findViewById(R.id.teacher_share_post_third));
            mediaItemHolder.imageList.add((ImageView) convertView.findViewById(R.id.teacher_share_post_fourth));
            mediaItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.teacher_share_post_post_other_layout);
            // tagContainer and avatarView are assigned only for this holder. So only type 2 rows
            // get the up-vote click area and the heart icon that bindPost sets up; for type 51
            // both stay null and bindPost skips them.
            mediaItemHolder.tagContainer = (LinearLayout) (convertView.findViewById(R.id.ll_up_vote));
            mediaItemHolder.footerText = (TextView) convertView.findViewById(R.id.teacher_share_post_comment_amount);
            mediaItemHolder.tagText = (TextView) convertView.findViewById(R.id.teacher_share_post_upvote_amount);
            mediaItemHolder.avatarView = (ImageView) convertView.findViewById(R.id.teacher_share_post_add_friend_logo);
            mediaItemHolder.timeView = (TextView) convertView.findViewById(R.id.teacher_share_post_friend_hint_followed);
            itemHolderSet.setComment(commentHolder);

            // Holders for type 52: a student card for the host and a teacher card for the followed
            // teacher. The teacher card's root is looked up because getView attaches the
            // teacher-detail click to it.
            ChapterHolder chapterHolder = new ChapterHolder();
            infoHolder = new InfoHolder();
            CourseItemHolder exerciseItemHolder = new CourseItemHolder();
            lessonItemHolder = new LessonItemHolder();
            chapterHolder.setInfo(infoHolder);
            chapterHolder.setExerciseItem(exerciseItemHolder);
            chapterHolder.setLessonItem(lessonItemHolder);
            infoHolder = chapterHolder.getInfo();
            exerciseItemHolder = chapterHolder.getExerciseItem();
            lessonItemHolder = chapterHolder.getLessonItem();
            infoHolder.subtitle = (TextView) convertView.findViewById(R.id.student_follow_teacher_comment);
            infoHolder.title = (TextView) convertView.findViewById(R.id.student_follow_teacher_title);
            infoHolder.time = (TextView) convertView.findViewById(R.id.student_follow_teacher_invide_time_student);
            infoHolder.container = (LinearLayout) convertView.findViewById(R.id.student_follow_teacher_delete_student);
            exerciseItemHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.student_follow_teacher_body_layout_student);
            exerciseItemHolder.iconView = (ImageView) convertView.findViewById(R.id.student_follow_teacher_photo_student);
            exerciseItemHolder.thumbView = (ImageView) convertView.findViewById(R.id.student_follow_teacher_is_friend_student);
            exerciseItemHolder.titleView = (TextView) convertView.findViewById(R.id.student_follow_teacher_name_student);
            exerciseItemHolder.badgeView = (ImageView) convertView.findViewById(R.id.student_follow_teacher_gender_student);
            exerciseItemHolder.subtitleView = (TextView) convertView.findViewById(R.id.student_follow_teacher_school_grade_student);
            exerciseItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.student_follow_teacher_student_other_layout_student);
            exerciseItemHolder.timeView = (TextView) convertView.findViewById(R.id.student_follow_teacher_friend_amount_student);
            exerciseItemHolder.countView = (TextView) convertView.findViewById(R.id.student_follow_teacher_support_amount_student);
            lessonItemHolder.root = (RelativeLayout) convertView.findViewById(R.id.student_follow_teacher_teacher);
            lessonItemHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.student_follow_teacher_teacher_body_layout);
            lessonItemHolder.iconView = (ImageView) convertView.findViewById(R.id.student_follow_teacher_photo);
            lessonItemHolder.titleView = (TextView) convertView.findViewById(R.id.student_follow_teacher_name);
            lessonItemHolder.thumbView = (ImageView) convertView.findViewById(R.id.student_follow_teacher_gender);
            lessonItemHolder.subtitleView = (TextView) convertView.findViewById(R.id.student_follow_teacher_work_years);
            lessonItemHolder.badgeView = (ImageView) convertView.findViewById(R.id.student_follow_teacher_teacher_star);
            lessonItemHolder.tagView = (TextView) convertView.findViewById(R.id.student_follow_teacher_school_grade);
            lessonItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.student_follow_teacher_teacher_other_layout);
            lessonItemHolder.timeView = (TextView) convertView.findViewById(R.id.student_follow_teacher_comment_amount);
            lessonItemHolder.statusView = (TextView) convertView.findViewById(R.id.student_follow_teacher_friend_hint);
            itemHolderSet.setChapter(chapterHolder);

            // Holders for type 51: a student host card plus a post card. As with type 2,
            // student_share_post_comment is shared by the header subtitle and the post text, and
            // bindPost, called last, decides its final text and visibility.
            QuestionHolder questionHolder = new QuestionHolder();
            infoHolder = new InfoHolder();
            exerciseItemHolder = new CourseItemHolder();
            mediaItemHolder = new MediaItemHolder();
            questionHolder.setInfo(infoHolder);
            questionHolder.setExerciseItem(exerciseItemHolder);
            questionHolder.setMediaItem(mediaItemHolder);
            infoHolder = questionHolder.getInfo();
            exerciseItemHolder = questionHolder.getExerciseItem();
            mediaItemHolder = questionHolder.getMediaItem();
            infoHolder.subtitle = (TextView) convertView.findViewById(R.id.student_share_post_comment);
            infoHolder.title = (TextView) convertView.findViewById(R.id.student_share_post_title);
            infoHolder.time = (TextView) convertView.findViewById(R.id.student_share_post_invide_time);
            infoHolder.container = (LinearLayout) convertView.findViewById(R.id.student_share_post_delete);
            exerciseItemHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.student_share_post_body_layout);
            exerciseItemHolder.iconView = (ImageView) convertView.findViewById(R.id.student_share_post_photo);
            exerciseItemHolder.thumbView = (ImageView) convertView.findViewById(R.id.student_share_post_is_friend);
            exerciseItemHolder.titleView = (TextView) convertView.findViewById(R.id.student_share_post_name);
            exerciseItemHolder.badgeView = (ImageView) convertView.findViewById(R.id.student_share_post_gender);
            exerciseItemHolder.subtitleView = (TextView) convertView.findViewById(R.id.student_share_post_school_grade);
            exerciseItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.student_share_post_student_other_layout);
            exerciseItemHolder.timeView = (TextView) convertView.findViewById(R.id.student_share_post_friend_amount);
            exerciseItemHolder.countView = (TextView) convertView.findViewById(R.id.student_share_post_support_amount);
            mediaItemHolder.root = (RelativeLayout) convertView.findViewById(R.id.student_share_post_teacher_post);
            mediaItemHolder.titleView = (TextView) convertView.findViewById(R.id.student_share_post_comment);
            mediaItemHolder.actionBar = (LinearLayout) convertView.findViewById(R.id.student_share_post_images_ll);
            mediaItemHolder.imageView = (ImageView) convertView.findViewById(R.id.student_share_post_image_onlyone);
            mediaItemHolder.imageList.add((ImageView) convertView.findViewById(R.id.student_share_post_first));
            mediaItemHolder.imageList.add((ImageView) convertView.findViewById(R.id.student_share_post_second));
            mediaItemHolder.imageList.add((ImageView) convertView.findViewById(R.id.student_share_post_third));
            mediaItemHolder.imageList.add((ImageView) convertView.findViewById(R.id.student_share_post_fourth));
            mediaItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.student_share_post_post_other_layout);
            mediaItemHolder.footerText = (TextView) convertView.findViewById(R.id.student_share_post_comment_amount);
            mediaItemHolder.tagText = (TextView) convertView.findViewById(R.id.student_share_post_upvote_amount);
            mediaItemHolder.nameView = (TextView) convertView.findViewById(R.id.student_share_post_friend_hint);
            mediaItemHolder.timeView = (TextView) convertView.findViewById(R.id.student_share_post_add_friend_isfriend_text);
            // Listener set when the row is created; getView sets it again, together with the
            // current position tag, on every bind of a type 51 row.
            exerciseItemHolder.iconView.setOnClickListener(this);
            itemHolderSet.setQuestion(questionHolder);

            // Holders for type 53: a student host card plus an exercise-set card, looked up by the
            // student_share_buy_exercise ids.
            ReviewHolder reviewHolder = new ReviewHolder();
            infoHolder = new InfoHolder();
            exerciseItemHolder = new CourseItemHolder();
            TextItemHolder textItem = new TextItemHolder();
            reviewHolder.setInfo(infoHolder);
            reviewHolder.setExerciseItem(exerciseItemHolder);
            reviewHolder.setTextItem(textItem);
            infoHolder = reviewHolder.getInfo();
            exerciseItemHolder = reviewHolder.getExerciseItem();
            textItem = reviewHolder.getTextItem();
            infoHolder.subtitle = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_comment);
            infoHolder.title = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_title);
            infoHolder.time = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_invide_time);
            infoHolder.container = (LinearLayout) convertView.findViewById(R.id.student_share_buy_exercise_delete);
            exerciseItemHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.student_share_buy_exercise_body_layout);
            exerciseItemHolder.iconView = (ImageView) convertView.findViewById(R.id.student_share_buy_exercise_photo);
            exerciseItemHolder.thumbView = (ImageView) convertView.findViewById(R.id.student_share_buy_exercise_is_friend);
            exerciseItemHolder.titleView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_name);
            exerciseItemHolder.badgeView = (ImageView) convertView.findViewById(R.id.student_share_buy_exercise_gender);
            exerciseItemHolder.subtitleView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_school_grade);
            exerciseItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.student_share_buy_exercise_student_other_layout);
            exerciseItemHolder.timeView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_friend_amount);
            exerciseItemHolder.countView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_support_amount);
            textItem.root = (RelativeLayout) convertView.findViewById(R.id.student_share_buy_exercise_exercise_common);
            textItem.nameView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_exercise_name);
            textItem.timeView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_price);
            textItem.contentView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_excellent_amount);
            textItem.countView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_moderate_amount);
            textItem.stateView = (TextView) convertView.findViewById(R.id.student_share_buy_exercise_negative_amount);
            textItem.badgeView = (TextView) convertView.findViewById(R.id.tudent_share_buy_exercise_whithout_comment);
            textItem.iconView = (ImageView) convertView.findViewById(R.id.student_share_buy_exercise_has_buy_logo);
            exerciseItemHolder.iconView.setOnClickListener(this);
            itemHolderSet.setReview(reviewHolder);

            // Holders for type 54: two student cards, one for the host and one for the other
            // student. Only the second card gets a statusView, and it is the only student card
            // whose status text bindStudent writes.
            ExerciseHolder exerciseHolder = new ExerciseHolder();
            infoHolder = new InfoHolder();
            CourseItemHolder exerciseItemHolder1 = new CourseItemHolder();
            CourseItemHolder exerciseItemHolder2 = new CourseItemHolder();
            exerciseHolder.setInfo(infoHolder);
            exerciseHolder.setExerciseItem(exerciseItemHolder1);
            exerciseHolder.setSecondaryItem(exerciseItemHolder2);
            infoHolder = exerciseHolder.getInfo();
            exerciseItemHolder1 = exerciseHolder.getExerciseItem();
            exerciseItemHolder2 = exerciseHolder.getSecondaryItem();
            infoHolder.subtitle = (TextView) convertView.findViewById(R.id.student_add_friend_comment);
            infoHolder.title = (TextView) convertView.findViewById(R.id.student_add_friend_title);
            infoHolder.time = (TextView) convertView.findViewById(R.id.student_add_friend_host_invide_time);
            infoHolder.container = (LinearLayout) convertView.findViewById(R.id.student_add_friend_host_delete);
            exerciseItemHolder1.root = (RelativeLayout) convertView.findViewById(R.id.student_add_friend_host);
            exerciseItemHolder1.contentLayout = (RelativeLayout) convertView.findViewById(R.id.student_add_friend_host_body_layout);
            exerciseItemHolder1.iconView = (ImageView) convertView.findViewById(R.id.student_add_friend_host_photo);
            exerciseItemHolder1.thumbView = (ImageView) convertView.findViewById(R.id.student_add_friend_host_is_friend);
            exerciseItemHolder1.titleView = (TextView) convertView.findViewById(R.id.student_add_friend_host_name);
            exerciseItemHolder1.badgeView = (ImageView) convertView.findViewById(R.id.student_add_friend_host_gender);
            exerciseItemHolder1.subtitleView = (TextView) convertView.findViewById(R.id.student_add_friend_host_school_grade);
            exerciseItemHolder1.footer = (RelativeLayout) convertView.findViewById(R.id.student_add_friend_host_student_other_layout);
            exerciseItemHolder1.timeView = (TextView) convertView.findViewById(R.id.student_add_friend_host_friend_amount);
            exerciseItemHolder1.countView = (TextView) convertView.findViewById(R.id.student_add_friend_host_support_amount);
            exerciseItemHolder2.root = (RelativeLayout) convertView.findViewById(R.id.student_add_friend_friend);
            exerciseItemHolder2.contentLayout = (RelativeLayout) convertView.findViewById(R.id.student_add_friend_data_body_layout);
            exerciseItemHolder2.iconView = (ImageView) convertView.findViewById(R.id.student_add_friend_data_photo);
            exerciseItemHolder2.thumbView = (ImageView) convertView.findViewById(R.id.student_add_friend_data_is_friend);
            exerciseItemHolder2.titleView = (TextView) convertView.findViewById(R.id.student_add_friend_data_name);
            exerciseItemHolder2.badgeView = (ImageView) convertView.findViewById(R.id.student_add_friend_data_gender);
            exerciseItemHolder2.subtitleView = (TextView) convertView.findViewById(R.id.student_add_friend_data_school_grade);
            exerciseItemHolder2.footer = (RelativeLayout) convertView.findViewById(R.id.student_add_friend_data_student_other_layout);
            exerciseItemHolder2.timeView = (TextView) convertView.findViewById(R.id.student_add_friend_data_friend_amount);
            exerciseItemHolder2.countView = (TextView) convertView.findViewById(R.id.student_add_friend_data_support_amount);
            exerciseItemHolder2.statusView = (TextView) convertView.findViewById(R.id.student_add_friend_data_friend_hint);
            exerciseItemHolder1.iconView.setOnClickListener(this);
            // This tag holds the position that created the view; each bind of a type 54 row
            // replaces it with the current position.
            exerciseItemHolder1.iconView.setTag(position);
            itemHolderSet.setExercise(exerciseHolder);

            // Holders for type 102: the shared header plus a teacher card, including the root that
            // getView makes clickable.
            LessonHolder lessonHolder = new LessonHolder();
            infoHolder = new InfoHolder();
            lessonItemHolder = new LessonItemHolder();
            lessonHolder.setInfo(infoHolder);
            lessonHolder.setLessonItem(lessonItemHolder);
            infoHolder = lessonHolder.getInfo();
            lessonItemHolder = lessonHolder.getLessonItem();
            infoHolder.subtitle = (TextView) convertView.findViewById(R.id.recommend_teacher_comment);
            infoHolder.title = (TextView) convertView.findViewById(R.id.recommend_teacher_title);
            infoHolder.time = (TextView) convertView.findViewById(R.id.recommend_teacher_invide_time);
            infoHolder.container = (LinearLayout) convertView.findViewById(R.id.recommend_teacher_delete);
            lessonItemHolder.root = (RelativeLayout) convertView.findViewById(R.id.recommend_teacher_teacher);
            lessonItemHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_teacher_teacher_body_layout);
            lessonItemHolder.iconView = (ImageView) convertView.findViewById(R.id.recommend_teacher_photo);
            lessonItemHolder.titleView = (TextView) convertView.findViewById(R.id.recommend_teacher_name);
            lessonItemHolder.thumbView = (ImageView) convertView.findViewById(R.id.recommend_teacher_gender);
            lessonItemHolder.subtitleView = (TextView) convertView.findViewById(R.id.recommend_teacher_work_years);
            lessonItemHolder.badgeView = (ImageView) convertView.findViewById(R.id.recommend_teacher_teacher_star);
            lessonItemHolder.tagView = (TextView) convertView.findViewById(R.id.recommend_teacher_school_grade);
            lessonItemHolder.footer = (RelativeLayout) convertView.findViewById(R.id.recommend_teacher_teacher_other_layout);
            lessonItemHolder.timeView = (TextView) convertView.findViewById(R.id.recommend_teacher_comment_amount);
            lessonItemHolder.statusView = (TextView) convertView.findViewById(R.id.recommend_teacher_friend_hint);
            itemHolderSet.setLesson(lessonHolder);

            // Holders for type 101: the shared header plus an exercise-set card only, with no
            // person card.
            TeacherHolder teacherHolder = new TeacherHolder();
            infoHolder = new InfoHolder();
            textItem = new TextItemHolder();
            teacherHolder.setInfo(infoHolder);
            teacherHolder.setTextItem(textItem);
            infoHolder = teacherHolder.getInfo();
            textItem = teacherHolder.getTextItem();
            infoHolder.subtitle = (TextView) convertView.findViewById(R.id.recommend_exercise_comment);
            infoHolder.title = (TextView) convertView.findViewById(R.id.recommend_exercise_title);
            infoHolder.time = (TextView) convertView.findViewById(R.id.recommend_exercise_invide_time);
            infoHolder.container = (LinearLayout) convertView.findViewById(R.id.recommend_exercise_delete);
            textItem.root = (RelativeLayout) convertView.findViewById(R.id.recommend_exercise_exercise);
            textItem.nameView = (TextView) convertView.findViewById(R.id.recommend_exercise_exercise_name);
            textItem.timeView = (TextView) convertView.findViewById(R.id.recommend_exercise_price);
            textItem.contentView = (TextView) convertView.findViewById(R.id.recommend_exercise_excellent_amount);
            textItem.countView = (TextView) convertView.findViewById(R.id.recommend_exercise_moderate_amount);
            textItem.stateView = (TextView) convertView.findViewById(R.id.recommend_exercise_negative_amount);
            textItem.badgeView = (TextView) convertView.findViewById(R.id.recommend_exercise_whithout_comment);
            textItem.iconView = (ImageView) convertView.findViewById(R.id.recommend_exercise_has_buy_logo);
            itemHolderSet.setTeacher(teacherHolder);

            // The order of these rows is the index order the visibility loop uses: 0 for type 1, 1
            // for type 2, 2 for 52, 3 for 51, 4 for 53, 5 for 54, 6 for 102, 7 for 101. A new type
            // needs a row here and a branch in both type chains below.
            itemHolderSet.setRowList(new RowListHolder());
            RowListHolder rowHolder = itemHolderSet.getRowList();
            rowHolder.rows.add((RelativeLayout) convertView.findViewById(R.id.teacher_sell_exercies));
            rowHolder.rows.add((RelativeLayout) convertView.findViewById(R.id.teacher_share_post));
            rowHolder.rows.add((RelativeLayout) convertView.findViewById(R.id.student_follow_teacher));
            rowHolder.rows.add((RelativeLayout) convertView.findViewById(R.id.student_share_post));
            rowHolder.rows.add((RelativeLayout) convertView.findViewById(R.id.student_share_buy_exercise));
            rowHolder.rows.add((RelativeLayout) convertView.findViewById(R.id.student_add_friend));
            rowHolder.rows.add((RelativeLayout) convertView.findViewById(R.id.recommend_teacher));
            rowHolder.rows.add((RelativeLayout) convertView.findViewById(R.id.recommend_exercise));
        }

        // Every row holds holders for all eight layouts, so a recycled view can show any type. The
        // view type stored when the row was created is not read here.
        ItemHolderSet holderSet = (ItemHolderSet) convertView.getTag();
        DynamicItem item = items.get(position);
        final DynamicItemCommon common = item.getDynamicItemCommon();
        final DynamicHost host = item.getDynamicHost();
        final DynamicData data = item.getDynamicData();
        int type;
        final String stringType = item.getDynamicItemCommon().getType();
        // Parsed again for the item now at position, which may differ from the item that created a
        // recycled view. An empty type gives 0, which matches no branch.
        type = 0;
        if (!StringUtil.isEmpty(stringType)) type = Integer.parseInt(stringType);
        // Each branch first tags its clickable views with the current position, replacing tags
        // from the row's earlier use, so onClick resolves the item shown now. Here the host
        // supplies the teacher and the data supplies the exercise set.
        if (type == 1) {
            AnswerHolder holder = holderSet.getAnswer();
            final DynamicTeacher teacher = host.getDynamicTeacher();
            final AudioSet audioSet = data.getAudioSet();
            final InfoHolder info = holder.getInfo();
            final LessonItemHolder lessonItem = holder.getLessonItem();
            final TextItemHolder textItem = holder.getTextItem();
            // A tap on the teacher photo opens that host teacher's detail screen; a tap on the
            // exercise-set card opens the exercise book.
            lessonItem.iconView.setOnClickListener(this);
            lessonItem.iconView.setTag(position);
            textItem.root.setOnClickListener(this);
            textItem.root.setTag(position);
            bindCommon(info, common);
            bindTeacher(lessonItem, teacher, type);
            bindAudioSet(textItem, audioSet);
        } else if (type == 2) {
            CommentHolder holder = holderSet.getComment();
            final DynamicTeacher dynamicTeacher = host.getDynamicTeacher();
            final DynamicPost dynamicPost = data.getDynamicPost();
            final InfoHolder infoHolder = holder.getInfo();
            final LessonItemHolder lessonItemHolder = holder.getLessonItem();
            final MediaItemHolder mediaItemHolder = holder.getMediaItem();
            lessonItemHolder.iconView.setOnClickListener(this);
            lessonItemHolder.iconView.setTag(position);
            mediaItemHolder.root.setOnClickListener(this);
            mediaItemHolder.root.setTag(position);
            bindCommon(infoHolder, common);
            bindTeacher(lessonItemHolder, dynamicTeacher, type);
            // bindPost runs last because it writes to views that bindCommon and bindTeacher also
            // touch. It makes the footer visible again after bindTeacher hid it for type 2.
            bindPost(mediaItemHolder, dynamicPost, type, position);
        } else if (type == 52) {
            // For type 52 the host is a student and the data is a teacher. Passing true keeps the
            // student footer hidden and leaves the status text alone.
            ChapterHolder holder = holderSet.getChapter();
            final DynamicStudent student = host.getDynamicStudent();
            final DynamicTeacher teacher = data.getDynamicTeacher();
            final InfoHolder info = holder.getInfo();
            final CourseItemHolder courseItem = holder.getExerciseItem();
            final LessonItemHolder lessonItem = holder.getLessonItem();
            // The header container is the delete area. bindCommon shows it only when the item may
            // be deleted, and a tap opens the delete confirmation.
            info.container.setOnClickListener(this);
            info.container.setTag(position);
            courseItem.iconView.setOnClickListener(this);
            courseItem.iconView.setTag(position);
            lessonItem.root.setOnClickListener(this);
            lessonItem.root.setTag(position);
            bindCommon(info, common);
            bindStudent(courseItem, student, type, true);
            bindTeacher(lessonItem, teacher, type);
        } else if (type == 51) {
            // For type 51 the host is a student and the data is a post; a tap on the post card
            // opens the circle detail screen with the post id.
            QuestionHolder holder = holderSet.getQuestion();
            final DynamicStudent student = host.getDynamicStudent();
            final DynamicPost post = data.getDynamicPost();
            final InfoHolder info = holder.getInfo();
            final CourseItemHolder courseItem = holder.getExerciseItem();
            final MediaItemHolder mediaItem = holder.getMediaItem();
            info.container.setOnClickListener(this);
            info.container.setTag(position);
            courseItem.iconView.setOnClickListener(this);
            courseItem.iconView.setTag(position);
            mediaItem.root.setOnClickListener(this);
            mediaItem.root.setTag(position);
            bindCommon(info, common);
            bindStudent(courseItem, student, type, true);
            bindPost(mediaItem, post, type, position);
        } else if (type == 53) {
            ReviewHolder holder = holderSet.getReview();
            final DynamicStudent student = host.getDynamicStudent();
            final AudioSet audioSet = data.getAudioSet();
            final InfoHolder info = holder.getInfo();
            final CourseItemHolder courseItem = holder.getExerciseItem();
            final TextItemHolder textItem = holder.getTextItem();
            info.container.setOnClickListener(this);
            info.container.setTag(position);
            courseItem.iconView.setOnClickListener(this);
            courseItem.iconView.setTag(position);
            textItem.root.setOnClickListener(this);
            textItem.root.setTag(position);
            // Here bindStudent runs before bindCommon. The two write to separate views, so their
            // order does not change the result.
            bindStudent(courseItem, student, type, true);
            bindCommon(info, common);
            bindAudioSet(textItem, audioSet);
        } else if (type == 54) {
            // For type 54 the host and the other student each fill a student card. The second call
            // passes false, so that card shows its footer and friend status, and a tap on it adds
            // a friend or opens the friend detail.
            ExerciseHolder holder = holderSet.getExercise();
            final DynamicStudent dynamicStudent = host.getDynamicStudent();
            final DynamicStudent otherDynamicStudent = data.getDynamicStudent();
            final InfoHolder infoHolder = holder.getInfo();
            final CourseItemHolder courseItemHolder = holder.getExerciseItem();
            final CourseItemHolder otherCourseItemHolder = holder.getSecondaryItem();
            infoHolder.container.setOnClickListener(this);
            infoHolder.container.setTag(position);
            courseItemHolder.iconView.setOnClickListener(this);
            courseItemHolder.iconView.setTag(position);
            otherCourseItemHolder.root.setOnClickListener(this);
            otherCourseItemHolder.root.setTag(position);
            bindCommon(infoHolder, common);
            bindStudent(courseItemHolder, dynamicStudent, type, true);
            bindStudent(otherCourseItemHolder, otherDynamicStudent, type, false);
        } else if (type == 102) {
            // Type 102 reads no host; only the teacher from data is shown, with footer and grade
            // tag visible.
            LessonHolder holder = holderSet.getLesson();
            final DynamicTeacher teacher = data.getDynamicTeacher();
            final InfoHolder info = holder.getInfo();
            final LessonItemHolder lessonItem = holder.getLessonItem();
            lessonItem.root.setOnClickListener(this);
            lessonItem.root.setTag(position);
            bindCommon(info, common);
            bindTeacher(lessonItem, teacher, type);
        } else if (type == 101) {
            // Type 101 reads no host; only the exercise set from data is shown.
            TeacherHolder holder = holderSet.getTeacher();
            final AudioSet audioSet = data.getAudioSet();
            final InfoHolder info = holder.getInfo();
            final TextItemHolder textItem = holder.getTextItem();
            textItem.root.setOnClickListener(this);
            textItem.root.setTag(position);
            bindCommon(info, common);
            bindAudioSet(textItem, audioSet);
        }

        // Only the row layout matching the dynamic type stays visible
        RowListHolder rowHolder = holderSet.getRowList();
        // For a type outside the eight, index stays -1 and the loop below hides every row. For
        // example, an empty type string gives type 0, and the row shows nothing.
        int index = -1;
        if (type == 1) {
            index = 0;
        } else if (type == 2) {
            index = 1;
        } else if (type == 52) {
            index = 2;
        } else if (type == 51) {
            index = 3;
        } else if (type == 53) {
            index = 4;
        } else if (type == 54) {
            index = 5;
        } else if (type == 102) {
            index = 6;
        } else if (type == 101) {
            index = 7;
        }

        // The bound of 8 matches the rows added when the row was created. Setting GONE on the
        // other seven matters because a recycled row keeps the visibility left by its previous
        // type.
        for (int n = 0; n < 8; ++n) {
            if (index == n) {
                rowHolder.rows.get(n).setVisibility(View.VISIBLE);
            } else {
                rowHolder.rows.get(n).setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Fills the header that all eight layouts share: title, optional content line, time and delete
     * area. It reads only the DynamicItemCommon and writes only the InfoHolder, so it needs no
     * adapter state.
     */
    private static void bindCommon(InfoHolder info, DynamicItemCommon dynamicItemCommon) {
        String title = dynamicItemCommon.getTitle();
        dynamicItemCommon.getType();
        String time = dynamicItemCommon.getTime();
        String s = dynamicItemCommon.getContent();
        boolean canDelete = dynamicItemCommon.isCanDelete();
        info.title.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so a missing content string hides the line.
        if (!TextUtils.isEmpty(s)) {
            info.subtitle.setVisibility(View.VISIBLE);
            info.subtitle.setText(s);
        } else {
            info.subtitle.setVisibility(View.GONE);
        }
        // The time string is read as milliseconds since the epoch before formatting; a non-numeric
        // value makes Long.parseLong throw. When the time is empty, the time view is not touched
        // and keeps its earlier text.
        if (!StringUtil.isEmpty(time)) {
            info.time.setText(DateFormatter.format(new Date(Long.parseLong(time))));
        }
        info.container.setVisibility(canDelete ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills a teacher card with name, gender icon, avatar, teaching years, grades and subjects,
     * message count, follow status and star image. The type only decides whether the footer and
     * the grade tag are shown.
     */
    private static void bindTeacher(LessonItemHolder lessonItem, DynamicTeacher teacher, int type) {
        String avatarUrl = teacher.getAvatarUrl();
        String nickname = teacher.getNickname();
        String gender = teacher.getGender();
        String courseYear = teacher.getCourseYear();
        int star = teacher.getStar();
        String grades = teacher.getGrades();
        String subjects = teacher.getSubjects();
        int messageNum = teacher.getMessageNum();
        String isFollowed = teacher.getIsFollowed();
        // Types 52 and 102 show the footer and tag, and types 1 and 2 hide them. Any other type
        // leaves their visibility as it was.
        switch (type) {
            case 52:
            case 102:
                lessonItem.footer.setVisibility(View.VISIBLE);
                lessonItem.tagView.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                lessonItem.footer.setVisibility(View.GONE);
                lessonItem.tagView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        lessonItem.titleView.setText(nickname + "老师");
        lessonItem.thumbView.setVisibility(View.VISIBLE);
        // Gender "1" and "2" pick matching icons, placeholder backgrounds and image options. Any
        // other value, null included, hides the gender icon and uses the first set. The avatar is
        // loaded by ImageLoader into the same view over that background.
        if ("1".equals(gender)) {
            lessonItem.thumbView.setBackgroundResource(R.drawable.boy);
            lessonItem.iconView.setBackgroundResource(R.drawable.teacher_default_boy);
            ImageLoader.getInstance().displayImage(avatarUrl, lessonItem.iconView, EDUApplication.teacherImageOptions, null);
        } else if ("2".equals(gender)) {
            lessonItem.thumbView.setBackgroundResource(R.drawable.girl);
            lessonItem.iconView.setBackgroundResource(R.drawable.teacher_default_girl);
            ImageLoader.getInstance().displayImage(avatarUrl, lessonItem.iconView, EDUApplication.teacherGirlImageOptions, null);
        } else {
            lessonItem.thumbView.setVisibility(View.GONE);
            lessonItem.iconView.setBackgroundResource(R.drawable.teacher_default_boy);
            ImageLoader.getInstance().displayImage(avatarUrl, lessonItem.iconView, EDUApplication.teacherImageOptions, null);
        }
        // Values are joined as given. For example, grades "G1" and subjects "Math" show as "G1
        // Math" with two spaces.
        lessonItem.subtitleView.setText(courseYear + " 年教龄");
        lessonItem.tagView.setText(grades + "  " + subjects);
        lessonItem.timeView.setText(messageNum + "条留言");
        // Defaults to the not-followed label. A non-empty value counts as followed only when
        // Boolean.parseBoolean accepts it, which means "true" in any case; "yes" stays not
        // followed.
        String hint = "未关注";
        if (!StringUtil.isEmpty(isFollowed)) hint = Boolean.parseBoolean(isFollowed) ? "已关注" : "未关注";
        // The type 2 holder never looks up a statusView, so the null check skips the follow label
        // for those rows.
        if (lessonItem.statusView != null) lessonItem.statusView.setText(hint);
        // The star count maps to a drawable through AppUtil.getStarDrawable, set as the image
        // rather than the background.
        final int starDrawable = AppUtil.getStarDrawable(star);
        lessonItem.badgeView.setImageResource(starDrawable);
    }

    /**
     * Fills a student card. isSelfUser is false only for the second student of type 54, and that
     * is the only case whose footer is shown and whose friend status text is written.
     */
    private static void bindStudent(CourseItemHolder studentItem, DynamicStudent student, int type, boolean isSelfUser) {
        String avatarUrl = student.getProfileImageUrl();
        String loginName = student.getLoginName();
        String gender = student.getGender();
        String eduSchool = student.getEduSchool();
        String eduGrade = student.getEduGrade();
        String friendCount = student.getFriendCount();
        String supportCount = student.getSupportCount();
        String isFriend = student.getIsFriend();
        // Types 51, 52 and 53 always hide the footer, type 54 hides it only for the host card, and
        // any other type leaves it unchanged.
        switch (type) {
            case 53:
            case 52:
            case 51:
                studentItem.footer.setVisibility(View.GONE);
                break;
            case 54:
                if (isSelfUser) {
                    studentItem.footer.setVisibility(View.GONE);
                } else studentItem.footer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        studentItem.titleView.setText(loginName);
        studentItem.badgeView.setVisibility(View.VISIBLE);
        // Gender picks the icon and the placeholder background under the avatar; an unknown gender
        // hides the icon and uses the gray placeholder.
        if ("1".equals(gender)) {
            studentItem.badgeView.setBackgroundResource(R.drawable.boy);
            studentItem.iconView.setBackgroundResource(R.drawable.ic_boy);
        } else if ("2".equals(gender)) {
            studentItem.badgeView.setBackgroundResource(R.drawable.girl);
            studentItem.iconView.setBackgroundResource(R.drawable.ic_girl);
        } else {
            studentItem.badgeView.setVisibility(View.GONE);
            studentItem.iconView.setBackgroundResource(R.drawable.ic_gray);
        }
        // An empty school or grade is replaced by a fixed placeholder label. For example, an empty
        // school with grade "3" shows the school placeholder followed by " 3".
        String school = StringUtil.isEmpty(eduSchool) ? "未知学校" : eduSchool;
        String grade = StringUtil.isEmpty(eduGrade) ? "未知年级" : eduGrade;
        studentItem.subtitleView.setText(school + " " + grade);
        studentItem.timeView.setText(friendCount + "个好友");
        studentItem.countView.setText("获得" + supportCount + "个人气");
        // Student cards always hide this view, whatever the gender or friend state.
        studentItem.thumbView.setVisibility(View.GONE);
        // Limited to the second type 54 card because it is the only student holder with a
        // statusView. Only the exact string "true" counts as a friend here, so "TRUE" shows the
        // not-added label, unlike the parseBoolean check in bindTeacher.
        if (!isSelfUser) {
            if (StringUtil.isEmpty(isFriend) || !"true".equals(isFriend)) {
                studentItem.statusView.setText("未加好友");
            } else studentItem.statusView.setText("已加好友");

        }
        // The avatar image options depend on the same gender string used for the placeholders
        // above.
        ImageLoader.getInstance().displayImage(avatarUrl, studentItem.iconView, AvatarOptions.forGender(gender), null);
    }

    /**
     * Fills an exercise-set card: purchase or free badge, name, question count, the three rating
     * counts, and a no-ratings hint.
     */
    private static void bindAudioSet(TextItemHolder textItem, AudioSet audio) {
        String name = audio.getName();
        audio.getPrice();
        String goodCount = audio.getGoodCounts();
        String midCount = audio.getMidCounts();
        String badCount = audio.getBadCounts();
        int count = audio.getAudioCounts();
        boolean isFree = audio.getIsFree();
        boolean isBuyed = audio.getBuyStatus();
        // Bought takes precedence over free, so a set that is both shows the bought icon. With
        // neither, INVISIBLE hides the icon but keeps its space.
        if (isBuyed) {
            textItem.iconView.setVisibility(View.VISIBLE);
            textItem.iconView.setBackgroundResource(R.drawable.icon_exercise_has_buy);
        } else if (isFree) {
            textItem.iconView.setVisibility(View.VISIBLE);
            textItem.iconView.setBackgroundResource(R.drawable.icon_exercise_free);
        } else {
            textItem.iconView.setVisibility(View.INVISIBLE);
        }
        textItem.nameView.setText(name);
        textItem.timeView.setText(count + "道题");
        textItem.contentView.setText(goodCount);
        textItem.countView.setText(midCount);
        textItem.stateView.setText(badCount);
        // The hint shows only when all three counts are the literal string "0". For example, "0",
        // "2", "0" hides it, and a null count also hides it because equals fails.
        if ("0".equals(goodCount) && "0".equals(midCount) && "0".equals(badCount)) {
            textItem.badgeView.setVisibility(View.VISIBLE);
        } else textItem.badgeView.setVisibility(View.GONE);
    }

    /**
     * Fills a post card: text, comment and vote counts, either one large image or up to four
     * thumbnails, heart icon, up-vote click state and footer. It is an instance method because it
     * registers the adapter as the up-vote listener.
     */
    private void bindPost(MediaItemHolder mediaItem, DynamicPost post, int type, int position) {
        final String content = post.getContent();
        ArrayList<String> images = new ArrayList<String>();
        // A null image list becomes an empty one, so size() below is always defined.
        if (post.getImageUrls() != null) images = post.getImageUrls();
        if (StringUtil.isEmpty(content)) mediaItem.titleView.setVisibility(View.GONE);
        else {
            mediaItem.titleView.setText(content);
            mediaItem.titleView.setVisibility(View.VISIBLE);
        }
        // These counts show first; for type 2 they are replaced below by countComment and
        // countUpVote.
        mediaItem.footerText.setText(post.reply_count + "");
        mediaItem.tagText.setText(post.support_count + "");
        int amount = images.size();
        // With 0 or 1 image the thumbnail strip is hidden. With 1 image the large view shows it;
        // with 3 images the strip shows slots 0 to 2 and makes slot 3 invisible.
        if (amount == 0 || amount == 1) {
            mediaItem.actionBar.setVisibility(View.GONE);
        } else mediaItem.actionBar.setVisibility(View.VISIBLE);
        if (amount == 1) {
            mediaItem.imageView.setVisibility(View.VISIBLE);
            // The suffix is added to the URL exactly as written; the thumbnails add a different
            // suffix.
            ImageLoader.getInstance().displayImage(post.getImageUrls().get(0) + "v5",
                    mediaItem.imageView, EDUApplication.circleImageOptions, null);
        } else {
            mediaItem.imageView.setVisibility(View.GONE);
            int k = 0;
            // Image k goes into thumbnail slot k. Slots without an image are hidden, images beyond
            // the last slot are not shown, and with no images getImageUrls() is not called.
            while (k < mediaItem.imageList.size()) {
                if (k < amount) {
                    mediaItem.imageList.get(k).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(post.getImageUrls().get(k) + "v1",
                            mediaItem.imageList.get(k),
                            EDUApplication.circleImageOptions, null);
                } else {
                    mediaItem.imageList.get(k).setVisibility(View.INVISIBLE);
                }
                k++;
            }
        }
        if (post != null) {
            // A post that can still be voted shows the gray heart and an already voted one the red
            // heart. onSuccess swaps them after a reply.
            if (post.canUpVote && mediaItem.avatarView != null) {
                mediaItem.avatarView.setImageResource(R.drawable.heart_gray);
            } else if (mediaItem.avatarView != null) {
                mediaItem.avatarView.setImageResource(R.drawable.heart_red);
            }
        }
        // A new ListItemState is stored on each bind, so a recycled row's container points to the
        // current position and this row's holder. onClick and onSuccess can then reach the count
        // and heart views without looking them up again.
        if (mediaItem.tagContainer != null) {
            mediaItem.tagContainer.setOnClickListener(this);
            ListItemState state = new ListItemState();
            state.setPosition(position);
            state.setItem(mediaItem);
            mediaItem.tagContainer.setTag(state);
        }
        // Types 2 and 51 make the footer visible; other types leave it as it was.
        switch (type) {
            case 2:
                mediaItem.footerText.setText(post.countComment + "");
                mediaItem.tagText.setText(post.countUpVote + "");
                // type 2 also shows the footer, like type 51
            case 51:
                mediaItem.footer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(Object object) {
        if (object instanceof ReceiveFriendRequestModel) {
            Logger.error("", "");
        } else if (object instanceof SimpleResp) {
            // Reads clickedItem, upVoteTag and upVoteFlag, so these must describe the request this
            // reply answers; the callback from upVoteCallback sets them just before calling here.
            if (upVoteFlag) {
                clickedItem.getDynamicData().getDynamicPost().canUpVote = false;
                int n = clickedItem.getDynamicData().getDynamicPost().countUpVote + 1;
                clickedItem.getDynamicData().getDynamicPost().countUpVote = n;
                upVoteTag.getItem().tagText.setText(String.valueOf(n));
                upVoteTag.getItem().avatarView.setImageResource(R.drawable.heart_red);
            } else {
                clickedItem.getDynamicData().getDynamicPost().canUpVote = true;
                int n = clickedItem.getDynamicData().getDynamicPost().countUpVote - 1;
                clickedItem.getDynamicData().getDynamicPost().countUpVote = n;
                upVoteTag.getItem().tagText.setText(String.valueOf(n));
                upVoteTag.getItem().avatarView.setImageResource(R.drawable.heart_gray);
            }
        }
    }

    @Override
    public final void onFailure(Object object) {
    }

    /**
     * The flag equals canUpVote at tap time. For example, after two quick taps that both send
     * upVote with flag true, the first reply sets canUpVote to false and raises the count. The
     * second reply then fails the check and returns, so the count rises only once.
     */
    private ResultCallback upVoteCallback(final DynamicItem item, final ListItemState tag, final boolean flag) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // A reply for a vote state the post already has is not applied again.
                if (item.getDynamicData().getDynamicPost().canUpVote != flag) return;
                clickedItem = item;
                upVoteTag = tag;
                upVoteFlag = flag;
                DynamicListAdapter.this.onSuccess(object);
            }

            @Override
            public void onFailure(Object object) {
                DynamicListAdapter.this.onFailure(object);
            }
        };
    }

    /**
     * Checks the network first, then the login state. A logged-in user sends the delete request
     * with a DeleteResultCallback that receives this adapter and the row position; otherwise a
     * toast or a login dialog is shown.
     */
    static void deleteDynamic(DynamicListAdapter adapter, String id, int position) {
        if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
            ToastUtil.show(adapter.context, "没有网络了，检查一下吧！");
        } else if (UserSession.isLoggedIn(adapter.context)) {
            DynamicRequest dynamicRequest = new DynamicRequest(adapter.context, 1);
            dynamicRequest.setCallback(new DeleteResultCallback(adapter, position));
            dynamicRequest.delete(id);
        } else if (!UserSession.isLoggedIn(adapter.context)) {
            ToastUtil.showLoginDialog(adapter.context, true, -1);
        }
    }

    @Override
    public final void onClick(View v) {
        int n;
        switch (v.getId()) {
            // Exercise-set cards of types 1, 53 and 101 open the exercise book detail, passing the
            // audio set id as "item_id".
            case R.id.recommend_exercise_exercise:
            case R.id.student_share_buy_exercise_exercise_common:
            case R.id.teacher_sell_exercises_exercise:
                n = (Integer) v.getTag();
                if (items != null && items.get(n) != null
                        && items.get(n).getDynamicData() != null
                        && items.get(n).getDynamicData().getAudioSet() != null) {
                    String entityId = items.get(n).getDynamicData().getAudioSet().getId();
                    Intent intent = new Intent(context, ExerciseBookDetailActivity.class);
                    intent.putExtra("item_id", entityId);
                    context.startActivity(intent);
                }
                break;
            // Teacher cards of types 102 and 52 open the teacher detail for the teacher in the
            // item's data.
            case R.id.recommend_teacher_teacher:
            case R.id.student_follow_teacher_teacher:
                n = (Integer) v.getTag();
                if (items != null && items.get(n) != null
                        && items.get(n).getDynamicData() != null
                        && items.get(n).getDynamicData().getDynamicTeacher() != null) {
                    String teacherId = items.get(n).getDynamicData().getDynamicTeacher().getId();
                    Intent intent = new Intent(context,
                            TeacherDetailActivity.class);
                    intent.putExtra("teacher_id", teacherId);
                    context.startActivity(intent);
                }
                break;
            // The second student card of type 54 uses Boolean.parseBoolean, so a null or
            // non-"true" status sends a friend request through ActionHelper, and only a friend
            // opens the friend detail.
            case R.id.student_add_friend_friend:
                n = (Integer) v.getTag();
                if (items != null && items.get(n) != null
                        && items.get(n).getDynamicData() != null
                        && items.get(n).getDynamicData().getDynamicStudent() != null) {
                    String fstatus = items.get(n).getDynamicData().getDynamicStudent().getIsFriend();
                    String studentId = items.get(n).getDynamicData().getDynamicStudent().getId();
                    if (!Boolean.parseBoolean(fstatus)) {
                        new ActionHelper(context, 1).addFriend(studentId);
                    } else FriendDetailActivity.start(context, studentId);
                }
                break;
            // Host teacher photos of types 1 and 2 open that teacher's detail screen.
            case R.id.teacher_sell_exercises_photo:
            case R.id.teacher_share_post_photo:
                n = (Integer) v.getTag();
                if (items != null && items.get(n) != null
                        && items.get(n).getDynamicHost() != null
                        && items.get(n).getDynamicHost().getDynamicTeacher() != null) {
                    String teacherId =
                            items.get(n).getDynamicHost().getDynamicTeacher().getId();
                    TeacherDetailActivity.start(context, teacherId);
                }
                break;
            // Delete areas of types 51, 52, 53 and 54 open a confirmation dialog. Its listener
            // receives the item's common id and the row position.
            case R.id.student_share_post_delete:
            case R.id.student_follow_teacher_delete_student:
            case R.id.student_share_buy_exercise_delete:
            case R.id.student_add_friend_host_delete:
                n = (Integer) v.getTag();
                if (items != null && items.get(n) != null
                        && items.get(n).getDynamicItemCommon() != null
                        && items.get(n).getDynamicItemCommon() != null) {
                    String id = items.get(n).getDynamicItemCommon().getId();
                    ConfirmDialog confirm = new ConfirmDialog(context,
                            "是否删除该动态?", "取消", "删除", new DynamicDeleteConfirmListener(this, id, n), (byte) 0);
                    confirm.show();
                }
                break;
            // The type 51 post card opens the circle detail with the post id as "topic_id" and the
            // fromNotification flag set to true.
            case R.id.student_share_post_teacher_post:
                n = (Integer) v.getTag();
                if (items != null && items.get(n) != null
                        && items.get(n).getDynamicData() != null
                        && items.get(n).getDynamicData().getDynamicPost() != null) {
                    String postId = items.get(n).getDynamicData().getDynamicPost().id;
                    Intent intent = new Intent(context,
                            CircleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", postId);
                    bundle.putBoolean("fromNotification", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
            // The type 2 post card opens the teacher post detail with the post id as "dynamic_id".
            case R.id.teacher_post:
                n = (Integer) v.getTag();
                if (items != null && items.get(n) != null
                        && items.get(n).getDynamicData() != null
                        && items.get(n).getDynamicData().getDynamicPost() != null) {
                    String postId = items.get(n).getDynamicData().getDynamicPost().id;
                    Intent intent = new Intent(context,
                            DynamicTeacherDetailActivity.class);
                    intent.putExtra("dynamic_id", postId);
                    context.startActivity(intent);
                }
                break;
            // Host student photos open the friend detail only when the host's friend status is
            // exactly "true"; for anyone else the tap does nothing.
            case R.id.student_add_friend_host_photo:
            case R.id.student_follow_teacher_photo_student:
            case R.id.student_follow_teacher_photo:
            case R.id.student_share_buy_exercise_photo:
            case R.id.student_share_post_photo:
                n = (Integer) v.getTag();
                if (items != null && items.get(n) != null
                        && items.get(n).getDynamicHost() != null
                        && items.get(n).getDynamicHost().getDynamicStudent() != null) {
                    String fstatus = items.get(n).getDynamicHost().getDynamicStudent().getIsFriend();
                    String studentId = items.get(n).getDynamicHost().getDynamicStudent().getId();
                    if ("true".equals(fstatus)) {
                        FriendDetailActivity.start(context, studentId);
                    }
                }
                break;
            // The up-vote container's tag is a ListItemState rather than an Integer, and only type
            // 2 rows carry this container.
            case R.id.ll_up_vote:
                upVoteTag = (ListItemState) v.getTag();
                int position = upVoteTag.getPosition();
                if (items != null && items.get(position) != null &&
                        items.get(position).getDynamicData() != null) {
                    // These fields are set before the request is sent so that onUpVoteResult knows
                    // which item and which views to change. The request's callback keeps its own
                    // copy, so a later vote click does not change what this reply updates.
                    clickedItem = items.get(position);
                    upVoteFlag = items.get(position).getDynamicData().getDynamicPost().canUpVote;
                    postId = items.get(position).getDynamicData().getDynamicPost().id;
                    // Prefers the id in the stored UserInfo and falls back to
                    // UserSession.getUserId when that id is empty.
                    UserInfo mUserInfo = UserSession.getUserInfo(context);
                    if (mUserInfo != null) {
                        userId = mUserInfo.getUser_id();
                        if (StringUtil.isEmpty(userId)) {
                            userId = UserSession.getUserId(context);
                        }
                    }
                    // A votable post sends upVote and an already voted post sends cancelUpVote.
                    // Both requests get a callback built from the values just stored in the
                    // fields.
                    if (upVoteFlag) {
                        DynamicRequest dynamicRequest = new DynamicRequest(context, 1);
                        dynamicRequest.setCallback(upVoteCallback(clickedItem, upVoteTag, upVoteFlag));
                        dynamicRequest.upVote(postId, userId);
                    } else {
                        DynamicRequest dynamicRequest = new DynamicRequest(context, 1);
                        dynamicRequest.setCallback(upVoteCallback(clickedItem, upVoteTag, upVoteFlag));
                        dynamicRequest.cancelUpVote(postId, userId);
                    }
                }
                break;
        }
    }

}
