/*
 * Shows a paged list of geofence vertices for the current security account, loaded from a remote
 * geo service. onCreateView inflates the layout, then initAllComponent builds one shared query
 * condition, wires a select adapter and a load-more container, and requests the first page as a
 * refresh. Each load-more request advances the condition's page before fetching and appends the
 * results. A failed append moves the page back, so the condition always points at the last page
 * shown.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.SelectAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreContainer;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreHandler;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 绑定围栏
 */
public class BindGeofenceFragment extends Fragment {

    private View currentView;

    private ListView geofenceListView;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    //数据查询条件
    private ManageCondition condition;

    //查询数据的服务
    private RestfulWCFServiceGeo resultfulWCFServiceGeo = new RestfulWCFServiceGeo();

    /**
     * Holds the rows. A refresh replaces them and a load-more appends to them.
     */
    private SelectAdapter selectAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_bind_geofence, container, false);
        initAllComponent();
        return currentView;
    }

    /**
     * Loads one page with the shared condition. When isRefresh is true the results replace the
     * list, otherwise they are appended. Only a response whose state is true changes the list.
     */
    private void doSearch(final boolean isRefresh) {
        // The service builds its request from the shared condition, so the page must already be
        // set before this call.
        resultfulWCFServiceGeo.getGeofenceList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String data) throws JSONException {
                // The parsed report carries a success state, paging flags and a value list of
                // VertexClientInfo.
                ReportInfo reportInfo = JsonTools.parseReportInfo(data, VertexClientInfo.class);

                if (reportInfo.isState()) {
                    List newList = reportInfo.getValue();
                    List<SelectAdapter.Item> formatList = new ArrayList<>();
                    for (VertexClientInfo clientInfo : (List<VertexClientInfo>) newList) {
                        // The vertex name becomes the label and the id becomes the item's string
                        // value, so an id of 7 becomes "7".
                        formatList.add(new SelectAdapter.Item(clientInfo.getVertexName(), "" + clientInfo.getVertexId()));
                    }

                    if (isRefresh) {
                        selectAdapter.setRefreshData(formatList);
                    } else {
                        selectAdapter.setMoreData(formatList);
                    }

                    // Reports the page just loaded and whether more pages exist, so the bar knows
                    // whether to offer another load.
                    loadMoreListViewContainer.loadMoreFinish(reportInfo.getCurrentPage(), reportInfo.isHasMore());
                } else {
                    // A false state is handled like a network failure. For a refresh this leaves
                    // the list unchanged.
                    callBackFailed();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // A failed load-more steps back to the page shown and lets the bar ask for it again.
                if (!isRefresh) {
                    condition.switch2PreviousPage();
                    // Passes true for hasMore so that scrolling can retry the same page.
                    loadMoreListViewContainer.loadMoreFinish(condition.getPage(), true);
                }
            }
        });
    }

    private void initAllComponent() {
        //1.搜索条件
        String accNo = MS03Application.getSecurityAccount();
        // Built once and kept for the fragment's life. Only its page changes after this point.
        condition = new ManageCondition(0, 20, 0, accNo);

        //2.初始化控件
        geofenceListView = (ListView) currentView.findViewById(R.id.lv_geofence);
        // No data is passed in here. The first refresh fills the list.
        selectAdapter = new SelectAdapter(getActivity(), null);
        geofenceListView.setAdapter(selectAdapter);

        //3.加载更多栏
        loadMoreListViewContainer = (LoadMoreListViewContainer) currentView.findViewById(R.id.loadmore_container);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page must advance before doSearch reads the condition. callBackFailed
                // reverses this step.
                condition.switch2NextPage();
                doSearch(false);
            }
        });

        //4.加载数据
        doSearch(true);
    }
}
