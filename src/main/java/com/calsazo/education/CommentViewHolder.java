/*
 * Holds the child views of one comment row. A recycled row can be rebound without searching its
 * layout again.
 */
package com.calsazo.education;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

    final class CommentViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView contentView;
        TextView timeView;
        ImageView genderView;
        ImageView contentImageView;
        LinearLayout deleteLayout;
        /**
         * The holder keeps a reference to the adapter that created it.
         */
        CommentViewHolder(final DynamicTeacherCommentAdapter adapter) {
            this.adapter = adapter;
        }
        final DynamicTeacherCommentAdapter adapter;
    }
