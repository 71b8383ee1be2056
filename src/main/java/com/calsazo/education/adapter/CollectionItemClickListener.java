/*
 * Handles a tap on a collected item's image. A user who is not logged in gets the login dialog.
 * Otherwise JsBridgeActivity starts with the item's id, content, title, title_url and list
 * position.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.JsBridgeActivity;
import com.calsazo.education.model.MyCollectionModel;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;

final class CollectionItemClickListener implements View.OnClickListener {
    private final MyCollectionAdapter adapter;
    final MyCollectionModel.MyCollectionModelItem item;
    /**
     * Row index in MyCollectionAdapter when the listener was made, passed on as "specialListPos".
     */
    final int position;

    CollectionItemClickListener(MyCollectionAdapter adapter, MyCollectionModel.MyCollectionModelItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (!UserSession.isLoggedIn(adapter.context)) {
            // For a logged-out user the dialog is the only response and no screen is started.
            ToastUtil.showLoginDialog(adapter.context, true, -1);
        } else {
            Intent intent = new Intent(adapter.context, JsBridgeActivity.class);
            // The numeric id is sent as a String, and "otherId" is always empty from this path.
            intent.putExtra("specialId", String.valueOf(item.id));
            intent.putExtra("otherId", "");
            intent.putExtra("specialListPos", position);
            intent.putExtra("description", item.content);
            intent.putExtra("title", item.title);
            intent.putExtra("banner", item.title_url);
            adapter.context.startActivity(intent);
        }
    }
}
