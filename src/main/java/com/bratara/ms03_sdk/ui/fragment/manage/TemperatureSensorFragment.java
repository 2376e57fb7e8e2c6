/*
 * Lists temperature sensors in the shared paged list. The adapter starts empty, and each search,
 * including a refresh, passes the condition to the sensor service's getTemperature request.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageTemperatureSensorAdapter;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import org.json.JSONException;

public class TemperatureSensorFragment extends XListFragment {

    RestfulWCFServiceSensor restfulWCFServiceSensor = new RestfulWCFServiceSensor();

    @Override
    protected MBaseAdapter createAdapter() {
        return new ManageTemperatureSensorAdapter(getActivity(), null);
    }

    @Override
    protected void search(Condition condition, boolean isRefresh) {
        restfulWCFServiceSensor.getTemperature(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String json) throws JSONException {
            }
            @Override
            public void callBackFailed() throws JSONException {
            }
        });
    }

    @Override
    public void refresh() {
        // A refresh reuses the stored condition with the refresh flag set.
        search(currentCondtion, true);
    }

}
