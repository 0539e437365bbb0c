/*
 * Makes a ListView ask for its next page when the user stops scrolling near the end. onScroll
 * records whether the end is in view, and onScrollStateChanged acts on that once scrolling goes
 * idle: it calls the listener's onPage and then shows a loading footer. isLoading changes only
 * through loadStart and loadFinished, which callers invoke around their loads. reset or
 * removePageFooterView takes the footer off again, and hasAddedFooter keeps add and remove from
 * repeating.
 */
package com.beldania.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldania.common.utils.DisplayUtils;

/**
 * A class that extends the ListView and implements the data paging of the ListView.
 */
public class PageableListView extends ListView {

    private static final String TAG = "PageableListView";

    private ScrollPageListener pageListener;
    private View pagerFooter; // 分页页脚
    private boolean isLoading = false; // 是否正在加载中
    private boolean mLastItemVisible = false;// 是否可见？
    private boolean pageable = true; // 分页功能是否可用
    private boolean hasAddedFooter = false;

    private static final int PROGRESS_SIZE = 35;
    private static final int FOOTER_HEIGHT = 55;

    public PageableListView(Context context) {
        super(context);

        init();
    }

    public PageableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 监听滚动事件
        setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // All five conditions must hold at once, so a fling that ends near the bottom
                // pages once it settles, while a load in progress or disabled paging blocks it.
                if (!isLoading && mLastItemVisible && scrollState == SCROLL_STATE_IDLE && pageListener != null
                        && pageable) {
                    pageListener.onPage();
                    addPageFooterView();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list leaves mLastItemVisible as it was.
                if (totalItemCount == 0) {
                    return;
                }

                // The sum is one past the last visible index. With first=10, visible=9 and
                // total=20, 19 >= 19 is true, so the flag is set while one row is still hidden
                // below.
                boolean itemVisible = (firstVisibleItem + visibleItemCount) >= totalItemCount - 1;

                // The flag is forced false during a load, so scrolling then cannot arm a page
                // request.
                mLastItemVisible = !isLoading && itemVisible;
            }
        });
    }

    /**
     * 自定义线页脚VIEW。
     */
    public void setPagerFooter(View view) {
        pagerFooter = view;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void loadStart() {
        isLoading = true;
    }

    public void loadFinished() {
        isLoading = false;
    }

    private View createPageFooterView(Context context) {
        Log.i(TAG, "createPagerFooterView");
        RelativeLayout rlLoading = new RelativeLayout(context);
        // The footer sits directly in the list, so it needs AbsListView.LayoutParams: full width
        // and 55dp tall, holding a centred 35dp spinner.
        AbsListView.LayoutParams rlParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, FOOTER_HEIGHT));
        rlLoading.setLayoutParams(rlParams);

        ProgressBar progressBar = new ProgressBar(context);
        int progressSize = DisplayUtils.dip2px(context, PROGRESS_SIZE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(progressSize, progressSize);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlLoading.addView(progressBar, progressParams);

        return rlLoading;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Re-enables paging and removes the footer but leaves isLoading untouched.
     */
    public void reset() {
        pageable = true;
        removePageFooterView();
    }

    public void setPageEnable(boolean enabled) {
        pageable = enabled;
    }

    public void addPageFooterView() {
        if (hasAddedFooter) return;
        hasAddedFooter = true;

        // A view supplied through setPagerFooter takes precedence. Otherwise the default footer is
        // built once and reused on later pages.
        if (pagerFooter == null) {
            pagerFooter = createPageFooterView(getContext());
        }

        addFooterView(pagerFooter);
    }

    public void removePageFooterView() {
        if (!hasAddedFooter) return;
        hasAddedFooter = false;

        if (pagerFooter != null) {
            removeFooterView(pagerFooter);
        }
    }

    public interface ScrollPageListener {
        void onPage();
    }

    public void setOnScrollPageListener(ScrollPageListener pageListener) {
        this.pageListener = pageListener;
    }
}
