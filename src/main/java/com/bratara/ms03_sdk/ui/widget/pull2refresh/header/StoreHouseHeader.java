package com.bratara.ms03_sdk.ui.widget.pull2refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrFrameLayout;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrUIHandler;

/** The refresh header: the string it is given, shown while a refresh runs. */
public class StoreHouseHeader extends TextView implements PtrUIHandler {

    public StoreHouseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void initWithString(String text) {
        setText(text);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setVisibility(GONE);
    }
}
