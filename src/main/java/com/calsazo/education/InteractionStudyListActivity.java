/*
 * Hosts the interaction study list fragment and publishes itself through a static instance. When
 * the detail page opened from the list returns, it asks the fragment to submit a status update for
 * the offer chosen at click time.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 互动辅导列表页
 */
public class InteractionStudyListActivity extends BaseFragmentActivity{

    /**
     * Returns the instance set in onCreate. When none is live, returns null.
     */
    public static InteractionStudyListActivity getInstance() {
        return instance;
    }

    /**
     * Assigned in onCreate and cleared in onDestroy.
     */
    public static InteractionStudyListActivity instance;

    public InteractionStudyListFragment listFragment;

    @Override
    public int titleRes() {
        return R.string.interaction_study_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.interaction_study_list_activity);
        listFragment = new InteractionStudyListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.interaction_study_list_activity, listFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code used when opening the detail page
        if (99 == requestCode) {
            // The ids are the ones the fragment stored in onItemClick. The result code is not
            // examined, so any return from the detail page leads to the update.
            String teacherId = listFragment.selectedTeacherId;
            String teacherOfferType = listFragment.selectedOfferType;
            String teacherOfferId = listFragment.selectedOfferId;
            listFragment.submitReply(teacherOfferId, teacherOfferType, teacherId);
        }
    }
}
