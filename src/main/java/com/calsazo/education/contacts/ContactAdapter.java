package com.calsazo.education.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.data.InviteRecordStore;

/**
 * 通讯录: one row per contact of the Friend store (letter heading on the first row of each letter,
 * name, number, avatar, and the invite button or the invite state), indexed by the sort letters.
 * The view ids are given in the order catalog, number, title, avatar, invite button[, invited text].
 */
public class ContactAdapter extends SimpleCursorAdapter implements SectionIndexer {

	static final String INVITE_TEXT = "高智商高颜值高人气，学习宝排行榜等你霸道来参加！点击http://www.study-app.example/html/download.html，下载并使用当前手机号注册。";

	private final Context context;
	private final int[] viewIds;
	/** the letter and number columns, when the cursor has no sort_letters / number column (the phone's own contacts) */
	private final String letterColumn;
	private final String numberColumn;
	/** the sort letter of each row, copied from the letter cursor */
	private String[] letters = new String[0];

	public ContactAdapter(Context context, String[] from, int[] to) {
		super(context, R.layout.contact_item, null, from, to, 0);
		this.context = context;
		this.viewIds = to;
		this.letterColumn = from != null && from.length > 0 ? from[0] : null;
		this.numberColumn = from != null && from.length > 1 ? from[1] : null;
	}

	/** copies the sort letters (column sort_letters) of the rows; the cursor may be closed afterwards */
	public void setLetterCursor(Cursor cursor) {
		letters = readLetters(cursor, letterColumn);
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		letters = readLetters(cursor, letterColumn);
		return super.swapCursor(cursor);
	}

	private static String[] readLetters(Cursor cursor, String letterColumn) {
		if (cursor == null || cursor.isClosed()) return new String[0];
		String[] out = new String[cursor.getCount()];
		int column = cursor.getColumnIndex("sort_letters");
		if (column < 0 && letterColumn != null) column = cursor.getColumnIndex(letterColumn);
		int keep = cursor.getPosition();
		for (int i = 0; i < out.length && cursor.moveToPosition(i); i++) {
			String letter = column < 0 ? null : cursor.getString(column);
			out[i] = letter == null || letter.isEmpty() ? "#" : letter.substring(0, 1).toUpperCase();
		}
		cursor.moveToPosition(keep);
		return out;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int position = cursor.getPosition();
		TextView catalog = (TextView) view.findViewById(viewIds[0]);
		String letter = position < letters.length ? letters[position] : "#";
		catalog.setText(letter);
		catalog.setVisibility(position == getPositionForSection(letter.charAt(0)) ? View.VISIBLE : View.GONE);
		final String number = cursor.getColumnIndex("number") >= 0 ? string(cursor, "number") : string(cursor, numberColumn);
		((TextView) view.findViewById(viewIds[1])).setText(number);
		((TextView) view.findViewById(viewIds[2])).setText(string(cursor, "display_name"));
		view.findViewById(viewIds[3]).setBackgroundResource(R.drawable.ic_gray);
		Button invite = (Button) view.findViewById(viewIds[4]);
		TextView invited = viewIds.length > 5 ? (TextView) view.findViewById(viewIds[5]) : null;
		int inviteType = cursor.getColumnIndex("invite_type") < 0 ? 0 : cursor.getInt(cursor.getColumnIndex("invite_type"));
		if (inviteType == 0) {
			invite.setVisibility(View.VISIBLE);
			invite.setText("邀请");
			invite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invite(number);
				}
			});
			if (invited != null) invited.setVisibility(View.GONE);
		} else {
			invite.setVisibility(View.GONE);
			if (invited != null) {
				invited.setVisibility(View.VISIBLE);
				invited.setText(inviteType == 2 ? "已安装" : "已发短信\n告知好友去查收");
			}
		}
	}

	/** opens the SMS composer with the invite text for the number and records the invite */
	void invite(String number) {
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		smsIntent.putExtra("sms_body", INVITE_TEXT);
		smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(smsIntent);
		InviteRecordStore.saveInviteTime(context, number, System.currentTimeMillis());
		notifyDataSetChanged();
	}

	private static String string(Cursor cursor, String column) {
		int index = column == null ? -1 : cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}

	@Override
	public Object[] getSections() {
		return letters;
	}

	/** the first row whose letter is the section's character, or -1 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < letters.length; i++) {
			if (letters[i].charAt(0) == section) return i;
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return position < letters.length ? letters[position].charAt(0) : '#';
	}
}
