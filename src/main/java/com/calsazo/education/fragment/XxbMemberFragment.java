/*
 * Shows the membership screen: a status text and charge button built from the cached member status
 * and expiry, a paged pull-to-refresh purchase history, and the purchase steps. loadData requests
 * history page 1 and calls loadChargeCategories. History responses come back through onSuccess or
 * onFailure, which replace or append rows by the page number the server returns. Static helpers
 * that take the fragment build the purchase steps: category request with a loading dialog,
 * category popup, payment-method menu and confirm dialog. Payment outcomes are turned into
 * onActivityResult calls with result code 20000 or 20001 and handed to a PayResultHandler, while
 * memberRequest reports pay results.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.BasePayFragment;
import com.calsazo.education.PayResultHandler;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.adapter.ChargeCategoryAdapter;
import com.calsazo.education.adapter.MemberHistoryAdapter;
import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.model.ChargeCategoryDetailResult;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.model.XxbMemberHistoryModel;
import com.calsazo.education.network.ExerciseBookListLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.pay.SourceType;
import com.calsazo.education.util.CalendarFormatUtil;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.TimeFormatUtil;
import com.calsazo.education.widget.ActionPopup;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.education.widget.MenuDialog;
import com.calsazo.education.R;

import java.math.BigDecimal;
import java.util.Calendar;

public class XxbMemberFragment extends BasePayFragment implements ResultCallback {
    private View rootView;
    private TextView functionText;
    TextView chargeButton;
    private LinearLayout historyLayout;
    private View blankView;
    PullToRefreshListView historyListView = null;
    ListStateHelper<PullToRefreshListView> historyStateHelper;
    MemberHistoryAdapter historyAdapter;

    ExerciseBookListLoader memberRequest;
    ActionPopup categoryPopup = null;

    /**
     * Status code read from UserSession; refreshMemberInfo handles "0", "2", "3" and "4" and
     * leaves the views unchanged for any other value.
     */
    String memberStatus = "0";
    /**
     * Next history page to request: reset to 1 before a full reload and increased after each
     * non-empty history response.
     */
    int pageNo = 1;
    long expireTime = 0;
    /**
     * True while a history reload started through reloadAfterPayment or markLoadingHistory is
     * pending. It is cleared on a history response or on any failure, and while it is set
     * reloadAfterPayment sends no second history request.
     */
    boolean loadingHistory = false;

    /**
     * Created on the first handled payment result and reused afterwards.
     */
    PayResultHandler payResultHandler = null;

    /**
     * Shows a loading dialog and passes it, together with the fragment, to
     * ChargeCategoriesCallback, which receives the category response instead of onSuccess.
     */
    static void showChargeCategories(XxbMemberFragment fragment) {
        ExerciseBookListLoader categoryRequest = new ExerciseBookListLoader(fragment.getActivity());
        LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
        loadingDialog.show();
        categoryRequest.setCallback(new ChargeCategoriesCallback(fragment, loadingDialog));
        categoryRequest.requestChargeCategories();
    }

    static void requestHistoryPage(XxbMemberFragment fragment, int page) {
        fragment.requestHistory(page);
    }

    /**
     * The menu offers two payment-method labels and reports the choice, with the category item, to
     * PayMethodSelectListener; it is shown only while the activity exists and is not finishing.
     */
    static void showPayMethodDialog(XxbMemberFragment fragment, ChargeCategoriesListModel.ChargeCategoryItem item) {
        String[] payMethods = {"支付宝支付", "微信支付"};
        MenuDialog optionDialog = new MenuDialog(fragment.getActivity(),
                "支付方式", payMethods, new PayMethodSelectListener(fragment, item));
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            optionDialog.show();
        }
    }

    /**
     * Builds HTML-style paragraphs holding the category name, the start and end dates (formatted
     * from detail's millisecond times) and the price.
     */
    static void showPayConfirmDialog(XxbMemberFragment fragment, ChargeCategoriesListModel.ChargeCategoryItem item,
            ChargeCategoryDetailResult.ChargeCategoryDetailModel detail) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(detail.startTime);
        String startDate = CalendarFormatUtil.format(calendar);
        calendar.setTimeInMillis(detail.endTime);
        String endDate = CalendarFormatUtil.format(calendar);
        StringBuilder builder = new StringBuilder();
        builder.append("<p>");
        String shortName = "";
        if (!TextUtils.isEmpty(item.name)) {
            // cut the name at the first full-width opening parenthesis
            int index = item.name.indexOf(65288);
            // Requiring index > 0 keeps the whole name when there is no parenthesis or it comes
            // first; for example, "ABC（12）" becomes "ABC".
            if (index > 0) {
                shortName = item.name.substring(0, index);
            }
        }
        if (!TextUtils.isEmpty(shortName)) {
            builder.append(shortName);
        } else {
            builder.append(item.name);
        }
        builder.append("</p>").append("<p>").append("起始日期：" + startDate)
                .append("</p><p>").append("结束日期：" + endDate).append("</p>");
        // The price is stored in hundredths and rounded half-up to two places. For example, 1990
        // gives 19.9f, which BigDecimal sees as about 19.8999996; that rounds to 19.90 and is
        // shown as "19.9元".
        float price = detail.price / 100.0F;
        builder.append("支付费用：" + new BigDecimal(price).setScale(2, 4).doubleValue() + "元");
        ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity(),
                builder.toString(), "取消", "立即支付", new PayConfirmListener(fragment, item), (byte) 0);
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            confirmDialog.show();
        }
    }

    static void showCategoryPopup(XxbMemberFragment fragment, ChargeCategoriesListModel model) {
        // The popup is built only while categoryPopup is null and is reused afterwards;
        // clearCategoryPopup sets it back to null so the next call builds a new one.
        if (fragment.categoryPopup == null && fragment.getActivity() != null) {
            View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.listview_charge_categories, null);
            fragment.categoryPopup = new ActionPopup(view, fragment.getActivity());
            fragment.categoryPopup.setFocusable(true);
            fragment.categoryPopup.setBackgroundDrawable(new BitmapDrawable());
            fragment.categoryPopup.setOutsideTouchable(true);
            fragment.categoryPopup.setAnimationStyle(R.style.PopupFromBottomAnimation);
            fragment.categoryPopup.setOnDismissListener(new CategoryPopupDismissListener(fragment));
        }
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Every call sets a new adapter with this model's categories and a new item listener
            // bound to the same model, so a reused popup shows current data.
            ChargeCategoryAdapter categoryAdapter = new ChargeCategoryAdapter(fragment.getActivity());
            categoryAdapter.setData(model.result);
            fragment.categoryPopup.setAdapter(categoryAdapter);
            fragment.categoryPopup.getListView().setOnItemClickListener(new CategoryItemClickListener(fragment, model));
            int heightPixels = fragment.getActivity().getResources().getDisplayMetrics().heightPixels;
            // The popup is anchored to the charge button with a y offset of minus the screen height.
            fragment.categoryPopup.showAtLocation(fragment.chargeButton, Gravity.BOTTOM, 0, -heightPixels);
        }
    }

    /**
     * Static setters that each write one field of the fragment and return the value written.
     */
    static boolean markLoadingHistory(XxbMemberFragment fragment) {
        fragment.loadingHistory = true;
        return true;
    }

    static int resetPage(XxbMemberFragment fragment) {
        fragment.pageNo = 1;
        return 1;
    }

    static ActionPopup clearCategoryPopup(XxbMemberFragment fragment) {
        fragment.categoryPopup = null;
        return null;
    }

    /**
     * Reloads history from page 1 unless a reload is already pending, calls loadChargeCategories
     * in every case, and makes the history list visible.
     */
    static void reloadAfterPayment(XxbMemberFragment fragment) {
        if (!fragment.loadingHistory) {
            fragment.loadingHistory = true;
            fragment.pageNo = 1;
            fragment.requestHistory(fragment.pageNo);
        }
        fragment.loadChargeCategories();
        fragment.historyListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xxb_member, null);
        functionText = (TextView) rootView.findViewById(R.id.tv_xxb_member_function);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.layout_member_history);
        blankView = rootView.findViewById(R.id.view_blank_member);
        chargeButton = (TextView) rootView.findViewById(R.id.tv_member_charge);
        chargeButton.setOnClickListener(new ChargeButtonClickListener(this));

        // The cached session values decide the header text and button label before any network
        // call.
        memberStatus = UserSession.getMemberStatus(getActivity());
        expireTime = UserSession.getExpireTime(getActivity());
        refreshMemberInfo();

        String becomeMember = getResources().getString(R.string.become_member);
        String renewal = getResources().getString(R.string.membership_renewal);
        String text = chargeButton.getText().toString();
        if (!becomeMember.equals(text)) {
            renewal.equals(text);
        }

        historyListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_xxb_member_history);
        historyStateHelper = new ListStateHelper<PullToRefreshListView>(historyListView, getActivity(), ListStateHelper.TYPE_XXB_HISTORY);
        historyStateHelper.setState(ListStateHelper.STATE_NORMAL);
        historyListView.setOnRefreshListener(new XxbHistoryRefreshListener(this));
        historyListView.a(new XxbHistoryLoadMoreListener(this));
        historyListView.setMode(PullToRefreshBase.Mode.BOTH);
        historyAdapter = new MemberHistoryAdapter(getActivity());
        historyListView.setAdapter(historyAdapter);

        // Kept in a field for reporting payment results; its responses also come back to this
        // fragment's onSuccess and onFailure.
        memberRequest = new ExerciseBookListLoader(getActivity());
        memberRequest.setCallback(this);

        return rootView;
    }

    @Override
    protected final void loadData() {
        // pageNo restarts at 1 for later increments; whether rows are replaced follows the page
        // number in the response.
        pageNo = 1;
        requestHistory(pageNo);

        loadChargeCategories();
    }

    final void refreshMemberInfo() {
        // Formatted once; only statuses "2", "3" and "4" use it.
        String date = TimeFormatUtil.formatDate(expireTime);

        // Status "0" hides the history area and shows the blank view. "2", "3" and "4" show the
        // history and put the expiry date into the text, differing only in the ending: due,
        // terminated or expired.
        if (memberStatus.equals("0")) {
            functionText.setText(R.string.xxb_member_function);
            chargeButton.setText(R.string.become_member);
            historyLayout.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);
        } else if (memberStatus.equals("2")) {
            functionText.setText("会员身份 " + date + "到期");
            chargeButton.setText(R.string.membership_renewal);
            historyLayout.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        } else if (memberStatus.equals("3")) {
            functionText.setText("会员身份 " + date + "被终止");
            chargeButton.setText(R.string.membership_renewal);
            historyLayout.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        } else if (memberStatus.equals("4")) {
            functionText.setText("会员身份 " + date + "已过期");
            chargeButton.setText(R.string.membership_renewal);
            historyLayout.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void reloadData() {

    }

    /**
     * Each call builds a new loader with this fragment as callback.
     */
    private void requestHistory(int pageNo) {
        ExerciseBookListLoader mRequest = new ExerciseBookListLoader(getActivity());
        mRequest.setCallback(this);
        mRequest.requestHistory(pageNo);
    }

    @Override
    public final void onSuccess(Object o) {
        // Stops the refresh indicator for every response, including ones that are not history.
        historyListView.onRefreshComplete();
        if (o instanceof XxbMemberHistoryModel) {
            loadingHistory = false;
            XxbMemberHistoryModel xxbMemberHistoryModel = (XxbMemberHistoryModel) o;
            // An empty page shows the empty state and leaves pageNo unchanged, even when earlier
            // pages are already listed.
            if (xxbMemberHistoryModel == null || xxbMemberHistoryModel.result == null || xxbMemberHistoryModel.result.data == null ||
                    xxbMemberHistoryModel.result.data.size() == 0) {
                historyStateHelper.setState(ListStateHelper.STATE_EMPTY);
            } else {
                // The server's pageno decides, not the local pageNo. Page 1 clears the adapter's
                // list and sets the new data; any other page appends to the existing list, or sets
                // the data when the adapter has none. For example, a response with pageno 2 adds
                // its rows after page 1's and pageNo goes from 2 to 3.
                if (1 == xxbMemberHistoryModel.result.pageno) {
                    if (historyAdapter.getData() != null) {
                        historyAdapter.getData().clear();
                    }
                    historyAdapter.setData(xxbMemberHistoryModel.result.data);
                } else {
                    if (historyAdapter.getData() != null) {
                        historyAdapter.getData().addAll(xxbMemberHistoryModel.result.data);
                    } else {
                        historyAdapter.setData(xxbMemberHistoryModel.result.data);
                    }
                }
                historyAdapter.notifyDataSetChanged();
                pageNo++;
            }
        }
    }

    @Override
    public final void onFailure(Object o) {
        // Every failure delivered here clears the loading flag, stops the indicator and shows the
        // history error state.
        loadingHistory = false;
        historyListView.onRefreshComplete();
        historyStateHelper.setState(ListStateHelper.STATE_ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The response goes to MemberStatusCallback, not to onSuccess.
     */
    final void loadChargeCategories() {
        ExerciseBookListLoader categoryRequest = new ExerciseBookListLoader(this.getActivity());
        categoryRequest.setCallback(new MemberStatusCallback(this));
        categoryRequest.requestMemberStatus();
    }

    @Override
    public final void onPayModel(Object o) {
        // Turns a created order into an activity result with code 20000 that carries the order
        // number under "order", so it goes through onActivityResult's handling.
        if (o instanceof PayModel) {
            PayModel payModel = (PayModel) o;
            Intent data = new Intent();
            data.putExtra("order", payModel.result.orderNo);
            onActivityResult(0, 20000, data);
        }
    }

    @Override
    public final void onPaymentResult(Object object) {
        // params[0] holds the order model and params[1] the payment library's result. When the
        // result is null, the report uses the code "-2" and a fixed unknown-error message; this
        // path always reports with type 1.
        if (object instanceof Object[]) {
            Object[] params = (Object[]) object;
            if (params != null) {
                PayModel mCreateOrderRequestData = (PayModel) params[0];
                com.alipay.android.app.a.b result = (com.alipay.android.app.a.b) params[1];
                if (result != null) {
                    memberRequest.reportPayResult(mCreateOrderRequestData.result.orderNo, result.a, result.c, 1);
                } else {
                    memberRequest.reportPayResult(mCreateOrderRequestData.result.orderNo, "-2", "未知异常", 1);
                }
            }
        }
    }

    @Override
    public final void onPayIntent(Object object) {
        if (object instanceof Intent) {
            // Passes the intent on unchanged with result code 20001.
            onActivityResult(0, 20001, (Intent) object);
        }
    }

    @Override
    public final void onPayFailIntent(Object object) {
        if (object instanceof Intent) {
            Intent data = (Intent) object;
            if (data != null) {
                // The order number and the "err" value come from the intent; the value is sent as
                // both code and message with type 3, and nothing is reported without an order
                // number.
                String orderno = data.getStringExtra("order");
                String code = data.getStringExtra("err");
                if (!TextUtils.isEmpty(orderno)) {
                    memberRequest.reportPayResult(orderno, code, code, 3);
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only codes 20000 and 20001 are handled here; other results reach only the superclass.
        // The handler is created once with source XXB_MEMBER, but a new PayActivityResultListener
        // is set on every call.
        if (resultCode == 20000 || resultCode == 20001) {
            if (payResultHandler == null) {
                payResultHandler = new PayResultHandler(getActivity(), SourceType.XXB_MEMBER);
            }
            payResultHandler.setListener(new PayActivityResultListener(this));
            payResultHandler.handleResult(getActivity(), resultCode, data);
        }
    }
}
