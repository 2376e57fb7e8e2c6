/*
 * Shows a Google map inside a child SupportMapFragment and carries out the base map fragment's
 * operations on it: zoom, map type, traffic, custom tile layers and a set of feature controllers.
 * onCreateView adds the child fragment and asks for the map asynchronously. onMapReady stores the
 * GoogleMap, which the other methods then depend on, and passes the map-loaded event on to
 * mapListener. Each controller getter builds its controller on the first call made after the map
 * exists, caches it in a field inherited from the base class, and returns null while the map is
 * not ready. The cluster manager created with the monitor controller is handed to the POI
 * controller, so getMapMonitorController has to run before getMapPOIController.
 */
package com.bratara.meisdk.map.UI.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.maps.android.clustering.ClusterManager;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Google.MLGClusterItem;
import com.bratara.meisdk.map.Google.MLGGMapDrawGeofenceController;
import com.bratara.meisdk.map.Google.MLGGMapHistroyRecapController;
import com.bratara.meisdk.map.Google.MLGGMapMonitorController;
import com.bratara.meisdk.map.Google.MLGGMapPOIController;
import com.bratara.meisdk.map.Google.MLGGMapRealTimeContoller;
import com.bratara.meisdk.map.Google.MLGGMapRouteController;
import com.bratara.meisdk.map.Google.MapWrapperLayout;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.model.LatLngInfo;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class GoogleMapFragment extends BaseMapFragment implements OnMapReadyCallback
{
    /**
     * Fixed point that the camera moves to when tile type 3 is shown.
     */
    public final static LatLng SJPPOINT=new LatLng(1.351814,103.862487);
    /**
     * The same coordinates as SJPPOINT in the model's LatLngInfo type, so the two must be changed
     * together.
     */
    public final static LatLngInfo SJPPOINTINFO=new LatLngInfo(1.351814,103.862487);


    //地图
    private GoogleMap googleMap;

    //地图切片
    private TileOverlay tileOverlay;

    //fragment
    private SupportMapFragment supportMapFragment;

    //集群
    private ClusterManager<MLGClusterItem> manager;

    //是否使用shipper
    private boolean showShipper=false;

    /**
     * Reads the "show_shipper" setting, defaulting to false. onMapReady and showTileMap only read
     * the stored flag, so the setting takes effect only if this runs before the map becomes ready.
     */
    @Override
    public void initMap() {
        SettingTools settingTools=new SettingTools(getContext());
        showShipper=settingTools.getBooleanSharedWithDefault("show_shipper",false);
    }

    protected int getMapResources() {
        return R.layout.fragment_gmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(getMapResources(),container,false);
        supportMapFragment = SupportMapFragment.newInstance();
        // The child map fragment is placed into fl_google through the activity's fragment manager,
        // and taken out again with this fragment's view.
        // commitAllowingStateLoss lets this run even after the activity state was saved.
        FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_google,supportMapFragment);
        transaction.commitAllowingStateLoss();
        // getMapAsync calls onMapReady later, and until then googleMap stays null. zoomIn,
        // zoomOut, changeViewType, switchTraffic and showTileMap use the map without a null check,
        // so they need onMapReady to have run first.
        supportMapFragment.getMapAsync(this);
        return currentView;
    }

    @Override
    public void onDestroyView() {
        // The child is removed through the same activity fragment manager it was added with in
        // onCreateView.
        getActivity().getSupportFragmentManager().beginTransaction().remove(supportMapFragment).commitAllowingStateLoss();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap=googleMap;
        // In shipper mode the asset tiles are laid over the map, zoom is held between 18 and 20,
        // and the camera jumps to a fixed point.
        if(showShipper){
            doTile();
            googleMap.setMinZoomPreference(18);
            googleMap.setMaxZoomPreference(20);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(1.295362,103.672914)));
        }
        if(googleMap!=null)
        {
            // The loaded callback fires once the map has finished rendering, which is later than
            // onMapReady. mapListener is checked only at that point, so a listener set in the
            // meantime is still notified.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if(mapListener!=null)
                    {
                        mapListener.onAfterLoadedMap();
                    }
                }
            });
        }
    }

    @Override
    public void showTileMap(int type) {
        // Only one custom overlay is tracked, so the previous layer is removed before tileOverlay
        // is replaced.
        if(tileOverlay!=null) {
            tileOverlay.remove();
        }
        // Resetting the minimum zoom keeps the 11.5 limit from an earlier type 3 from carrying
        // over to other types.
        googleMap.setMinZoomPreference(0);
        // Type 3 uses the first URL template, limits zoom to at least 11.5 and centres on
        // SJPPOINT. Type 4 uses the second template. Any other type falls back to the asset tiles
        // only in shipper mode, and otherwise leaves the map with no overlay.
        if(type==3) {
            String oneMap="https://maps-a.onemap.sg/v3/Default/%d/%d/%d.png";
            doTile(oneMap);
            googleMap.setMinZoomPreference(11.5f);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(SJPPOINT));
        }else if(type==4){
            String osm="https://balerion.openstreetmap.org/%d/%d/%d.png";
            doTile(osm);
        }else if(showShipper){
            doTile();
        }
    }

    @Override
    public void zoomIn() {
        googleMap.moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        googleMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void changeViewType(int type) {
        // 1 selects the normal map and 2 satellite; any other value leaves the current map type
        // unchanged.
        if(type==1)
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        else if(type==2)
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    @Override
    public IMapMonitorController getMapMonitorController() {
        if(mapMonitorController==null)
        {
            if(googleMap!=null)
            {
                // The controller is given the view's current width and height, which are 0 if the
                // view has not been laid out yet.
                mapMonitorController=new MLGGMapMonitorController(googleMap,getActivity(),currentView.getWidth(),currentView.getHeight());

                manager=((MLGGMapMonitorController)mapMonitorController).getmClusterManager();

                ((MLGGMapMonitorController) mapMonitorController).setMapWrapperLayout((MapWrapperLayout) currentView.findViewById(R.id.mwl));

                SettingTools settingTools=new SettingTools(getContext());
                // The "use_gsm" setting defaults to "gsm". Only that exact string turns GSM on;
                // any other stored value turns it off.
                String useGsm=settingTools.getStringSharedWithDefault("use_gsm", "gsm");

                mapMonitorController.userGSM(useGsm.equals("gsm"));


            }
        }
        return mapMonitorController;
    }

    @Override
    public IMapPOIController getMapPOIController() {
        if(mapPOIController==null)
        {
            if(googleMap!=null)
            {
                mapPOIController=new MLGGMapPOIController(googleMap,getActivity());
                ((MLGGMapPOIController)mapPOIController).setClusterManager(manager);
            }
        }
        return mapPOIController;
    }

    @Override
    public IMapDrawGeofenceContoller getMapDrawGeofenceContoller() {
        if(mapDrawGeofenceContoller==null)
        {
            if(googleMap!=null)
                mapDrawGeofenceContoller=new MLGGMapDrawGeofenceController(googleMap,getActivity());
        }
        return mapDrawGeofenceContoller;
    }

    @Override
    public IMapRealTimeContoller getMapRealTimeContoller() {
        if(mapRealTimeContoller==null) {
            if (googleMap != null)
                mapRealTimeContoller = new MLGGMapRealTimeContoller(googleMap, getActivity());
        }
        return mapRealTimeContoller;
    }

    @Override
    public IMapHistoryRecapController getMapHistoryRecapController() {
        if(mapHistoryRecapController==null) {
            if (googleMap != null) {
                int width = currentView.getWidth();
                int height = currentView.getHeight();
                mapHistoryRecapController = new MLGGMapHistroyRecapController(googleMap, getActivity(), width, height);
            }
        }
        return mapHistoryRecapController;
    }

    @Override
    public IMapRouteController getMapRouteController() {
        if(mapRouteController==null)
        {
            if(googleMap!=null)
            {
                mapRouteController=new MLGGMapRouteController(getActivity(),googleMap);
            }
        }
        return mapRouteController;
    }

    @Override
    public boolean switchTraffic() {
        // Flips the traffic layer and returns the state from before the flip, so true means
        // traffic was on and is now off.
        boolean result = googleMap.isTrafficEnabled();
        googleMap.setTrafficEnabled(!result);
        return result;
    }

    @Override
    public void panToNextDevice() {
        // Goes through the getter so the controller is created on demand; if the map is not ready
        // yet, the getter returns null.
        getMapMonitorController().panToNextDevice();
    }

    @Override
    public void panToPreviousDevice() {
        getMapMonitorController().panToPreviousDevice();
    }



    /**
     * Tile layer read from the app's assets at the path zoom/x/y.png. It is added to the map only
     * when the map exists.
     */
    private void doTile(){

        if(googleMap!=null) {

            TileProvider tileProvider = new TileProvider() {
                @Override
                public Tile getTile(int i, int j, int z) {
                    String filename = z + "/" + i + "/" + j + ".png";
                    // Tile edge in pixels is 256 times 60% of the screen density. For example,
                    // density 2.0 gives 256 * 1.2 = 307.2, which is cast to 307.
                    float _TileSize = (float)(256.0 * (getResources().getDisplayMetrics().density * 0.6f));
                    // this method reads the tile image from file in the assets folder
                    Bitmap bitmap = SystemTools.getImageFromAsset(getActivity(),filename);

                    if(bitmap!=null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The asset bitmap is re-encoded to PNG bytes because Tile takes encoded
                        // image data rather than a Bitmap.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                        byte[] bitmapdata = stream.toByteArray();
                        return new Tile((int) _TileSize, (int) _TileSize, bitmapdata);
                    }
                    // A missing asset yields null for that coordinate, so no tile image is drawn
                    // there.
                    return null;
                }
            };
            tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        }
    }

    /**
     * Remote tile layer whose template takes zoom, x and y in that order through String.format.
     */
    private void doTile(final String baseUrl){
        if(googleMap!=null) {
            TileProvider tileProvider = new UrlTileProvider(516,516) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    String s = String.format(baseUrl, z, x, y);
                    Log.e("tiletile","url="+s);
                    // checkTileExists accepts zoom levels 0 to 25 only; outside that range null is
                    // returned and no URL is requested.
                    if (!checkTileExists(x, y, z)) {
                        return null;
                    }
                    try {
                        return new URL(s);
                    } catch (MalformedURLException e) {
                        // A template that does not produce a valid URL surfaces as an
                        // AssertionError thrown from getTileUrl.
                        throw new AssertionError(e);
                    }
                }
                private boolean checkTileExists(int x, int y, int zoom) {
                    int minZoom = 0;
                    int maxZoom = 25;
                    if ((zoom < minZoom || zoom > maxZoom)) {
                        return false;
                    }
                    return true;
                }
            };
            tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        }
    }
}
