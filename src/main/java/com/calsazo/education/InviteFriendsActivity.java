/*
 * Lets the user invite friends from the phone's contacts or through share buttons, with the screen
 * switching between a contacts panel and an invite panel. Contacts arrive as a Cursor from a
 * ContactsLoader started through the support LoaderManager. The cursor is swapped into a
 * ContactAdapter when a load finishes and removed when the loader resets. The five share layouts
 * use one click listener. A result coming back through onActivityResult goes to ShareHelper only
 * while ActivityFlags marks a share as pending.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.contacts.ContactAdapter;
import com.calsazo.education.contacts.SideBar;
import com.calsazo.education.data.ContactsLoader;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.util.ShareHelper;

public class InviteFriendsActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    RelativeLayout weixinLayout;
    RelativeLayout qqLayout;
    RelativeLayout weiboLayout;
    RelativeLayout qzoneLayout;
    RelativeLayout friendLayout;

    EditText searchInput;
    ImageView clearButton;
    ListView contactsList;
    private TextView dialogText;
    private SideBar sideBar;

    private TextView contactsTitle;
    private TextView apkTitle;
    private LinearLayout inviteApkLayout;
    private LinearLayout contactsLayout;

    ContactAdapter contactsAdapter;

    Context context = null;

    @Override
    public String title() {
        return "邀请好友";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        context = this;
        weixinLayout = (RelativeLayout)findViewById(R.id.layout_weixin);
        qqLayout = (RelativeLayout)findViewById(R.id.layout_qq);
        weiboLayout=(RelativeLayout)findViewById(R.id.layout_weibo);
        qzoneLayout=(RelativeLayout)findViewById(R.id.layout_qzone);
        friendLayout=(RelativeLayout)findViewById(R.id.layout_friend);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        // The side bar displays the touched letter in this text view.
        sideBar.setTextView(dialogText);
        clearButton = (ImageView) findViewById(R.id.ivClearText);
        searchInput = (EditText) findViewById(R.id.et_search);
        contactsList = (ListView) findViewById(R.id.lv_contacts);
        contactsTitle = (TextView)findViewById(R.id.tv_contacts_title);
        apkTitle = (TextView)findViewById(R.id.tv_apk_title);
        contactsLayout = (LinearLayout)findViewById(R.id.layout_contacts);
        inviteApkLayout = (LinearLayout)findViewById(R.id.layout_invite_apk);

        // The contacts panel starts visible and the invite panel hidden. onClick always swaps
        // both, so exactly one of them stays visible.
        contactsLayout.setVisibility(View.VISIBLE);
        inviteApkLayout.setVisibility(View.GONE);

        // viewIds and clickListener are declared further down, but as field initializers they run
        // during construction, before onCreate, so both are already set here.
        contactsAdapter = new ContactAdapter(this, ContactsLoader.COLUMNS, viewIds);
        contactsList.setAdapter(contactsAdapter);
        // Loader id 18 names this loader within the manager. initLoader reuses an existing loader
        // with that id instead of creating a new one.
        getSupportLoaderManager().initLoader(18, null, this);

        weixinLayout.setOnClickListener(clickListener);
        friendLayout.setOnClickListener(clickListener);
        weiboLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        qzoneLayout.setOnClickListener(clickListener);

        contactsTitle.setOnClickListener(this);
        apkTitle.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Letter changes and row clicks are handled by separate listener classes, each given this
        // activity.
        sideBar.setOnLetterChangedListener(new ContactsLetterListener(this));
        contactsList.setOnItemClickListener(new ContactsItemClickListener(this));
    }

    /**
     * Five view ids, passed to the adapter together with ContactsLoader.COLUMNS.
     */
    int[] viewIds = new int[]{R.id.catalog, R.id.number, R.id.title, R.id.avatar, R.id.btn_invite};

    View.OnClickListener clickListener = new ShareClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is forwarded only while the flag is set. Clearing the flag afterwards stops
        // later results from being treated as share results.
        if (ActivityFlags.shareResultPending) {
            ShareHelper.getInstance((Context) this).handleActivityResult(requestCode, resultCode, data, "下载题库通，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.tikutong.example/html/download.html");
            ActivityFlags.shareResultPending = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Either title toggles the panels, whichever one is currently showing.
        if (v == contactsTitle || v == apkTitle) {
            if (contactsLayout.getVisibility() == View.GONE) {
                contactsLayout.setVisibility(View.VISIBLE);
                inviteApkLayout.setVisibility(View.GONE);
            } else {
                contactsLayout.setVisibility(View.GONE);
                inviteApkLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == clearButton){
            searchInput.setText("");
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        ContactsLoader loader = new ContactsLoader(this);
        // Content changes reload the cursor at most once every two seconds (2 × 1000 ms).
        loader.setUpdateThrottle(2 * DateUtils.SECOND_IN_MILLIS);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // Each finished load replaces the adapter's cursor, so the list always shows the latest
        // query result.
        contactsAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // On reset the loader's cursor is being released, so the adapter drops its reference by
        // taking null.
        contactsAdapter.swapCursor(null);
    }
}
