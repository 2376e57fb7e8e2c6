package com.bratara.meisdk.adapter;

import android.content.Context;

import java.util.List;

/** The one-layout RecyclerView adapter; subclasses bind each row in convert. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
