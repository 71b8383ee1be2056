/*
 * Lets the user pick a subject and then a knowledge point for the stored grade, with one
 * PullToRefreshListView and one KnowledgePickerAdapter switching between a subject mode and a
 * knowledge mode. Start-up reads the current grade, subject and knowledge point from UserSession
 * and requests the grade's subjects. Every request reports back through onSuccess or onFailure,
 * which tell replies apart by their type. Picking an item writes it to UserSession at once, and
 * choosing a subject may request that subject's default knowledge point. The save button only
 * posts a KnowledgeChangedEvent and closes, so listeners read the choice from UserSession.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.KnowledgePickerAdapter;
import com.calsazo.education.event.KnowledgeChangedEvent;
import com.calsazo.education.model.CircleSubjectItem;
import com.calsazo.education.model.CircleSubjectMode;
import com.calsazo.education.model.DefaultKnowledgeMode;
import com.calsazo.education.model.KnowledgeItem;
import com.calsazo.education.model.KnowledgeModel;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.network.NetworkUtil;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectKnowledgePointActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {
    private LinearLayout subjectLayout;
    private TextView subjectName;
    private ImageView subjectArrow;
    private LinearLayout divideLine;
    private LinearLayout knowledgeLayout;
    private TextView knowledgeName;
    private ImageView knowledgeArrow;
    PullToRefreshListView listView;

    private ListStateHelper<PullToRefreshListView> listHelper;

    Context context;

    /**
     * Subjects shown in mode 1; replaced by the list from each subject reply, and item clicks
     * index into this list.
     */
    private ArrayList<CircleSubjectItem> subjects;
    /**
     * Knowledge points shown in mode 2, grown page by page and emptied whenever the knowledge tab
     * is entered from the subject tab.
     */
    private ArrayList<KnowledgeItem> knowledgeItems;

    private KnowledgePickerAdapter pickerAdapter;

    private String subjectTitle;
    private String knowledgeTitle;

    int subjectId;
    private int knowledgeId;
    int gradeId;

    /**
     * Next knowledge page to request; starts at 1 and rises only after a non-empty page arrives.
     */
    int pageIndex = 1;

    /**
     * Cleared when a knowledge page reply arrives and when a request fails in knowledge mode.
     */
    boolean loadingMore = false;

    private int selectionMode = 1; // 1-选择科目， 2-选择知识点

    /**
     * True for grades 21, 22 and 23, where only a subject is picked and the knowledge tab stays
     * hidden.
     */
    private boolean fixedGrade = false;

    public SelectKnowledgePointActivity() {
    }

    public static void start(Context context) {
        // The context must be an Activity, since it is cast to one to start this screen for a
        // result with LearnCircleActivity.defaultTab as the request code.
        Activity fromActivity = (Activity) context;
        Intent intent = new Intent(fromActivity, SelectKnowledgePointActivity.class);
        fromActivity.startActivityForResult(intent, LearnCircleActivity.defaultTab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_knowledge_point);
        context = this;
        mTitleTv.setText(UserSession.getTitle(context));
        gradeId = UserSession.getGradeId(context);
        subjectTitle = UserSession.getSubjectName(context);
        subjectId = UserSession.getSubjectId(context);
        knowledgeTitle = UserSession.getKnowledgePointName(context);
        knowledgeId = UserSession.getKnowledgePointId(context);

        subjectLayout = (LinearLayout) findViewById(R.id.select_subject);
        subjectLayout.setOnClickListener(this);
        subjectName = (TextView) findViewById(R.id.subject_name);
        subjectArrow = (ImageView) findViewById(R.id.subject_arrow);
        knowledgeLayout = (LinearLayout) findViewById(R.id.select_knoewledgepoint);
        knowledgeLayout.setOnClickListener(this);
        knowledgeName = (TextView) findViewById(R.id.knowledge_name);
        knowledgeArrow = (ImageView) findViewById(R.id.knowledge_arrow);
        divideLine = (LinearLayout) findViewById(R.id.divide_line);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pulling stays off while subjects are shown; the knowledge tab turns on pulling from the
        // end to load further pages.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new KnowledgeRefreshListener(this));

        subjectName.setText(subjectTitle);
        knowledgeName.setText(knowledgeTitle);

        listHelper = new ListStateHelper<PullToRefreshListView>(listView, this, ListStateHelper.TYPE_KNOWLEDGE_LIST);
        // The loading state is set first and switched to error without a network, but the subject
        // request is sent either way.
        listHelper.setState(ListStateHelper.STATE_LOADING);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            listHelper.setState(ListStateHelper.STATE_ERROR);
        }

        // Width and height become wrap-content so the save button takes the size of its content.
        ViewGroup.LayoutParams rightBtnParams = mRightBtn.getLayoutParams();
        rightBtnParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightBtnParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRightBtn.setLayoutParams(rightBtnParams);
        subjects = new ArrayList<CircleSubjectItem>();
        knowledgeItems = new ArrayList<KnowledgeItem>();
        pickerAdapter = new KnowledgePickerAdapter(context, subjects, knowledgeItems, selectionMode, subjectTitle, knowledgeTitle);
        listView.setAdapter(pickerAdapter);
        // For these three grade ids the knowledge tab is hidden for the whole visit; otherwise it
        // is hidden only while the stored subject id is 0.
        boolean special = gradeId == 23 || gradeId == 22 || gradeId == 21;
        if (special) {
            fixedGrade = true;
            divideLine.setVisibility(View.INVISIBLE);
            knowledgeLayout.setVisibility(View.INVISIBLE);
        } else {
            fixedGrade = false;
            if (subjectId == 0) {
                divideLine.setVisibility(View.INVISIBLE);
                knowledgeLayout.setVisibility(View.INVISIBLE);
            } else {
                divideLine.setVisibility(View.VISIBLE);
                knowledgeLayout.setVisibility(View.VISIBLE);
            }
        }

        requestSubject(gradeId);
    }

    /**
     * The reply arrives in onSuccess as a CircleSubjectMode.
     */
    private void requestSubject(int gradeId) {
        GradeSubjectRequest request = new GradeSubjectRequest(context);
        request.setCallback(this);
        request.requestSubjects(gradeId);
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.save_knowledgepoint_selector;
    }

    @Override
    public void onRightClicked() {
        // The learn-circle lists (the dynamics and the recommended specials) reload from the
        // choices stored above on a KnowledgeChangedEvent.
        KnowledgeChangedEvent ks = new KnowledgeChangedEvent();
        EventBus.getDefault().post(ks);
        finish();
    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

    @Override
    public int leftBtnRes() {
        return R.drawable.close_knowledgepoint_selector;
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_subject:
                // A tap on the tab already active does nothing; going back to subjects keeps the
                // loaded knowledge items but disables pulling.
                if (selectionMode == 2) {
                    setTabColors(1);
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    selectionMode = 1;
                    pickerAdapter.setMode(selectionMode);
                    pickerAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.select_knoewledgepoint:
                if (selectionMode == 1) {
                    // Entering the knowledge tab always restarts from page 1 with an empty list,
                    // so the items match the current subject even if it changed since the last
                    // visit.
                    pageIndex = 1;
                    knowledgeItems.clear();
                    setTabColors(2);
                    selectionMode = 2;
                    pickerAdapter.setMode(selectionMode);
                    pickerAdapter.setKnowledgeName(knowledgeTitle);
                    pickerAdapter.notifyDataSetChanged();
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    requestKnowledge(gradeId, subjectId, pageIndex);
                }
                break;
        }
    }

    /**
     * Highlights tab 1 (subject) or tab 2 (knowledge) and greys the other; any other value changes
     * nothing.
     */
    private void setTabColors(int tabId) {
        if (tabId == 1) {
            subjectName.setTextColor(getResources().getColor(R.color.yellow_publish));
            subjectArrow.setImageResource(R.drawable.arrow_down_yellow);
            knowledgeName.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
            knowledgeArrow.setImageResource(R.drawable.arrow_down_gray);
        } else if (tabId == 2) {
            subjectName.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
            subjectArrow.setImageResource(R.drawable.arrow_down_gray);
            knowledgeName.setTextColor(getResources().getColor(R.color.yellow_publish));
            knowledgeArrow.setImageResource(R.drawable.arrow_down_yellow);
        }
    }

    /**
     * The parameters shadow the fields of the same names; the caller passes those fields.
     */
    final void requestKnowledge(int gradeId, int subjectId, int pageIndex) {
        GradeSubjectRequest request = new GradeSubjectRequest(context);
        request.setCallback(this);
        request.requestKnowledgePage(gradeId, subjectId, pageIndex);
    }

    @Override
    public final void onSuccess(Object result) {
        if (result instanceof CircleSubjectMode) {
            CircleSubjectMode model = (CircleSubjectMode) result;
            // An empty or missing subject list sets the empty state; otherwise it replaces
            // subjects and the picker returns to subject mode with pulling off, even if the
            // knowledge tab was opened meanwhile.
            if (model.result == null || model.result.size() == 0) {
                listHelper.setState(ListStateHelper.STATE_EMPTY);
            } else if (pickerAdapter != null) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                subjects = model.result;
                selectionMode = 1;
                pickerAdapter.setSubjects(subjects);
                pickerAdapter.setMode(selectionMode);
                pickerAdapter.notifyDataSetChanged();
            }
        } else if (result instanceof KnowledgeModel) {
            KnowledgeModel model = (KnowledgeModel) result;
            // Items are appended and pageIndex advances, e.g. a non-empty reply to page 1 sets it
            // to 2 for the next pull; an empty page leaves it, so another pull asks for the same
            // page again.
            if (model.result != null && model.result.size() > 0) {
                knowledgeItems.addAll(model.result);
                pickerAdapter.setKnowledgeItems(knowledgeItems);
                pickerAdapter.notifyDataSetChanged();

                ++pageIndex;
            }

            loadingMore = false;
            // The pull indicator is stopped whether or not the page had items.
            listView.onRefreshComplete();

        } else if (result instanceof DefaultKnowledgeMode) {
            // Reply to the default knowledge point request. A missing result is treated as an
            // empty knowledge name.
            DefaultKnowledgeMode model = (DefaultKnowledgeMode) result;
            boolean isEmpty = model.result == null || TextUtils.isEmpty(model.result.knowledgeName);
            // Without a default, the knowledge tab is hidden and made unclickable, and the stored
            // knowledge point becomes name "" and id -1, the same values stored when subject 0 is
            // picked.
            if (isEmpty) {
                divideLine.setVisibility(View.INVISIBLE);
                knowledgeLayout.setVisibility(View.INVISIBLE);
                knowledgeLayout.setClickable(false);
                knowledgeName.setText("");

                UserSession.saveKnowledgePointName(context, "");
                UserSession.saveKnowledgePointId(context, -1);
            } else {
                // With a default, the tab is shown and clickable again, and the reply's grade,
                // subject and knowledge point all overwrite the stored ones.
                divideLine.setVisibility(View.VISIBLE);
                knowledgeLayout.setVisibility(View.VISIBLE);
                knowledgeLayout.setClickable(true);
                knowledgeTitle = model.result.knowledgeName;
                knowledgeName.setText(knowledgeTitle);
                knowledgeId = model.result.knowledge;

                UserSession.saveGradeName(context, model.result.gradeName);
                UserSession.saveGradeId(context, model.result.grade);
                UserSession.saveSubjectName(context, model.result.subjectName);
                UserSession.saveSubjectId(context, model.result.subject);
                UserSession.saveKnowledgePointName(context, model.result.knowledgeName);
                UserSession.saveKnowledgePointId(context, model.result.knowledge);
            }
        }
    }

    @Override
    public final void onFailure(Object error) {
        // Only knowledge-mode requests have a pull to end; every failure shows the error state,
        // including a failed default-knowledge request.
        if (selectionMode == 2) {
            loadingMore = false;
            listView.onRefreshComplete();
        }
        listHelper.setState(ListStateHelper.STATE_ERROR);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectionMode == 1) {
            // The click position is one ahead of the list index: position 1 selects
            // subjects.get(0).
            CircleSubjectItem subjectItem = subjects.get(position - 1);
            // For fixed grades only the subject is stored; no knowledge point is requested and the
            // knowledge tab stays hidden.
            if (fixedGrade) {
                subjectId = subjectItem.subject_id;
                subjectTitle = subjectItem.name;
                subjectName.setText(subjectTitle);
                pickerAdapter.setSubjectName(subjectTitle);
                pickerAdapter.notifyDataSetChanged();

                UserSession.saveSubjectId(context, subjectId);
                UserSession.saveSubjectName(context, subjectTitle);
            } else {
                subjectId = subjectItem.subject_id;
                subjectTitle = subjectItem.name;
                subjectName.setText(subjectTitle);
                pickerAdapter.setSubjectName(subjectTitle);
                pickerAdapter.notifyDataSetChanged();

                // Subject id 0 hides and disables the knowledge tab and stores an empty knowledge
                // point with id -1.
                if (subjectId == 0) {
                    divideLine.setVisibility(View.INVISIBLE);
                    knowledgeLayout.setVisibility(View.INVISIBLE);
                    knowledgeLayout.setClickable(false);

                    UserSession.saveSubjectId(context, subjectId);
                    UserSession.saveSubjectName(context, subjectTitle);
                    UserSession.saveKnowledgePointName(context, "");
                    UserSession.saveKnowledgePointId(context, -1);
                } else {
                    // Any other subject is stored now; whether the knowledge tab shows is decided
                    // later, when the DefaultKnowledgeMode reply reaches onSuccess.
                    UserSession.saveSubjectId(context, subjectId);
                    UserSession.saveSubjectName(context, subjectTitle);

                    // request knowledge point for the selected subject as default
                    requestKnowledgePoint(gradeId, subjectId);
                }
            }
        } else if (selectionMode == 2) {
            // Same one-position offset as for subjects; the item's knowledge field supplies the
            // title and its id the stored id.
            KnowledgeItem knowledgeItem = knowledgeItems.get(position - 1);
            knowledgeTitle = knowledgeItem.knowledge;
            knowledgeName.setText(knowledgeTitle);
            knowledgeId = knowledgeItem.id;
            pickerAdapter.setKnowledgeName(knowledgeTitle);
            pickerAdapter.notifyDataSetChanged();

            // Saved immediately. The save button posts a KnowledgeChangedEvent created with no
            // arguments, and relies on these stored values.
            UserSession.saveKnowledgePointName(context, knowledgeTitle);
            UserSession.saveKnowledgePointId(context, knowledgeId);
        }
    }

    /**
     * The reply arrives in onSuccess as a DefaultKnowledgeMode.
     */
    private void requestKnowledgePoint(int gradeId, int subjectId) {
        GradeSubjectRequest subjectRequest = new GradeSubjectRequest(context);
        subjectRequest.setCallback(this);
        subjectRequest.requestKnowledgePoints(gradeId, subjectId);
    }
}
