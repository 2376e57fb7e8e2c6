/*
 * Shows the point-of-interest results of a keyword search as a vertical list of tappable rows and
 * reports the row the user picks. searchPoiByKey asks the map route controller for matches, and
 * the controller's callback posts the list to a handler that rebuilds the rows. An empty key posts
 * a null list instead, which clears the rows. Each row carries its PoiInfo as its view tag, so the
 * click handler reads the choice back from the view and passes it to the listener. The controller
 * must be set with setMapRouteController before searching, and the view must exist before results
 * arrive, because the handler writes into the inflated layout.
 */
package com.bratara.ms03_sdk.ui.fragment.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class SearchAddressPointFragment extends Fragment implements View.OnClickListener {

    private View currentView;
    private LinearLayout llNewAddressPoints;
    private AddressPointListeners addressListener;
    private IMapRouteController mapRouteController;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread, so results that arrive on another thread are applied to the views
     * there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each message replaces the whole list; a null obj leaves it empty. A result that
            // comes after the fragment has left its screen is dropped.
            if (!isAdded()) return;
            llNewAddressPoints.removeAllViews();
            if(msg.obj != null){
                List<PoiInfo> pois = (List<PoiInfo>) msg.obj;
                for (PoiInfo poi: pois ){
                    addNewAddressPoint(poi);
                }
            }
        }
    };

    public SearchAddressPointFragment() {

    }

    /**
     * The listener receives the rows the user taps; with the no-argument constructor it stays null
     * and taps do nothing.
     */
    public SearchAddressPointFragment(AddressPointListeners addressListener) {
        this.addressListener = addressListener;
    }

    public void setMapRouteController(IMapRouteController mapRouteController){
        this.mapRouteController = mapRouteController;
    }

    public void searchPoiByKey(String key){
        // Without a controller the call returns at once and the shown list is left as it was.
        if(mapRouteController == null) return;
        // key must be non-null. An empty key skips the search and clears the list through the same
        // handler path that a real result takes.
        if(!key.equals("")){
            mapRouteController.searcPoi(key, new IMapRouteController.PoiLintener() {
                @Override
                public void getPoiList(List<PoiInfo> poiInfoList, String key) {
                    // Posting instead of touching views here keeps the view work on the handler's
                    // thread, whatever thread the controller calls back on; the echoed key is not
                    // used.
                    Message msg = handler.obtainMessage();
                    msg.obj = poiInfoList;
                    handler.sendMessage(msg);
                }
            });
        }else{
            Message msg = handler.obtainMessage();
            msg.obj = null;
            handler.sendMessage(msg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        currentView = inflater.inflate(R.layout.fragment_search_address_point, container, false);
        initAllComponents();

        return currentView;
    }

    public void initAllComponents(){
        llNewAddressPoints = (LinearLayout) currentView.findViewById(R.id.ll_search_new_address_point);
    }

    /**
     * Builds one row: 14sp text with the search icon on its left, the icon 27dp square, 10dp
     * between icon and text, and 10px margins above and below.
     */
    private void addNewAddressPoint(PoiInfo poi){
        TextView tv = new TextView(currentView.getContext());
        tv.setText(poi.getName());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,10,0,10);
        tv.setLayoutParams(lp);
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_choose_poi_address));
        Drawable img = getResources().getDrawable(R.drawable.search_ico);
        int iconSize = SystemTools.dip2px(getActivity(), 27);
        int padding = SystemTools.dip2px(getActivity(), 10);
        // setCompoundDrawables draws with the bounds already on the drawable, which is why they
        // are set here to the 27dp size.
        img.setBounds(0, 0, iconSize, iconSize);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(getResources().getColor(R.color.main_color));
        tv.setCompoundDrawables(img, null, null, null);
        tv.setCompoundDrawablePadding(padding);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // The tag lets the click handler recover which result this row shows without keeping a
        // separate index.
        tv.setTag(poi);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiInfo poi = (PoiInfo) v.getTag();
                if(addressListener != null){
                   addressListener.chooseNewAddressPoint(poi);
                }
            }
        });
        llNewAddressPoints.addView(tv);
    }

    @Override
    public void onClick(View v) {
    }

    public interface AddressPointListeners{
        public void chooseNewAddressPoint(PoiInfo  newAddressPoint);
    }
}
