/*
 * A holder with package-visible fields for the header and body layouts and the text and image
 * views of one rank row. Only the owning RankListAdapter is set at construction.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 人气排行的一行 (row 0 the champion header), kept in the row's tag.
 */
final class PopularFriendViewHolder {
    RelativeLayout topLayout;
    RelativeLayout bodyLayout;
    TextView rankText;
    TextView nameText;
    TextView friendCountText;
    TextView praiseCountText;
    ImageView photoImage;
    ImageView hatImage;
    ImageView championImage;
    ImageView friendImage;
    final RankListAdapter adapter;

    PopularFriendViewHolder(RankListAdapter adapter) {
        this.adapter = adapter;
    }
}
