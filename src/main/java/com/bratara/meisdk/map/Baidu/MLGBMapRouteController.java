/*
 * Plans transit, driving and walking routes and keyword place suggestions through the Baidu search
 * SDK, and draws the chosen route on the map. searchRoute sends a request to one shared
 * RoutePlanSearch. Its single result listener, set up in the constructor, turns each returned
 * route line into a PlanInfo summary and a route overlay, shows the first overlay and hands the
 * summaries to the latest listener given to searchRoute. showRouteLine swaps the shown overlay by
 * index into the overlays built from the latest result. searcPoi runs a separate suggestion search
 * and reports only places that have coordinates.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.map.overlayutil.DrivingRouteOverlay;
import com.bratara.meisdk.map.overlayutil.OverlayManager;
import com.bratara.meisdk.map.overlayutil.TransitRouteOverlay;
import com.bratara.meisdk.map.overlayutil.WalkingRouteOverlay;
import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class MLGBMapRouteController extends MLGBMapController implements IMapRouteController {

    /**
     * Overlay now on the map. It is removed before another one is shown, so only one route is
     * drawn at a time.
     */
    private OverlayManager routeOverlay = null;
    /**
     * Overlays from the latest successful result in route-line order; showRouteLine indexes into
     * this list.
     */
    private List<OverlayManager> overlayManagers = new ArrayList<>();
    private RoutePlanSearch planSearch;
    /**
     * Receives the summaries from each route callback; replaced on each searchRoute call.
     */
    private RouteLintener routeLintener;
    private BusLineSearch busLineSearch;
    /**
     * Recreated on each searcPoi call, with the previous instance destroyed first.
     */
    private PoiSearch poiSearch;

    public MLGBMapRouteController(BaiduMap map, Context context) {
        super(map, context);
        // One search instance serves all three modes. Which callback fires depends on the search
        // method that searchRoute called.
        planSearch = RoutePlanSearch.newInstance();
        planSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (walkingRouteResult != null) {
                    if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    }
                }
                // An ambiguous address result leaves the shown route, the overlay list and the
                // listener untouched.
                if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Removes the drawn route before the overlay list is rebuilt, because
                    // showRouteLine only removes whatever routeOverlay points to.
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    List<PlanInfo> planInfos = new ArrayList<>();
                    overlayManagers.clear();
                    for (WalkingRouteLine line : walkingRouteResult.getRouteLines()) {
                        PlanInfo pi = new PlanInfo();
                        WalkingRouteOverlay overlay = new WalkingRouteOverlay(map);
                        // Each overlay replaces the map's marker click listener, so after the loop
                        // marker clicks go to the last route's overlay.
                        map.setOnMarkerClickListener(overlay);
                        String arrWalking[] = new String[line.getAllStep().size()];
                        double allDistance = 0;
                        int allDuration = 0;
                        if (line.getAllStep() != null) {
                            int i = 0;
                            // Sums step distances and durations and copies each step's
                            // instructions in order. For example, steps of 120 and 80 give a
                            // distance of 200.
                            for (WalkingRouteLine.WalkingStep step : line.getAllStep()) {
                                arrWalking[i++] = step.getInstructions();
                                allDistance += step.getDistance();
                                allDuration += step.getDuration();
                            }
                            overlay.setData(line);
                            overlayManagers.add(overlay);
                        }
                        pi.setInstructions(arrWalking);
                        pi.setDistance(allDistance);
                        // Walking plans carry no fare and no title.
                        pi.setPrice(0);
                        pi.setTime(allDuration);
                        pi.setPlanTitle("");
                        pi.setStartPoint(line.getStarting().getTitle());
                        pi.setStopPoint(line.getTerminal().getTitle());
                        planInfos.add(pi);
                    }
                    // Draws the first route by default; callers pick another one with
                    // showRouteLine.
                    if (walkingRouteResult.getRouteLines().size() > 0) {
                        showRouteLine(0);
                    }
                    // Summaries are delivered after the first route has been drawn.
                    if (routeLintener != null) routeLintener.getRouteNode(planInfos);
                } else {
                    return;
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                if (transitRouteResult != null) {
                    if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    }
                }
                if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    List<PlanInfo> planInfos = new ArrayList<>();
                    overlayManagers.clear();
                    for (TransitRouteLine line : transitRouteResult.getRouteLines()) {
                        PlanInfo pi = new PlanInfo();
                        TransitRouteOverlay overlay = new TransitRouteOverlay(map);
                        map.setOnMarkerClickListener(overlay);
                        String arrTransit[] = new String[line.getAllStep().size()];
                        double allDistance = 0;
                        // Fares and the title come only from bus and subway steps. Walking legs
                        // inside a transit plan add only distance, time and instructions.
                        float allPrice = 0;
                        String planTitle = "";
                        int allDuration = 0;
                        if (line.getAllStep() != null) {
                            int i = 0;
                            for (TransitRouteLine.TransitStep step : line.getAllStep()) {
                                // For example, steps bus "A", walk, subway "B" give planTitle
                                // "A---->B" and a price equal to the two zone prices added
                                // together.
                                if (step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) || step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY)) {
                                    allPrice += step.getVehicleInfo().getZonePrice();
                                    if (planTitle.equals("")) {
                                        planTitle = step.getVehicleInfo().getTitle();
                                    } else {
                                        planTitle += "---->" + step.getVehicleInfo().getTitle();
                                    }
                                }
                                allDistance += step.getDistance();
                                allDuration += step.getDuration();
                                arrTransit[i++] = step.getInstructions();
                            }
                            overlay.setData(line);
                            overlayManagers.add(overlay);
                        }
                        pi.setInstructions(arrTransit);
                        pi.setDistance(allDistance);
                        pi.setPrice(allPrice);
                        pi.setTime(allDuration);
                        pi.setPlanTitle(planTitle);
                        pi.setStartPoint(line.getStarting().getTitle());
                        pi.setStopPoint(line.getTerminal().getTitle());
                        planInfos.add(pi);
                    }
                    if (transitRouteResult.getRouteLines().size() > 0) {
                        showRouteLine(0);
                    }
                    if (routeLintener != null){
                        routeLintener.getRouteNode(planInfos);
                    }
                } else {
                    return;
                }
            }

            // Mass transit results are ignored; searchRoute never requests them.
            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

                if (drivingRouteResult != null) {
                    if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    }
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                // Driving follows the walking flow: the same summing, a zero price and an empty
                // title.
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    List<PlanInfo> planInfos = new ArrayList<>();
                    overlayManagers.clear();
                    for (DrivingRouteLine line : drivingRouteResult.getRouteLines()) {
                        PlanInfo pi = new PlanInfo();
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay(map);
                        map.setOnMarkerClickListener(overlay);
                        String arrDrive[] = new String[line.getAllStep().size()];
                        double allDistance = 0;
                        int allDuration = 0;
                        if (line.getAllStep() != null) {
                            int i = 0;
                            for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
                                allDistance += step.getDistance();
                                allDuration += step.getDuration();
                                arrDrive[i++] = step.getInstructions();
                            }
                            overlay.setData(line);
                            overlayManagers.add(overlay);
                        }
                        pi.setInstructions(arrDrive);
                        pi.setDistance(allDistance);
                        pi.setPrice(0);
                        pi.setTime(allDuration);
                        pi.setPlanTitle("");
                        pi.setStartPoint(line.getStarting().getTitle());
                        pi.setStopPoint(line.getTerminal().getTitle());
                        planInfos.add(pi);
                    }
                    if (drivingRouteResult.getRouteLines().size() > 0) {
                        showRouteLine(0);
                    }
                    if (routeLintener != null) routeLintener.getRouteNode(planInfos);
                } else {
                    return;
                }
            }

            // Indoor and biking results are ignored like mass transit; no search here requests
            // them.
            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        });
    }

    /**
     * 传入关键字搜索POI
     */
    @Override
    public void searcPoi(String keyword, final PoiLintener lintener) {
        // Only the PoiSearch instance is replaced here; the query itself runs through a new
        // SuggestionSearch.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        final SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                // Each suggestion search is destroyed in its own callback, whether or not results
                // came back.
                mSuggestionSearch.destroy();
                // With no result or no suggestion list, the listener is not called.
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                }
                List<PoiInfo> poiInfos = new ArrayList<>();
                for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                    // Suggestions without a coordinate are dropped. The name joins city, district
                    // and keyword with no separators.
                    if (info.pt != null)
                        poiInfos.add(new PoiInfo(info.city + info.district + info.key, info.pt.latitude, info.pt.longitude));
                }
                // The second argument is always an empty string.
                lintener.getPoiList(poiInfos, "");
            }
        });
        // Suggestions are limited to a fixed city.
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .keyword(keyword)
                .city("深圳"));
    }

    /**
     * 规划路线
     *
     * @param startPoint 出发点
     * @param stopPoint  结束点
     * @param planLine   0,公交规划 1，驾车规划 2，步行规划
     */
    @Override
    public void searchRoute(PoiInfo startPoint, PoiInfo stopPoint, int planLine, RouteLintener lintener) {
        // Only the points' coordinates are used; their names are not passed to the planner.
        PlanNode stNode = PlanNode.withLocation(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        PlanNode enNode = PlanNode.withLocation(new LatLng(stopPoint.getLatitude(), stopPoint.getLongitude()));
        // Any planLine other than 0, 1 or 2 sends no request but still replaces the listener.
        if (planLine == 0) {
            // Transit planning takes a city, set to a fixed one here; walking and driving take
            // just the two nodes.
            planSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).to(enNode).city("深圳"));
        } else if (planLine == 2) {
            planSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
        } else if (planLine == 1) {
            planSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
        }
        // The result callbacks read this field, so each call replaces the listener from the
        // previous search.
        this.routeLintener = lintener;
    }

    /**
     * 在地图上绘制规划线路
     */
    @Override
    public void showRouteLine(int index) {
        // index must fall within the overlay list from the latest result; the previously shown
        // overlay is removed first.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        routeOverlay = overlayManagers.get(index);
        routeOverlay.addToMap();
        // zoomToSpan fits the camera to the newly shown route.
        routeOverlay.zoomToSpan();
    }
}
