package com.bratara.meisdk.map.Tools;

import android.content.Context;

public class CommonTools {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
