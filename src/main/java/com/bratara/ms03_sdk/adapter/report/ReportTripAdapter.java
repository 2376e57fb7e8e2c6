/*
 * Connects a list of AlarmInfo to ReportBaseAdapter. Its layout hook returns 0 and its row hook
 * returns null, so it binds no row content itself.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

/**
 * 停车、行车报告
 */
public class ReportTripAdapter extends ReportBaseAdapter {
    public ReportTripAdapter(Context context, List<AlarmInfo> data) {
        super(context, data);
    }

    @Override
    public int getViewResouceId() {
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup vP, AddressTools add, List list) {
        return null;
    }
}
