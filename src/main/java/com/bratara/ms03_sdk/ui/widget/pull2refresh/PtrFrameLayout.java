package com.bratara.ms03_sdk.ui.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one content view (its child in the layout) under an optional header. Pulling the content down
 * far enough, where the handler's checkCanDoRefresh allows it, or autoRefresh(), starts a refresh:
 * onRefreshBegin is called, and the UI handlers (the header) are told when it begins and when
 * refreshComplete() ends it.
 */
public class PtrFrameLayout extends LinearLayout {

    private PtrHandler ptrHandler;
    private View headerView;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private boolean refreshing, disableWhenHorizontalMove;
    private float downX, downY;
    private final int pullDistance;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        header.setVisibility(GONE);
        addView(header, 0);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    public void autoRefresh(boolean atOnce) {
        if (refreshing || ptrHandler == null) {
            return;
        }
        refreshing = true;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshBegin(this);
        }
        ptrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        refreshing = false;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshComplete(this);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Watches the whole gesture here: a child that scrolls stops interception, and empty content takes no touch. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY, dx = Math.abs(ev.getX() - downX);
            boolean horizontal = disableWhenHorizontalMove && dx > dy;
            if (dy > pullDistance && !horizontal && ptrHandler != null
                    && ptrHandler.checkCanDoRefresh(this, content(), headerView)) {
                autoRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
