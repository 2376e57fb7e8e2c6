package com.bratara.meisdk.map.Interface;

import android.content.Context;

/**
 * 地图控制器基类，保存地图对象、上下文和当前的地图工具类型
 */
public abstract class MapBaseController<T> implements IMapBaseController {
    protected T map;
    protected Context context;
    //0 无工具，1 画圆，2 画多边形
    private int mapToolType = 0;

    public MapBaseController(T map, Context context) {
        this.map = map;
        this.context = context;
    }

    public int getMapToolType() {
        return mapToolType;
    }

    public void setMapToolType(int mapToolType) {
        this.mapToolType = mapToolType;
    }
}
