/*
 * Makes one AddressTools from the adapter's context and passes it, with the row index, view and
 * data list, to the abstract getView each report adapter implements, so every row of an adapter
 * shares that one instance.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public abstract class ReportBaseAdapter<T> extends MBaseAdapter {
    private AddressTools asyncAddressTools ;
    public ReportBaseAdapter(Context context, List datalist) {
        super(context, datalist);
        asyncAddressTools=new AddressTools(context);
    }
    @Override
    public View getView(int i, View convertView, ViewGroup parent, List dataList) {
        return getView(i,convertView,parent,asyncAddressTools,dataList);
    }


    public abstract View getView(int i, View convertView, ViewGroup parent, AddressTools asyncAddressTools,List<T> dataList);
}
