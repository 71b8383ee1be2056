/*
 * Screen for the user's answer-to-earn items, listed by AnswerEarnScoreFragment with listType 1,
 * plus a filter button and a popup menu. onCreate makes sure grade and subject names are loaded,
 * adds the fragment and starts two ScoreRequests. onResume, except the first one after onCreate,
 * copies coins and points from UserSession without a network call. The filter button opens
 * GradeSubjectActivity with request code 11, and its result updates the icon and reloads the list.
 * A static instance gives other code access to the live screen.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.fragment.AnswerEarnScoreFragment;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.ScoreRequest;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.ActionPopup;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AnswerEarnScoresActivity extends BaseFragmentActivity implements ResultCallback {

    private AnswerEarnScoreFragment scoreFragment;
    private static AnswerEarnScoresActivity instance;
    TextView filterTip;
    ActionPopup popupMenu = null;
    int score = 0;
    int coins = 0;
    /**
     * refreshScores(true) copies coins and points from UserSession before refreshUi runs.
     */
    int points = 0;
    private SharedPreferences prefs;
    /**
     * Set in onCreate so the onResume that follows straight away skips the direct refresh while
     * the network load is still running. For example, create then resume makes no direct refresh,
     * but returning from another screen later calls refreshScores(true).
     */
    private boolean skipNextResume = false;
    /**
     * Returns null before onCreate and after onDestroy, so callers must check it.
     */
    public static AnswerEarnScoresActivity getInstance() {
		return instance;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        skipNextResume = true;
        EDUApplication application = EDUApplication.getInstance();
        // Grade and subject names are kept in static fields and loaded only while null, so later
        // screens reuse them.
        if (EDUApplication.gradeNames == null) {
			application.loadGrades(1);
        }
        if (EDUApplication.subjectNames == null) {
			application.loadSubjects();
        }
        setContentView(R.layout.answerearnscore);
        scoreFragment = new AnswerEarnScoreFragment();
        // listType is set before the commit so it is in place when the fragment starts.
        scoreFragment.listType = 1;
        getSupportFragmentManager().beginTransaction().replace(R.id.answer_earn_score, scoreFragment)
				.commitAllowingStateLoss();
        refreshScores(false);
    }
    
    /**
     * Lets other classes in this package drop the popup reference without reaching into the field
     * directly.
     */
    static void clearPopupMenu(AnswerEarnScoresActivity activity) {
        activity.popupMenu = null;
    }

    @Override
    protected void onDestroy() {	
    	super.onDestroy();
    	instance = null;
    }

	/**
	 * true updates the UI at once from cached session values. false starts two requests, flag 2
	 * then flag 1, and leaves the UI to their ScoreListener callbacks.
	 */
	public final void refreshScores(boolean direct) {
		if (direct) {
			coins = UserSession.getCoins(this);
			points = UserSession.getPoints(this);
			refreshUi();
		} else {
			loadScores(2);
			loadScores(1);
		}
	}

	final void refreshUi() {
		// Posting to the UI thread lets refreshUi be called from request callbacks running on
		// other threads.
		runOnUiThread(new UiRunnable(this));
	}

	/**
	 * Each call builds a new request, and its ScoreListener keeps the flag so the two replies can
	 * be told apart.
	 */
	private void loadScores(int flag) {
		ScoreRequest request = new ScoreRequest(this);
		request.setCallback(new ScoreListener(this, flag));
        request.load(flag);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		EDUApplication application = EDUApplication.getInstance();
		if (EDUApplication.gradeNames == null) {
			application.loadGrades(1);
		}
		if (EDUApplication.subjectNames == null) {
			application.loadSubjects();
		}
		if (!skipNextResume) {
			refreshScores(true);
		}
		skipNextResume = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public int titleRes() {
		return R.string.answer_earn_score;
	}

    @Override
	public void onRightInnerClicked() {
        if (AppUtil.isFastDoubleClick()) {
			return;
		}
        MobclickAgent.onEvent(this, "Pre_Filter_Start");
        TCAgent.onEvent(this, "Pre_Filter_Start");
        Intent intent = new Intent(this, GradeSubjectActivity.class);
        // Marks this launch as the answer-earn filter; the request code 11 is matched in
        // onActivityResult.
        intent.putExtra("answer_earn_filter", true);
        startActivityForResult(intent, 11);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
    AdapterView.OnItemClickListener menuItemListener = new AnswerEarnScoresItemClickListener(this);
    
    @Override
	public final void onSuccess(Object data) {
	}

	@Override
	public final void onFailure(Object error) {
	}

	@Override
	public void onRightClicked() {
    	ArrayList<String> typeNames = new ArrayList<String>();
    	typeNames.add("我参与的抢答");
    	typeNames.add("我求助的题目");
    	typeNames.add("抢答的消息");
    	typeNames.add("求助的消息");
    	ArrayList<Integer> counts = new ArrayList<Integer>();
    	// The counts list is passed empty, and the popup is kept in popupMenu so it can be cleared
    	// later.
    	popupMenu = ActionPopup.show(this, menuItemListener, typeNames, counts, 0, mRightBtn, R.drawable.bg_pull, true);
       
    	refreshUi();
    }

   
    @Override
	public int rightBtnRes() {
        return R.drawable.selector_actionbar_more;
    }

    /**
     * Called for the icon: reads "filter" from the private "grade_subject" preferences. Only the
     * exact string "true" selects the marked icon, and a missing key counts as "false".
     */
    @Override
	public int rightInnerBtnRes(){
		prefs = getSharedPreferences("grade_subject",0);
		String s = "false";
		if(prefs != null){
			 s = prefs.getString("filter", "false");
		}
		
        if ("true".equals(s)) {
        	return R.drawable.filter_selected;
        } else {
        	return R.drawable.selector_actionbar_filter;
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 11:
                // A "true" result marks the icon, anything else (全部) unmarks it; the list is
                // asked again with the filter GradeSubjectActivity stored.
                if (Activity.RESULT_OK == resultCode && data != null && data.getExtras() != null) {
                	String isFilter = data.getExtras().getString("filter");
                	if ("true".equals(isFilter)) {
                		mRightInnerBtn.setBackgroundResource(R.drawable.filter_selected);
                	} else {
                		mRightInnerBtn.setBackgroundResource(R.drawable.selector_actionbar_filter);
                	}
                	scoreFragment.loadData(1, 0L);
                }
                break;
            // Any result with code 88 reloads the list, whatever its result code or data.
            case 88:
            	if(scoreFragment != null){
            		scoreFragment.loadData(1, 0L);
            	}
            	break;
        }

    }
    
	@Override
	public void initCustom(View contentView) {
		// The count tip lives in the custom title view, so it is found there rather than in the
		// activity's layout.
		filterTip = (TextView) contentView.findViewById(R.id.right_btn_number_tip);
	}
}
