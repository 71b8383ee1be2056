/*
 * Handles touches on the detail screen's photo by timing each press. A press under 500 ms counts
 * as a like: it updates the like label, records the praise through CircleDataStore, tallies it in
 * the activity's praiseCounts and plays an animation where the finger lifted. A longer press opens
 * a save prompt whose ConfirmSaveListener saves the photo. The press and release timestamps live
 * on the activity, so this listener and the activity share them.
 */
package com.calsazo.education;

import android.view.MotionEvent;
import android.view.View;

import com.calsazo.education.data.CircleDataStore;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.ConfirmDialog;

    final class CircleDetailTouchListener implements View.OnTouchListener {

        private CircleDetailTouchListener(CircleDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * The byte argument is ignored; this package-visible constructor only forwards to the
         * private one.
         */
        CircleDetailTouchListener(CircleDetailActivity activity, byte b) {
            this(activity);
        }

        @Override
        public final boolean onTouch(final View view, MotionEvent motionEvent) {

            int action = motionEvent.getAction();
            // 开始长按时记下手指按下的时间
            if (view.getId() == R.id.photo) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // The press time is recorded on the activity so the matching ACTION_UP can
                    // measure the hold.
                    activity.pressTime = System.currentTimeMillis();
                }
                if (action == MotionEvent.ACTION_UP) {
                    // Example: down at 1000 ms and up at 1400 ms gives 400, under 500, so it is a
                    // like; up at 1600 ms gives 600, so the save prompt opens.
                    activity.releaseTime = System.currentTimeMillis();
         /* 返回true表示把本次事件已经消费，不会触发单击或者长按时间，*/
                    if (activity.releaseTime - activity.pressTime < 500) {
                        // 短按：点赞并显示动画
                        activity.likeCountView.setText(AppUtil.formatCount((long) (CircleDataStore.getCount(activity.context, activity.photoId, "postPraiseCount") + 1)));
                        // The label is set from the stored count plus one, read before addPraise
                        // is called.
                        CircleDataStore.addPraise(activity.context, activity.photoId);
                        // Counts likes per photoId: the first tap stores 1 and each later tap adds
                        // 1 to the boxed Integer.
                        if (activity.praiseCounts.containsKey(activity.photoId)) {
                            activity.praiseCounts.put(activity.photoId, ((Integer) activity.praiseCounts.get(activity.photoId)) + 1);
                        } else {
                            activity.praiseCounts.put(activity.photoId, 1);
                        }
                        activity.showAnimation(motionEvent.getRawX(), motionEvent.getRawY());
                    } else {
                        // 长按：询问是否保存图片
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity.context, "确定要保存该图片吗？", "取消", "确认", new ConfirmSaveListener(this), (byte) 0);
                        confirmDialog.show();
                        // Both timestamps are cleared only on this long-press path.
                        activity.pressTime = 0;
                        activity.releaseTime = 0;
                    }
                    return true;
                }
            }
            // Other views and other actions are also reported as consumed.
            return true;
        }

        final CircleDetailActivity activity;

    }
