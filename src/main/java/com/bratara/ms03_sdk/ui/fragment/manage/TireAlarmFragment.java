/*
 * Lets the user edit a tracker's tire alarm thresholds using five two-thumb range bars and a
 * temperature seek bar. onCreateView reads the display unit from shared settings and wires the
 * bars and a CommandTools listener. It then calls readParmas, which fetches the device parameters,
 * finds the entry at address 600B, and places each hex byte pair onto a bar and the final byte
 * onto the seek bar. Moving a thumb updates that bar's label through onIndexChangeListener and may
 * snap the bar back through resetBar. Pressing confirm runs writeCommand, which encodes the bars
 * in the same pair order and sends them; the command listener then reports the outcome and hides
 * the host activity's progress.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.common.detector.MathUtils;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.EEPContent;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.manage.ManageTirePressureSettingActivity;
import com.bratara.ms03_sdk.ui.widget.edmodo.RangeBar;

import java.util.List;

import org.json.JSONException;

/**
 * 设备管理_胎
 * 胎压预警值、泄压值、高温预警值(0x600B)
 */
public class TireAlarmFragment extends Fragment implements RangeBar.OnRangeBarChangeListener {

    private View currentView;
    private SettingTools settingTools;
    private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();
    private CommandTools commandTools;
    /**
     * onCreateView replaces this with the tracker stored in the arguments when arguments exist;
     * otherwise it stays an empty TrackerInfo.
     */
    private TrackerInfo currentTrackerInfo = new TrackerInfo();
    // 单位
    private String unit;

    /**
     * 滑动条管理对象
     */
    private RangeBar rb1, rb2, rb3, rb4, rbKatuo;
    /**
     * 高温滑动条管理对象
     */
    private SeekBar sbTemp;
    /**
     * 滑动条最小值/单位bar
     */
    private int MINVALUE_BAR = 0;
    /**
     * 滑动条最大值/单位bar
     */
    private int MAXVALUE_BAR = 255;
    private TextView tvConfirm;

    public TireAlarmFragment() {
    }

