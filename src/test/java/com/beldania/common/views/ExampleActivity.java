/*
 * Fills the first page before the list exists. Each page request then marks loading, appends rows
 * on a later main-thread pass and finishes loading. After the last page it turns paging and the
 * footer off.
 */
package com.beldania.common.views;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * Example: a screen that lists rows and loads the next page of them each time the list is
 * scrolled to its end, until the last page.
 */
public class ExampleActivity extends Activity implements PageableListView.ScrollPageListener {

    /**
     * Paging stops once the adapter holds 3 × 20 = 60 rows.
     */
    static final int PAGE_SIZE = 20;
    static final int LAST_PAGE = 3;

    PageableListView list;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        appendPage();
        list = new PageableListView(this);
        list.setAdapter(adapter);
        list.setOnScrollPageListener(this);
        setContentView(list);
    }

    @Override
    public void onPage() {
        list.loadStart();
        // The page arrives later, as from a server; the footer shows until then.
        list.post(() -> {
            appendPage();
            list.loadFinished();
            // The count is only exactly 60 after the third page, since every page adds 20.
            if (adapter.getCount() == LAST_PAGE * PAGE_SIZE) {
                list.setPageEnable(false);
                list.removePageFooterView();
            }
        });
    }

    private void appendPage() {
        for (int i = 0; i < PAGE_SIZE; i++) {
            // Labels continue from the current count, so page two starts at Row 21.
            adapter.add("Row " + (adapter.getCount() + 1));
        }
    }
}
