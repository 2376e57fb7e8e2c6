/*
 * Shows a vehicle's tyre layout (a head group plus four numbered sections) and either edits which
 * pressure sensor is bound to each tyre position or shows each tyre's live pressure, temperature
 * and alarm. The constructor used picks the mode: a TrackerInfo gives binding mode with a write
 * button, a LocationInfoWithExtentionInfo gives a history view that can be polled every ten
 * seconds, and an AlarmInfo gives an alarm view. Every mode fills the shared tireInfoMap, from
 * device parameters in getTireParam and from extend-data maps in initValue, and initFAll redraws
 * every tyre button from that map. Edits return through onActivityResult into the map, and doWrite
 * packs the whole map into one E01 command whose reply is checked per offset.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.common.detector.MathUtils;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.CompareLastLocationInfo;
import com.bratara.meisdk.model.EEPContent;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TireInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.activity.UpdateInfoFieldActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class BindTireFragment extends Fragment implements View.OnClickListener {

    private View currentView;
    private ScrollView svMain;
    private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();
    /**
     * Non-null only in binding mode; initButton and onClick test it to choose between showing
     * sensor numbers and opening the editor, or showing live readings and alarm dialogs.
     */
    private TrackerInfo currentTrackerInfo;
    private CommandTools commandTools;
    // 胎压标识单位
    private String unit;
    // 当前的胎压信息
    private Map<String, TireInfo> tireInfoMap = new HashMap<>();
    /**
     * getTireParam accepts device addresses from START_OFFSET up to but not including END_OFFSET,
     * and computeNewKey hands out unused keys from this span.
     */
    private final int START_OFFSET = 0x600C;
    private final int END_OFFSET = 0x607A;
    private LocationInfoWithExtentionInfo detailInfo;
    // 是否实时更新
    private boolean update = false;
    private Animation animation;
    private AlarmInfo alarmInfo;

    /**
     * Created with the fragment so that the detail constructor can schedule polling on it;
     * onDestroy cancels it.
     */
    private Timer cutDownTimer = new Timer();

    @Override
    public void onDestroy() {
        // Cancelling stops the ten-second polling task so that no further requests or view updates
        // run after the fragment is gone.
        cutDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * With this constructor every mode field stays null, so no tracker, history or alarm data is
     * loaded.
     */
    public BindTireFragment() {
    }

    public BindTireFragment(TrackerInfo trackerInfo) {
        currentTrackerInfo = trackerInfo;
    }

    // Detail
    public BindTireFragment(LocationInfoWithExtentionInfo detailInfo, boolean update) {
        this.detailInfo = detailInfo;
        this.update = update;
        // The first poll runs ten seconds after construction and then every ten seconds, on the
        // Timer's background thread.
        if(update) {
            // 开始实时更新编辑页面的轮胎信息
            cutDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The map is rebuilt on each tick, so the request always holds one entry: this
                    // tracker paired with the received time of the location shown now, which
                    // updateLastInfo replaces after each successful poll.
                    final Map<String, CompareLastLocationInfo> lastDataBackgroundMap = new HashMap<>();
                    final String securityId = BindTireFragment.this.detailInfo.getTrackerID();
                    final LocationInfo locationInfo = BindTireFragment.this.detailInfo;
                    if (!lastDataBackgroundMap.containsKey(securityId)) {
                        if (locationInfo != null) {
                            lastDataBackgroundMap.put(securityId, new CompareLastLocationInfo(securityId, locationInfo.getReceivedTime().getTime()));
                        } else {
                            lastDataBackgroundMap.put(securityId, new CompareLastLocationInfo(securityId, System.currentTimeMillis()));
                        }
                    }
                    ArrayList<CompareLastLocationInfo> compareLastLocationInfos = new ArrayList<>(lastDataBackgroundMap.values());
                    // The server is asked for this tracker's newest record relative to that time;
                    // the answer arrives in the callback below.
                    serviceTracker.getSelectedTrackerLastInfoOriginal(MS03Application.getSecurityAccount(), compareLastLocationInfos,
                            new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String result) throws JSONException {
                            ResultInfo<String> resultInfo = ResultInfo.format(result);
                            if(resultInfo.getState()) {
                                List<TrackerLastLocationInfo> trackerLastList = TrackerLastLocationInfo.getInstanceList(resultInfo.getValue());
                                // Only entries whose sssid matches the shown tracker are used; the
                                // tracker ID is copied onto the new location so that the next tick
                                // and getTireParam still find it.
                                for(TrackerLastLocationInfo info : trackerLastList) {
                                    if(BindTireFragment.this.detailInfo.getTrackerID().equals(info.getSssid())) {
                                        LocationInfoWithExtentionInfo locationInfoWithExtentionInfo = info.getLastLocation();
                                        locationInfoWithExtentionInfo.setTrackerID(securityId);
                                        updateLastInfo(locationInfoWithExtentionInfo);
                                    }
                                }
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {

                        }
                    });
                }
            }, 10000, 10000);
        }
    }

    // Alarm
    public BindTireFragment(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_bind_tire, null);
        // Loaded once and shared by every alarming tyre button, which initButton starts and
        // clears.
        animation = AnimationUtils.loadAnimation(currentView.getContext(), R.anim.alpha_repet);
        initAllComponentes();
        return currentView;
    }

    // 加载之前绑定的胎压
    private void getTireParam() {
        // The history record's tracker ID takes precedence over the bound tracker's sssid when
        // both exist.
        String sssid = currentTrackerInfo != null ? currentTrackerInfo.getSssid() : "";
        sssid = detailInfo != null ? detailInfo.getTrackerID() : sssid;

        serviceTracker.getDeviceParam(sssid, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<List<EEPContent>> resultInfo = JsonTools.parseResultInfoList(result, EEPContent.class);
                if(resultInfo.getState()) {
                    // 先获取当前绑定的轮胎参数(当设置时，先查询出当前绑定的轮胎)
                    List<EEPContent> eepContentList = resultInfo.getValue();
                    if (eepContentList != null) {
                        try {
                            for (int i = 0; i < eepContentList.size(); i++) {
                                EEPContent temp = eepContentList.get(i);
                                // The address is parsed as hex, so "600C" becomes 0x600C and falls
                                // inside the tyre-binding span, while addresses outside it are
                                // ignored.
                                int eepAddress = Integer.valueOf(temp.getEepAddress(), 16);
                                if (eepAddress >= START_OFFSET && eepAddress < END_OFFSET) {
                                    // The value's first two hex digits pack the position: the low
                                    // 5 bits are the tire index and the higher bits the section.
                                    // For example "43" is 67, so tireIndex = 67 & 31 = 3 and
                                    // sectionIndex = 67 >> 5 = 2. The digits between that byte and
                                    // the last two form the sensor address.
                                    String sectionAndIndex = temp.getEepParamValue().substring(0, 2);
                                    int sectionAndIndexInt = Integer.valueOf(sectionAndIndex, 16);
                                    String sensorAddress = temp.getEepParamValue().substring(2, temp.getEepParamValue().length() - 2);
                                    sensorAddress = EEP2Helper.toBigEndianHex(sensorAddress);
                                    int tireIndex = sectionAndIndexInt & 31;
                                    int sectionIndex = sectionAndIndexInt >> 5;
                                    TireInfo tireInfo = new TireInfo(sectionIndex, tireIndex, sensorAddress, temp.getEepAddress());
                                    // A slot whose position byte is "00" is treated as unused and
                                    // left out of the map.
                                    if (!sectionAndIndex.equals("00")) {
                                        // Live readings that initValue may already have stored
                                        // under "section_tire" are moved onto the offset-keyed
                                        // entry, so one tyre is not held under two keys.
                                        TireInfo live = tireInfoMap.remove(sectionIndex + "_" + tireIndex);
                                        if (live != null) {
                                            tireInfo.setPress(live.getPress());
                                            tireInfo.setTemperature(live.getTemperature());
                                            tireInfo.setAlarm(live.getAlarm());
                                        }
                                        // Keys are upper-cased so that they match the keys built
                                        // by computeNewKey and the offsets looked up in
                                        // onActivityResult.
                                        tireInfoMap.put(temp.getEepAddress().toUpperCase(), tireInfo);
                                        initFAll();
                                    }
                                }
                            }
                            // Draws the tyres (and their click listeners) also when none is bound yet.
                            initFAll();
                        } catch (Exception ex) {
                            // A malformed address or a value that is too short ends the loop;
                            // entries already added stay in the map.
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
            }
        });
    }

    private void initAllComponentes() {
        SettingTools settingTools = new SettingTools(getContext());
        // Any setting other than "psi" leaves pressures shown in the stored unit.
        unit = settingTools.getStringSharedWithDefault("app_system_unit_tire", "bar");
        svMain = currentView.findViewById(R.id.sv_main);
        currentView.findViewById(R.id.tv_scroll0).setOnClickListener(this);
        currentView.findViewById(R.id.tv_scroll1).setOnClickListener(this);
        currentView.findViewById(R.id.tv_scroll2).setOnClickListener(this);
        currentView.findViewById(R.id.tv_scroll3).setOnClickListener(this);
        currentView.findViewById(R.id.tv_scroll4).setOnClickListener(this);
        currentView.findViewById(R.id.tv_write).setOnClickListener(this);
        commandTools = new CommandTools(getActivity(), new CommandTools.CommandWithOfflineAndCommandCodeListener() {
            @Override
            public void returnOfflineDevices(String[] offlineDevices, String offlineErrorReponse) {
                // Offline devices end the wait with a toast; an empty array leaves the progress
                // indicator as it is.
                if (offlineDevices.length > 0) {
                    MessageTools.showToastTextShort(getString(R.string.response_state_offline), getActivity());
                    ((MS03BaseFragmentActivity) getActivity()).hideProgress();
                }
            }

            @Override
            public void returnResponseResult(List<CommandStateInfo> commandStateInfoList) {
                // Only the first state is read. Status 0 returns early and leaves the progress
                // indicator visible, 1 means the command was answered, and any other value is
                // reported as failed.
                CommandStateInfo info = commandStateInfoList.get(0);
                if (info.getStatus() == 0) {
                    return;
                }
                ((MS03BaseFragmentActivity) getActivity()).hideProgress();
                if (info.getStatus() == 1) { // 命令发送成功
                    // After two leading characters the reply is read in 12-character records:
                    // characters 0–3 are the offset key and 8–11 the result code, with 4–7
                    // skipped. For example "600C00050001" records offset 600C with code 0001,
                    // which is collected as an error, while code "0000" is dropped.
                    String str = info.getResponseText().substring(2);
                    // 检查是否设置成功
                    Map<String, String> errorMap = new HashMap<>();
                    for (int i = 0; i < str.length();) {
                        String key = str.substring(i, i + 4);
                        String val = str.substring(i + 8, i + 12);
                        i += 12;
                        if(val.equals("0000")) {
                            continue;
                        }
                        errorMap.put(key, val);
                    }
                    if (errorMap.values().size() == 0) {
                        MessageTools.showToastTextShort(R.string.response_succeed, getActivity());
                    } else {
                        // Failing offsets are joined with commas and the trailing comma is cut,
                        // for example "600C,6010"; errorMap is non-empty here, so the string is
                        // never empty before the cut.
                        String errText = "";
                        Set<Map.Entry<String, String>> entries = errorMap.entrySet();
                        for(Map.Entry<String, String> entry : entries) {
                            if(!entry.getValue().equals("0000")) {
                                errText += entry.getKey() + ",";
                            }
                        }
                        errText = errText.substring(0, errText.length() - 1);
                        MessageTools.showToastTextShort(String.format(getString(R.string.tire_tips_failed_index), errText), getActivity());
                    }
                } else {
                    MessageTools.showToastTextShort(R.string.response_failed, getActivity());
                }
            }

            @Override
            public void returnNoPermission() {
            }

            @Override
            public void returnNotNetWork() {
                // This callback is posted to the UI thread before it touches the toast and the
                // progress indicator.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageTools.showToastTextShort(R.string.response_failed, getActivity());
                        ((MS03BaseFragmentActivity) getActivity()).hideProgress();
                    }
                });
            }
        }, 5000, true, 60000);
        ((TextView) currentView.findViewById(R.id.section1).findViewById(R.id.tv_number)).setText("1");
        ((TextView) currentView.findViewById(R.id.section2).findViewById(R.id.tv_number)).setText("2");
        ((TextView) currentView.findViewById(R.id.section3).findViewById(R.id.tv_number)).setText("3");
        ((TextView) currentView.findViewById(R.id.section4).findViewById(R.id.tv_number)).setText("4");
        ((TextView) currentView.findViewById(R.id.ly_head).findViewById(R.id.tv_number)).setText("0");

        // getTireParam answers asynchronously, so the history or alarm data loaded by the next two
        // calls is usually drawn first; when the device parameters arrive, getTireParam merges
        // those readings into the offset-keyed entries.
        getTireParam();
        initFromHistory();   // 从轨迹中加载
        initFromAlarm();    // 从报警中加载
    }

    // 从报警中加载
    private void initFromAlarm() {
        if(alarmInfo != null) {
            // Alarm and history views are read-only, so the write button is hidden; only binding
            // mode sends commands.
            currentView.findViewById(R.id.tv_write).setVisibility(View.GONE);
            initValue(alarmInfo.getExtendMap());
        }
    }

    // 从轨迹中加载
    private void initFromHistory() {
        // 如果是编辑页面，则加载轨迹信息
        if (detailInfo != null) {
            currentView.findViewById(R.id.tv_write).setVisibility(View.GONE);
            initValue(detailInfo.getExtendData());
        }
    }

    // 更新当前的最新信息
    public void updateLastInfo(LocationInfoWithExtentionInfo lastInfo){
        // Replacing detailInfo also changes the received time that the next poll sends.
        this.detailInfo = lastInfo;
        initValue(detailInfo.getExtendData());
    }

    // 初始化当前的信息
    private void initValue(Map<String, String> restoreMap) {
        if(restoreMap != null) {
            // Scans the four-digit hex keys 0700 to 09FE. The first two digits give the kind (07
            // pressure, 08 temperature, 09 alarm) and the last two hold the packed position, so
            // key "0843" holds the temperature of section 2, tire 3.
            for (int i = 0x700; i < 0x9FF; i++) {
                String pad = EEP2Helper.padLeft("0", Integer.toHexString(i), 4).toUpperCase();
                if (restoreMap.containsKey(pad)) {
                    int sectionAndIndexInt = Integer.valueOf(pad.substring(2, 4), 16);
                    int tireIndex = sectionAndIndexInt & 31;
                    int sectionIndex = sectionAndIndexInt >> 5;
                    // New entries are keyed "section_tire", for example "2_3", while
                    // getTireParam keys by EEP offset. A tire already stored under its offset is
                    // updated under that key.
                    String tireInfoKey = sectionIndex + "_" + tireIndex;
                    // Searches for an existing tyre at this position, usually one keyed by offset
                    // from getTireParam, so its readings are updated in place instead of
                    // duplicated.
                    for (Map.Entry<String, TireInfo> entry : tireInfoMap.entrySet()) {
                        if (entry.getValue().getSectionIndex() == sectionIndex && entry.getValue().getTireIndex() == tireIndex) {
                            tireInfoKey = entry.getKey();
                            break;
                        }
                    }
                    // The three prefixes are mutually exclusive, so each key updates at most one
                    // field; a missing tyre is created with empty sensor and offset.
                    if (pad.indexOf("07") == 0) {
                        if (tireInfoMap.containsKey(tireInfoKey)) {
                            tireInfoMap.get(tireInfoKey).setPress(restoreMap.get(pad));
                        } else {
                            TireInfo tireInfo = new TireInfo(sectionIndex, tireIndex, "", "");
                            tireInfo.setPress(restoreMap.get(pad));
                            tireInfoMap.put(tireInfoKey, tireInfo);
                        }
                    }
                    if (pad.indexOf("08") == 0) {
                        if (tireInfoMap.containsKey(tireInfoKey)) {
                            tireInfoMap.get(tireInfoKey).setTemperature(restoreMap.get(pad));
                        } else {
                            TireInfo tireInfo = new TireInfo(sectionIndex, tireIndex, "", "");
                            tireInfo.setTemperature(restoreMap.get(pad));
                            tireInfoMap.put(tireInfoKey, tireInfo);
                        }
                    }
                    if (pad.indexOf("09") == 0) {
                        if (tireInfoMap.containsKey(tireInfoKey)) {
                            tireInfoMap.get(tireInfoKey).setAlarm(restoreMap.get(pad));
                        } else {
                            TireInfo tireInfo = new TireInfo(sectionIndex, tireIndex, "", "");
                            tireInfo.setAlarm(restoreMap.get(pad));
                            tireInfoMap.put(tireInfoKey, tireInfo);
                        }
                    }
                }
            }
            // Redraws once after all keys have been applied.
            initFAll();
        }
    }

    /**
     * Each group has two rows, ly_bar1 and ly_bar2; initLiterners receives the row number (0 or 1)
     * and the section (0 for the head group, 1 to 4 for the sections).
     */
    private void initFAll() {
        View allHead = currentView.findViewById(R.id.ly_head).findViewById(R.id.ly_bar1);
        View emptyHead = currentView.findViewById(R.id.ly_head).findViewById(R.id.ly_bar2);
        View section1_allBar = currentView.findViewById(R.id.section1).findViewById(R.id.ly_bar1);
        View section1_emptyBar = currentView.findViewById(R.id.section1).findViewById(R.id.ly_bar2);
        View section2_allBar = currentView.findViewById(R.id.section2).findViewById(R.id.ly_bar1);
        View section2_emptyBar = currentView.findViewById(R.id.section2).findViewById(R.id.ly_bar2);
        View section3_allBar = currentView.findViewById(R.id.section3).findViewById(R.id.ly_bar1);
        View section3_emptyBar = currentView.findViewById(R.id.section3).findViewById(R.id.ly_bar2);
        View section4_allBar = currentView.findViewById(R.id.section4).findViewById(R.id.ly_bar1);
        View section4_emptyBar = currentView.findViewById(R.id.section4).findViewById(R.id.ly_bar2);

        initLiterners(allHead, 0, 0);
        initLiterners(emptyHead, 1, 0);

        initLiterners(section1_allBar, 0, 1);
        initLiterners(section1_emptyBar, 1, 1);

        initLiterners(section2_allBar, 0, 2);
        initLiterners(section2_emptyBar, 1, 2);

        initLiterners(section3_allBar, 0, 3);
        initLiterners(section3_emptyBar, 1, 3);

        initLiterners(section4_allBar, 0, 4);
        initLiterners(section4_emptyBar, 1, 4);
    }

    private void initLiterners(View allHead, int count, int section) {
        // Head group, row 0: two tyres, indices 1 and 2. Head group, row 1: three bars, indices
        // 3–6, 7–10 and 11–14. In sections 1 to 4 the row is multiplied by 3, so row 0 uses bars
        // 0–2 (tyres 1–12) and row 1 uses bars 3–5 (tyres 13–24).
        boolean isAll = section == 0 ? true : false;
        if (!isAll) {
            count *= 3;
        }
        if(isAll) {
            if(count == 0) {
                initButton(allHead.findViewById(R.id.ll_bar1), R.id.tv_tire1, (0) * 4 + 1, 0);
                initButton(allHead.findViewById(R.id.ll_bar1), R.id.tv_tire2, (0) * 4 + 2, 0);
            } else {
                initBarLiterners(allHead.findViewById(R.id.ll_bar1), 0, section);
                initBarLiterners(allHead.findViewById(R.id.ll_bar2), 1, section);
                initBarLiterners(allHead.findViewById(R.id.ll_bar3), 2, section);
            }
        } else {
            initBarLiterners(allHead.findViewById(R.id.ll_bar1), count + 0, section);
            initBarLiterners(allHead.findViewById(R.id.ll_bar2), count + 1, section);
            initBarLiterners(allHead.findViewById(R.id.ll_bar3), count + 2, section);
        }
    }

    private void initBarLiterners(View view, int bar, int section) {
        // A section bar holds indices bar*4+1 to bar*4+4, so bar 3 holds 13 to 16. In the head
        // group the indices are shifted by two to skip its two front tyres, so bar 1 holds 7 to
        // 10.
        if(section > 0) {
            initButton(view, R.id.tv_tire1, (bar) * 4 + 1, section);
            initButton(view, R.id.tv_tire2, (bar) * 4 + 2, section);
            initButton(view, R.id.tv_tire3, (bar) * 4 + 3, section);
            initButton(view, R.id.tv_tire4, (bar) * 4 + 4, section);
        } else {
            initButton(view, R.id.tv_tire1, (bar) * 4 + 3, section);
            initButton(view, R.id.tv_tire2, (bar) * 4 + 4, section);
            initButton(view, R.id.tv_tire3, (bar) * 4 + 5, section);
            initButton(view, R.id.tv_tire4, (bar) * 4 + 6, section);
        }
    }

    /**
     * Every button gets a TireInfo tag for onClick. If no tyre is stored, getTireInfo supplies a
     * blank one, so the binding view shows the "unset" text and the live view shows "--".
     */
    private void initButton(View view, int textviewId, int tireIndex, int section) {
        TextView textView = view.findViewById(textviewId);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setOnClickListener(this);
        TireInfo tire = getTireInfo(tireIndex, section);
        // 如果当前是设置状态，显示绑定信息,否则显示实时胎压
        if(currentTrackerInfo != null) {
            if(!tire.getSensorNO().isEmpty()) {
                textView.setText(tire.getSensorNO());
            } else {
                textView.setText(getString(R.string.tire_pressure_unset));
            }
            textView.setTag(tire);
        } else {
            if(!tire.getPress().isEmpty()) {
                // Pressure is parsed as a double. For psi it is multiplied by 14.5 and rounded, so
                // 2.5 becomes 36.25 and then 36. Temperature is cut to a whole number.
                double press = Double.valueOf(tire.getPress());
                if(unit.equals("psi")) {
                    press *= 14.5;
                    press = MathUtils.round((float)press);
                }
                int tpp = Double.valueOf(tire.getTemperature()).intValue();
                textView.clearAnimation();
                textView.setText(FormatTools.formatTwoDecimals(press) + unit + "\n" + tpp + "°c");

                // An alarm value of exactly "0.0" means no alarm; any other value gets the alarm
                // background and the shared blinking animation.
                if(!tire.getAlarm().equals("0.0")){ // 报警需要闪烁
                    textView.setBackground(getResources().getDrawable(R.drawable.tire_alarm));
                    textView.startAnimation(animation);
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.tire7));
                }
            } else {
                textView.setText("--");
            }
            textView.setTag(tire);
        }
    }

    /**
     * Returns the first stored tyre at this position. Otherwise it returns a new blank TireInfo
     * with empty sensor and offset, which is not added to the map.
     */
    private TireInfo getTireInfo(int tireIndex, int sectionIndex) {
        int currentTireIndex;
        TireInfo result = new TireInfo(sectionIndex, tireIndex, "", "");
        for(TireInfo info : tireInfoMap.values()) {
            currentTireIndex = info.getTireIndex();
            if((info.getSectionIndex() == sectionIndex) && currentTireIndex == tireIndex) {
                result = info;
                break;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_write) {  // 写入命令
            doWrite();
        } else if (id == R.id.tv_scroll0) { // 跳转0
            // Scrolls the ScrollView to the group's top edge inside the scroll content.
            svMain.scrollTo(0, (int) currentView.findViewById(R.id.ly_head).getY());
        } else if (id == R.id.tv_scroll1) { // 跳转1
            svMain.scrollTo(0, (int) currentView.findViewById(R.id.section1).getY());
        } else if (id == R.id.tv_scroll2) { // 跳转2
            svMain.scrollTo(0, (int) currentView.findViewById(R.id.section2).getY());
        } else if (id == R.id.tv_scroll3) { // 跳转3
            svMain.scrollTo(0, (int) currentView.findViewById(R.id.section3).getY());
        } else if (id == R.id.tv_scroll4) { // 跳转4
            svMain.scrollTo(0, (int) currentView.findViewById(R.id.section4).getY());
        } else {
            // Copies the sensor number shown on the button into the tagged TireInfo, turning the
            // "unset" label into an empty string, so the editor starts from what is displayed.
            TireInfo tireInfo = (TireInfo) v.getTag();
            TextView textView = (TextView) v;
            String sn = textView.getText().toString();
            tireInfo.setSensorNO(sn.equals(getString(R.string.tire_pressure_unset)) ? "" : sn);
            // 当前为设置状态，跳转到编辑
            if(currentTrackerInfo != null) {
                Intent intent = new Intent(getActivity(), UpdateInfoFieldActivity.class);
                intent.putExtra("single_field", "editTire");
                intent.putExtra("ssid", "sdf");
                intent.putExtra("type", "tire");
                intent.putExtra("tireInfo", tireInfo);
                intent.putExtra("single_label", getString(R.string.tire_no));
                intent.putExtra("single_value", tireInfo.getSensorNO());
                // The edited tyre comes back in the result Intent's "tireInfo" extra under request
                // code 1007, which onActivityResult handles.
                startActivityForResult(intent, 1007);
            } else {
                // In the live views only an alarming tyre reacts, with a dialog whose text
                // AlarmInfo derives from the alarm value.
                if(!tireInfo.getAlarm().equals("0.0")) {
                    String alarmInt = AlarmInfo.getTireAlarmRes(tireInfo.getAlarm());
                    SystemTools.showCommonDialog(getActivity(), alarmInt);
                }
            }
        }
    }

    // 下发
    private void doWrite() {
        // More than 64 stored tyres cancels the write with a toast.
        if(tireInfoMap.size() > 64) {
            MessageTools.showToastTextShort(R.string.tire_only_64pcs, getActivity());
            return;
        }
        String eepParams = "";
        // A single "00" prefix is added before the first record, and the others follow in the
        // map's iteration order. An empty map sends an empty parameter string.
        for(TireInfo info : tireInfoMap.values()) {
            if(eepParams.isEmpty()) {
                eepParams += "00" + getEEPParam(info);
            } else {
                eepParams += getEEPParam(info);
            }
        }
        ((MS03BaseFragmentActivity) getActivity()).showProgress();
        // The progress indicator stays up until the CommandTools listener above reports an
        // outcome.
        commandTools.doSingleCommand(eepParams, MS03Application.getSecurityAccount(), currentTrackerInfo.getSssid(), "E01");
    }

    /**
     * Builds one record from the offset, length, packed position, big-endian sensor address and a
     * final "00". For section 2, tire 3, (2 << 5) + 3 = 67 gives "43", and padLeft makes
     * single-digit values two characters, such as "05".
     */
    private String getEEPParam(TireInfo info) {
        String result = "", temp = "";
        // 偏移
        result += info.getOffset();
        // 长度
        result += "0005";
        // section_index + tire_index
        temp = Integer.toHexString((info.getSectionIndex() << 5) + info.getTireIndex());
        result += ByteTools.padLeft("0", temp, 2);
        // sensor_addr
        result += EEP2Helper.toBigEndianHex(info.getSensorNO());
        result += "00";
        return result.toUpperCase();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1007:
                    // Finds the tyre's TextView by reversing the index layout used by
                    // initLiterners and initBarLiterners.
                    int layout = R.id.section1, barLayoutId = R.id.ll_bar1, textViewId = R.id.tv_tire1;
                    int rowLayoutId;
                    TireInfo tireInfo = (TireInfo) data.getSerializableExtra("tireInfo");
                    int sectionIndex = tireInfo.getSectionIndex();
                    int tireIndex = tireInfo.getTireIndex();
                    // 根据section_index和tire_index定位到具体哪一个轮胎
                    layout = sectionIndex == 0 ? R.id.ly_head : layout;
                    layout = sectionIndex == 1 ? R.id.section1 : layout;
                    layout = sectionIndex == 2 ? R.id.section2 : layout;
                    layout = sectionIndex == 3 ? R.id.section3 : layout;
                    layout = sectionIndex == 4 ? R.id.section4 : layout;
                    // 除以4.1使每排第4个轮胎仍落在本排
                    int barIndex = (int) ((tireIndex > 12 ? tireIndex - 12 : tireIndex) / 4.1);
                    int tireBarIndex = tireIndex % 12 % 4;
                    // The head group's first row holds tyres 1 and 2; from tyre 3 onward, two is
                    // subtracted first, so tyre 7 gives (5 / 4.1) = 1, which is ll_bar2, and 5 % 4
                    // = 1, which is tv_tire1.
                    if(sectionIndex == 0) {
                        if(tireIndex < 3) {
                            rowLayoutId = R.id.ly_bar1;
                        } else {
                            rowLayoutId = R.id.ly_bar2;
                            barIndex = (int) ((tireIndex - 2) / 4.1);
                            tireBarIndex = (tireIndex - 2) % 4;
                        }
                    } else {
                        rowLayoutId = tireIndex > 12 ? R.id.ly_bar2 : R.id.ly_bar1;
                        tireBarIndex = (tireIndex) % 4;
                    }
                    barLayoutId = barIndex == 0 ? R.id.ll_bar1 : barLayoutId;
                    barLayoutId = barIndex == 1 ? R.id.ll_bar2 : barLayoutId;
                    barLayoutId = barIndex == 2 ? R.id.ll_bar3 : barLayoutId;
                    textViewId = tireBarIndex == 1 ? R.id.tv_tire1 : textViewId;
                    textViewId = tireBarIndex == 2 ? R.id.tv_tire2 : textViewId;
                    textViewId = tireBarIndex == 3 ? R.id.tv_tire3 : textViewId;
                    textViewId = tireBarIndex == 0 ? R.id.tv_tire4 : textViewId;

                    TextView textView = currentView.findViewById(layout)
                            .findViewById(rowLayoutId).findViewById(barLayoutId).findViewById(textViewId);

                    tireInfo.setSensorNO(tireInfo.getSensorNO());
                    if (!tireInfo.getSensorNO().isEmpty()) {
                        textView.setText(tireInfo.getSensorNO());
                    } else {
                        textView.setText(R.string.tire_pressure_unset);
                    }
                    // 同时更新到偏移列表中
                    String key = tireInfo.getOffset();
                    if (tireInfo.getSensorNO().isEmpty()) {
                        if (tireInfoMap.containsKey(key)) {
                            tireInfoMap.remove(key);
                        } else {
                            // 增加的进行重新生成
                            String newKey = computeNewKey();
                            tireInfo.setOffset(newKey);
                            tireInfoMap.put(newKey, tireInfo);
                        }
                    } else {
                        if (key.isEmpty()) {
                            tireInfo.setOffset(computeNewKey());
                            tireInfoMap.put(tireInfo.getOffset(), tireInfo);
                        } else {
                            tireInfoMap.put(key, tireInfo);
                        }
                    }
                    // Retagging the button with the returned object means the next tap edits the
                    // updated tyre.
                    textView.setTag(tireInfo);
                    break;
            }
        }
    }

    // 新增的用默认生成一个
    private String computeNewKey() {

        // Returns the first value from START_OFFSET to END_OFFSET, inclusive, whose upper-case hex
        // is not yet a key; with 600C and 600D taken it returns "600E". If every value is taken it
        // returns "600C", so the caller's put replaces that entry.
        for (int i = START_OFFSET; i <= END_OFFSET; i++) {
            String hexStr = Integer.toHexString(i).toUpperCase();
            if (tireInfoMap.containsKey(hexStr)) {
                continue;
            }
            return hexStr;
        }
        return "600C";
    }
}
