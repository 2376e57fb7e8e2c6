/*
 * Lets the user draw a geofence on a Baidu map, either a circle (tool type 1) or a polygon (tool
 * type 2), through the click, marker-click and marker-drag listeners registered in the
 * constructor; tool type 0 ignores map clicks and marker clicks. Map clicks arrive in Baidu
 * coordinates and are stored as GPS points via gpsReviseTools.baidu2Gps. Polygon vertices live in
 * an insertion-ordered map from marker to point, drawn as an open polyline that becomes a polygon
 * when the first marker is clicked again with at least three vertices. The circle is a Circle
 * overlay plus a draggable center marker. The getters convert the finished shape back to GPS
 * coordinates, and reset removes every overlay.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.VertexClientInfo;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MLGBMapDrawGeoController extends MLGBMapController implements IMapDrawGeofenceContoller {
   /**
    * Insertion order matters: the first key is the first vertex placed, and values() yields
    * vertices in drawing order. put on an existing key during a drag replaces the point but keeps
    * the vertex in its place.
    */
   private LinkedHashMap<Marker, LatLngInfo> markerHashMap = new LinkedHashMap<>();
   private Circle circleGeofence;
   private Polygon polygonGeofence;
   private Polyline polyline;
   private Marker centerMarker;
   private DrawGeofenceListener mCallbackAfterDrawGeo;

   public MLGBMapDrawGeoController(BaiduMap baiduMap, Context context) {
      super(baiduMap, context);

      // 地图监听
      map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
         @Override
         public void onMapClick(LatLng latLng) {
            int type = getMapToolType();
            if (type == 0) {
               return;
            }

            LatLngInfo latLngInfo = gpsReviseTools.baidu2Gps(latLng);

            // 在指定的半径范围内画圆
            if (type == 1) {
               // Once a circle exists, a click moves it and its center marker instead of creating
               // another, and the radius stays as it was.
               if (circleGeofence != null) {
                  // 重新设置
                  circleGeofence.setCenter(latLng);
                  centerMarker.setPosition(latLng);
                  return;
               }

               // The first click in circle mode creates a circle of radius 1000 at the clicked
               // point.
               setDrawCircleGeofence(latLngInfo, 1000);
            } else if (type == 2) {
               // 画多边形的话  需要判断是否已经存在多边形

               if (polygonGeofence != null) {
                  // A closed polygon takes no more vertices until reset.
                  return;
               }

               // 继续画多边形的地方
               setDrawPloygonGeofenceStep(latLngInfo, false);
            }
         }

         @Override
         public void onMapPoiClick(MapPoi mapPoi) {

         }
      });

      map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
         @Override
         public boolean onMarkerClick(Marker marker) {
            int type = getMapToolType();
            if (type == 0) {
               return false;
            }

            if (type == 2) {
               if (polygonGeofence != null) {
                  return false;
               }

               // Closing needs at least three vertices, so with fewer, clicking the first marker
               // does nothing.
               if (markerHashMap.size() < 3) {
                  return false;
               }

               // 判断当前点击的Marker是否是第一个Marker
               Set<Marker> markers = markerHashMap.keySet();
               // The first key of the LinkedHashMap is the first vertex placed.
               Marker start = markers.iterator().next();

               if (start.equals(marker)) {
                  // 设置成完成多边形
                  setDrawPloygonGeofenceStep(gpsReviseTools.baidu2Gps(marker.getPosition()), true);
               }
            }
            return false;
         }
      });

      map.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
         @Override
         public void onMarkerDrag(Marker marker) {

         }

         @Override
         public void onMarkerDragEnd(Marker marker) {
            int mapTooltype = getMapToolType();

            // In circle mode only the center marker is visible (see setMapToolType), so a drag
            // here moves the circle center to where the marker was dropped.
            if (mapTooltype == 1) {
               if (circleGeofence != null) {
                  circleGeofence.setCenter(marker.getPosition());
               }
            } else if (mapTooltype == 2) {
               LatLng latLng = marker.getPosition();
               LatLngInfo gpsLatlng = gpsReviseTools.baidu2Gps(latLng);
               // Replaces the dragged vertex's point in place, keeping the polygon's vertex order.
               markerHashMap.put(marker, gpsLatlng);

               // Whichever shape is shown, closed polygon or open line, is removed and redrawn
               // from all vertices.
               if (polygonGeofence != null) {
                  polygonGeofence.remove();
                  polygonGeofence = drawPolygon(markerHashMap.values().toArray(new LatLngInfo[0]));
               } else if (polyline != null) {
                  polyline.remove();
                  polyline = drawPolyline(markerHashMap.values().toArray(new LatLngInfo[0]));
               }

            }
         }

         @Override
         public void onMarkerDragStart(Marker marker) {

         }
      });
   }

   @Override
   public void reset() {
      // 重置
      if (circleGeofence != null) {
         circleGeofence.remove();
         circleGeofence = null;

         // 移除中心点
         centerMarker.remove();
         centerMarker = null;
      }

      if (polygonGeofence != null) {
         polygonGeofence.remove();
         polygonGeofence = null;
      }

      if (polyline != null) {
         polyline.remove();
         polyline = null;
      }

      // Every vertex marker is removed from the map before the map is cleared, so no handles are
      // left behind.
      Set<Marker> makerSet = markerHashMap.keySet();
      for (Marker marker : makerSet) {
         marker.remove();
      }

      markerHashMap.clear();
   }

   @Override
   public void withMap(boolean withMapDevice, LatLngInfo latLngInfo) {
      // 如果指定设备画围栏 停留在设备周围画圆
      if (withMapDevice) {
         // 自动画一个范围
         setDrawCircleGeofence(latLngInfo, 1000);

         map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
               if (circleGeofence != null) {
                  // mapStatus.target is the map center, so both the circle and its marker stay at
                  // the center of the view.
                  circleGeofence.setCenter(mapStatus.target);
                  centerMarker.setPosition(mapStatus.target);
               }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
         });

         map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
               // 屏蔽地图点击
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
         });
      }
   }

   @Override
   public void setMapToolType(int mapToolType) {
      super.setMapToolType(mapToolType);

      // Vertex markers show only in polygon mode and the center marker only in circle mode, so
      // switching tools hides the other shape's handles without removing them.
      Set<Marker> markerSet = markerHashMap.keySet();
      for (Marker marker : markerSet) {
         marker.setVisible(mapToolType == 2);
      }

      if (centerMarker != null) {
         centerMarker.setVisible(mapToolType == 1);
      }
   }

   @Override
   public void setDrawGeofenceListener(DrawGeofenceListener callbackAfterDrawGeo) {
      this.mCallbackAfterDrawGeo = callbackAfterDrawGeo;
   }

   @Override
   public VertexClientInfo.Coord getCircleGeofenceInfo() {
      if (circleGeofence == null) {
         return null;
      }

      LatLngInfo latLngInfo = gpsReviseTools.baidu2Gps(circleGeofence.getCenter());

      DecimalFormat df = new DecimalFormat("###.000000");
      String latitude = String.valueOf(df.format(latLngInfo.getLatitude()));
      String longitude = String.valueOf(df.format(latLngInfo.getLongitude()));
      String radius = String.valueOf(circleGeofence.getRadius());

      // The returned coordinate carries the circle center converted back to GPS, and the circle's
      // radius.
      VertexClientInfo.Coord coord = new VertexClientInfo.Coord();
      coord.setLatitude(latLngInfo.getLatitude());
      coord.setLongitude(latLngInfo.getLongitude());
      coord.setRadius(circleGeofence.getRadius());

      return coord;
   }

   @Override
   public VertexClientInfo.Coord[] getPloygonGeofenceInfo() {
      if (polygonGeofence == null) {
         return null;
      }

      // One Coord per polygon point, each converted back to GPS; null until a polygon has been
      // closed.
      VertexClientInfo.Coord[] coords = new VertexClientInfo.Coord[polygonGeofence.getPoints().size()];
      for (int i =0 ; i < coords.length; ++i) {
         LatLng latLng = polygonGeofence.getPoints().get(i);
         LatLngInfo latLngInfo = gpsReviseTools.baidu2Gps(latLng);

         VertexClientInfo.Coord coord = new VertexClientInfo.Coord();
         coord.setLatitude(latLngInfo.getLatitude());
         coord.setLongitude(latLngInfo.getLongitude());
         coords[i] = coord;
      }

      return coords;
   }

   @Override
   public void setDrawPloygonGeofence(List<LatLngInfo> latLngInfos) {
      // 首点复制到末尾以闭合多边形
      latLngInfos.add(latLngInfos.get(0).clone());

      // The caller's list is changed by the add above and must be non-empty. Every point but the
      // appended copy adds a vertex marker, and the copy, passed with finish=true, closes the
      // shape. For example, 4 points become 5: indices 0 to 3 add markers, and index 4 builds a
      // 4-vertex polygon.
      int index = 0;
      for (LatLngInfo latLngInfo : latLngInfos) {
         boolean finish = (index == latLngInfos.size() - 1);
         setDrawPloygonGeofenceStep(latLngInfo, finish);
         ++index;
      }

      // 设置缩放比例
      panToBounds(latLngInfos.toArray(new LatLngInfo[0]));
      // Tool type 0 stops clicks from editing the restored polygon and hides its vertex markers
      // and any center marker.
      setMapToolType(0);
   }

   @Override
   public void setDrawPloygonGeofenceStep(LatLngInfo latLng, boolean finish) {
      Marker marker = null;
      // With finish=false the point becomes a new draggable vertex; with finish=true nothing is
      // added and the existing vertices are used.
      if (!finish) {
         // draw markers
         marker = drawCustomerMarker(latLng, R.drawable.point);

         // 设置可拖动
         marker.setDraggable(true);
         markerHashMap.put(marker, latLng);
      }

      int markerSize = markerHashMap.size();

      // draw line
      if (markerSize > 1) {
         if(polyline != null) {
            polyline.remove();
            polyline = null;
         }

         LatLngInfo[] infos = markerHashMap.values().toArray(new LatLngInfo[0]);
         polyline = drawPolyline(infos);

         // 画多边形
         if (finish) {
            // Closing with two or fewer vertices keeps the open line and creates no polygon.
            if (markerSize > 2) {
               // 线转面
               if (polyline != null) {
                  polyline.remove();
               }

               polygonGeofence = drawPolygon(infos);
            }
         }
      }
   }

   @Override
   public void setDrawCircleGeofence(LatLngInfo latlng, int radius) {
      // 第一次画圆才初始化中心点
      if (centerMarker == null && latlng != null) {
         centerMarker = drawCustomerMarker(new LatLngInfo(), R.drawable.point);
         centerMarker.setDraggable(true);
      }

      // 重新设置坐标
      if (latlng != null) {
         centerMarker.setPosition(gpsReviseTools.gps2Baidu(latlng));
      } else if (circleGeofence == null) {
         // 无效的圆
         return;
      }


      // Only the first circle also adjusts the view; later calls update the center and radius in
      // place.
      if (circleGeofence == null) {
         circleGeofence = drawCircle(latlng, radius);

         // 设置缩放比例
         Projection projection = map.getProjection();
         Point screenLocation = projection.toScreenLocation(circleGeofence.getCenter());
         float distanceToPixels = projection.metersToEquatorPixels(circleGeofence.getRadius());

         LatLngInfo[] latLngInfos = new LatLngInfo[4];
         latLngInfos[0] = gpsReviseTools.baidu2Gps(projection.fromScreenLocation(new Point(screenLocation.x, screenLocation.y + (int)(distanceToPixels))));
         latLngInfos[1] = gpsReviseTools.baidu2Gps(projection.fromScreenLocation(new Point(screenLocation.x, screenLocation.y - (int)(distanceToPixels))));
         latLngInfos[2] = gpsReviseTools.baidu2Gps(projection.fromScreenLocation(new Point(screenLocation.x + (int)(distanceToPixels), screenLocation.y)));
         latLngInfos[3] = gpsReviseTools.baidu2Gps(projection.fromScreenLocation(new Point(screenLocation.x - (int)(distanceToPixels), screenLocation.y)));
         panToBounds(latLngInfos);
      } else {
         // 设置参数
         if (latlng != null) {
            LatLng ggpsLatLng = gpsReviseTools.gps2Baidu(latlng);
            circleGeofence.setCenter(ggpsLatLng);
         }

         circleGeofence.setRadius(radius);
      }

   }

   @Override
   public boolean checkGeofenceValid() {
      // An open polyline does not count; only a finished shape matching the current tool type is
      // valid.
      int type = getMapToolType();
      if (type == 1 && circleGeofence != null) {
         return true;
      } else if (type == 2 && polygonGeofence != null) {
         return true;
      }

      return false;
   }

   @Override
   public void setMapTool(int tool) {
      setMapToolType(tool);
   }
}
