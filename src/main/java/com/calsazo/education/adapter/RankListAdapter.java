/*
 * Shows a ranking with one extra header row. Position 0 is a champion header with the first-ranked
 * user's avatar; positions 1 onward show rankItems entries 0 onward with rank, name, friend count
 * and support count. The adapter is also the click listener for the champion avatar and the
 * callback for AddFriendDialog requests and SupportDialog actions. Tapping a support count asks
 * for that user's support detail, and onSuccess opens a SupportDialog for it. Later results update
 * that dialog, raise the local count or open FriendDetailActivity.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ActionHelper;
import com.calsazo.education.util.AvatarOptions;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.SupportActionListener;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 排行榜
 *
 */
public final class RankListAdapter extends BaseAdapter implements View.OnClickListener, ResultCallback, SupportActionListener {
    private LayoutInflater inflater;
    private ArrayList<RankListItem> rankItems;
    /**
     * Created in onSuccess when a support detail arrives; dismissSupportDialog and the later
     * support and friend results use it, so a detail result must come first.
     */
    private SupportDialog supportDialog;
    /**
     * Replaced by each support-count tap and each requestSupport call; onAddFriendChecked creates
     * one only when none exists yet.
     */
    private AddFriendDialog friendDialog;
    private Context context;

    /**
     * Built anew for each add-friend tap on the champion avatar.
     */
    private ActionHelper addFriendTask;

