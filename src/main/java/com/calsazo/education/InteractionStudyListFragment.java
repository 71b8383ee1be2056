/*
 * Loads the interaction study list page by page through ExercisesLoader and shows it in a
 * pull-to-refresh list. Page 1 gets a new adapter, and later pages are appended to it. Clicking an
 * item stores its teacher and offer ids and opens the detail page for a result. When that page
 * returns, the host activity calls submitReply, and the resulting message-update response makes
 * the list reload from page 1. The fragment is the callback for both kinds of response, and
 * onSuccess tells them apart by type.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.education.adapter.InteractionStudyListAdapter;
import com.calsazo.education.model.InteractionStudyListItem;
import com.calsazo.education.model.InteractionStudyListWhole;
import com.calsazo.education.model.InteractionStudyMessageUpdate;
import com.calsazo.education.network.ExercisesLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.widget.FrameFragment;

import java.util.ArrayList;

public class InteractionStudyListFragment extends FrameFragment implements  AdapterView.OnItemClickListener, ResultCallback {

    private InteractionStudyListActivity parentActivity;

    private PullToRefreshListView listView;

    private InteractionStudyListAdapter adapter;

    private ListStateHelper<PullToRefreshListView> loadingHelper;

    private InteractionStudyListWhole listData = null;

    /**
     * The next page to request: reset to 1 by reloadFirstPage and advanced only after a non-empty
     * page has been shown.
     */
    int pageIndex;

    public String selectedOfferId;
    public String selectedOfferType;
    public String selectedTeacherId;

    /**
     * Holds the loader from the most recent requestList call. submitReply reuses it, so a list
     * request must come first, which initData ensures.
     */
    private ExercisesLoader presenter;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.interaction_study_list_fragment, null);
        parentActivity = (InteractionStudyListActivity) getActivity();
        // Registers itself on the host so the activity can call submitReply on this instance.
        parentActivity.listFragment = this;

        listView = (PullToRefreshListView) root.findViewById(R.id.interaction_study_list_fragment);
        // BOTH enables pulling from the top and from the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        loadingHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.MODE_LIST);
        loadingHelper.setState(4);

        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new InteractionStudyListRefreshListener(this));
        return root;
    }

    @Override
    protected final void initData() {
        reloadFirstPage();
    }

    public final void reloadFirstPage() {
        this.pageIndex = 1;
        requestList(this.pageIndex + "");
    }

    public final void requestList(String pageIndex) {
        // Each request creates a new loader, which replaces the one kept in presenter.
        presenter = new ExercisesLoader(this.getActivity());
        presenter.setCallback(this);
        presenter.getInteractionList(pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSuccess(Object response) {
        // The refresh indicator stops before the type check, so it stops for list responses and
        // update responses alike.
        listView.onRefreshComplete();
        if (response instanceof InteractionStudyListWhole) {
            listData = (InteractionStudyListWhole) response;
            parseList2Adapter(listData);
        } else if (response instanceof InteractionStudyMessageUpdate) {
            // A status update changes the list, so the first page is fetched again and its new
            // adapter replaces the old one.
            reloadFirstPage();
        }
    }

    private void parseList2Adapter(InteractionStudyListWhole message) {
        if (message == null || message.result == null) {
            return;
        }
        // An empty first page disables both pull directions and switches the helper state. An
        // empty later page just returns, leaving pageIndex where it was.
        if (message.result.size() == 0) {
            if (1 == pageIndex) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                loadingHelper.setState(2);
            }
            return;
        }
        if (1 == pageIndex) {
            adapter = new InteractionStudyListAdapter(this.getActivity(), message.result);
            listView.setAdapter(adapter);
        } else {
            // adapter cannot be null here, because pageIndex only goes above 1 after a non-empty
            // first page has created it.
            adapter.addItems(message.result);
            adapter.notifyDataSetChanged();
        }
        // For example, after a non-empty page 1, pageIndex becomes 2.
        pageIndex++;
    }

    @Override
    public final void onInitDone() {

    }

    @Override
    public final void onFailure(Object error) {
        listView.onRefreshComplete();
        // A failed request of either kind stops the refresh indicator and changes the helper
        // state.
        loadingHelper.setState(1);
    }

    public final void submitReply(final String teacherOfferId, final String teacherOfferType, final String teacherId) {
        presenter.updateMessageStatus(teacherOfferId, teacherOfferType, teacherId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, InteractionStudyDetailActivity.class);
        if (adapter != null) {
            ArrayList<InteractionStudyListItem> datas = adapter.getItems();
            if (datas != null && datas.size() != 0) {
                // The clicked position is reduced by one before indexing the items, so list
                // position 1 maps to the first item.
                InteractionStudyListItem listItem = datas.get(position - 1);
                String teacherOfferDesc = listItem.teacherOfferDesc;
                String dialogType = listItem.dialogType;
                // These ids stay in public fields until the next click, and the host activity
                // reads them when the detail page returns.
                selectedTeacherId = listItem.teacherId;
                selectedOfferType = listItem.teacherOfferType;
                selectedOfferId = listItem.teacherOfferId;
                // An empty dialogType sends 0; otherwise the parsed value is sent, so "2" sends 2.
                // The detail page turns it back into a string.
                int dialogTypeInt = !StringUtil.isEmpty(dialogType) ? Integer.parseInt(dialogType) : 0;
                intent.putExtra("teacherId", selectedTeacherId);
                intent.putExtra("teacherOfferType", selectedOfferType);
                intent.putExtra("teacherOfferId", selectedOfferId);
                intent.putExtra("teacherOfferDesc", teacherOfferDesc);
                intent.putExtra("type", dialogTypeInt);
                // Started from the activity rather than the fragment, so the result for request
                // code 99 arrives in InteractionStudyListActivity.onActivityResult.
                activity.startActivityForResult(intent, 99);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }

    }
}
