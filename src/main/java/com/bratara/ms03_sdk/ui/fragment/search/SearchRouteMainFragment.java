/*
 * Holds the start and end points of a route search and shows their names in two labels. Tapping
 * either label asks the listener to pick an address, passing START or END so the host knows which
 * slot to fill, and the host then calls setFromAddress or setToAddress. The swap control exchanges
 * both the stored points and the shown names. isValid is true only when both points are set.
 */
package com.bratara.ms03_sdk.ui.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.PoiInfo;
import com.bratara.ms03_sdk.R;

public class SearchRouteMainFragment extends Fragment implements View.OnClickListener {

    private View currentView;
    private TextView tvAdderssFrom, tvAddressTo;
    private Listeners listeners;
    /**
     * Codes passed to clickChooseAddressButton to say which end of the route is being chosen.
     */
    public static final int START = 0;
    public static final int END = 1;
    private PoiInfo stPoi,enPoi;

    public boolean isValid(){
        return (stPoi != null && enPoi != null);
    }

    public PoiInfo getStartPoi(){ return stPoi; }
    public PoiInfo getEndPoi(){ return enPoi; }

    public SearchRouteMainFragment() {

    }

    /**
     * Needs onCreateView to have run, since the label is bound there, and address must be non-null
     * so its name can be read.
     */
    public void setFromAddress(PoiInfo address){
        stPoi = address;
        tvAdderssFrom.setText(address.getName());
    }

    public void setToAddress(PoiInfo address){
        enPoi = address;
        tvAddressTo.setText(address.getName());
    }

    public SearchRouteMainFragment(Listeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_search_route_main, container, false);
        initAllComponents();
        return currentView;
    }

    private void initAllComponents(){
        tvAdderssFrom = (TextView) currentView.findViewById(R.id.tv_address_from);
        tvAddressTo = (TextView) currentView.findViewById(R.id.tv_address_to);
        tvAdderssFrom.setOnClickListener(this);
        tvAddressTo.setOnClickListener(this);
        currentView.findViewById(R.id.iv_switch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_address_from) {
            if(listeners != null) listeners.clickChooseAddressButton(START);
        } else if (id == R.id.tv_address_to) {
            if(listeners != null) listeners.clickChooseAddressButton(END);
        } else if (id == R.id.iv_switch) {
            // Points and label texts are swapped separately, so each label keeps matching its
            // point, even when one side is still unset and its label shows whatever text the
            // layout gave it.
            PoiInfo tempPoi = stPoi;
            stPoi = enPoi;
            enPoi = tempPoi;
            String temAddress = tvAdderssFrom.getText().toString();
            tvAdderssFrom.setText(tvAddressTo.getText());
            tvAddressTo.setText(temAddress);
        }
    }

    public interface Listeners{
        public void clickChooseAddressButton(int type);
    }
}
