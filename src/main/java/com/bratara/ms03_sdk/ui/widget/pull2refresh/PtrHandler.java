package com.bratara.ms03_sdk.ui.widget.pull2refresh;

import android.view.View;

public interface PtrHandler {

    /** Whether a pull on the content may start a refresh now. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