    public RankListAdapter(Context context, ArrayList<RankListItem> rankItems) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rankItems = rankItems;
    }

    public ArrayList<RankListItem> getRankItems() {
        return rankItems;
    }

    public void setRankItems(ArrayList<RankListItem> rankItems) {
        this.rankItems = rankItems;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (rankItems != null) {
            count = rankItems.size();
        }
        // One more than the item count for the header row: 5 ranked users give 6 rows, and no
        // users still give 1 row, the header.
        return count + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        PopularFriendViewHolder holder = null;
        // Every row inflates one layout holding both the header and body parts, and the visibility
        // settings below pick the part to show, so any recycled view fits any position.
        if (convertView == null) {
            v = inflater.inflate(R.layout.popular_friend_item, null);
            holder = new PopularFriendViewHolder(this);
            v.setTag(holder);
            holder.topLayout = (RelativeLayout) v.findViewById(R.id.rank_list_top);
            holder.bodyLayout = (RelativeLayout) v.findViewById(R.id.popular_friend_body);

            holder.rankText = (TextView) v.findViewById(R.id.rank);
            holder.photoImage = (ImageView) v.findViewById(R.id.friend_photo);
            holder.hatImage = (ImageView) v.findViewById(R.id.friend_hat);
            holder.nameText = (TextView) v.findViewById(R.id.friend_name);
            holder.friendCountText = (TextView) v.findViewById(R.id.friend_count);
            holder.praiseCountText = (TextView) v.findViewById(R.id.praise_count);
            holder.championImage = (ImageView) v.findViewById(R.id.champion_photo);
            holder.friendImage = (ImageView) v.findViewById(R.id.is_friend);
            // Only the champion avatar is routed to this adapter's onClick, which acts on the
            // first-ranked user.
            holder.championImage.setOnClickListener(this);
        } else {
            v = convertView;
        }
        // With no ranked user the header shows the default avatar.
        if (position == 0) {
            holder = (PopularFriendViewHolder) v.getTag();
            boolean hasChampion = rankItems != null && rankItems.size() != 0;
            String profile_image_url = hasChampion ? rankItems.get(0).profile_image_url : "";
            holder.bodyLayout.setVisibility(View.GONE);

            holder.topLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(profile_image_url, holder.championImage, AvatarOptions.forGender(hasChampion ? rankItems.get(0).gender : null), null);
        } else {
            // Body rows are shifted by one for the header: list position 3 reads rankItems[2] and
            // shows rank "3".
            position = position - 1;
            holder = (PopularFriendViewHolder) v.getTag();
            String rank = position + 1 + "";
            String profile_image_url = rankItems.get(position).profile_image_url;
            String loginname = rankItems.get(position).loginname;
            String friends_count = rankItems.get(position).friends_count;
            String supports_count = rankItems.get(position).supports_count;
            String user_id = rankItems.get(position).user_id;
            String gender = rankItems.get(position).gender;
            holder.rankText.setText(rank);
            holder.nameText.setText(loginname);
            // Shifted indexes 0 to 2 are the top three ranks, shown in Y3, and later ranks use G3;
            // the same test sets the colours of the friend and support counts.
            if (position >= 0 && position < 3) {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.Y3));
            } else {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.G3));
            }
            holder.friendCountText.setText(friends_count);
            if (position >= 0 && position < 3) {
                holder.friendCountText.setTextColor(context.getResources().getColor(R.color.Y3));
            } else {
                holder.friendCountText.setTextColor(context.getResources().getColor(R.color.G3));
            }
            holder.praiseCountText.setText(supports_count);
            // the popularity asks the user's support detail, which opens this adapter's support dialog
            holder.praiseCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    friendDialog = new AddFriendDialog(context, 0);
                    friendDialog.setCallback(RankListAdapter.this);
                    friendDialog.requestSupportDetail(user_id);
                }
            });
            if (position >= 0 && position < 3) {
                holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.Y3));
            } else {
                holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.G3));
            }
            holder.bodyLayout.setVisibility(View.VISIBLE);
            holder.topLayout.setVisibility(View.GONE);
            // Display options come from AvatarOptions according to the user's gender.
            DisplayImageOptions options = AvatarOptions.forGender(gender);
            ImageLoader.getInstance().displayImage(profile_image_url, holder.photoImage, options, null);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the list is missing or empty. If the first-ranked user's is_friend is
        // "true", their detail opens; any other value sends an add-friend request through
        // ActionHelper.
        if (rankItems != null && rankItems.size() != 0) {
            if (rankItems != null && rankItems.size() != 0) {
                String is_friend = rankItems.get(0).is_friend;
                String user_id = rankItems.get(0).user_id;
                if ("true".equals(is_friend)) {
                    FriendDetailActivity.start(context, user_id);
                } else {
                    addFriendTask = new ActionHelper(context, 0);
                    addFriendTask.addFriend(user_id);
                }
            }
        }
    }

    @Override
    public void requestSupport(String userId) {
        // Remembers the supported user, so the SupportAction result in onSuccess knows whose count
        // to raise.
        supportUserId = userId;
        friendDialog = new AddFriendDialog(context, 0);
        friendDialog.setCallback(this);
        friendDialog.requestSupport(userId);
    }

    @Override
    public void onFailure(Object object) {

    }

    @Override
    public void dismissSupportDialog() {
        // Assumes onSuccess has already created a support dialog.
        supportDialog.dismiss();
    }

    private SupportDetailV2 supportDetail;

    private String supportUserId;

    @Override
    public void onSuccess(Object object) {
        // Results are told apart by type. A detail opens a new dialog. A support action marks
        // success and raises the count. A sent friend request updates the dialog. A
        // ReceiveFriendRequestModel opens FriendDetailActivity with a slide transition. Any other
        // object is ignored.
        if (object instanceof SupportDetailV2) {
            supportDetail = (SupportDetailV2) object;
            supportDialog = new SupportDialog(context, supportDetail);
            supportDialog.setCanceledOnTouchOutside(true);
            // The adapter receives the dialog's support and add-friend actions.
            supportDialog.setSupportActionListener(this);
            supportDialog.show();
        } else if (object instanceof SupportAction) {
            supportDialog.onSupportSuccess();
            if (rankItems != null && rankItems.size() != 0) {
                for (RankListItem item : rankItems) {
                    if (item.user_id == null || !item.user_id.equals(supportUserId)) {
                        continue;
                    }
                    String support_count = item.supports_count;
                    // The count is stored as text, so "12" becomes "13", and a non-numeric value
                    // throws NumberFormatException. Only the supported user's count is raised.
                    int supportCount = Integer.parseInt(support_count);
                    supportCount++;
                    item.supports_count = supportCount + "";
                }
                // Redraws only when the list has items; the raised count shows when the matching
                // row is rebound.
                RankListAdapter.this.notifyDataSetChanged();
            }
        } else if (object instanceof SendAddFriendModel) {
            Logger.e("", "");
            supportDialog.onAddFriendSent();
        } else if (object instanceof ReceiveFriendRequestModel) {
            // The context must be an Activity; the intent carries no extras.
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, FriendDetailActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 显示答案或请求的对话框
     *
     * @param userId
     */
    @Override
    public void onAddFriendChecked(String userId) {
        // supportDetail must already be set by a detail result. from_request.has_quest "true"
        // leads to accepting the request. "false" leads to sending one unless to_request.has_quest
        // is "true". Any other value, including null, does nothing.
        String map_fromA = supportDetail.result.from_request.has_quest;
        String map_toA = supportDetail.result.to_request.has_quest;
        if ("true".equals(map_fromA)) {
            // Reuses the dialog from a support tap or request when one exists, and creates one
            // only when it is missing.
            if (friendDialog == null) {
                friendDialog = new AddFriendDialog(context, 0);
                friendDialog.setCallback(this);
            }
            friendDialog.acceptFriendRequest(userId);
        } else if ("false".equals(map_fromA)) {
            if (!"true".equals(map_toA)) {
                if (friendDialog == null) {
                    friendDialog = new AddFriendDialog(context, 0);
                    friendDialog.setCallback(this);
                }
                friendDialog.sendFriendRequest(userId);
            }
        }
    }
}
