package com.bratara.meisdk.map.Tools;

import android.content.Context;

import com.bratara.meisdk.R;

/**
 * 地图图标
 */
public class IconTools {
    //方向标：只有一种箭头图标，各方向共用
    public static int getDirectionMarker(int direction) {
        return R.drawable.arrow_yellow;
    }

    //设备图标：图标名 + "_icon" 的图片（如 car → car_icon），没有则用汽车图标
    public static int getTrackerIconRes(String iconName, int direction, Context context) {
        int res = iconName == null ? 0 : context.getResources().getIdentifier(iconName + "_icon", "drawable", context.getPackageName());
        return res != 0 ? res : R.drawable.car_icon;
    }
}
