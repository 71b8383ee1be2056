/*
 * Shows a list backed by one shared list and adapter, and hands both, with the layout, to a
 * refresh listener and a load-more listener. Rows either listener adds therefore land in the same
 * list the screen shows.
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsazo.education.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that refreshes (pull down) and loads more (scroll to the end); each adds a row.
 */
public class ClearCaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the two lookups below find no views.
        setContentView(R.layout.clear_case);
        RefreshLayout layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // Starts empty; the adapter wraps this same list, so the listeners change it in place.
        List<String> list = new ArrayList<String>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        ((ListView) findViewById(R.id.clear_case_list)).setAdapter(adapter);
        // Both listeners get the layout too, which lets them end its refreshing or loading state.
        layout.setOnRefreshListener(new ClearCaseRefreshListener(this, layout, list, adapter));
        layout.setLoadMoreListener(new ClearCaseLoadListener(this, layout, list, adapter));
    }
}
