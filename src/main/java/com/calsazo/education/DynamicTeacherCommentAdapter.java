/*
 * Binds teacher-dynamic comments to list rows using CommentViewHolder. Each row shows the time,
 * the text (with a reply prefix when the comment answers someone), the avatar, the nickname and a
 * gender icon. A delete button appears only for comments marked canDelete. Click listeners on the
 * row, the avatar and the delete button route back to DynamicTeacherDetailActivity. Every branch
 * sets visibility and images both ways, because recycled rows keep whatever the previous item
 * left.
 */
package com.calsazo.education;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.education.model.DynamicTeacherMessageMo;
import com.calsazo.education.util.BaseListAdapter;
import com.calsazo.education.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

    final class DynamicTeacherCommentAdapter extends BaseListAdapter<DynamicTeacherMessageMo> {
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
        /*评论*/
            View view = convertView;
            // A new row is inflated and its views are looked up once. A recycled row gets its
            // holder back from its tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_dynamic_detail_comment, null);
                holder = new CommentViewHolder(this);
                holder.avatarView = (ImageView) view.findViewById(R.id.iv_dynamic_detail_user_icon);
                holder.nicknameView = (TextView) view.findViewById(R.id.tv_dynamic_detail_nickname);
                holder.contentView = (TextView) view.findViewById(R.id.tv_dynamic_detail_comment_content);

                holder.timeView = (TextView) view.findViewById(R.id.tv_dynamic_detail_create_time);
                holder.genderView = (ImageView) view.findViewById(R.id.iv_dynamic_detail_gender);

                holder.contentImageView = (ImageView) view.findViewById(R.id.iv_dynamic_detail_comment_content);
                holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ll_dynamic_detail_delete);
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) view.getTag();
            }

            DynamicTeacherMessageMo messageMo = getItem(position);
            holder.timeView.setText(messageMo.data.createTimeDetailStr);

            String comment;
            // Example: repliedUserName A and content hi give the reply marker, then A, a colon and
            // hi. Without a replied user, only the content is shown.
            if (messageMo.data.repliedUserName != null) {
                comment = "回复" + messageMo.data.repliedUserName + ":" + messageMo.data.content;
            } else {
                comment = messageMo.data.content;
            }
            holder.contentView.setText(comment);

            // The activity handles avatar clicks. The position is stored in the avatar's own tag
            // so the activity can find the item, while the row tag still holds the holder.
            holder.avatarView.setOnClickListener(activity);
            holder.avatarView.setTag(position);
            if (!StringUtil.isEmpty(messageMo.author.avatarUrl)) {
                // The fixed suffix v6 is appended to the avatar URL before loading.
                ImageLoader.getInstance().displayImage(messageMo.author.avatarUrl + "v6", holder.avatarView, EDUApplication.teacherImageOptions, null);
            } else {
                // With no avatar URL, type 1 authors get a teacher default image and other types
                // get a generic one. Gender 2 picks the girl variant, and any other value picks
                // the other image.
                if (messageMo.type ==1) {
                    if (messageMo.author.gender == 2) {
                        holder.avatarView.setImageResource(R.drawable.teacher_default_girl);
                    } else {
                        holder.avatarView.setImageResource(R.drawable.teacher_default_boy);
                    }
                } else {
                    if (messageMo.author.gender == 2) {
                        holder.avatarView.setImageResource(R.drawable.ic_girl);
                    } else {
                        holder.avatarView.setImageResource(R.drawable.ic_gray);
                    }
                }
            }
            holder.nicknameView.setText(messageMo.author.nickname != null ? messageMo.author.nickname : "");

            // Gender 1 shows the boy icon, 2 shows the girl icon, and any other value hides the
            // icon.
            if (1 == messageMo.author.gender) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setBackgroundResource(R.drawable.boy);
            } else if (2 == messageMo.author.gender) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setBackgroundResource(R.drawable.girl);
            } else {
                holder.genderView.setVisibility(View.GONE);
            }

            // The content image is always hidden for these rows.
            holder.contentImageView.setVisibility(View.GONE);

            if (messageMo.data.canDelete) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                // A new listener is made on every bind so it captures this row's message and
                // position, not those of a recycled row's earlier item.
                holder.deleteLayout.setOnClickListener(new DynamicTeacherDeleteClickListener(this, messageMo, position));
            } else {
                holder.deleteLayout.setVisibility(View.GONE);
            }

            // Tapping a row starts a reply to that message.
            view.setOnClickListener(new DynamicTeacherReplyClickListener(this, messageMo));
            view.setOnLongClickListener(new DynamicTeacherLongClickListener(this));

            return view;
        }

        public DynamicTeacherCommentAdapter(DynamicTeacherDetailActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }
        final DynamicTeacherDetailActivity activity;
    }
