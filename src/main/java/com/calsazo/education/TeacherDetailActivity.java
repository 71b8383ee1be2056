/*
 * Shows a teacher's profile page: onCreate binds the header views, adds a TeacherDetailFragement
 * to the tab area and starts an ExercisesLoader, whose result comes back through onSuccess or
 * onFailure. A loading overlay stays up until loadCount reaches two. One count comes from the
 * detail result or its failure, the other from a TeacherMessageEvent delivered over EventBus.
 * Follow state is shown on two labels and the right title button; FollowPresenter requests change
 * it, and each change is posted as a FollowChangedEvent. A sticky top bar is shown or hidden by
 * comparing the scroll offset with two thresholds.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.event.TeacherMessageEvent;
import com.calsazo.education.fragment.TeacherDetailFragement;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.TeacherDetailModel;
import com.calsazo.education.model.TeacherDetailWhole;
import com.calsazo.education.network.ExercisesLoader;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.ActionPopup;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ScrollListener;
import com.calsazo.education.widget.ScrollViewWithScrollListener;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TeacherDetailActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, ScrollListener {

    /**
     * Request code under which TeacherMessageActivity returns here; its launcher uses the same
     * value 105, so onActivityResult can apply pending message changes on that return.
     */
    private static final int JUMPCODE = 105;
    private String teacherId;
    private FollowPresenter followTask;
    private TeacherDetailFragement detailFragment;
    private ImageView posterImage;
    private TextView nameText;
    private TextView interestText;
    private TextView yearText;
    private ImageView starsImage;
    private ImageView sexImage;
    private TextView promptText;
    private ImageView loadingImage;
    RelativeLayout emptyLayout;
    private ImageView orgImage;
    public TextView subjectValue;
    public TextView gradeValue;
    public TextView summaryText;
    public ImageView showMoreButton;
    private RelativeLayout introLayout = null;
    /**
     * True while the summary shows one line; onClick flips it together with the text's maximum
     * line count.
     */
    private boolean summaryCollapsed = true;

    private LinearLayout avatarLayout;
    private ImageView avatarImage;
    ScrollViewWithScrollListener scroller;
    LinearLayout topBarLayout;
    private TextView topExerciseCount;
    private TextView topMessageCount;
    private TextView followText;
    private TextView checkAllMessages;

    private LinearLayout exerciseLayout;
    private LinearLayout messageLayout;

    /**
     * Mirrors the follow labels; onItemClick sends its request only while this is true.
     */
    private boolean isFollowed = false;
    ActionPopup popupMenu = null;
    /**
     * handleFollowClick tells the two states apart by whether the shown label contains one of
     * these strings, so changing them changes that test.
     */
    public final String followedLabel = "已关注";
    public final String followLabel = "+ 关注";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the network check; the early finish below still leads to onDestroy,
        // which unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_teacher_detail);

        scroller = (ScrollViewWithScrollListener) findViewById(R.id.scroller_teacher_detail);
        scroller.setScrollListener(this);

        topBarLayout = (LinearLayout) findViewById(R.id.teacher_detail_top_bar);
        // post queues the task on the UI thread, so it runs after onCreate has returned and the
        // view is attached.
        topBarLayout.post(new TopBarInitTask(this));

        posterImage = (ImageView) findViewById(R.id.teacher_poster);
        nameText = (TextView) findViewById(R.id.teacher_name);
        interestText = (TextView) findViewById(R.id.teacher_interest);

        yearText = (TextView) findViewById(R.id.teacher_year);
        starsImage = (ImageView) findViewById(R.id.teacher_stars);
        sexImage = (ImageView) findViewById(R.id.teacher_sex);
        emptyLayout = (RelativeLayout) findViewById(R.id.teacher_empty);
        loadingImage = (ImageView) findViewById(R.id.green_boy);
        promptText = (TextView) findViewById(R.id.first_prompt);
        orgImage = (ImageView) findViewById(R.id.is_organization);

        subjectValue = (TextView) findViewById(R.id.subject_value);
        gradeValue = (TextView) findViewById(R.id.grade_value);
        summaryText = (TextView) findViewById(R.id.teacher_summary_content);
        showMoreButton = (ImageView) findViewById(R.id.show_more);
        introLayout = (RelativeLayout) findViewById(R.id.introduce);
        showMoreButton.setOnClickListener(this);
        introLayout.setOnClickListener(this);

        avatarLayout = (LinearLayout) findViewById(R.id.layout_teacher_avatar_top_bar);
        avatarImage = (ImageView) findViewById(R.id.iv_teacher_avatar_top_bar);
        avatarLayout.setOnClickListener(this);
        topExerciseCount = (TextView) findViewById(R.id.tv_teacher_exercise_count_top_bar);
        topMessageCount = (TextView) findViewById(R.id.tv_teacher_message_count_top_bar);
        exerciseLayout = (LinearLayout) findViewById(R.id.layout_teacher_exercise_top_bar);
        messageLayout = (LinearLayout) findViewById(R.id.layout_teacher_message_count_top_bar);
        followText = (TextView) findViewById(R.id.tv_teacher_follow_top_bar);
        followText.setOnClickListener(this);
        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

        scroller.post(new ScrollerInitTask(this));

        checkAllMessages = (TextView) findViewById(R.id.tv_check_all_messages);
        checkAllMessages.setOnClickListener(this);

        // Without a network the screen closes at once, before teacherId is read or the fragment is
        // added.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, getResources().getString(R.string.network_error));
            finish();
            return;
        }

        teacherId = getIntent().getStringExtra("teacher_id");

        detailFragment = new TeacherDetailFragement();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.tab_content, detailFragment).commitAllowingStateLoss();

        loadTeacherDetail(teacherId);


    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException; the id
     * travels in the "teacher_id" extra that onCreate reads.
     */
    public static void start(Context context,String teacher_id) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, TeacherDetailActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        activity.startActivity(intent);
    }

    /**
     * Shows the overlay with the loading animation and starts the load; the cast below assumes
     * loading_anim inflates to an AnimationDrawable. The loader reports back through onSuccess
     * with a TeacherDetailWhole, or through onFailure.
     */
    private void loadTeacherDetail(String teacherId) {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.anim.loading_anim);
        AnimationDrawable rocketAnimation = (AnimationDrawable) loadingImage.getDrawable();
        rocketAnimation.start();
        promptText.setText("正在加载...");
        ExercisesLoader presenter = new ExercisesLoader(this);
        presenter.setCallback(this);
        presenter.load(teacherId);
    }

    // The loading view is hidden once both the teacher detail and the message count have arrived.
    int loadCount = 0;

    /**
     * Called for the message-count event and adds to the same counter that onSuccess and onFailure
     * raise, so loadCount reaches 2 whichever result arrives first. For example, the detail
     * arrives (1), then the event (2), and LoadCompleteTask is posted. In the other order,
     * onSuccess hides the overlay itself when its data is not empty.
     */
    public final void checkLoadComplete() {
        loadCount++;
        if (emptyLayout != null && loadCount >= 2) {
            emptyLayout.post(new LoadCompleteTask(this));
        }
    }

    @Override
    public void onRightClicked() {
        showFollowMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String title() {
        return "老师主页";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                AppUtil.handleActivityResult(this, resultCode, data);
                break;
            case JUMPCODE:
                // Set by a MessageAddRemoveEvent that was not handled on the spot; the fragment's
                // info is reloaded once and the flag is cleared.
                if (pendingRefresh) {
                    detailFragment.loadTeacherInfo(teacherId);
                    pendingRefresh = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // One callback serves both the ExercisesLoader detail request and the FollowPresenter
        // requests, told apart by result type.
        if (result instanceof TeacherDetailWhole) {
            // Counted before the empty-data return, so an empty result still moves loadCount
            // toward the two that checkLoadComplete needs.
            loadCount++;
            TeacherDetailWhole whole = (TeacherDetailWhole) result;
            if (whole == null || whole.data == null || whole.data.size() == 0) {
                return;
            }
            if (emptyLayout != null && loadCount >= 2) {
                emptyLayout.setVisibility(View.GONE);
            }
            // Only the first entry of data is shown.
            TeacherDetailModel model = whole.data.get(0);
            if (model.isOrgTeacher != null && model.isOrgTeacher.equals("true")) {
                orgImage.setVisibility(View.VISIBLE);
            }
            if (model != null) {
                String name = AppUtil.getDisplayName(model.nickname, model.name);
                nameText.setText(name);
                yearText.setText(model.courseYear + " 年教龄");

                subjectValue.setText(model.subjects);
                gradeValue.setText(model.grades);
                if (model.selfDescription != null) {
                    // A description shorter than 12 characters hides the expand arrow. A
                    // 5-character text, for example, shows no arrow, though tapping the intro area
                    // still toggles the line count.
                    if (model.selfDescription.length() < 12) {
                        showMoreButton.setVisibility(View.GONE);
                    }
                    summaryText.setText(model.selfDescription);
                }
                int res = AppUtil.getStarDrawable(model.star);
                starsImage.setImageResource(res);
                // Gender "1" and "2" each pick a matching icon, placeholder background and image
                // options. Any other value, null included, hides the gender icon and uses the same
                // placeholder and options as "1".
                if ("1".equals(model.gender)) {
                    sexImage.setBackgroundResource(R.drawable.boy);
                    posterImage.setBackgroundResource(R.drawable.teacher_default_boy);
                    ImageLoader.getInstance().displayImage(model.avatarUrl, posterImage, EDUApplication.teacherImageOptions, null);
                } else if ("2".equals(model.gender)) {
                    sexImage.setBackgroundResource(R.drawable.girl);
                    posterImage.setBackgroundResource(R.drawable.teacher_default_girl);
                    ImageLoader.getInstance().displayImage(model.avatarUrl, posterImage, EDUApplication.teacherGirlImageOptions, null);
                } else {
                    sexImage.setVisibility(View.GONE);
                    posterImage.setBackgroundResource(R.drawable.teacher_default_boy);
                    ImageLoader.getInstance().displayImage(model.avatarUrl, posterImage, EDUApplication.teacherImageOptions, null);
                }

                topExerciseCount.setText("" + model.audioSetNum);
                // A count of 0 leaves the exercise shortcut unclickable; a positive count makes a
                // tap scroll to scrollUpThreshold.
                setLayoutClickable(exerciseLayout, model.audioSetNum);
                detailFragment.setSelectedCount(model.audioSetNum);

                interestText.setOnClickListener(this);
                followText.setOnClickListener(this);

                Resources resource = getResources();
                ColorStateList btnColor = resource.getColorStateList(R.color.selector_yellow_default_white_pressed);
                interestText.setTextColor(btnColor);
                interestText.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
                followText.setTextColor(btnColor);
                followText.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);

                // Sets the same views as updateFollowState would, but from the server's flag and
                // without posting an event.
                if ("true".equals(model.isFollowed)) {
                    interestText.setText(followedLabel);
                    followText.setText(followedLabel);
                    mRightBtn.setVisibility(View.VISIBLE);
                    mRightBtn.setBackgroundResource(R.drawable.follow_background);
                    mRightBtn.setOnClickListener(this);
                    isFollowed = true;
                } else {
                    followText.setText(followLabel);
                    interestText.setText(followLabel);
                    mRightBtn.setVisibility(View.GONE);
                    isFollowed = false;
                }
                ImageLoader.getInstance().displayImage(model.avatarUrl, avatarImage,
                        EDUApplication.teacherImageOptions, null);
            }
        } else if (result instanceof FollowModel) {
            FollowModel model = (FollowModel) result;
            // A new follow opens PublishDynamicCommonActivity for this teacher before the labels
            // are updated.
            if (model.isFollow) {
                PublishDynamicCommonActivity.start(this, 52, teacherId);
            }

            // Passing true posts a FollowChangedEvent. This activity receives that event too, and
            // its handler passes false, so no second event is posted.
            updateFollowState(model.isFollow, true);
        }
    }

    /**
     * Sets both labels, the right button and isFollowed for the given state; when broadcastEvent
     * is true it also posts a FollowChangedEvent carrying teacherId and the new state.
     */
    private void updateFollowState(boolean newState, boolean broadcastEvent) {
        if (!newState) {
            interestText.setText(followLabel);
            followText.setText(followLabel);
            mRightBtn.setVisibility(View.GONE);
            isFollowed = false;
        } else {
            interestText.setText(followedLabel);
            followText.setText(followedLabel);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setBackgroundResource(R.drawable.follow_background);
            mRightBtn.setOnClickListener(this);
            isFollowed = true;
        }

        if (broadcastEvent) {
            FollowChangedEvent event = new FollowChangedEvent();
            event.teacherId = teacherId;
            event.followed = newState;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for every posted event, because the
     * parameter type is Object. The instanceof chain picks out the three kinds handled here and
     * ignores the rest.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof TeacherMessageEvent) {
            checkLoadComplete();

            // A count of 0 hides the check-all link and leaves the message shortcut unclickable.
            int messageCount = ((TeacherMessageEvent) event).getCount();
            topMessageCount.setText("" + messageCount);
            setLayoutClickable(messageLayout, messageCount);
            if (messageCount == 0) {
                checkAllMessages.setVisibility(View.GONE);
            } else {
                checkAllMessages.setVisibility(View.VISIBLE);
            }
        } else if (event instanceof MessageAddRemoveEvent) {
            MessageAddRemoveEvent messageArgs = (MessageAddRemoveEvent) event;
            // The refresh is flagged first. When the change came from this detail screen, the
            // reload happens at once and the flag is cleared; otherwise it waits for the return
            // under JUMPCODE.
            pendingRefresh = true;
            if (messageArgs.isTeacherDetail) {
                detailFragment.loadTeacherInfo(teacherId);
                pendingRefresh = false;
            }
        } else if (event instanceof FollowChangedEvent) {
            FollowChangedEvent followEvent = (FollowChangedEvent) event;
            // Only events for this teacher apply; passing false keeps the handler from reposting
            // the event it just received.
            if (teacherId != null && teacherId.equals(followEvent.teacherId)) {
                updateFollowState(followEvent.followed, false);
            }
        }
    }

    /**
     * Counts of zero or less disable clicks; positive counts enable them and send taps to onClick,
     * which picks the action by view.
     */
    private void setLayoutClickable(LinearLayout layout, int itemCount) {
        if (itemCount <= 0) {
            layout.setClickable(false);
        } else {
            layout.setClickable(true);
            layout.setOnClickListener(this);
        }
    }

    /**
     * True while a message change still needs a fragment reload; onActivityResult reads it under
     * JUMPCODE.
     */
    private boolean pendingRefresh = false;

    @Override
    public final void onFailure(Object error) {
        // A failure still counts as one of the two loads; the overlay stays up, switched to the
        // empty image and a retry prompt.
        loadCount++;
        loadingImage.setImageResource(R.drawable.empty);
        promptText.setText("网络不给力，刷新试试...");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // Position 0 is the single item built in showFollowMenu. The FollowPresenter is created on
        // first use and reused after that.
        switch (position) {
            case 0:
                if (followTask == null) {
                    followTask = new FollowPresenter(this);
                    followTask.setCallback(this);
                }
                // Sends the request with 0 only while followed; the reply arrives in onSuccess as
                // a FollowModel.
                if (isFollowed) {
                    followTask.follow(teacherId, 0);
                }
                break;

            default:
                break;
        }
    }

    private void handleFollowClick(String text) {
        // The followed check runs first, and "+ 关注" does not contain followedLabel, so the
        // branches never overlap. A followed label opens a confirm dialog; a follow label sends a
        // request with 1.
        if (text != null && text.contains(followedLabel)) {
            UnfollowDialogListener listener = new UnfollowDialogListener(this);
            ConfirmDialog dialog = new ConfirmDialog(this, "我知道了", "查看我的老师",
                    "<p><big>已关注，享受以下特权</big></p><p>1.拍题后可以向老师请求讲解</p>" +
                            "2.保存到我的老师，方便查看动态", listener);
            dialog.show();
        } else if (text != null && text.contains(followLabel)) {
            if (followTask == null) {
                followTask = new FollowPresenter(this);
                followTask.setCallback(this);
            }
            followTask.follow(teacherId, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the intro area and the arrow toggle between one line and unlimited lines; the arrow
        // image is swapped only while the arrow is visible.
        if (v == introLayout || v == showMoreButton) {
            if (summaryCollapsed) {
                summaryText.setMaxLines(Integer.MAX_VALUE);
                if (showMoreButton.getVisibility() == View.VISIBLE) {
                    showMoreButton.setBackgroundResource(R.drawable.ic_arrow_collapse);
                }
                summaryCollapsed = false;
            } else {
                summaryText.setMaxLines(1);
                if (showMoreButton.getVisibility() == View.VISIBLE) {
                    showMoreButton.setBackgroundResource(R.drawable.ic_arrow_expand);
                }
                summaryCollapsed = true;
            }
        } else {
            // The two follow labels behave alike; what happens depends on their current text.
            if (interestText == v) {
                String text = interestText.getText().toString();
                handleFollowClick(text);
            } else if (followText == v) {
                String text = followText.getText().toString();
                handleFollowClick(text);
            } else if (mRightBtn == v) {
                showFollowMenu();
            } else if (exerciseLayout == v) {
                // The exercise shortcut scrolls to scrollUpThreshold and the avatar scrolls to the
                // top.
                scroller.smoothScrollTo(0, scrollUpThreshold);
            } else if (avatarLayout == v) {
                scroller.smoothScrollTo(0, 0);
            } else if (messageLayout == v || checkAllMessages == v) {
                TeacherMessageActivity.start(this, teacherId);
            }
        }
    }

    private void showFollowMenu() {
        // A popup is built only while popupMenu is null.
        if (popupMenu == null) {
            final ArrayList<String> items = new ArrayList<String>();
            items.add("取消关注");
            popupMenu = ActionPopup.show(this, this, items,
                    new ArrayList<Integer>(), 0, mRightBtn,
                    R.drawable.bg_pull, true);
            popupMenu.setOnDismissListener(new PopupDismissListener(this));
        }
    }

    /**
     * Scroll offsets that decide whether the top bar is visible; this class itself only reads
     * them, and both start at 0.
     */
    int scrollDownThreshold;
    int scrollUpThreshold;

    /**
     * Scrolling down compares the offset with scrollDownThreshold; scrolling up or no change
     * compares it with scrollUpThreshold. With thresholds 300 and 200, moving up from 250 to 240
     * shows the bar, while moving down from 240 to 250 hides it. When visible, the bar is laid out
     * at vertical position currentY with its current size.
     */
    @Override
    public final void onScrollChanged(int currentY, int oldY) {
        if (currentY - oldY > 0) {
            if (currentY > scrollDownThreshold) {
                topBarLayout.setVisibility(View.VISIBLE);
                topBarLayout.layout(0, currentY, topBarLayout.getWidth(), currentY + topBarLayout.getHeight());
            } else {
                topBarLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (currentY > scrollUpThreshold) {
                topBarLayout.setVisibility(View.VISIBLE);
                topBarLayout.layout(0, currentY, topBarLayout.getWidth(), currentY + topBarLayout.getHeight());
            } else {
                topBarLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate, including when onCreate finished early.
        EventBus.getDefault().unregister(this);
    }
}