    /**
     * When the system recreates this fragment it uses the no-argument constructor, so the tracker
     * is also kept in the arguments, which survive re-creation.
     */
    public TireAlarmFragment(TrackerInfo trackerInfo) {
        currentTrackerInfo = trackerInfo;
        Bundle arguments = new Bundle();
        arguments.putSerializable("trackerInfo", trackerInfo);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments set by the one-argument constructor take priority over the field; the cast
        // assumes the value stored under trackerInfo is a TrackerInfo.
        if (getArguments() != null) currentTrackerInfo = (TrackerInfo) getArguments().getSerializable("trackerInfo");

        settingTools = new SettingTools(getContext());
        // Later code only checks whether this equals psi; any other stored value, including the
        // default bar, keeps raw device units.
        unit = settingTools.getStringSharedWithDefault("app_system_unit_tire", "bar");
        currentView = inflater.inflate(R.layout.fragment_tire_alarm, null);
        // 发送命令工具类
        commandTools = new CommandTools(getActivity(), new CommandTools.CommandWithOfflineListener() {
            //存在离线设备
            @Override
            public void returnOfflineDevices(String[] offlineImeiArrays) {
                // The toast and progress hiding only happen when at least one imei is reported
                // offline; an empty array leaves the progress indicator showing.
                if (offlineImeiArrays.length > 0) {
                    MessageTools.showToastTextShort(R.string.device_state_offline, getActivity());
                    ((ManageTirePressureSettingActivity) getActivity()).hideProgress();
                }
            }

            @Override
            public void returnNoPermission() {

            }

            @Override
            public void returnResponseResult(List<CommandStateInfo> results) {
                // Only the first result is examined, so an empty list would throw here. Status 0
                // returns without touching the progress indicator, status 1 shows success, and any
                // other status shows failure. The cast requires the host activity to be
                // ManageTirePressureSettingActivity.
                CommandStateInfo stateInfo = results.get(0);
                if (stateInfo.getStatus() == 0) {
                    return;
                }
                if (stateInfo.getStatus() == 1) {
                    MessageTools.showToastTextShort(R.string.response_succeed, getActivity());
                } else {
                    MessageTools.showToastTextShort(R.string.response_failed, getActivity());
                }
                ((ManageTirePressureSettingActivity) getActivity()).hideProgress();
            }

            @Override
            public void returnNotNetWork() {
                // This may come from the command status timer's thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageTools.showToastTextShort(R.string.response_failed, getActivity());
                        ((ManageTirePressureSettingActivity) getActivity()).hideProgress();
                    }
                });
            }
        });
        rb1 = (RangeBar) currentView.findViewById(R.id.rb_bar1);
        rb2 = (RangeBar) currentView.findViewById(R.id.rb_bar2);
        rb3 = (RangeBar) currentView.findViewById(R.id.rb_bar3);
        rb4 = (RangeBar) currentView.findViewById(R.id.rb_bar4);
        rbKatuo = (RangeBar) currentView.findViewById(R.id.rb_press);
        tvConfirm=(TextView)currentView.findViewById(R.id.tv_confirm);
        rb1.setOnRangeBarChangeListener(this);
        rb2.setOnRangeBarChangeListener(this);
        rb3.setOnRangeBarChangeListener(this);
        rb4.setOnRangeBarChangeListener(this);
        rbKatuo.setOnRangeBarChangeListener(this);
        sbTemp=(SeekBar)currentView.findViewById(R.id.sb_temp);
        // In psi mode the upper limit becomes (int)(255 * 14.5) = 3697, so resetBar only snaps
        // thumbs back above that index, and every bar gets 3712 ticks. In bar mode the bars keep
        // their existing tick count and the limit stays 255.
        if (unit.equals("psi")) {
            // 设置色带数量
            MAXVALUE_BAR = (int) (255 * 14.5);

            rb1.setTickCount(3712);
            rb2.setTickCount(3712);
            rb3.setTickCount(3712);
            rb4.setTickCount(3712);
            rbKatuo.setTickCount(3712);

        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                writeCommand();
            }
        });
        sbTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shown offset by 50, so progress 0 reads -50 °C and progress 130
                // reads 80 °C. writeCommand sends the raw progress, not the shifted value.
                String tireTemp=String.format(getString(R.string.tire_alarm_temp)+"  °C", progress-50+"");
                ((TextView) currentView.findViewById(R.id.tv_temp)).setText(tireTemp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This runs after every bar and the seek bar are assigned, because the response callback
        // writes to all of them.
        readParmas();
        return currentView;
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        int id = rangeBar.getId();
        // Thumb indices are tenths of the unit: index 35 shows as 3.5, and in psi mode index 435
        // shows as 43.5.
        String min = ((double) leftThumbIndex / 10) + "";
        String max = ((double) rightThumbIndex / 10) + "";
        // Every change is checked against the unit's limits before its label is updated.
        resetBar(leftThumbIndex, rightThumbIndex, rangeBar);
        TextView tvPoint = null;
        // The bar's view id picks the label view and the number 1 to 4 inserted into the
        // tire_alarm_over format. The rb_press bar uses tire_alarm_katuo with only min and max.
        if (id == R.id.rb_bar1) {
            String result = String.format(getString(R.string.tire_alarm_over) + " " + unit, "1", min, max);
            tvPoint = (TextView) currentView.findViewById(R.id.tv_bar1);
            tvPoint.setText(result);
            resetBar(leftThumbIndex, rightThumbIndex, rangeBar);
        } else if (id == R.id.rb_bar2) {
            String result = String.format(getString(R.string.tire_alarm_over) + " " + unit, "2", min, max);
            tvPoint = (TextView) currentView.findViewById(R.id.tv_bar2);
            tvPoint.setText(result);
        } else if (id == R.id.rb_bar3) {
            String result = String.format(getString(R.string.tire_alarm_over) + " " + unit, "3", min, max);
            tvPoint = (TextView) currentView.findViewById(R.id.tv_bar3);
            tvPoint.setText(result);
        } else if (id == R.id.rb_bar4) {
            String result = String.format(getString(R.string.tire_alarm_over) + " " + unit, "4", min, max);
            tvPoint = (TextView) currentView.findViewById(R.id.tv_bar4);
            tvPoint.setText(result);
        } else if (id == R.id.rb_press) {
            String result = String.format(getString(R.string.tire_alarm_katuo) + " " + unit, min, max);
            tvPoint = (TextView) currentView.findViewById(R.id.tv_press);
            tvPoint.setText(result);
        }
    }


    /**
     * 写入命令
     */
    private void writeCommand() {
        ((ManageTirePressureSettingActivity) getActivity()).showProgress();
        // After a fixed prefix, each bar adds four hex characters, right (upper) index first and
        // left index second, in the order rb1, rb2, rb3, rb4, rbKatuo. For example, in bar mode a
        // bar set from 2.0 to 3.5 (indices 20 and 35) adds 2314.
        String commandData = "0060" + "0B000B" + getBarValueHex(rb1) + getBarValueHex(rb2) + getBarValueHex(rb3) + getBarValueHex(rb4) + getBarValueHex(rbKatuo);
        // The temperature byte is the raw seek-bar progress, so the payload ends with 20 bar
        // characters plus 2 temperature characters, which is the layout readParmas walks.
        commandData += EEP2Helper.padLeft("0", Integer.toHexString(sbTemp.getProgress()), 2);
        // Integer.toHexString produces lowercase digits, so the whole command is uppercased in one
        // pass here.
        commandData = commandData.toUpperCase();
        // 发送命令
        commandTools.doSingleCommand(commandData, MS03Application.getSecurityAccount(), currentTrackerInfo.getSssid(), "E01");
    }

    /**
     * 读取设备参数
     */
    private void readParmas() {
        String deviceSSSID = currentTrackerInfo.getSssid();
        serviceTracker.getDeviceParam(deviceSSSID, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                // Nothing changes on screen when state is false, when the entry 600B is absent, or
                // when the request fails.
                ResultInfo resultInfo = JsonTools.parseResultInfoList(result, EEPContent.class);
                if (resultInfo.getState()) {
                    List<EEPContent> listEEP = (List<EEPContent>) resultInfo.getValue();
                    try {
                        if (listEEP != null) {
                            for (int i = 0; i < listEEP.size(); i++) {
                                EEPContent eep = listEEP.get(i);
                                // 胎
                                if (eep.getEepAddress().toUpperCase().equals("600B")) {
                                    // The loop walks the value two hex characters at a time. Each
                                    // step reads one byte as the upper index and, when at least
                                    // two characters follow it, the next byte as the lower index.
                                    int j = 0;
                                    while (j < eep.getEepParamValue().length()) {
                                        int next = j + 2;
                                        String value1 = eep.getEepParamValue().substring(j, next);
                                        int value2 = 0;
                                        // 获取第二个滑动条的数值
                                        if (next<eep.getEepParamValue().length() - 1) {
                                            value2 = Integer.valueOf(eep.getEepParamValue().substring(next, next+2), 16);
                                            next+=2;
                                        }
                                        int v1 = Integer.valueOf(value1, 16);
                                        int v2 = value2;
                                        int right = v1;
                                        if (unit.equals("psi")) {
                                            // In psi mode both raw bytes are scaled by 14.5 and
                                            // rounded, so byte 0x1E (30) becomes index 435;
                                            // getBarValueHex divides by the same factor when
                                            // writing.
                                            v2 = MathUtils.round((float) (value2 * 14.5));
                                            right = MathUtils.round((float) (v1 * 14.5));
                                        }
                                        // next marks the position after the consumed pair, so 4,
                                        // 8, 12, 16 and 20 map to the five bars in the order
                                        // writeCommand writes them. With a 22-character value, the
                                        // step at j = 20 has fewer than two characters after it,
                                        // so no second byte is read, next is 22, and the else
                                        // branch gives that byte to the seek bar unscaled.
                                        if (next == 4) {
                                            rb1.setThumbIndices(v2, right);
                                        } else if (next ==8) {
                                            rb2.setThumbIndices(v2, right);
                                        } else if (next ==12) {
                                            rb3.setThumbIndices(v2, right);
                                        } else if (next == 16) {
                                            rb4.setThumbIndices(v2, right);
                                        } else if (next ==20) {
                                            rbKatuo.setThumbIndices(v2, right);
                                        } else {
                                            // 高温预警值，原始值
                                            sbTemp.setProgress(v1);
                                            // The loop stops after the temperature byte, so any
                                            // further characters are ignored.
                                            break;
                                        }

                                        j = next;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure, such as a non-hex pair, is only printed; bars set
                        // before the failure keep their new values.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    /**
     * 获取滑动条的数值字符
     */
    private String getBarValueHex(RangeBar rb) {
        // This is the divisor that turns a thumb index back into a device byte: 1 in bar mode and
        // 14.5 in psi mode.
        double value2 = 1.0;
        String value = "";
        if (unit.equals("psi")) {
            value2 = 14.5;
        }
        // The right index goes first and the left second, matching the read order in readParmas.
        // The cast truncates, so psi index 440 becomes (int)(440 / 14.5) = 30, which reads back as
        // 435.
        value += EEP2Helper.padLeft("0", Integer.toHexString((int) (rb.getRightIndex() / value2)), 2);
        value += EEP2Helper.padLeft("0", Integer.toHexString((int) (rb.getLeftIndex() / value2)), 2);

        return value;

    }

    /**
     * 重设滑动条最大值
     *
     * @param leftIndex  左边滑块值
     * @param rightIndex 右边滑块值
     * @param rb         滑动条
     */
    private void resetBar(int leftIndex, int rightIndex, final RangeBar rb) {
        // 重新设置数值
        boolean set = leftIndex < MINVALUE_BAR || rightIndex > MAXVALUE_BAR;
        // The reset is posted 100 ms later rather than applied inside the change callback, and it
        // moves both thumbs to the full range MINVALUE_BAR to MAXVALUE_BAR.
        if (set) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rb.setThumbIndices(MINVALUE_BAR, MAXVALUE_BAR);
                }
            }, 100);
        }
    }

}
