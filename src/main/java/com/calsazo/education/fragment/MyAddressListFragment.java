/*
 * Shows the user's friends and contacts from the Friend content provider, sorted by the localized
 * sort key, with a letter side bar for jumping through the list. When the view is built, a user
 * who is not logged in and has no invite records only sees the empty view. Otherwise the code
 * first scans every friend row and resets SMS invites older than twelve hours, then wires the list
 * and side bar, starts loader 18 and builds the adapter with a separate cursor of index letters.
 * The loader callbacks then create the CursorLoader over the same projection and the same sort
 * order, swap each result into the adapter, and toggle the empty view.
 */
package com.calsazo.education.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.contacts.ContactAdapter;
import com.calsazo.education.contacts.SideBar;
import com.calsazo.education.data.InviteRecordStore;
import com.calsazo.education.model.Friend;
import com.calsazo.education.provider.FriendQueryColumns;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.R;

public class MyAddressListFragment extends FrameFragment implements LoaderManager.LoaderCallbacks {
    ListView listView;
    private TextView emptyView;
    ContactAdapter contactAdapter;
    CursorLoader cursorLoader;
    private SideBar sideBar;
    private TextView dialogText;

    /**
     * Handed to ContactAdapter together with projection; six view ids go with the 23 projection
     * columns.
     */
    int[] viewIds = {R.id.catalog, R.id.number, R.id.title, R.id.avatar, R.id.btn_invite, R.id.tv_invited};

    /**
     * Used by both the CursorLoader and the adapter, so any column the adapter reads from the
     * loaded cursor has to be listed here.
     */
    String[] projection = {
            "_id",
            "status",
            "display_name",
            "number",
            "invite_type",
            "contact_id",
            "photo_thumbnail_uri",
            "account_name",
            "sort_letters",
            "simple_spell",
            "ch_name",
            "whole_spell",
            "sort_key",
            "invite_sms_time_stamp",
            "merge_type",
            "user_id_new",
            "login_name_new",
            "profile_image_url_new",
            "gender_new",
            "edu_grade_new",
            "edu_school_new",
            "is_friend_new",
            "is_quested_new"
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void initData() {
    }

    @Override
    public final void reloadData() {
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_address_list_fragment, null);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_contacts);

        // Both conditions must hold for the empty view alone: a logged-in user always takes the
        // list path, even with zero invite records.
        if (!UserSession.isLoggedIn(getActivity())
                && InviteRecordStore.getRecordCount(getActivity().getApplicationContext()) <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            Cursor cursor = null;
            try {
                // The scan reads invite_type, invite_sms_time_stamp and number by name, so
                // FriendQueryColumns.PROJECTION must contain them; if one is missing,
                // getColumnIndex gives -1, the read throws, and the catch below ends the scan.
                cursor = getActivity().getContentResolver().query(
                        Friend.Columns.URI,
                        FriendQueryColumns.PROJECTION,
                        null, null,
                        "sort_key COLLATE LOCALIZED ASC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int inviteType = cursor.getInt(cursor.getColumnIndex("invite_type"));
                        long inviteTimestamp = cursor.getLong(cursor.getColumnIndex("invite_sms_time_stamp"));
                        // 短信邀请超过12小时，重置邀请状态
                        if (inviteType == 1 && System.currentTimeMillis() - inviteTimestamp > 43200000) {
                            String number = cursor.getString(cursor.getColumnIndex("number"));
                            Context context = EDUApplication.getInstance().getApplicationContext();
                            String[] selectionArgs = new String[]{String.valueOf(number)};
                            String where = "number = ?";
                            ContentValues values = new ContentValues();
                            values.put("invite_type", 0);
                            // The update matches on number, so every row with that number is
                            // reset, not only the current one, and it runs while the scan cursor
                            // is still open.
                            context.getContentResolver().update(Friend.Columns.URI, values, where, selectionArgs);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // 重置失败时仍继续展示列表
            } finally {
                // Closing in finally releases the scan cursor whether the loop ends normally or
                // through the catch.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // 本地联系人展示
            listView = (ListView) view.findViewById(R.id.lv_contacts);
            sideBar = (SideBar) view.findViewById(R.id.sidrbar);
            dialogText = (TextView) view.findViewById(R.id.dialog);
            // The side bar needs the dialog text view before letters are touched, so it is handed
            // over before the listener is set.
            sideBar.setTextView(dialogText);

            sideBar.setOnLetterChangedListener(new AddressLetterListener(this));

            // Loader id 18 identifies this loader in the fragment's LoaderManager; initLoader
            // reuses an existing loader with that id instead of creating a new one.
            getLoaderManager().initLoader(
                    18,
                    null,
                    this
            );
            contactAdapter = new ContactAdapter(getActivity(), projection, viewIds);
            listView.setAdapter(contactAdapter);
            // The letter cursor uses the same table and sort order as the loader, so its rows come
            // in the same sequence as the list rows.
            Cursor letterCursor = null;
            try {
                letterCursor = getActivity().getContentResolver().query(
                        Friend.Columns.URI,
                        new String[] {
                                "sort_letters"
                        },
                        null,
                        null,
                        "sort_key COLLATE LOCALIZED ASC");
                contactAdapter.setLetterCursor(letterCursor);
                contactAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // 索引字母加载失败时直接返回界面
            }
            finally {
                if (letterCursor != null) {
                    letterCursor.close();
                }
            }
        }
        return view;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor data1 = (Cursor) data;
        // An empty result shows the empty view; the adapter always takes the new cursor, as the
        // loader closes the old one.
        if (data1.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        contactAdapter.swapCursor(data1);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * The id and args are ignored; every loader created here queries the same URI, projection and
     * order.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String sortOrder = "sort_key COLLATE LOCALIZED ASC";
        cursorLoader = new CursorLoader(
                getActivity().getApplicationContext(),
                Friend.Columns.URI,
                projection,
                null,
                null,
                sortOrder
        );
        return cursorLoader;
    }

    /**
     * Passing null drops the adapter's reference to the cursor the loader is about to release.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        contactAdapter.swapCursor(null);
    }
}
