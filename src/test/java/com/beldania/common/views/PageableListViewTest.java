/*
 * Robolectric tests run ExampleActivity on an xhdpi screen and drive its PageableListView by
 * selecting rows and reporting an idle scroll state. They then check row, page and footer counts
 * and footer sizes. Each scroll idles the main looper before and after the idle report, so a page
 * posted by onPage is appended before the asserts run.
 */
package com.beldania.common.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PageableListViewTest {

    private ExampleActivity activity;
    private PageableListView list;
    private int pages;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        list = activity.list;
    }

    /** Scrolls so that the given row is on top, lets the scroll come to rest and a requested page load. */
    private void scrollTo(int position) {
        list.setSelection(position);
        shadowOf(getMainLooper()).idle();
        // No real fling happens, so the list's scroll listener is called directly with the idle
        // state; the following idle runs the post from onPage.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(getMainLooper()).idle();
    }

    private void scrollToEnd() {
        scrollTo(list.getCount() - 1);
    }

    private int rows() {
        return activity.adapter.getCount();
    }

    private View footer() {
        // The footer sits at the last adapter position, after all rows.
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    @Test
    public void example() {
        // Starting from 20 rows, two end scrolls load pages two and three. Reaching 60 rows
        // removes the footer, so a further scroll adds nothing.
        scrollToEnd();
        scrollToEnd();
        assertEquals(60, rows());
        assertEquals(0, list.getFooterViewsCount());
        scrollToEnd();
        assertEquals(60, rows());
    }

    @Test
    public void pagesOneRowBeforeTheEndWithDefaultFooter() {
        int rowsInView = list.getChildCount();
        // The first scroll stops one row short of the trigger and loads nothing; one row further
        // loads page two.
        scrollTo(list.getCount() - 2 - rowsInView);
        assertEquals(20, rows());
        scrollTo(list.getCount() - 1 - rowsInView);
        assertEquals(40, rows());
        assertEquals(1, list.getFooterViewsCount());
        View footer = footer();
        // Heights are in pixels at xhdpi, where density is 2.
        assertEquals(110, footer.getLayoutParams().height);
        ProgressBar progress = (ProgressBar) ((ViewGroup) footer).getChildAt(0);
        assertEquals(70, progress.getLayoutParams().height);
    }

    @Test
    public void asksNoPageWithoutListener() {
        list.setOnScrollPageListener(null);
        scrollToEnd();
        assertEquals(20, rows());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void asksNoPageForEmptyList() {
        activity.adapter.clear();
        scrollTo(0);
        assertEquals(0, rows());
    }

    @Test
    public void asksNoPageWhileLoadingAndAddsFooterOnce() {
        // A counting listener replaces the activity, so no rows are added and loadFinished must be
        // called by hand.
        list.setOnScrollPageListener(() -> pages++);
        list.loadStart();
        scrollToEnd();
        assertEquals(0, pages);
        list.loadFinished();
        scrollToEnd();
        scrollToEnd();
        // Two scrolls after loading finished give two requests, yet the footer is added only once.
        assertEquals(2, pages);
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void showsOwnFooter() {
        View own = new View(activity);
        list.setPagerFooter(own);
        scrollToEnd();
        assertEquals(1, list.getFooterViewsCount());
        assertSame(own, footer());
    }

    @Test
    public void pagingOffThenResetOn() {
        scrollToEnd();
        list.setPageEnable(false);
        scrollToEnd();
        assertEquals(40, rows());
        // With paging off, reset leaves no footer, yet the next end scroll loads page three again.
        list.reset();
        assertEquals(0, list.getFooterViewsCount());
        scrollToEnd();
        assertEquals(60, rows());
    }

    @Test
    public void addsAndRemovesFooterByHand() {
        // Removing before any footer exists and adding twice still leaves exactly one footer.
        list.removePageFooterView();
        list.addPageFooterView();
        list.addPageFooterView();
        assertEquals(1, list.getFooterViewsCount());
        list.removePageFooterView();
        assertEquals(0, list.getFooterViewsCount());
    }
}
