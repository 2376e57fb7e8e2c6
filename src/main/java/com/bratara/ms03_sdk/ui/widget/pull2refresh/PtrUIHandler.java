package com.bratara.ms03_sdk.ui.widget.pull2refresh;

/** A header that follows the refresh: it shows while one runs. */
public interface PtrUIHandler {

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
