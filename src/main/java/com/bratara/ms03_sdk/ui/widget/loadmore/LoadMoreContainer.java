package com.bratara.ms03_sdk.ui.widget.loadmore;

/** A list that asks its LoadMoreHandler for the next page when it is scrolled to its end. */
public interface LoadMoreContainer {

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(int page, boolean hasMore);
}
