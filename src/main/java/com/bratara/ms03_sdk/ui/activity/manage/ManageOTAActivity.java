/*
 * Lists the current user's trackers with their firmware upgrade info, sends upgrade, cancel and
 * version-read commands to the devices, and shows each command's reported state as a progress code
 * on the matching row. search fills otaInfoMap by device id and hands the rows to the list. Menu
 * clicks pick update or sync and put the adapter into a selection mode, and the right button turns
 * the selection into one batch of commands. The CommandTools listener built in onCreate looks rows
 * up in otaInfoMap by device id, so responses change only rows that a search has loaded, and every
 * callback ends by refreshing the adapter.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceCommand;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.OTAInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageOTAAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Title: ManageOTAActivity
 * Description: 设备OTA管理
 * */
public class ManageOTAActivity extends ManageSimpleListActivity<OTAInfo> {

    private RestfulWCFServiceCommand serviceCommand = new RestfulWCFServiceCommand();
    /**
     * Keyed by device id; search writes it and the command callbacks read it to find the row a
     * response belongs to.
     */
    private Map<String, OTAInfo> otaInfoMap = new HashMap<>();
    private ManageOTAAdapter otaAdapter;
    /**
     * controlType holds one of these three values; doClickRightButton builds commands only for
     * update and sync, so the default value queues nothing.
     */
    private final int CONTROLTYPE_DEFAULT = 0;
    private final int CONTROLTYPE_UPDATE = 1;
    private final int CONTROLTYPE_SYN = 2;

    private int controlType = CONTROLTYPE_DEFAULT;
    private CommandTools commandTools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here, so batch commands and the adapter's single-row commands all report back
        // through this same listener.
        commandTools = new CommandTools(this, new CommandTools.CommandWithOfflineListener() {
            @Override
            public void returnOfflineDevices(String[] sssIDs) {
                // Each offline device id gets progress code 9, the same code used below for status
                // -1000.
                for (int k = 0; k < sssIDs.length; k++) {
                    otaInfoMap.get(sssIDs[k]).setProgress(9);
                }
                otaAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnResponseResult(List<CommandStateInfo> commandStates) {
                CommandStateInfo commandState = null;
                String resultText;
                int state;
                String sssId;
                for (int k = 0; k < commandStates.size(); k++) {
                    commandState = commandStates.get(k);
                    sssId = commandState.getSssId();
                    resultText = commandState.getResponseText();
                    state = commandState.getStatus();
                    OTAInfo info = otaInfoMap.get(sssId);
                    // The executing flag is cleared for every response and set back only at the
                    // end of the status 0 branch.
                    info.setIsExcute(false);
                    Log.e("command content:", commandState.getCommandId());
                    Log.e("command status:", getString(commandState.getStatusResourceId()));
                    Log.e("command response:", commandState.getResponseText());
                    // Status 1 reads the final response text by command id; the other statuses map
                    // straight to progress codes, with -100, -989 and -2 all giving 4.
                    if (state == 1) {
                        if (info != null) {
                            if (commandState.getCommandId().equals("FC3")) {
                                // Limit 3 keeps any further '|' inside the third part; for
                                // "OTASUCCESS|X|rest" the row gets progress 5 and firmware version
                                // X, and any other first part that is not OTAWRITTING gives 4.
                                String[] strs = resultText.split("\\|", 3);
                                if (strs[0].equals("OTASUCCESS")) {
                                    info.setProgress(5);
                                    info.setFirmwareVer(strs[1]);
                                } else if (strs[0].equals("OTAWRITTING")) {
                                    info.setProgress(44);
                                } else {
                                    info.setProgress(4);
                                }
                            } else if (commandState.getCommandId().equals("FC4")) {
                                // Any response containing OTACANCEL anywhere in its text counts as
                                // progress 6; everything else becomes 7.
                                if (resultText.indexOf("OTACANCEL") >= 0) {
                                    info.setProgress(6);
                                } else {
                                    info.setProgress(7);
                                }
                            } else if (commandState.getCommandId().equals("E91")) {
                                // The whole response text becomes the firmware version.
                                info.setFirmwareVer(commandState.getResponseText());
                                info.setProgress(88);
                            }
                        }
                    } else if (state == -100) {
                        info.setProgress(4);
                    } else if (state == -989) {
                        info.setProgress(4);
                    } else if (state == 0) {
                        // Progress is reset to 0 first, so a status 0 reply for a command id not
                        // listed below leaves the row at 0.
                        info.setProgress(0);
                        if (otaInfoMap.containsKey(sssId)) {
                            if (commandState.getCommandId().equals("FC6")) {
                                info.setProgress(1);
                            } else if (commandState.getCommandId().equals("FC7")) {
                                info.setProgress(2);
                            } else if (commandState.getCommandId().equals("E91")) {
                                info.setProgress(8);
                            } else if (commandState.getCommandId().equals("FC1")) {
                                // For "OTADATA|37|..." the row gets progress 3 and progress value
                                // 37; a second part that is not an integer makes Integer.valueOf
                                // throw NumberFormatException.
                                String[] strs = resultText.split("\\|", 4);
                                if (strs[0].equals("OTADATA")) {
                                    info.setProgress(3);
                                    info.setProgressValue(Integer.valueOf(strs[1]));
                                }
                            }
                        }
                        info.setIsExcute(true);
                    } else if (state == -2) {
                        info.setProgress(4);
                    } else if (state == -1000) {
                        info.setProgress(9);
                    }
                }
                // A single refresh after the whole batch of responses has been applied.
                otaAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnNoPermission() {
            }

            @Override
            public void returnNotNetWork() {
            }
        }, 10000, true);
    }


    @Override
    protected int getTitleResource() {
        return R.string.manage_ota;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {
            {
                // onClick matches view ids against these drawable ids, so update_all and syn must
                // stay the icons of the update and sync entries.
                add(new MenuInfo(R.drawable.search, getString(R.string.manage_control_search), ManageOTAActivity.this));
                add(new MenuInfo(R.drawable.update_all, getString(R.string.manage_control_update), ManageOTAActivity.this));
                add(new MenuInfo(R.drawable.syn, getString(R.string.manage_control_syn), ManageOTAActivity.this));
            }
        };
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Sync uses selection mode 1 and update mode 0; both swap the normal right button for the
        // OK button.
        if (id == R.drawable.syn) {
            controlType = CONTROLTYPE_SYN;
            otaAdapter.setSelectMode(1);
            switchOKButton(true);
        } else if (id == R.drawable.update_all) {
            controlType = CONTROLTYPE_UPDATE;
            otaAdapter.setSelectMode(0);
            switchOKButton(true);
        }
    }

    @Override
    protected void doClickRightButton(View v) {
        // Mode 2 is what the adapter is set to after a batch is sent; in that mode the click goes
        // to the base class instead of sending again.
        if (otaAdapter.getSelectMode() != 2) {
            List<OTAInfo> items = otaAdapter.getSelectedItems();
            List<CommandInfo> commandInfos = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                OTAInfo info = items.get(i);
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setImeiNO(info.getSssId());
                if (controlType == CONTROLTYPE_UPDATE) {
                    // A null parameter means a version is missing or already matches, so the row
                    // gets progress 10 and no command is queued for it.
                    String param = getOTAParam(info);
                    if (param != null) {
                        commandInfo.setCommandParameter(param);
                        commandInfo.setCommandCode("FC5");
                        info.setProgress(0);
                        commandInfos.add(commandInfo);
                        info.setIsDoingCancel(false);
                    } else {
                        info.setProgress(10);
                    }
                } else if (controlType == CONTROLTYPE_SYN) {
                    commandInfo.setCommandParameter("");
                    commandInfo.setCommandCode("E91");
                    info.setProgress(8);
                    commandInfos.add(commandInfo);
                    info.setIsDoingCancel(false);
                }
            }
            // Skips the network call when no row qualified, but the adapter still returns to mode
            // 2 below.
            if (commandInfos.size() > 0) {
                commandTools.doMultipleCommands(commandInfos, MS03Application.getSecurityAccount());
            }
            otaAdapter.setSelectMode(2);
        } else {
            super.doClickRightButton(v);
        }
        // Restores the normal right button whichever branch ran.
        switchOKButton(false);
    }

