/*
 * Shows the logged-in user's profile header and a menu list, and opens a different screen for each
 * menu row, mostly for a result. After createContentView inflates the layout, initData binds the
 * views, attaches the menu adapter and calls refreshUserInfo. refreshUserInfo reads the cached
 * UserInfo from UserSession, or falls back to a LoginTask fetch whose callback object is handed
 * this fragment. onActivityResult sets firstLoad and, for each request code, reloads the profile,
 * posts a UI task, or schedules message 100 on refreshHandler.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.AnswerEarnScoresActivity;
import com.calsazo.education.AudioWalletActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.EnterCircleActivityNew;
import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.InteractionStudyListActivity;
import com.calsazo.education.PersonalDetailActivity;
import com.calsazo.education.RankListActivity;
import com.calsazo.education.SettingActivity;
import com.calsazo.education.StoreActivity;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.education.widget.ProgressHolder;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalSettingFragment extends FrameFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
  /**
   * Request codes passed to startActivityForResult and matched in onActivityResult, so each value
   * must stay distinct from the others.
   */
  private static final int REQ_ENTER_CIRCLE = 107;
  private static final int REQ_USER_DETAIL = 102;
  private static final int REQ_STORE = 106;
  private static final int REQ_AUDIO_WALLET = 105;
  private static final int REQ_INTREACTION_STUDY = 108;
  private static final int REQ_FIND_FRIEND = 109;
  private static final int REQ_LOGIN = 103;
  private static final int REQ_REGISTER = 104;
  /**
   * The adapter holds this fragment; onItemClick assumes its rows appear in the order of positions
   * 0 to 7.
   */
  PersonalSettingGridAdapter menuAdapter = new PersonalSettingGridAdapter(this);
  private RelativeLayout headerLayout;
  private ImageView avatarView;
  private TextView nameView;
  private ImageView genderView;
  private TextView gradeView;
  private TextView schoolView;

  private View rootView;

  /**
   * Filled by refreshUserInfo from UserSession; while it is null, onResume starts a network fetch.
   */
  UserInfo userInfo = null;
  ProgressHolder progressHolder = null;

  /**
   * Chooses how showUserInfo triggers a redraw: true posts PersonalSettingNotifyTask directly,
   * false goes through refreshView.
   */
  private boolean firstLoad = true;

  /**
   * Read from UserSession in initData and again when the audio wallet screen returns.
   */
  int unreadCount;

  String badgeText,unusedText;

  // ------------------------handler----------------------------
  final private int next;
  /**
   * The handler gets this fragment; onActivityResult sends it message 100 with a 500 ms delay
   * after the find-friend screen returns.
   */
  private Handler refreshHandler;

  public PersonalSettingFragment() {
    // Fixed at 100, the same message code that refreshHandler receives.
    next = 100;
    refreshHandler = new PersonalSettingHandler(this);
  }

  // type 3 carries the count shown as a badge, capped at "99"
  static void updateBadgeCount(PersonalSettingFragment fragment, int type, int count) {
    // Only type 3 changes the badge. For example, a count of 150 shows "99", 42 shows "42" and 0
    // clears the text. The count itself is saved to UserSession without the cap.
    if (type == 3) {
      if (count == 0) {
        fragment.badgeText = "";
      } else {
        fragment.badgeText = count > 99 ? "99" : String.valueOf(count);
      }
      if (fragment.getActivity() != null) {
        UserSession.setBadgeCount(fragment.getActivity(), count);
      }
    }
    // Every type, not only type 3, posts the notify-log task, but only while the fragment is
    // attached to an activity.
    if (fragment.getActivity() != null) {
      fragment.getActivity().runOnUiThread(new PersonalSettingNotifyLogTask(fragment));
    }
  }

  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    // Inflated without a parent; rootView is kept so that initData and openPersonalDetail can look
    // up views later.
    rootView = inflater.inflate(R.layout.personal_settting, null);
    return rootView;
  }

  @Override
  protected final void initData() {
    // rootView is null until createContentView has run, and in that case no views are bound.
    if (rootView != null) {
      avatarView = (ImageView) rootView.findViewById(R.id.ivUserImg);
      headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_rl);
      nameView = (TextView) rootView.findViewById(R.id.tvUserName);
      genderView = (ImageView) rootView.findViewById(R.id.ivUserGendr);
      gradeView = (TextView) rootView.findViewById(R.id.tvUserGrade);
      schoolView = (TextView) rootView.findViewById(R.id.tvUserSchool);

      NoScrollListView gridView = (NoScrollListView) rootView.findViewById(R.id.gridview);
      // Read before the adapter is attached, so the list can show the stored count on its first
      // draw.
      unreadCount = UserSession.getUnreadCount(getActivity());

      showGradeDialog();

      gridView.setAdapter(menuAdapter);
      gridView.setOnItemClickListener(this);
      gridView.setFocusable(false);

      headerLayout.setOnClickListener(this);

      // Cleared before refreshUserInfo, so this first showUserInfo redraws through refreshView.
      firstLoad = false;
      // Hidden until showUserInfo sets an icon for a known gender code.
      genderView.setVisibility(View.INVISIBLE);

      refreshUserInfo();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.header_rl:
        // A cached profile opens the detail screen straight away; otherwise the profile is fetched
        // with PersonalSettingRefreshCallback, which differs from the callback used in
        // fetchUserInfo.
        if (UserSession.isLoggedIn(getActivity())) {
          //打开单个用户详细信息
          if (UserSession.getUserInfo(getActivity()) != null) {
            openPersonalDetail();
            break;
          } else {
            final LoginTask task = new LoginTask(getActivity());
            task.setCallback(new PersonalSettingRefreshCallback(this));
            Boolean.valueOf(true);
            task.fetchUserInfo();
            break;
          }
        } else {
          // A logged-out user sees a "please log in again" toast and the host activity closes.
          ToastUtil.show(getActivity(), "请重新登录");
          getActivity().finish();
        }
        break;
      default:
        break;
    }
  }

  final void openPersonalDetail() {
    rootView.findViewById(R.id.header_rl).setClickable(true);

    Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
    Bundle bundle = new Bundle();
    // Sends the fragment's cached userInfo field, not a new read from UserSession.
    bundle.putSerializable("userInfo", userInfo);
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivityForResult(intent, REQ_USER_DETAIL);
  }

  /**
   * The name and grade are set only when a login name exists. The school, gender icon and avatar
   * are then set from the same object.
   */
  final void showUserInfo(final UserInfo userInfo) {
    nameView.setVisibility(View.VISIBLE);
    if (userInfo != null && userInfo.getLoginname() != null) {
      String name = userInfo.getLoginname();
      nameView.setText(name);
      String grade = userInfo.getEdu_grade().toString();
      // An empty grade falls back to the "unknown grade" label, and an empty school falls back to
      // the "unknown school" label below.
      if (grade.length() > 0) {
        gradeView.setText(grade);
      } else {
        gradeView.setText("未知年级");
      }
    } else {
      genderView.setVisibility(View.GONE);
    }
    if (userInfo.getEdu_school().toString().length() > 0) {
      schoolView.setText(userInfo.getEdu_school().toString() + " ");
    } else {
      schoolView.setText("未知学校 ");
    }
    // Only the codes -1, 1 and 2 set the icon; any other value leaves the icon as it was.
    if (userInfo.getGender() == -1) {
      genderView.setImageResource(R.drawable.ic_nogender);
      genderView.setVisibility(View.VISIBLE);
    } else if (userInfo.getGender() == 1) {
      genderView.setImageResource(R.drawable.boy);
      genderView.setVisibility(View.VISIBLE);
    } else if (userInfo.getGender() == 2) {
      genderView.setVisibility(View.VISIBLE);
      genderView.setImageResource(R.drawable.girl);
    }
    // A non-empty URL is loaded by ImageLoader; otherwise a placeholder is chosen from gender (1
    // boy, 2 girl, anything else grey).
    if (!TextUtils.isEmpty(userInfo.getProfile_image_url())) {
      ImageLoader.getInstance().displayImage(userInfo.getProfile_image_url(), avatarView, EDUApplication.avatarOptions, null);
    } else {
      if (userInfo.getGender() == 1) {
        avatarView.setImageResource(R.drawable.ic_boy);
      } else if (userInfo.getGender() == 2) {
        avatarView.setImageResource(R.drawable.ic_girl);
      } else {
        avatarView.setImageResource(R.drawable.ic_gray);
      }
    }
    // Both branches post the same PersonalSettingNotifyTask on the UI thread, and both skip it
    // when the fragment is detached.
    if (firstLoad) {
      if (getActivity() != null) {
        getActivity().runOnUiThread(new PersonalSettingNotifyTask(this));
      }
    } else {
      refreshView();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any returning screen resets firstLoad, so the next showUserInfo posts its task directly.
    firstLoad = true;
    switch (requestCode) {
      case PersonalSettingFragment.REQ_ENTER_CIRCLE:
        refreshView();
        break;

      case PersonalSettingFragment.REQ_USER_DETAIL:
        // Result code 102 from the detail screen posts PersonalSettingLogoutTask instead of
        // reloading the profile.
        if (resultCode == 102) {
          if (getActivity() != null) {
            getActivity().runOnUiThread(new PersonalSettingLogoutTask(this));
          }
        } else {
          refreshUserInfo();
        }
        break;

      case PersonalSettingFragment.REQ_LOGIN:
      case PersonalSettingFragment.REQ_REGISTER:
      case PersonalSettingFragment.REQ_INTREACTION_STUDY:
        refreshUserInfo();
        break;

      // The unread count is read again before the reload, because the wallet screen may have
      // changed it.
      case REQ_AUDIO_WALLET:
        unreadCount = UserSession.getUnreadCount(getActivity());
        refreshUserInfo();
        break;
      case REQ_STORE:
        break;
      case REQ_FIND_FRIEND:
        Logger.e("zt", "REQ_FIND_FRIEND");
        // The dialog request is re-issued, and the handler message follows half a second later.
        showGradeDialog();
        refreshHandler.sendEmptyMessageDelayed(100, 500L);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public void onResume() {
    // When ActivityFlags.skipFirstLoad is set, the next showUserInfo goes through refreshView.
    if (ActivityFlags.skipFirstLoad) {
      firstLoad = false;
    }
    // A logged-out session closes the host activity; a logged-in one fetches the profile only
    // while none is cached.
    if (UserSession.isLoggedIn(getActivity())) {
      if (userInfo == null) {
        fetchUserInfo();
      }
    } else {
      getActivity().finish();
    }
    super.onResume();
    //统计调研
    MobclickAgent.onPageStart(PersonalSettingFragment.class.getName());
  }

  private void refreshView() {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new PersonalSettingNotifyTask(this));
    }
  }

  /**
   * Does nothing when the user is logged out; a null session profile leads to an asynchronous
   * fetch instead of a redraw.
   */
  public final void refreshUserInfo() {
    if (UserSession.isLoggedIn(getActivity())) {
      userInfo = UserSession.getUserInfo(getActivity());
      if (userInfo != null) {
        showUserInfo(userInfo);
      } else {
        fetchUserInfo();
      }
    }
  }

  /**
   * Uses PersonalSettingUserInfoCallback, which is the path taken by onResume and refreshUserInfo.
   */
  private void fetchUserInfo() {
    final LoginTask task = new LoginTask(getActivity());
    task.setCallback(new PersonalSettingUserInfoCallback(this));
    Boolean.valueOf(false);
    task.fetchUserInfo();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(PersonalSettingFragment.class.getName());
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
    // Positions 5 and 7 use plain startActivity, so their return never reaches onActivityResult;
    // position 3 delegates to RankListActivity.open.
    switch (position) {
      case 0:
        Activity context = getActivity();
        Intent intent = new Intent(context, InteractionStudyListActivity.class);
        startActivityForResult(intent, REQ_INTREACTION_STUDY);
        // The slide animation is applied right after the start call, so it takes effect on this
        // transition.
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        break;
      case 1://我的圈子
        startActivityForResult(new Intent(getActivity(), EnterCircleActivityNew.class), REQ_ENTER_CIRCLE);
        break;
      case 2://加好友

        startActivityForResult(new Intent(getActivity(),FindFriendActivity.class),REQ_FIND_FRIEND);

        break;
      case 3:
        RankListActivity.open(getActivity());
        break;
      case 4:
        Intent intent2 = new Intent(getActivity(), AudioWalletActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent2, REQ_AUDIO_WALLET);
        break;
      case 5:
        MobclickAgent.onEvent(getActivity(), "Pre_Enter_Mine");
        TCAgent.onEvent(getActivity(), "Pre_Enter_Mine");
        startActivity(new Intent(getActivity(), AnswerEarnScoresActivity.class));
        break;
      case 6://积分商城
        // The store result is matched in onActivityResult but causes no refresh there.
        startActivityForResult(new Intent(getActivity(), StoreActivity.class), REQ_STORE);
        break;
      case 7: //设置
        startActivity(new Intent(getActivity(), SettingActivity.class));
        break;

      default:
        break;
    }
  }

  @Override
  public final void onInitDone() {

  }

  /**
   * Builds an AddFriendDialog with argument 0 and a callback tied to this fragment, then calls
   * requestWhoAddAmount. It runs in initData and after the find-friend screen returns.
   */
  private void showGradeDialog() {
    AddFriendDialog dialog = new AddFriendDialog(getActivity(), 0);
    dialog.setCallback(new PersonalSettingAddAmountCallback(this));
    dialog.requestWhoAddAmount();
  }
}
