/*
 * Caches the child views of one friend_item row so getView can toggle and fill them without
 * repeated lookups. One layout holds the contact entry, the rank entry, the champion banner and
 * the invite header, and the adapter shows only the parts each row needs.
 */
package com.calsazo.education.contacts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {
    public RelativeLayout addressItem;
    public TextView titleText;
    public TextView numberText;
    public TextView catalogText;
    public ImageView avatarImage;
    public Button inviteButton;
    public TextView invitedText;
    RelativeLayout popularItem;
    TextView rankText;
    ImageView photoImage;
    ImageView hatImage;
    TextView nameText;
    TextView countText;
    TextView praiseText;
    ImageView championImage;
    TextView rankUpdateText;
    RelativeLayout inviteFriendLayout;
    RelativeLayout topLayout;
    RelativeLayout bodyLayout;
    /**
     * The adapter that created this holder, set once in the constructor.
     */
    final InviteContactAdapter owner;

    public ViewHolder(InviteContactAdapter adapter) {
        owner = adapter;
    }
}
