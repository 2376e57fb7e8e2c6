package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;

import java.util.List;

/**
 * 地点搜索和路线规划
 */
public interface IMapRouteController extends IMapBaseController {
    void searcPoi(String keyword, PoiLintener lintener);

    //planLine 0,公交规划 1，驾车规划 2，步行规划
    void searchRoute(PoiInfo startPoint, PoiInfo stopPoint, int planLine, RouteLintener lintener);

    void showRouteLine(int index);

    interface PoiLintener {
        void getPoiList(List<PoiInfo> poiInfoList, String key);
    }

    interface RouteLintener {
        void getRouteNode(List<PlanInfo> planList);
    }
}
