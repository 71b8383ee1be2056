/*
 * Prepares the comment box to reply to a tapped comment. It clears the input, stores the message
 * id as the activity's replyToId and sets a reply hint with the author's nickname.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherMessageMo;

    final class DynamicTeacherReplyClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // A null message leaves the input and replyToId unchanged.
            if (message != null) {
                adapter.activity.commentInput.setText("");
                // replyToId stays set until something else changes it, so the next send is tied to
                // this message.
                adapter.activity.replyToId = message.id;

                String hint;
                if (message.type == 1) {
                    hint = "回复"+message.author.nickname+":";
                    adapter.activity.commentInput.setHint(hint);
                    // The text was just cleared, so its trimmed length is 0 and the cursor goes to
                    // the start.
                    adapter.activity.commentInput.setSelection(adapter.activity.commentInput.getText().toString().trim().length());
                } else {
                    hint = "回复"+message.author.nickname+":";
                    adapter.activity.commentInput.setHint(hint);
                    adapter.activity.commentInput.setSelection(adapter.activity.commentInput.getText().toString().trim().length());
                }
            }
        }
        DynamicTeacherReplyClickListener(final DynamicTeacherCommentAdapter adapter, final DynamicTeacherMessageMo message) {
            this.adapter = adapter;
            this.message = message;
        }
        final DynamicTeacherCommentAdapter adapter;
        final DynamicTeacherMessageMo message;
    }
