/*
 * Offers three fixed search icons, in the order position, point of interest, route, and opens the
 * matching search activity when setOnClick receives one of their ids.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.view.View;

import com.bratara.ms03_sdk.ui.activity.search.SearchPoiActivity;
import com.bratara.ms03_sdk.ui.activity.search.SearchPositionActivity;
import com.bratara.ms03_sdk.ui.activity.search.SearchRouteActivity;

public class SearchIconFragment extends IconFragment implements View.OnClickListener {



    @Override
    public void onClick(View v) {
    }

    @Override
    public int[] getTemplateIdAddry() {
        // None of these ids is in hs or hsEnable, so each one shows unless the user's template for
        // it has value 1.
        return new int[]{65616, 65618, 65617};

    }

    @Override
    public int getItemCountOnRow() {
        return 4;
    }

    @Override
    public void setOnClick(int templateId, View v) {
        switch (templateId) {
            case 65618:
                startActivity(SearchPoiActivity.class);
                break;
            case 65616:
                startActivity(SearchPositionActivity.class);
                break;
            case 65617:
                startActivity(SearchRouteActivity.class);
                break;



        }
    }


}
