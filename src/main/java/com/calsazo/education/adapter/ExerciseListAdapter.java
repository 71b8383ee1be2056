/*
 * Binds one list whose first three rows are fixed summary rows of a study page (posts, followed
 * teachers, purchased exercise sets) and whose remaining rows are exercise sets. Every row
 * inflates the same layout, and getView shows one of its four sections while hiding the other
 * three, so a recycled view does not keep another section visible. The setters for items and
 * friend detail do not notify the list, so the caller must refresh it. Buy buttons get an
 * ExerciseBuyClickListener, which reads context and isMember from this adapter.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.ExerciseItem;
import com.calsazo.education.model.FriendDetailModel;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.StringUtil;

import java.util.ArrayList;

/**
 * 习题集列表数据绑定适配器，包括习题集列表，以及查看Ta的学习包含的三行<br>
 * <p/>
 */
public final class ExerciseListAdapter extends BaseAdapter {
    /**
     * 习题集列表
     */
    private ArrayList<ExerciseItem> exerciseItems;
    /**
     * 查看Ta的学习的详情数据
     */
    private FriendDetailModel friendDetail;
    /**
     * 是否为当前用户自己（否则为对方）
     */
    private boolean isSelf;
    private LayoutInflater inflater = null;
    /**
     * Package-visible so ExerciseBuyClickListener can cast it to Activity, which means the adapter
     * must be created with an Activity for purchases to work.
     */
    Context context;
    /**
     * Drives both the "会员免费" label and the click behaviour; it is set once in the constructor and
     * not refreshed.
     */
    boolean isMember = false;
    /**
     * Shown in the third row with "个" appended; the exact string "0" hides that row's arrow.
     */
    private String buyCount;

