/*
 * Shows a student's message thread with one teacher about one offer. The screen has a header
 * picked by offer type (audio player, whiteboard player or courseware), a pull-to-refresh list of
 * messages and an input bar. Each page load uses a fresh ExercisesLoader, while sends and
 * audio-URL lookups share one MessageSender. All of them, plus the follow request, report to
 * onSuccess and onFailure, which branch on the class of the result. Older pages are prepended and
 * newer ones appended, guided by pageType. Audio and whiteboard fetches first pass a Wi-Fi check
 * that may ask for confirmation.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.InteractionStudyDetailActivity;
import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.ResultActivity;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.adapter.MessageAdapter;
import com.calsazo.education.media.AudioPlayer;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.InteractionMessage;
import com.calsazo.education.model.InteractionStudyDetailWhole;
import com.calsazo.education.model.QuestionWhole;
import com.calsazo.education.model.StudentSendMessageWhole;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.ExercisesLoader;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.network.MessageSender;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.FullScreenBoardUtil;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.widget.Callback;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.InputView;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.R;

import java.io.IOException;
import java.util.ArrayList;

public class InteractionStudyDetailFragment extends FrameFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ResultCallback, Callback {

    private PullToRefreshListView pullListView;
    /**
     * Host activity. Its public fields supply the ids copied in createContentView, and its title
     * and follow views are changed when a load succeeds.
     */
    private InteractionStudyDetailActivity activity;
    public InputView inputView;
    public RelativeLayout inputBar;

    private MessageAdapter messageAdapter;
    private ArrayList<InteractionMessage> messages;
    private MessageSender messageSender;
    private ExercisesLoader messageLoader;

    /**
     * Starts as the activity's studentId and is replaced by the session user's id whenever session
     * user info exists.
     */
    private String userId;
    public String questionText = "";
    private String sourceId;
    private String detailId;
    private String subjectType;
    private int type;
    /**
     * Playback position in milliseconds. It is recomputed on every seek-bar change and applied
     * only when a drag ends.
     */
    private int seekPosition;
    /**
     * Value 1 shows the view-original link and 2 hides it. The flag is also passed to every
     * message send and page load.
     */
    private String originalFlag;

    public String imageId;// 默认原图的 imageId
    public String questionId;// 默认原图的 questionId 用于 跳转
    /**
     * Null or empty means the audio has not been fetched yet, so a play tap fetches it. A failed
     * preparation clears it again.
     */
    private String audioUrl;

    // textview
    private TextView detailView;

    // audio
    private SeekBar progressBar;
    private ImageView playButton;
    private TextView timeView;
    private RelativeLayout playerBackground;
    private TextView audioOriginalView;
    /**
     * Created only for audio offers (type 1), and released and set to null in onDestroy.
     */
    private AudioPlayer audioPlayer;

    // whiteboard
    private ImageView whiteboardPlayButton;
    private TextView whiteboardOriginalView;

    // top container
    private RelativeLayout topContainer;

    // 1: newer messages, 2: earlier messages
    private int pageType = 1;

    public String defaultTextInit = "";

    private ListStateHelper loadStateHelper = null;
    private boolean loadingMore = false;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The direct cast means the host must be InteractionStudyDetailActivity. Assigning
        // detailFragment lets the activity reach this fragment.
        activity = (InteractionStudyDetailActivity) getActivity();

        activity.detailFragment = this;
        userId = activity.studentId;
        sourceId = activity.teacherId;
        detailId = activity.teacherOfferId;
        subjectType = activity.teacherOfferType;
        questionText = activity.teacherOfferDesc;
        originalFlag = activity.dialogType;

        imageId = activity.imageId;

        View view = inflater.inflate(R.layout.interaction_study_detail_fragment, null);

        pullListView = (PullToRefreshListView) view.findViewById(R.id.interaction_study_detail);

        loadStateHelper = new ListStateHelper<>(pullListView, getActivity(), ListStateHelper.MODE_LIST);

        topContainer = (RelativeLayout) view.findViewById(R.id.interaction_study_top_container);

        pullListView.setMode(PullToRefreshBase.Mode.BOTH);

        inputBar = (RelativeLayout) view.findViewById(R.id.interaction_study_detail_input_bar);

        inputView = new InputView(getActivity(), inputBar, "4", pullListView, sourceId);

        // Session info wins when present, falling back to the stored session id when its user id
        // is empty. Without info, the activity's studentId stays.
        UserInfo info = UserSession.getUserInfo(getActivity());

        if (info != null) {
            userId = info.getUser_id();
            if (StringUtil.isEmpty(userId)) {
                userId = UserSession.getUserId(getActivity());
            }
        }

        inputView.setSendListener(this);
        inputView.setHint("我要提问...", "发送");

        pullListView.setOnRefreshListener(new InteractionStudyRefreshListener(this));
        pullListView.a(new PullLoadListener(this));

        // An empty subjectType leaves type at 0, which picks no header. A non-numeric value makes
        // parseInt throw NumberFormatException.
        if (!StringUtil.isEmpty(subjectType)) {
            type = Integer.parseInt(subjectType);
        }

        View headerLayout;
        // Each header type binds only its own views, so the other types' fields stay null. The
        // onClick comparisons against those null fields then never match.
        switch (type) {
            case 1:
                headerLayout = inflater.inflate(R.layout.interaction_study_audio, null);
                playButton = (ImageView) headerLayout.findViewById(R.id.audio_player);
                progressBar = (SeekBar) headerLayout.findViewById(R.id.audio_play_progress);
                timeView = (TextView) headerLayout.findViewById(R.id.audio_player_time);
                detailView = (TextView) headerLayout.findViewById(R.id.audio_detail);
                audioOriginalView = (TextView) headerLayout.findViewById(R.id.audio_view_original_subject);
                progressBar.setOnSeekBarChangeListener(this);
                playButton.setOnClickListener(this);
                audioOriginalView.setOnClickListener(this);
                playerBackground = (RelativeLayout) headerLayout.findViewById(R.id.audio_player_background);
                audioPlayer = new AudioPlayer(progressBar, timeView, playButton);
                // Flag values other than 1 and 2 leave the link at its layout visibility.
                if ("2".equals(originalFlag)) {
                    audioOriginalView.setVisibility(View.GONE);
                } else if ("1".equals(originalFlag)) {
                    audioOriginalView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                headerLayout = inflater.inflate(R.layout.interaction_study_whiteboard, null);
                whiteboardPlayButton = (ImageView) headerLayout.findViewById(R.id.whiteboard_player_player);
                whiteboardOriginalView = (TextView) headerLayout.findViewById(R.id.whiteboard_view_original_subject);
                detailView = (TextView) headerLayout.findViewById(R.id.audio_detail);
                playerBackground = (RelativeLayout) headerLayout.findViewById(R.id.whiteboard_player_background);
                whiteboardOriginalView.setOnClickListener(this);
                whiteboardPlayButton.setOnClickListener(this);
                if ("2".equals(originalFlag)) {
                    whiteboardOriginalView.setVisibility(View.GONE);
                } else if ("1".equals(originalFlag)) {
                    whiteboardOriginalView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                headerLayout = inflater.inflate(R.layout.interaction_study_courseware, null);
                break;
            default:
                headerLayout = null;
                break;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // an offer of no known type has no header
        if (headerLayout != null) {
            topContainer.addView(headerLayout, params);
        }

        messages = new ArrayList<>();
        messageAdapter = new MessageAdapter(getActivity(), messages);
        pullListView.setAdapter(messageAdapter);

        // The sender reports to this fragment, so send results and audio-URL lookups reach
        // onSuccess as StudentSendMessageWhole and QuestionWhole.
        messageSender = new MessageSender(activity);
        messageSender.setCallback(this);

        return view;
    }

    @Override
    public void onInitDone() {
    }

    @Override
    public void onSend() {
        // The typed content goes as the message text and answerText as the question-time argument.
        // The reply arrives in onSuccess or onFailure.
        String textView = inputView.content;
        String questionTime = inputView.answerText;
        messageSender.send(userId, textView, questionTime, detailId, subjectType, questionText, sourceId, imageId,
                originalFlag);
    }

    /**
     * Every load creates a fresh loader whose callback hands results to this fragment with the
     * page type of that request.
     */
    private void loadMessages(String id, String type, String toUser, String time, String fun, String pageType) {
        messageLoader = new ExercisesLoader(getActivity());
        // The page type is captured now because loadEarlier and loadLatest overwrite the shared
        // field before an earlier reply may arrive. Without this, a late older-page reply could be
        // appended instead of prepended.
        final int requestPageType = this.pageType;
        messageLoader.setCallback(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                InteractionStudyDetailFragment.this.pageType = requestPageType;
                InteractionStudyDetailFragment.this.onSuccess(object);
            }

            @Override
            public void onFailure(Object object) {
                // Failures add nothing to the list, so pageType is not restored here.
                InteractionStudyDetailFragment.this.onFailure(object);
            }

            public void onInitDone() {
                InteractionStudyDetailFragment.this.onInitDone();
            }
        });
        messageLoader.load(id, type, toUser, time, fun, pageType);
    }

    @Override
    protected void initData() {
        loadEarlier();
    }

    public void loadEarlier() {
        loadingMore = false;
        loadStateHelper.setState(ListStateHelper.STATE_LOADING);
        // The cursor is the createTime of the first (oldest) shown message, or the current time in
        // milliseconds when the list is empty. For shown messages created at t1 and t2, it sends
        // t1.
        int size = messageAdapter.getMessages().size();
        long timeStap = System.currentTimeMillis();
        String startTime = timeStap + "";
        if (size > 0) {
            startTime = messageAdapter.getMessages().get(0).createTime;
        }
        pageType = 2;
        loadMessages(detailId, subjectType, sourceId, startTime, pageType + "", originalFlag);
    }

    public void loadLatest() {
        loadingMore = true;
        pageType = 1;
        // Before createContentView has built the adapter, nothing is requested.
        if (messageAdapter != null) {
            ArrayList<InteractionMessage> messages = messageAdapter.getMessages();
            // The cursor is the last (newest) message's createTime, or "0" for an empty list. For
            // messages t1, t2 and t3, it sends t3.
            String startTime = "0";
            if (messages != null) {
                int size = messages.size();
                if (size != 0) {
                    InteractionMessage message = messages.get(size - 1);
                    startTime = message.createTime;
                }
            }
            loadMessages(detailId, subjectType, sourceId, startTime, pageType + "", originalFlag);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // The refresh indicator stops for every result type, including follow, send and audio
        // replies.
        pullListView.onRefreshComplete();
        if (object instanceof InteractionStudyDetailWhole) {
            InteractionStudyDetailWhole detailWhole = (InteractionStudyDetailWhole) object;

            // A reply that lacks the teacher or the offer changes nothing else.
            if (detailWhole != null && detailWhole.result != null && detailWhole.result.teacher != null
                    && detailWhole.result.teacherOffer != null) {
                // An empty name shows just 老师; a name X shows X老师.
                String teacherName = detailWhole.result.teacher.teacherName;
                if (StringUtil.isEmpty(teacherName)) {
                    teacherName = "老师";
                } else {
                    teacherName = teacherName + "老师";
                }
                activity.mTitleTv.setText(teacherName);

                String isFollowed = detailWhole.result.isFollowed;
                String id = detailWhole.result.teacherOffer.imageId;
                questionId = detailWhole.result.teacherOffer.questionId;

                // An empty imageId in the reply keeps the id taken from the activity.
                if (!StringUtil.isEmpty(id)) {
                    imageId = id;
                }

                // Only the not-followed state attaches the click listener. The followed state also
                // disables clicks, so a follow request can start only from the "+ 关注" label.
                if ("true".equals(isFollowed)) {
                    activity.rightTvNew.setVisibility(View.VISIBLE);
                    activity.rightTvNew.setText("已关注");
                    activity.rightTvNew.setClickable(false);
                    int color = activity.getResources().getColor(R.color.b3);
                    activity.rightTvNew.setTextColor(color);
                } else {
                    activity.rightTvNew.setVisibility(View.VISIBLE);
                    activity.rightTvNew.setText("+ 关注");
                    int color = activity.getResources().getColor(R.color.W1);
                    activity.rightTvNew.setTextColor(color);
                    activity.rightTvNew.setOnClickListener(this);
                }

                // pageType is restored to the value of the request this response answers, so a
                // later loadEarlier or loadLatest call does not change placement. 2 means the result
                // holds older messages and goes in front of the list.
                if (2 == pageType) {
                    String teacherOfferDesc = detailWhole.result.teacherOffer.teacherOfferDesc;
                    // the courseware header has no detail text view
                    if (detailView != null) {
                        detailView.setText(teacherOfferDesc);
                    }

                    // An empty older page sets list state 2 and returns before setDetail, so the
                    // adapter keeps its previous detail.
                    if (detailWhole.result.learnMessages.size() == 0) {
                        loadStateHelper.setState(2);
                        return;
                    }

                    messageAdapter.setDetail(detailWhole);
                    messageAdapter.prependMessages(detailWhole.result.learnMessages);
                    messageAdapter.notifyDataSetChanged();
                    // Selecting the index equal to the number of prepended rows keeps the user
                    // near the rows they were viewing instead of jumping to the top. For example,
                    // 20 older messages select position 20.
                    pullListView.getRefreshableView().setSelection(detailWhole.result.learnMessages.size());
                } else {
                    // Newer messages are added at the end, with the detail set after them, the
                    // reverse of the older-page order.
                    messageAdapter.appendMessages(detailWhole.result.learnMessages);
                    messageAdapter.setDetail(detailWhole);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        } else if (object instanceof FollowModel) {
            // After a successful follow, the button takes the followed look, and
            // PublishDynamicCommonActivity opens for this teacher id with the code 52.
            activity.rightTvNew.setText("已关注");
            activity.rightTvNew.setClickable(false);
            int color = activity.getResources().getColor(R.color.b3);
            activity.rightTvNew.setTextColor(color);
            PublishDynamicCommonActivity.start(getActivity(), 52, sourceId);
        } else if (object instanceof StudentSendMessageWhole) {
            // After a send, the input resets and loadLatest fetches messages newer than the last
            // shown createTime, which brings in the sent message.
            inputView.reset(true);
            loadLatest();
        } else if (object instanceof QuestionWhole) {
            QuestionWhole wholeModel = (QuestionWhole) object;
            audioUrl = wholeModel.result.url;

            // The audio is prepared in the background and plays once prepared. Failures clear the
            // URL so the next tap fetches it again, and the button still leaves the loading state
            // below.
            try {
                // reset returns the MediaPlayer to the idle state that setDataSource requires, so
                // repeated fetches can reuse the same player.
                audioPlayer.mediaPlayer.reset();
                audioPlayer.mediaPlayer.setDataSource(audioUrl);
                audioPlayer.mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                audioUrl = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                audioUrl = null;
            } catch (IOException e) {
                e.printStackTrace();
                audioUrl = null;
            }

            // This ends the loading spin started in onClick. The icon shows pause if the URL was
            // kept and play if preparation failed.
            playButton.clearAnimation();
            playButton.setBackgroundResource(StringUtil.isEmpty(audioUrl) ? R.drawable.play : R.drawable.pause);
        }
    }

    @Override
    public void onFailure(Object object) {
        // Every failure runs these steps, whether it came from a page load, a send, an audio
        // lookup or the follow request.
        loadStateHelper.setState(1);
        pullListView.onRefreshComplete();
        inputView.reset(false);
        // With no URL yet, the spin of a pending audio fetch stops. With a URL, the button is left
        // as it is.
        if (StringUtil.isEmpty(audioUrl)) {
            resetPlayButton();
        }

        if (object instanceof String) {
            ToastUtil.show((Context) getActivity(), (String) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses when the fragment leaves the foreground. onResume does not restart it.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the player is null, the null checks in onPause and onClick skip all audio handling.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap while playing pauses. With no URL yet, it shows a spinning loading icon and
        // fetches the URL after the network check. With a known URL, it starts the prepared player
        // directly.
        if (playButton == v) {
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playButton.setBackgroundResource(R.drawable.play);
                } else {

                    if (StringUtil.isEmpty(audioUrl)) {
                        playButton.setBackgroundResource(R.drawable.loading);
                        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
                        playButton.startAnimation(operatingAnim);

                        runWithNetworkCheck(BTNTAG_PLAY);
                    } else {
                        playButton.setBackgroundResource(R.drawable.pause);
                        if (audioPlayer.mediaPlayer != null) {
                            audioPlayer.mediaPlayer.start();
                        }
                    }
                }
            }
        } else if (whiteboardPlayButton == v) {
            // A value of -1 means no saved board for this offer, so it plays remotely after the
            // network check. Any other value opens the saved copy with that index.
            int flag = FullScreenBoardUtil.getSavedBoardIndex(detailId);

            // 本地已缓存
            String uuid = FullScreenBoardUtil.getFullPath(detailId);

            if (flag != -1) {
                FullScreenBoardUtil.openSavedBoard(getActivity(), uuid, flag);
            } else {
                runWithNetworkCheck(BTNTAG_WHITEBOARD);
            }

        } else if (audioOriginalView == v || whiteboardOriginalView == v) {
            // 先暂停音频
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playButton.setBackgroundResource(R.drawable.play);
                }
            }

            // questionId is set only by a successful detail load, so before that the extra is
            // null.
            Intent intent = new Intent(activity, ResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("image_id", imageId);
            bundle.putString("question_id", questionId);
            bundle.putBoolean("fromInteract", true);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (activity.rightTvNew == v) {
            FollowPresenter presenter = new FollowPresenter(activity);
            presenter.setCallback(this);
            presenter.follow(sourceId, 1);
        }
    }

    private void runWithNetworkCheck(int tag) {

        // On Wi-Fi, the action runs at once. On another connection, a dialog asks first, and its
        // RetryCallback carries the tag. With no connection, only a toast appears.
        ConnectivityManager connManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        boolean isWifiOn = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED ? true : false;
        if (isWifiOn) {
            performAction(tag);
        } else if (NetworkUtil.isNetworkAvailable(activity)) {
            RetryCallback f1 = new RetryCallback(this, tag);
            ConfirmDialog dialog = new ConfirmDialog(activity, "取消", "确定", "<p>当前不是WIFI网络:</p>可能造成流量资费消耗", f1);
            dialog.show();
        } else {
            ToastUtil.show((Context) activity, "没有网络了，检查一下吧！");
        }

    }

    /**
     * These tags carry the tapped button through the network check and the dialog callback into
     * performAction.
     */
    private static final int BTNTAG_PLAY = 1;
    private static final int BTNTAG_WHITEBOARD = 2;

    /** the play button as it was before the tap that asked for the audio */
    void resetPlayButton() {
        if (playButton != null) {
            playButton.clearAnimation();
            playButton.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * Runs directly when on Wi-Fi. The play case recreates the sender if it is missing, so the
     * QuestionWhole reply still reaches onSuccess.
     */
    void performAction(int type) {
        switch (type) {
            case BTNTAG_PLAY:
                String id = detailId;
                if (messageSender == null) {
                    messageSender = new MessageSender(activity);
                    messageSender.setCallback(this);
                }
                messageSender.loadQuestion(id);
                break;
            case BTNTAG_WHITEBOARD:
                FullScreenBoardUtil.playRemote(getActivity(), detailId);
                break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the bar onto the track. Duration 120000 with progress 30 of max 100 gives 36000.
        // This also runs for progress updates not made by the user, since fromUser is not checked.
        seekPosition = audioPlayer.mediaPlayer.getDuration() * progress / seekBar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens once, when the drag ends, not on every change.
        audioPlayer.mediaPlayer.seekTo(seekPosition);
    }

}
