/*
 * Feeds one list that mixes the popular-friend ranking with phone contacts read from a cursor.
 * Without the header flag, row 0 is a champion banner, the next rankCount rows are rank entries,
 * and the rest are cursor rows. With the flag, row 0 is an invite header followed only by cursor
 * rows. getCount refreshes rankCount and the cursor count, and getView and the SectionIndexer
 * methods map positions with those values. The adapter is also the callback for the support flow:
 * requestSupport sends a request, and onSuccess shows a SupportDialog or bumps the champion's
 * praise count.
 */
package com.calsazo.education.contacts;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.model.RankListItem;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 邀请页面中使用的数据适配器。
 */
public final class InviteContactAdapter extends SimpleCursorAdapter implements View.OnClickListener,
		    SectionIndexer, 
	        ResultCallback, SupportActionListener {
	//header打开标识
	boolean showHeader = false;
	private LayoutInflater inflater;
	/**
	 * Re-read from getCursor in getView and getCount, so it follows whatever cursor the adapter
	 * currently holds.
	 */
	private Cursor cursor;
	/**
	 * First-letter strings indexed like cursor rows. While null, the section methods return their
	 * defaults and no catalog label is shown.
	 */
	private List<String> sectionLetters;
	private ArrayList<RankListItem> rankItems;
	Context context;
	private ActionHelper contactHelper;
    private int itemLayoutId;
    /**
     * Size of rankItems as last computed by getCount. Position mapping in getView and the section
     * methods reads this value.
     */
    private int rankCount = 0;
	private int cursorCount = 0;
	
	public InviteContactAdapter(Context context, ArrayList<RankListItem> rankArrayList,
	        String[] from, int[] to) {
		// Starts with no cursor. Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so the
		// adapter observes changes to the cursor once one is set.
		super(context, R.layout.friend_item, null, from, to, 2);
		this.context = context;
		itemLayoutId = R.layout.friend_item;
		this.rankItems = rankArrayList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contactHelper = new ActionHelper(this.context, 1);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		cursor = getCursor();
		Logger.d("FriendListApdater", "position : " + position + " rankCount:" + rankCount
		        + " cursor " + (cursor == null ? "null" : "count : " + cursor.getCount()));
		// Maps list position to cursor row. With showHeader, row 0 is the invite header and row p
		// reads cursor row p-1. Otherwise row 0 is the champion banner, rows 1..rankCount are rank
		// entries and contacts start at rankCount+1: with rankCount 10, position 11 reads cursor
		// row 0.
		if (showHeader) {
			// Position 0 is the invite header and needs no cursor row. Any other position must
			// exist in the cursor, or the list and the data have diverged.
			if (position > 0 && !cursor.moveToPosition(position - 1)) {
				throw new IllegalStateException("couldn't move cursor to position " + position);
			}
		} else {
			if (position >= rankCount + 1 && !cursor.moveToPosition(position - (rankCount + 1))) {
				throw new IllegalStateException("couldn't move cursor to position " + position);
			}
		}
		View view;
		if (convertView == null) {
			// Every row type shares one layout, so a recycled view keeps the previous row's
			// visibility settings. Each branch below therefore sets the visibility of every
			// section it relies on.
			view = newView(context, cursor, parent);
		} else {
			view = convertView;
		}
		
		// Header mode sends every row here, while rank mode sends only rows after the rank
		// entries. Rank mode's banner and rank rows go to the else branch.
		if (showHeader || position > rankCount) {
			if (showHeader && position == 0) {
				holder = (ViewHolder) view.getTag();
				holder.addressItem.setVisibility(View.GONE);
				holder.popularItem.setVisibility(View.GONE);
				holder.rankUpdateText.setVisibility(View.GONE);
				holder.inviteFriendLayout.setVisibility(View.VISIBLE);
				holder.topLayout.setVisibility(View.GONE);
				holder.invitedText.setVisibility(View.GONE);
				holder.catalogText.setVisibility(View.GONE);
			} else {
				holder = (ViewHolder) view.getTag();
				cursor.getInt(cursor.getColumnIndex("status"));
				String catalog = cursor.getString(cursor.getColumnIndex("sort_letters"));
				String title = cursor.getString(cursor.getColumnIndex("display_name"));
				long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
				int inviteType = cursor.getInt(cursor.getColumnIndex("invite_type"));
				String number = cursor.getString(cursor.getColumnIndex("number"));
				cursor.getString(cursor.getColumnIndex("photo_thumbnail_uri"));
				cursor.getLong(cursor.getColumnIndex("invite_sms_time_stamp"));
				// The catalog letter appears only on the first row of its section.
				// getSectionForPosition returns this row's first-letter code, and
				// getPositionForSection returns the first list position with that letter. With
				// rankCount 2 and letters A, A, B, position 5 maps to index 2, which is 'B'. 'B'
				// is first found at index 2, giving 2 + 3 = 5, so the label shows.
				int sectionNumber = getSectionForPosition(position);
				if(position == getPositionForSection(sectionNumber)) {
					holder.catalogText.setVisibility(View.VISIBLE);
					holder.catalogText.setText(catalog);
				} else {
					holder.catalogText.setVisibility(View.GONE);
				}
				holder.addressItem.setVisibility(View.VISIBLE);
				holder.popularItem.setVisibility(View.GONE);
				holder.rankUpdateText.setVisibility(View.GONE);
				holder.inviteFriendLayout.setVisibility(View.GONE);
				holder.titleText.setText(title);
				holder.numberText.setText(number);
				//用户的状态为 1: 已邀请  0: 未邀请，则显示邀请按钮
				if(inviteType == 0) {
					holder.inviteButton.setText("邀请");
					holder.inviteButton.setVisibility(View.VISIBLE);
					holder.inviteButton.setBackgroundResource(R.drawable.textview_style);
					holder.inviteButton.setTextColor(context.getResources().getColor(R.color.W1));
					holder.inviteButton.setEnabled(true);
					// A new listener is attached on each bind so the button always carries this
					// row's number, not that of the row the view last showed.
					holder.inviteButton.setOnClickListener(new InviteClickListener(this, number));
					holder.invitedText.setVisibility(View.GONE);
					holder.inviteButton.setClickable(true);
				} else if (inviteType == 2) {
					holder.inviteButton.setVisibility(View.GONE);
					holder.invitedText.setText("已安装");
					holder.invitedText.setVisibility(View.VISIBLE);
				} else if (inviteType == 1) {
					holder.inviteButton.setVisibility(View.GONE);
					holder.invitedText.setVisibility(View.VISIBLE);
					holder.invitedText.setText("已发短信\n告知好友去查收");
				}
				// The avatar is loaded from the contact's URI built from contact_id, not from the
				// thumbnail column.
				Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
				if (contactUri != null) {
					ImageLoader.getInstance().displayImage(contactUri.toString(), holder.avatarImage, EDUApplication.friendImageOptions, null);
				} else {
					holder.avatarImage.setImageResource(R.drawable.ic_gray);
				}
			}
		} else {
			// Rank mode, position 0: the champion banner, which shows the first rank item's photo.
			if (position == 0) {
				holder = (ViewHolder) view.getTag();
				holder.addressItem.setVisibility(View.GONE);
				holder.popularItem.setVisibility(View.VISIBLE);
				holder.rankUpdateText.setVisibility(View.GONE);
				holder.inviteFriendLayout.setVisibility(View.GONE);
				holder.topLayout.setVisibility(View.VISIBLE);
				holder.bodyLayout.setVisibility(View.GONE);
				holder.invitedText.setVisibility(View.GONE);

				holder.catalogText.setVisibility(View.GONE);
				if(rankItems != null && rankItems.size() > 0) {					
					ImageLoader.getInstance().displayImage(rankItems.get(0).profile_image_url, holder.championImage, AvatarOptions.forGender(rankItems.get(0).gender), null);
				}
			} else  if (position <= rankCount && position > 0) {
				// Rank row 1 corresponds to rankItems index 0 because the banner takes position 0.
				int rankPos = position - 1; //减去header的位置
				holder = (ViewHolder) view.getTag();
				// Rank text is 1-based. This local String shadows the rankCount field within this
				// branch only.
				String rankCount = (rankPos +1) + ""; 
				String profile_image_url = rankItems.get(rankPos).profile_image_url;
				String loginname = rankItems.get(rankPos).loginname;
				String followers_count = rankItems.get(rankPos).friends_count;
				String supports_count = rankItems.get(rankPos).supports_count;
				String gender = rankItems.get(rankPos).gender;
				
				holder.addressItem.setVisibility(View.GONE);
				holder.popularItem.setVisibility(View.VISIBLE);
				holder.rankUpdateText.setVisibility(View.GONE);
				holder.inviteFriendLayout.setVisibility(View.GONE);
				holder.topLayout.setVisibility(View.GONE);
				holder.bodyLayout.setVisibility(View.VISIBLE);

				holder.rankText.setText(rankCount);
				holder.nameText.setText(loginname);
				
                holder.catalogText.setVisibility(View.GONE);
				holder.countText.setText(followers_count);
				// The first three ranks (rankPos 0 to 2) use colour Y3 and all others use G3. The
				// same rule is applied to the rank, count and praise texts.
				if (rankPos < 3 && rankPos >= 0) {
				    holder.rankText.setTextColor(context.getResources().getColor(R.color.Y3));
				} else {
				    holder.rankText.setTextColor(context.getResources().getColor(R.color.G3));
				}
				
				holder.countText.setText(followers_count);
				if (rankPos < 3 && rankPos >= 0) {
				    holder.countText.setTextColor(context.getResources().getColor(R.color.Y3));
				} else {
				    holder.countText.setTextColor(context.getResources().getColor(R.color.G3));
				}
				
				holder.praiseText.setText(supports_count);
                if (rankPos < 3 && rankPos >= 0) {
                    holder.praiseText.setTextColor(context.getResources().getColor(R.color.Y3));
                } else {
                    holder.praiseText.setTextColor(context.getResources().getColor(R.color.G3));
                }
                
				ImageLoader.getInstance().displayImage(profile_image_url, holder.photoImage, AvatarOptions.forGender(gender), null);
			} 
		}
		return view;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder holder = new ViewHolder(this);
		View view;
		// Inflated without a parent, so the root view's layout params come from the list rather
		// than the parent.
		view = inflater.inflate(itemLayoutId, null);
		
		holder.addressItem = (RelativeLayout) view.findViewById(R.id.address_list_item);
		holder.titleText = (TextView) view.findViewById(R.id.tv_invite_title);
		holder.numberText = (TextView) view.findViewById(R.id.tv_invite_number);
		holder.catalogText = (TextView) view.findViewById(R.id.catalog);
		holder.avatarImage = (ImageView) view.findViewById(R.id.iv_invite_avatar);
		holder.inviteButton = (Button) view.findViewById(R.id.btn_invite);
		holder.invitedText = (TextView) view.findViewById(R.id.tv_invited);
		
		holder.popularItem = (RelativeLayout) view.findViewById(R.id.popular_friend_item);
		holder.rankText = (TextView) view.findViewById(R.id.rank);
		holder.photoImage = (ImageView) view.findViewById(R.id.friend_photo);
		holder.hatImage = (ImageView) view.findViewById(R.id.friend_hat);
		holder.nameText = (TextView) view.findViewById(R.id.friend_name);
		holder.countText = (TextView) view.findViewById(R.id.friend_count);
		holder.praiseText = (TextView) view.findViewById(R.id.praise_count);
		holder.rankUpdateText = (TextView) view.findViewById(R.id.popular_rank_update);
		holder.inviteFriendLayout = (RelativeLayout) view.findViewById(R.id.invide_friend);
		
		holder.topLayout = (RelativeLayout) view.findViewById(R.id.rank_list_top);
		holder.bodyLayout = (RelativeLayout) view.findViewById(R.id.popular_friend_body);
		holder.championImage = (ImageView) view.findViewById(R.id.champion_photo);
		// A tap on the champion photo goes to this adapter's onClick, which opens the first rank
		// item's detail page.
		holder.championImage.setOnClickListener(this);
		
		// getView retrieves these cached child views through the tag instead of searching the view
		// tree again.
		view.setTag(holder);
		return view;
	}
	
	/**
	 * SectionIndexer的实现，根据位标返回此位标所在的首字母
	 */
    @Override
	public int getSectionForPosition(int position) {
        // Converts a list position into an index into sectionLetters by removing the header row,
        // or the banner plus the rank rows.
        if (showHeader) {
            position--;
        } else {
            position = position - rankCount - 1;
        }
	    // Header, banner and rank rows all fall before index 0 and report section 0.
	    if (position < 0) {
			return 0;
		}
		if (sectionLetters == null || position >= sectionLetters.size()) {
			return 0;
		}
		String letters = sectionLetters.get(position);
		// The section is the first character's code: "B..." yields 66.
		return letters.charAt(0);
	}
	
	/**
	 * SectionIndexer的实现，根据首字母返回顶位标
	 */
    @Override
	public int getPositionForSection(int section) {
		if (sectionLetters != null) {
			// The scan is bounded by both getCount and the letter list, so it stops at whichever
			// is shorter.
			for (int i=0; i<getCount(); i++) {
				if (i >= sectionLetters.size()) break;
				String sortStr = sectionLetters.get(i);
				// The stored letter is upper-cased with the Chinese locale before it is compared
				// to the requested section code.
				char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
				if (firstChar == section) {
				    // Adds back the rows that sit before the contacts to turn the letter index
				    // into a list position.
				    int offset = showHeader ? 1 : rankCount + 1;
				    return i + offset;
				}
			}
		}
		// -1 means no row has this letter. getView never matches it, so the catalog label stays
		// hidden.
		return -1;
	}
	
	/** 字母不显示 */
    @Override
	public Object[] getSections() {
		// Returning null means no section labels are offered to a fast-scroll overlay.
		return null;
	}

    @Override
	public int getCount() {
		// Recomputed on every call because rankItems and the cursor can change between layouts.
		rankCount = 0;
		cursorCount = 0;
		if (rankItems != null) {
			rankCount = rankItems.size();
		}
		if (getCursor() != null) {
			cursor = getCursor();
			cursorCount = cursor.getCount();
		}
		// With 10 rank items and 50 contacts, rank mode gives 10 + 50 + 1 = 61 rows and header
		// mode gives 50 + 1 = 51.
		return showHeader ? cursorCount + 1 : rankCount + cursorCount + 1;
	}
	
    @Override
	public Object getItem(int position) {
		// Rows are built from cursor and rank data directly, so there is no item object.
		return null;
	}
	
    @Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across data changes.
		return position;
	}
	
	private AddFriendDialog invitePresenter;
	private SupportDetailV2 supportDetail;
    private SupportDialog inviteDialog;
	
    @Override
	public void onSuccess(Object categorie) {
		// A SupportDetailV2 result opens a new support dialog wired back to this adapter.
		if (categorie instanceof SupportDetailV2) {
			supportDetail = (SupportDetailV2)categorie;
			inviteDialog = new SupportDialog(context, supportDetail);
			inviteDialog.setCanceledOnTouchOutside(true);
			inviteDialog.setSupportActionListener(this);
			inviteDialog.show();
		} else if (categorie instanceof SupportAction) {
			// Assumes an earlier SupportDetailV2 result has already created inviteDialog.
			inviteDialog.onSupportSuccess();
			if (rankItems != null && rankItems.size() != 0) {
				// Raises the champion's praise count by one ("12" becomes "13") and redraws. A
				// non-numeric count makes parseInt throw NumberFormatException.
				String count = rankItems.get(0).supports_count;
				int temp = Integer.parseInt(count) + 1;
				count = "" + temp;
				rankItems.get(0).supports_count = count;
				this.notifyDataSetChanged();
			}
		}
	    
	}
	
    @Override
	public void requestSupport(String number) {
		// A new AddFriendDialog is made per request, with this adapter as its callback, so the
		// result arrives in onSuccess.
		invitePresenter = new AddFriendDialog(context, 0);
		invitePresenter.setCallback(this);
		invitePresenter.requestSupport(number);
	}
	
    @Override
	public void dismissSupportDialog() {
		inviteDialog.dismiss();		
	}
	
    @Override
	public void onFailure(Object categorie) {
	    
	}
	
    @Override
	public void onClick(View v) {
		// The champion is the first rank item, so with no rank items a tap does nothing.
		if (rankItems == null || rankItems.size() == 0) {
			return;
		}
		String friendUserId = rankItems.get(0).user_id;
		// The cast requires the adapter to have been built with an Activity as its context.
		FriendDetailActivity.start((Activity) context, friendUserId);
	}
	
    @Override
	public void onAddFriendChecked(String number) {};

}