    private void switchOKButton(boolean flag) {
        // The OK button and the normal right button are shown one at a time, never both.
        setRightOKButtomVisibility(flag ? View.VISIBLE : View.GONE);
        setRightButtomVisibility(flag ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void search(Condition condition, final boolean isRefresh) {
        // Every tracker of the current user is queried, whatever ids the condition held before,
        // because its id array is overwritten.
        List<TrackerInfo> trackerInfos = MS03Application.getInstance().getCurrentUserInfo().getAllTrackers();
        String[] sssIds = new String[trackerInfos.size()];
        for (int i = 0; i < trackerInfos.size(); i++) {
            sssIds[i] = trackerInfos.get(i).getSssid();
        }
        condition.setImeiArray(sssIds);
        showProgress();
        serviceCommand.getOTAMostFitFiles(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(s, OTAInfo.class);
                List data = reportInfo.getValue();
                if (reportInfo.isState()) {
                    try {
                        for (OTAInfo otaInfo : (List<OTAInfo>) data) {
                            // A later search replaces entries with the same device id, so
                            // callbacks then update the newer row objects.
                            otaInfoMap.put(otaInfo.getSssId(), otaInfo);
                        }
                        setListViewData(reportInfo.getValue(), isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for both a true and a false report state, so the progress indicator
                // closes either way.
                hideProgress();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
            }
        });
    }


    @Override
    protected MBaseAdapter getAdapter() {
        // Assigns the field that onCreate's listener and onClick use; the row buttons send single
        // commands whose replies come back through the same commandTools listener.
        otaAdapter = new ManageOTAAdapter(this, null, new ManageOTAAdapter.UpdateListeners() {
            @Override
            public void doUpdateToNewVersion(OTAInfo info) {
                // FC5 carries the same parameter string that the batch update builds.
                commandTools.doSingleCommand(getOTAParam(info), MS03Application.getSecurityAccount(), info.getSssId(), "FC5");
            }

            @Override
            public void doCancelUpdate(OTAInfo info) {
                commandTools.doSingleCommand("", MS03Application.getSecurityAccount(), info.getSssId(), "FC4");
            }

            @Override
            public void doReadVersion(OTAInfo info) {
                commandTools.doSingleCommand("", MS03Application.getSecurityAccount(), info.getSssId(), "E91");
            }
        });
        return otaAdapter;
    }

    @Override
    public void doClickItem(OTAInfo o) {

    }

    @Override
    public Class getAddPage() {
        return null;
    }

    /**
     * Returns "toVer,trackerTypeId,currentVer", or null when either version is missing or the
     * target already contains the current version as a substring: target B with current A gives
     * "B,<typeId>,A", while target A1 with current A gives null.
     */
    private String getOTAParam(OTAInfo info) {
        if (info.getFirmwareToVer() == null || info.getFirmwareVer() == null) {
            return null;
        }
        if (info.getFirmwareToVer().indexOf(info.getFirmwareVer()) >= 0) {
            return null;
        } else {
            return info.getFirmwareToVer() + ',' + info.getTrackerTypeId() + ',' + info.getFirmwareVer();
        }
    }
}
