/*
 * Turns a location into an address string and shows it in a TextView, starting either from raw
 * coordinates or from base-station data that GSMLocationTools first resolves to coordinates. Every
 * path ends in the coordinate overload of loadAddress. That overload may skip the lookup and
 * return the coordinates as text, or answer from a static cache keyed by the coordinate string.
 * Otherwise it asks a backend: the service API when setting map_type_111 is 1, or the Baidu
 * geocoder for any other value. Backend results come back on a worker or SDK thread and are posted
 * to a CallbackHandler, which writes the text on the thread that created it and then informs the
 * listener.
 */
package com.bratara.meisdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bratara.meisdk.R;
import com.bratara.meisdk.api.RestfulWCFServiceAddress;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.map.Google.MLGGMapService;
import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.ResultInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AsyncAddressTools {

    private SettingTools settingTools;
    /**
     * Shared by all instances and keyed by "lat,lng" built from the raw doubles; written from the
     * worker thread in reverseByMeiApi and from the Baidu listener. The constructor replaces it
     * with an empty map, so each new instance starts the shared cache over.
     */
    private static HashMap<String, String> mCache;
    /**
     * Read once at construction from setting map_type_111 with default 1, so a later change to the
     * setting only affects instances created afterwards.
     */
    private int meiMapType;

    private GpsReviseTools gpsReviseTools;
    private MLGGMapService mlggMapService;
    private GSMLocationTools gsmLocationTools;
    private Context context;
    private final String TAG = "AsyncAddressTools";

    public AsyncAddressTools(Context content) {
        gpsReviseTools = new GpsReviseTools();
        mCache = new HashMap<String, String>();
        settingTools = new SettingTools(content);
        this.context = content;
        mlggMapService = new MLGGMapService(content);
        gsmLocationTools = new GSMLocationTools(content);
        meiMapType = settingTools.getIntSharedWithDefault("map_type_111", 1);

    }

    /**
     * Resolves the base-station string to coordinates and passes them to the coordinate overload
     * with no listener; if resolution fails, the view shows the address_unkown string.
     */
    public void loadAddress(final TextView textView, String baseStations) {
        gsmLocationTools.getGSMLocationInfo(baseStations, new GSMLocationTools.BaseGSMListener() {
            @Override
            public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                loadAddress(textView, gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
            }

            @Override
            public void loadFailed() {
                textView.setText(R.string.address_unkown);
            }
        });
    }

    /**
     * Follows the same flow as the two-argument form, but wraps the listener so a successful
     * address also carries the GSMLocationInfo the coordinates came from. A base-station failure
     * sets address_unkown and calls loadAddressFailed, while a failed reverse lookup still arrives
     * as loadAddressSucceed with "lat,lng" text via CallbackHandler.
     */
    public void loadAddress(final TextView textView, String baseStations, final GSMAddressListener callBack) {
        new GSMLocationTools(context).getGSMLocationInfo(baseStations, new GSMLocationTools.BaseGSMListener() {
            @Override
            public void loadSucceed(final GSMLocationInfo gsmLocationInfo) {
                AsyncAddressTools.this.loadAddress(textView, gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude(), new AddressListener() {
                    @Override
                    public void loadAddressSucceed(TextView textView, String address) {
                        if (callBack != null) {
                            callBack.loadGSMAddressSucceed(textView, address, gsmLocationInfo);
                        }
                    }

                    @Override
                    public void loadAddressFailed() {
                        if (callBack != null) {
                            callBack.loadAddressFailed();
                        }
                    }
                });
            }

            @Override
            public void loadFailed() {
                textView.setText(R.string.address_unkown);
                if (callBack != null) {
                    callBack.loadAddressFailed();
                }
            }
        });
    }

    /**
     * Prefers coordinates from the server's base-station lookup and falls back to the caller's lat
     * and lng when that lookup fails or returns an invalid fix, so each outcome still leads to one
     * reverse lookup.
     */
    public void loadAddress(final TextView textView, String baseStations, final double lat, final double lng, final AddressListener callBack) {
        String language = SystemTools.getSystemLanguage();
        // Any system language string containing "cn" in any case, for example zh-CN, asks the
        // server for a Chinese result.
        boolean chinese = language.toLowerCase().indexOf("cn") >= 0;
        new GSMLocationTools(context).getGSMLocationInfoFromServer(baseStations, chinese, new GSMLocationTools.BaseGSMListener() {
            @Override
            public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                if (gsmLocationInfo.isValid()) {
                    loadAddress(textView, gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude(), callBack);
                } else {
                    loadAddress(textView, lat, lng, callBack);
                }
            }

            @Override
            public void loadFailed() {
                loadAddress(textView, lat, lng, callBack);
            }
        });
    }

    public void loadAddress(TextView textView, double lat, double lng) {
        loadAddress(textView, lat, lng, null);
    }

    /**
     * The CallbackHandler created here uses the no-argument Handler constructor, so the calling
     * thread needs a Looper, and the text is written on that thread; the main thread meets this.
     */
    public void loadAddress(TextView textView, double lat, double lng, AddressListener callBack) {
        if (settingTools == null) {
            settingTools = new SettingTools(context);
        }
        // With setting reverse_address false (default true), no lookup happens: only the listener
        // receives the coordinates cast to float, e.g. 22.543210123 and 114.0579 become
        // "22.54321,114.0579", and the TextView is left unchanged.
        boolean is_reverse_address = settingTools.getBooleanSharedWithDefault("reverse_address", true);
        if (!is_reverse_address) {
            if (callBack != null) {
                callBack.loadAddressSucceed(textView, "" + (float) lat + "," + (float) lng);    // 返回经纬度
            }
            return;
        }
        // The key is the full double text, so 22.5 and 22.50001 are separate entries. An empty
        // cached address counts as a miss and triggers a fresh lookup, and on a hit the listener
        // is told before the view is updated.
        if (mCache.containsKey("" + lat + "," + lng)) {
            String address = mCache.get("" + lat + "," + lng);
            if (!address.equals("")) {
                if (callBack != null) {
                    callBack.loadAddressSucceed(textView, address);
                }
                textView.setText(address);
                return;
            }
        }

        if (meiMapType == 1) {
            reverseByMeiApi(lat, lng, new CallbackHandler(callBack, textView));
        } else {
            reverseByBaidu(lat, lng, new CallbackHandler(callBack, textView));
        }
    }

    /**
     * 通过服务器接口获取地址
     */
    private void reverseByMeiApi(final double lat, final double lng, final Handler handler) {
        // The HTTP call runs on a new thread so the caller is not blocked; its result reaches the
        // view only through the handler.
        new Thread() {
            @Override
            public void run() {
                new RestfulWCFServiceAddress().getAddress(lat, lng, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo resultInfo = JsonTools.parseResultInfo(result, String.class);
                        if (resultInfo.getState()) {
                            String address = (String)resultInfo.getValue();
                            // Only successful results are cached, and the first address stored for
                            // a key is kept.
                            if (!mCache.containsKey("" + lat + "," + lng)) {
                                mCache.put("" + lat + "," + lng, address);
                            }
                            Message message = handler.obtainMessage(0, address);
                            handler.sendMessage(message);
                        } else {
                            Log.i(TAG, resultInfo.getMessage());
                            // A server-side error or a failed request shows the raw coordinates,
                            // e.g. "22.5,114.0", instead of an address; this text is not cached.
                            Message message = handler.obtainMessage(0, lat + "," + lng);
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        Message message = handler.obtainMessage(0, lat + "," + lng);
                        handler.sendMessage(message);
                    }
                });
            }
        }.start();
    }

    /**
     * Writes the formatted address directly inside the map service callback; when the result is
     * not OK, it falls back to the service API path with a new CallbackHandler.
     */
    private void reverseByGoogle(final double lat, final double lng, final AddressListener callBack, final TextView textView) {
        new MLGGMapService(context).getGeoAddress(new LatLngInfo(lat, lng), new IMapService.OnMapGeoListener() {
            @Override
            public void onGetAddress(AddressInfo addressInfo) {
                if (addressInfo.isOK()) {
                    textView.setText(addressInfo.getFormattedAddress());
                    if (callBack != null) {
                        callBack.loadAddressSucceed(textView, addressInfo.getFormattedAddress());
                    }
                } else {
                    reverseByMeiApi(lat, lng, new CallbackHandler(callBack, textView));
                }
            }
        });
    }

    private void reverseByBaidu(final double lat, final double lng, final Handler handler) {
        // A new GeoCoder is created per request, and its listener is registered before
        // reverseGeoCode is issued.
        GeoCoder mGeoSearch = GeoCoder.newInstance();
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        mGeoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    String address = reverseGeoCodeResult.getAddress();

                    List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
                    if (poiInfoList != null && poiInfoList.size() > 0) {
                        // The first nearby POI name is appended after a comma, giving text of the
                        // form address,poiName.
                        address += "," + reverseGeoCodeResult.getPoiList().get(0).name;
                    }

                    // The key uses the unconverted GPS coordinates, matching the key that
                    // loadAddress checks.
                    if (!mCache.containsKey("" + lat + "," + lng)) {
                        mCache.put("" + lat + "," + lng, address);
                    }
                    Message message = handler.obtainMessage(0, address);
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage(0, lat + "," + lng);
                    handler.sendMessage(message);
                }
            }
        });


        // The query uses coordinates passed through gpsReviseTools.gps2Baidu, while the cache key
        // and the fallback text use the original lat and lng.
        reverseGeoCodeOption.location(gpsReviseTools.gps2Baidu(new LatLngInfo(lat, lng)));
        mGeoSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * Carries one request's view and listener. msg.obj holds either the address or the "lat,lng"
     * fallback text, and both are reported through loadAddressSucceed.
     */
    public class CallbackHandler extends Handler {
        private AddressListener callBack;
        private TextView textView;

        public CallbackHandler(AddressListener callBack, TextView textView) {
            this.callBack = callBack;
            this.textView = textView;
        }

        @Override
        public void handleMessage(Message msg) {
            // With a null view nothing is done, so the listener is not called either.
            if (textView != null) {
                textView.setText(String.valueOf(msg.obj));
                if (callBack != null) {
                    callBack.loadAddressSucceed(textView, String.valueOf(msg.obj));
                }
            }
        }
    }


    public interface AddressListener {
        void loadAddressSucceed(TextView textView, String address);

        void loadAddressFailed();
    }

    /**
     * The base-station overload uses this listener to return the GSMLocationInfo alongside the
     * address.
     */
    public interface GSMAddressListener extends AddressListener {
        void loadGSMAddressSucceed(TextView textView, String address, GSMLocationInfo gsmLocationInfo);
    }
}
