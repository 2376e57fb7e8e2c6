/*
 * Shows the offline map download records and lets the user download, pause, remove or view one
 * city, plus download-all, update-all and pause-all buttons. onCreateView inflates the layout and
 * finds the list, then initView registers a controller listener, builds the adapter from the
 * controller's current records, and wires the row actions and the three buttons. Each row action
 * calls the controller, sets a status on the record and broadcasts it under ACTION_UPDATE or
 * ACTION_REMOVE in the "record" extra. The controller's progress callback reloads the list and
 * broadcasts the same way. The view action broadcasts the record's point under ACTION_CHECKMAP and
 * finishes the host activity.
 */
package com.bratara.meisdk.map.UI.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.adapter.ManagerDownloadOfflineAdapter;
import com.bratara.meisdk.map.Baidu.MLGBMapOfflineController;
import com.bratara.meisdk.map.Interface.IMapOfflineController;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.List;

/**
 * 离线地图下载管理
 *
 */
public class OfflineMapDownloadManageFragment extends Fragment implements View.OnClickListener {
    /**
     * Broadcast actions sent by this screen: records travel in the "record" extra, and
     * ACTION_CHECKMAP carries a map point in the "point" extra.
     */
    public static final String ACTION_UPDATE = "com.bratara.tailor.ol_map_update";
    public static final String ACTION_REMOVE = "com.bratara.tailor.ol_map_remove";
    public static final String ACTION_CHECKMAP = "com.bratara.tailor.checkmap";
    private View currentView;
    private ListView listView;
    private ManagerDownloadOfflineAdapter adapter;

    private List<OLUpdateRecord> updateRecords;

    /**
     * One controller per fragment instance; every listing, download, pause and remove call below
     * goes through it, so the list shown always comes from this instance's getAllUpdateInfo.
     */
    private IMapOfflineController offlineController = new MLGBMapOfflineController();
    private TextView tvDownAll;
    private TextView tvUpdateAll;
    private TextView tvPauseAll;

    public OfflineMapDownloadManageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // listView must be assigned before initView runs, because initView sets its adapter.
        currentView = inflater.inflate(R.layout.fragment_offlinemap_download_manager, container, false);
        listView = (ListView) currentView.findViewById(R.id.lv_download_manager);
        initView();
        return currentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The callbacks use adapter and tvPauseAll, which are assigned further down this method.
        offlineController.setOfflineMapListener(new IMapOfflineController.OfflineMapListener() {
            @Override
            public void downLoadUpdate(OLUpdateRecord olUpdateRecord) {
               // On each progress callback the whole list is reloaded from the controller rather
               // than patched, and pause-all is re-enabled because a download is active again.
               adapter.updateData(offlineController.getAllUpdateInfo());
                tvPauseAll.setEnabled(true);
                Intent intent=new Intent(ACTION_UPDATE);
                intent.putExtra("record",olUpdateRecord);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void newOffline(int i) {
                // Re-enables update-all, which onClick disables when update-all is pressed.
                tvUpdateAll.setEnabled(true);
            }
        });
        updateRecords=offlineController.getAllUpdateInfo();
        adapter = new ManagerDownloadOfflineAdapter(updateRecords, getActivity());
        adapter.setListener(new ManagerDownloadOfflineAdapter.DownloadControlListener() {
            @Override
            public void remove(OLUpdateRecord updateRecord) {
                // The list is refreshed and ACTION_REMOVE broadcast only when the controller
                // reports success; a failed removal leaves the screen and the record unchanged.
                if (offlineController.removeOfflineMap(updateRecord)) {
                    adapter.updateData(offlineController.getAllUpdateInfo());
                    Intent intent=new Intent(ACTION_REMOVE);
                    intent.putExtra("record",updateRecord);
                    updateRecord.setStatus(0);
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void pause(OLUpdateRecord updateRecord) {
                offlineController.pause(updateRecord);
                Intent intent=new Intent(ACTION_UPDATE);
                // Status codes used here: 1 after a download starts, 3 after a pause, 0 after a
                // removal. For pause and download the status is set before putExtra, so the
                // broadcast record already carries it.
                updateRecord.setStatus(3);
                intent.putExtra("record",updateRecord);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void download(OLUpdateRecord updateRecord) {
                offlineController.startDownload(updateRecord.getCityID());
                Intent intent=new Intent(ACTION_UPDATE);
                updateRecord.setStatus(1);
                intent.putExtra("record",updateRecord);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void check(OLUpdateRecord updateRecord) {
                // Sends only the record's point, then closes the host activity.
                Intent intent=new Intent();
                intent.setAction(ACTION_CHECKMAP);
                intent.putExtra("point",updateRecord.getGeoPt());
                getActivity().sendBroadcast(intent);
                getActivity().finish();
            }
        });
        listView.setAdapter(adapter);
        // The adapter also gets the ListView itself, in addition to being set as its adapter.
        adapter.setMyList(listView);
        tvDownAll=(TextView)currentView.findViewById(R.id.tv_all_download);
        tvUpdateAll=(TextView)currentView.findViewById(R.id.tv_all_update);
        tvPauseAll=(TextView)currentView.findViewById(R.id.tv_all_pause);
        tvDownAll.setOnClickListener(this);
        tvUpdateAll.setOnClickListener(this);
        tvPauseAll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Button states: download-all and update-all disable themselves when pressed, and
        // pause-all disables itself and re-enables download-all. Update-all comes back through
        // newOffline, and pause-all through downLoadUpdate.
        int viewId=v.getId();
        if (viewId==R.id.tv_all_download){
            tvDownAll.setEnabled(false);
            offlineController.startDownloadAll();
        }else if (viewId==R.id.tv_all_update){
            tvUpdateAll.setEnabled(false);
            offlineController.startUpdateAll();
        }else if (viewId==R.id.tv_all_pause){
            offlineController.pauseAll();
            tvPauseAll.setEnabled(false);
            tvDownAll.setEnabled(true);
        }
    }
}