    public ExerciseListAdapter(Context context, String buyCount, boolean isSelf) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.isSelf = isSelf;
        // Membership is read once here, and every later bind and every buy listener relies on this
        // cached value.
        isMember = AppUtil.isMember(this.context);
        this.buyCount = buyCount;
    }

    public final void setFriendDetail(FriendDetailModel friendDetail) {
        this.friendDetail = friendDetail;
    }

    /**
     * Stores the reference without copying or notifying, so appendExerciseItems later adds into
     * the caller's own list object.
     */
    public final void setExerciseItems(ArrayList<ExerciseItem> exerciseItems) {
        this.exerciseItems = exerciseItems;
    }

    /**
     * If no list has been set, the appended list itself becomes the backing list; otherwise its
     * items are added to the end of the current one.
     */
    public final void appendExerciseItems(ArrayList<ExerciseItem> list) {
        if (exerciseItems == null) {
            exerciseItems = list;
        } else {
            this.exerciseItems.addAll(list);
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made by the caller show up on the next
     * redraw.
     */
    public final ArrayList<ExerciseItem> getExerciseItems() {
        return exerciseItems;
    }

    /**
     * 习题集列表数量，+3是为了在习题集列表之前<br>
     * 显示查看Ta的学习中的三个固定项
     */
    @Override
    public final int getCount() {
        // A null list counts as empty, so the list always has at least the three fixed rows; for
        // example, 5 exercise items give 8 rows.
        int count = 0;
        if (exerciseItems != null) {
            count = exerciseItems.size();
        }
        return count + 3;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself rather than an ExerciseItem, so callers must map row
        // positions to items on their own (row − 3).
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    // 控制各行显示的内容，前三行为固定项，其后为习题集
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 这里获得了convertView与ViewHolder
        ExerciseViewHolder holder;
        String exerciseId = "";
        String isBuyFree = ""; // 是否已购买
        // All four sections live in this one layout, so every row type can reuse any recycled
        // view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_exercise_list_item, null);
            // 载入view中components初始化
            holder = new ExerciseViewHolder(this);
            // to exercise
            holder.exerciseItemLayout = (RelativeLayout) convertView.findViewById(R.id.exercise_item);
            // 查看评价
            holder.badJudgeText = (TextView) convertView.findViewById(R.id.tv_bad_judge);
            holder.sosoJudgeText = (TextView) convertView.findViewById(R.id.tv_soso_judge);
            holder.goodJudgeText = (TextView) convertView.findViewById(R.id.tv_good_judge);
            holder.goodJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_good_judge);
            holder.sosoJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_soso_judge);
            holder.badJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_bad_judge);
            holder.evaluateText = (TextView) convertView.findViewById(R.id.tv_evaluate);
            holder.labelIcon = (ImageView) convertView.findViewById(R.id.ic_label);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.buyButton = (TextView) convertView.findViewById(R.id.btn_buy);
            holder.exerciseNumText = (TextView) convertView.findViewById(R.id.tv_exercise_num);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            // 查看Ta的学习
            holder.visitLayout = (RelativeLayout) convertView.findViewById(R.id.visit);
            holder.postAmountText = (TextView) convertView.findViewById(R.id.post_amount);
            holder.postTitleText = (TextView) convertView.findViewById(R.id.post_title);
            holder.visitArrow = (ImageView) convertView.findViewById(R.id.visit_arrow);
            holder.newMessageIcon = (ImageView) convertView.findViewById(R.id.message_new);
            holder.visitTitleText = (TextView) convertView.findViewById(R.id.visit_title);
            // 关注老师
            holder.followedTeacherLayout = (RelativeLayout) convertView.findViewById(R.id.followed_teacher);
            holder.teacherAmountText = (TextView) convertView.findViewById(R.id.teacher_amount);
            holder.followArrow = (ImageView) convertView.findViewById(R.id.follow_teacher_arrow);
            holder.interestTitleText = (TextView) convertView.findViewById(R.id.interest_title);
            // 购买的习题集
            holder.buyExerciseLayout = (RelativeLayout) convertView.findViewById(R.id.buy_exercise);
            holder.exerciseAmountText = (TextView) convertView.findViewById(R.id.exercise_amount);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.exerciseArrow = (ImageView) convertView.findViewById(R.id.exercise_arrow);
            holder.noCommentText = (TextView) convertView.findViewById(R.id.tv_no_comment);
            holder.exerciseTitle = (TextView) convertView.findViewById(R.id.exercise_title);
            // The tag carries the holder into the reuse branch below, which skips the lookups.
            convertView.setTag(holder);
        } else {
            // 复用已保存的ViewHolder
            holder = (ExerciseViewHolder) convertView.getTag();
        }
        // 对每一个item进行绘制
        switch (position) {
            case 0: // 查看Ta的学习列表
                holder.visitLayout.setVisibility(View.VISIBLE);
                if (isSelf) {
                    holder.visitTitleText.setText("我的逛逛发帖");
                } else {
                    holder.visitTitleText.setText("Ta的逛逛发帖");
                }
                holder.followedTeacherLayout.setVisibility(View.GONE);
                holder.buyExerciseLayout.setVisibility(View.GONE);
                holder.exerciseItemLayout.setVisibility(View.GONE);
                // The post count and latest title are filled only when a lastTopic exists; a count
                // of exactly "0" hides the arrow, the title and the new-message icon.
                if (friendDetail != null && friendDetail.result != null && friendDetail.result.lastTopic != null) {
                    String postAmount = friendDetail.result.topicCount;
                    holder.postAmountText.setText(postAmount + "条");
                    holder.postTitleText.setText("最新：" + friendDetail.result.lastTopic.content);
                    if ("0".equals(postAmount)) {
                        holder.visitArrow.setVisibility(View.GONE);
                        holder.postTitleText.setVisibility(View.GONE);
                        holder.newMessageIcon.setVisibility(View.GONE);
                    } else {
                        holder.visitArrow.setVisibility(View.VISIBLE);
                        holder.postTitleText.setVisibility(View.VISIBLE);
                        holder.newMessageIcon.setVisibility(View.VISIBLE);
                    }
                } else if (friendDetail != null && friendDetail.result != null && (friendDetail.result.lastTopic == null)) {
                    holder.visitArrow.setVisibility(View.GONE);
                    holder.postTitleText.setVisibility(View.GONE);
                    holder.newMessageIcon.setVisibility(View.GONE);
                    holder.postAmountText.setText("0条");
                }
                break;

            case 1: // 关注老师列表
                if (isSelf) {
                    holder.interestTitleText.setText("我关注的老师");
                } else {
                    holder.interestTitleText.setText("Ta关注的老师");
                }
                holder.visitLayout.setVisibility(View.GONE);
                holder.followedTeacherLayout.setVisibility(View.VISIBLE);
                holder.buyExerciseLayout.setVisibility(View.GONE);
                holder.exerciseItemLayout.setVisibility(View.GONE);
                // The follow count is compared as a string, so only the exact text "0" hides the
                // arrow.
                if (friendDetail != null && friendDetail.result != null) {
                    String teacherAmount = friendDetail.result.followCount;
                    holder.teacherAmountText.setText(teacherAmount + "位");
                    if ("0".equals(teacherAmount)) {
                        holder.followArrow.setVisibility(View.GONE);
                    } else {
                        holder.followArrow.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2: // 购买习题集列表
                if (isSelf) {
                    holder.exerciseTitle.setText("我购买的习题集");
                } else {
                    holder.exerciseTitle.setText("Ta购买的习题集");
                }
                holder.visitLayout.setVisibility(View.GONE);
                holder.followedTeacherLayout.setVisibility(View.GONE);
                holder.buyExerciseLayout.setVisibility(View.VISIBLE);
                holder.exerciseItemLayout.setVisibility(View.GONE);
                holder.exerciseAmountText.setText(buyCount + "个");
                if ("0".equals(buyCount)) {
                    holder.exerciseArrow.setVisibility(View.GONE);
                } else {
                    holder.exerciseArrow.setVisibility(View.VISIBLE);
                }
                break;
            // 习题集列表
            default:
                // Converts the list row to an item index: row 3 becomes item 0, row 4 becomes item
                // 1.
                position -= 3;
                // 为了绘制习题集
                holder.visitLayout.setVisibility(View.GONE);
                holder.followedTeacherLayout.setVisibility(View.GONE);
                holder.buyExerciseLayout.setVisibility(View.GONE);
                holder.exerciseItemLayout.setVisibility(View.VISIBLE);

                // 数据绑定，习题集列表项数据绑定
                ExerciseItem item = null;
                if (exerciseItems != null) {
                    item = exerciseItems.get(position);
                }
                String title = "";
                int price = 0;
                boolean isBuy = false;
                if (item != null) {
                    title = item.name;
                }
                if (item != null) {
                    String priceStr = item.price;
                    // An empty price string leaves price at 0; otherwise the string is parsed as
                    // an int and used below for the label and the listener.
                    if (!StringUtil.isEmpty(priceStr)) {
                        price = Integer.parseInt(priceStr);
                    }
                    exerciseId = item.id;
                    isBuyFree = item.isBuy;
                    // Boolean.valueOf gives true only for "true" (any case); null or any other
                    // value counts as not bought. PurchaseSuccessCallback writes "true" to flip
                    // this.
                    isBuy = Boolean.valueOf(isBuyFree);
                }
                if (item != null) {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }

                holder.titleText.setText(title);
                // countAudio is parsed from a string and shown as the question count in priceText.
                int countAudio = item != null ? Integer.valueOf(item.countAudio) : 0;
                holder.priceText.setText(countAudio + "道题");
                // All three rating blocks are shown together when any count is positive, and
                // hidden together otherwise.
                if (item.goodCounts > 0 || item.midCounts > 0 || item.badCounts > 0) {
                    holder.goodJudgeLayout.setVisibility(View.VISIBLE);
                    holder.goodJudgeText.setText(item.goodCounts + "");
                    holder.sosoJudgeLayout.setVisibility(View.VISIBLE);
                    holder.sosoJudgeText.setText(item.midCounts + "");
                    holder.badJudgeLayout.setVisibility(View.VISIBLE);
                    holder.badJudgeText.setText(item.badCounts + "");
                } else {
                    holder.goodJudgeLayout.setVisibility(View.GONE);
                    holder.sosoJudgeLayout.setVisibility(View.GONE);
                    holder.badJudgeLayout.setVisibility(View.GONE);
                }
                // With counts 0, 0 and 0, the sum is 0, so the "no comment" hint appears while the
                // rating blocks above are hidden.
                if ((item.goodCounts + item.badCounts + item.midCounts) == 0) {
                    holder.noCommentText.setVisibility(View.VISIBLE);
                    holder.noCommentText.setText(R.string.exercise_no_comment_for_now);
                } else {
                    holder.noCommentText.setVisibility(View.GONE);
                }

                // A bought row is greyed and made unclickable; any listener left from an earlier
                // bind of this view stays attached, but it no longer receives taps.
                if (isBuy) {
                    holder.buyButton.setText("已购买");
                    holder.buyButton.setTextColor(context.getResources().getColor(R.color.G3));
                    holder.buyButton.setBackgroundResource(R.drawable.radius_grays_border);
                    holder.buyButton.setClickable(false);
                } else {
                    // This restores clickability that a recycled view may have lost while it
                    // showed a bought item.
                    holder.buyButton.setClickable(true);

                    int isFree = item != null ? item.isFree : 0;
                    // Label priority is member, then limited free, then price; for example, price
                    // 1999 for a non-member shows "¥19 购买".
                    if (isMember) {
                        holder.buyButton.setText("会员免费");
                    } else if (item.isFree == 1) {
                        holder.buyButton.setText(R.string.exercise_book_limited_free);
                    } else {
                        holder.buyButton.setText("¥" + price / 100 + " 购买");
                    }
                    ColorStateList colorStateList = context.getResources()
                            .getColorStateList(R.color.selector_yellow_default_white_pressed);
                    holder.buyButton.setTextColor(colorStateList);
                    holder.buyButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);

                    String buyId = item.id;
                    // A new listener is created for each bind, so a recycled button acts on this
                    // row's item and holder rather than on the previous one.
                    holder.buyButton.setOnClickListener(new ExerciseBuyClickListener(this, buyId, isFree, price,
                            item, holder, exerciseId));
                }
                break;
        }
        return convertView;
    }
}
