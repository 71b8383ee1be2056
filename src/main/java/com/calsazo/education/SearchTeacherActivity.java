/*
 * Runs a teacher search screen: a text field with a search action, a list of past keywords kept in
 * shared preferences, and a result list hosted by a TeacherFragment. Submitting a keyword records
 * it in a comma-separated history string, hides the history list and asks a new FollowPresenter
 * for page 1, with the fragment as the presenter's view. The fragment calls back into this
 * activity through TeacherCallback for its list state and further pages. Those callbacks reuse the
 * keyword field set at submit time, so a page request repeats the last submitted search.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.TeacherListAdapter;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.fragment.TeacherCallback;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.util.ToastUtil;

public class SearchTeacherActivity extends BaseFragmentActivity implements View.OnClickListener, TeacherCallback {

    /**
     * Holds the result fragment and is made visible on each submitted search.
     */
    FrameLayout resultContainer;
    private TeacherFragment resultFragment;

    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;

    FrameLayout searchListLayout;
    private View emptyView;

    /**
     * Default returned when the history key is absent, and also a sentinel: a stored string equal
     * to it counts as no history.
     */
    private final String emptyHistoryText = "暂时没有搜索记录";
    private final String historyPrefsName = "search_history";
    private final String historyKey = "history";

    private Context context = null;

    /**
     * Last submitted keyword, trimmed; loadData and loadPage read it, so paging stays on the
     * submitted query even if the text field changes afterwards.
     */
    String keyword = "";

    /**
     * The cancel button clears the text only while this is true; clearHistory resets it to false.
     */
    boolean cancelEnabled = false;

    public SearchTeacherActivity() {
    }

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search);
        searchLayout.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setBackgroundResource(R.drawable.selector_egde_black_default_white_pressed);

        ColorStateList colorSl = getResources().getColorStateList(R.color.selector_text_normal_black_pressed_w1);
        rightTv.setTextColor(colorSl);

        etSearch.addTextChangedListener(textWatcher);
        etSearch.requestFocus();
        searchListLayout = (FrameLayout) findViewById(R.id.layout_search_list);
        historyList = (ListView) findViewById(android.R.id.list);

        emptyView = this.findViewById(android.R.id.empty);
        // With an empty view attached, the list shows it whenever its adapter is missing or has no
        // rows.
        historyList.setEmptyView(emptyView);
        refreshHistory();

        ivSearchCancel.setVisibility(View.GONE);
        ivSearchCancel.setOnClickListener(this);

        resultContainer = (FrameLayout) findViewById(R.id.fragment_teacher_search_result);

        // The fragment is pointed at this activity before it is added, so its createStateManager
        // and load requests reach this class.
        resultFragment = TeacherFragment.newInstance(1);
        resultFragment.setLoader(this);

        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost of the fragment possibly not being restored.
        fragmentTransaction.add(R.id.fragment_teacher_search_result, resultFragment).commitAllowingStateLoss();

        ToastUtil.showKeyboard(this, etSearch);

        etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public void rightTextViewClick() {
        // The field is assigned before the empty check, so a blank submission also blanks the
        // keyword that later page loads use.
        keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(this, "请输入关键词，不能仅包含空格哦~~");
        } else {
            searchListLayout.setVisibility(View.GONE);
            String keyword = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                SharedPreferences searchHistoryPrefs = getSharedPreferences(historyPrefsName, MODE_PRIVATE);
                String searchHistory = searchHistoryPrefs.getString(historyKey, emptyHistoryText);
                // Commas separate entries, so a comma inside the keyword is stored as a full-width comma.
                String storedKeyword = keyword.replace(",", "，");

                StringBuilder sb = new StringBuilder();
                if (!searchHistory.equals(emptyHistoryText)) {
                    // The stored string ends with a comma and split drops the trailing empty
                    // string, so "a,b," gives ["a", "b"].
                    String[] historyArray = searchHistory.split(",");
                    // 查询的历史不超过10条
                    if (historyArray.length >= 10) {
                        for (int i = historyArray.length - 9; i <= historyArray.length - 1; i++) {
                            if (!historyArray[i].equals(storedKeyword)) {
                                sb.append(historyArray[i] + ",");
                            }
                        }
                    } else {
                        for (int i = 0; i <= historyArray.length - 1; i++) {
                            if (!historyArray[i].equals(storedKeyword)) {
                                sb.append(historyArray[i] + ",");
                            }
                        }
                    }
                }
                // The newest keyword always goes last, followed by a comma; refreshHistory
                // reverses the order to list it first.
                sb.append(storedKeyword + ",");
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString(historyKey, sb.toString());
                editor.commit();
                historyList.setVisibility(View.GONE);
            }
            // 隐藏软键盘
            ToastUtil.hideSoftInput(this, rightTv);

            // Each request uses a fresh presenter bound to the result fragment; the first argument
            // is true here and in loadData, false in loadPage.
            FollowPresenter followPresenter = new FollowPresenter(this);
            resultFragment.resetPage();
            followPresenter.setView(resultFragment);
            followPresenter.loadTeachers(true, keyword, 1);

            resultContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String rightTextView() {
        return "搜索";
    }

    /**
     * 刷新查询的历史记录
     */
    final void refreshHistory() {
        SharedPreferences searchHistoryPrefs = getSharedPreferences(historyPrefsName, MODE_PRIVATE);
        String searchHistory = searchHistoryPrefs.getString(historyKey, emptyHistoryText);
        String[] historyArray = searchHistory.split(",");
        // Anything other than the bare placeholder counts as history: "a,b," gives two entries and
        // is shown, while an absent key yields only the placeholder and takes the else branch.
        if (historyArray.length > 1 || (historyArray.length == 1 && !historyArray[0].equals(emptyHistoryText))) {
            String[] reverseHistoryArray = new String[historyArray.length];
            for (int i = 0; i < historyArray.length; i++) {
                // Reverses so the newest keyword, stored last, comes first: ["a","b","c"] becomes
                // ["c","b","a"].
                reverseHistoryArray[i] = historyArray[historyArray.length - i - 1];
            }
            historyAdapter = new SearchHistoryAdapter(this, this, reverseHistoryArray);
            historyList.setAdapter(historyAdapter);
        } else {
            // With no history an existing adapter is cleared and notified instead of replaced.
            if (historyAdapter != null) {
                historyAdapter.clearItems();
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearHistory() {
        SharedPreferences searchHistoryPrefs = getSharedPreferences(historyPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = searchHistoryPrefs.edit();
        // clear removes every key in this preferences file, so the next read returns the
        // placeholder; the history list is not redrawn here.
        editor.clear();
        editor.commit();

        cancelEnabled = false;
        ivSearchCancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == ivSearchCancel) {
            if (cancelEnabled) {
                etSearch.setText("");
                ivSearchCancel.setVisibility(View.GONE);
            }
        }
    }

    // callbacks from the result TeacherFragment
    @Override
    public final ListStateHelper createStateManager(PullToRefreshListView pullToRefreshListView) {
        // Only the pull gesture at the bottom of the result list is enabled.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        return new ListStateHelper<PullToRefreshListView>(pullToRefreshListView, this, ListStateHelper.TYPE_TEACHER_LIST);
    }

    @Override
    public final void loadData(boolean forRefresh) {
        // Refresh requests are ignored; any other request reloads page 1 of the stored keyword.
        if (!forRefresh) {
            FollowPresenter followPresenter = new FollowPresenter(this);
            followPresenter.setView(resultFragment);
            followPresenter.loadTeachers(true, keyword, 1);
        }
    }

    @Override
    public final void loadPage(int page) {
        FollowPresenter followPresenter = new FollowPresenter(this);
        followPresenter.setView(resultFragment);
        // Later pages pass false and the requested page number, with the same stored keyword.
        followPresenter.loadTeachers(false, keyword, page);
    }

    @Override
    public final void onTeacherListLoaded(TeacherListModel model) {
    }

    @Override
    public final void onTeacherSelected(TeacherListAdapter adapter, FollowChangedEvent event) {
    }
}
