package com.bratara.ms03_sdk.ui.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Holds one ListView (its child in the layout). When the last row comes into view and more pages are
 * to be had, it calls onLoadMore once, then waits for loadMoreFinish. Nothing more is asked for
 * before the first page has come and said that more are to be had.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView listView;
    private TextView footer;
    private LoadMoreHandler handler;
    private boolean loading, hasMore;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) getChildAt(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    /** A footer row that says what the list is doing. */
    public void useDefaultHeader() {
        footer = new TextView(getContext());
        footer.setPadding(0, 20, 0, 20);
        footer.setGravity(android.view.Gravity.CENTER);
        listView.addFooterView(footer, null, false);
    }

    private void loadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.setText("…");
        }
        handler.onLoadMore(this);
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void loadMoreFinish(int page, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        if (footer != null) {
            footer.setText(hasMore ? "" : "—");
        }
    }
}
