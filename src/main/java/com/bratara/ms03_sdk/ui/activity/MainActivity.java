/*
 * Hosts the main screen after login: a left drawer menu built from the logged-in user's system
 * templates, a header with refresh and alarm controls, and a content area that swaps between the
 * map fragment and three icon fragments. onCreate sends the user to LoginActivity when
 * MS03Application holds no current user. Otherwise it starts a background config check whose
 * result reaches handlerUpdate, builds the drawer and fetches event types. Each location refresh
 * reported by the map fragment runs computeDeviceState, which recounts trackers and starts or
 * stops the alarm sound. Public setters update the header and drawer badges. Drawer clicks go
 * through showContainer, which records the title for language switches and sets the right header
 * icon that doClickRightButton later inspects.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.Permission;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.PermissionUtil;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.common.UpdateTools;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.MeiConfigInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.ui.widget.CircleImageView;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.tools.SystemTempleTools;
import com.bratara.ms03_sdk.ui.activity.manage.MemberDetailActivity;
import com.bratara.ms03_sdk.ui.fragment.IconFragment;
import com.bratara.ms03_sdk.ui.fragment.MainMapFragment;
import com.bratara.ms03_sdk.ui.fragment.ManagementIconFragment;
import com.bratara.ms03_sdk.ui.fragment.ReportIconFragment;
import com.bratara.ms03_sdk.ui.fragment.SearchIconFragment;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Acts as the click listener for drawer rows and as the checked-change listener for the shortcut
 * switch; both are routed by view ID in onClick and onCheckedChanged.
 */
public class MainActivity extends BaseContainerFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Shared service client, used both to fetch event types and as the base URL for the user's
     * photo in loadIcon.
     */
    private RestfulWCFServiceUser serviceUser=new RestfulWCFServiceUser();
    private TextView tvUserName, tvUserPhone, tvChat, tvPreventLoss,
            tvChatCount, tvUserLocation, tvCount, tvCountAlarm,
            tvCountParking, tvRefreshTime, tvLastAlarmCount;
    private UserInfo currentUserInfo;
    private AsyncAddressTools asyncAddressTools;
    private RelativeLayout relSetting, relShowMap;
    private LinearLayout llMenu;
    private Animation rotateAnim;
    private ImageView ivRefresh;
    private SoundPool soundPool;
    /**
     * Stream ID returned by the last soundPool.play, kept so computeDeviceState can stop that same
     * stream once alarms clear or sound is turned off.
     */
    private int alarmStreamId;

    /**
     * The four content fragments are created once with the activity, and showContainer reuses the
     * same instances every time the user switches between them.
     */
    private MainMapFragment mainMapFragment = new MainMapFragment();
    private IconFragment reportFragment = new ReportIconFragment(), managerFragment = new ManagementIconFragment(),
            searchFragment = new SearchIconFragment();
    /**
     * pressQuit is true only during the 2000 ms window after a first back press; quitTimer resets
     * it and is cancelled in onDestroy.
     */
    private boolean pressQuit = false;
    private Timer quitTimer = new Timer();
    private SwitchButton sbShowShortcut, sbUseGsm;
    private boolean isShowShortcut;
    private SettingTools settingTools;
    /**
     * Title resource of the fragment currently shown; switchLanage re-reads it so the header title
     * follows a language change.
     */
    private int tempTitleRes;
    private ImageView ivTip;
    private FrameLayout frameLayoutLeft;
    private DrawerLayout dlLeft;
    /**
     * Builds drawer rows for templates; a row click highlights the row, shows the matching icon
     * fragment for IDs 65536 to 65538, or opens SystemSettingActivity for 65539. Other IDs only
     * get the highlight and the forwarding below.
     */
    private SystemTempleTools systemTempleTools = new SystemTempleTools(new SystemTempleTools.SystemPlateButtonListener() {
        @Override
        public void setOnClick(int templateID, View view) {
            view.setBackgroundColor(getResources().getColor(R.color.light_blue));
            switch (templateID) {
                case 65536:
                    showContainer(reportFragment, view, R.string.system_center_report);
                    break;
                case 65537:
                    showContainer(managerFragment, view, R.string.system_center_manager);
                    break;
                case 65538:
                    showContainer(searchFragment, view, R.string.system_center_search);
                    break;
                case 65539://设置
                    startActivity(new Intent(MainActivity.this, SystemSettingActivity.class));
                    break;
            }
            // The click is forwarded to all three icon fragments whatever the template ID, so each
            // fragment can update its own state even when it is not the one shown.
            reportFragment.setOnClick(templateID, view);
            managerFragment.setOnClick(templateID, view);
            searchFragment.setOnClick(templateID, view);
        }

    });

    @Override
    protected void onStart() {
        Log.e("AABBCC", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e("AABBCC", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any pending back-press reset, and releasing the pool frees
        // the loaded alarm sound; the null keeps later code from touching a released pool.
        quitTimer.cancel();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.e("AABBCC", "onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.e("AABBCC", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.e("AABBCC", "onResume");
        super.onResume();
    }

    @Override
    protected int getRightButtonIcon() {
        // Same condition as in initSlidingMenu: when isHAJJ is true the right button shows the
        // user-list icon instead of the device-select icon.
        return SystemTools.isHAJJ(this) ? R.drawable.ico_user_list : R.drawable.ico_selcet_device;
    }

    /**
     * 取得权限
     *
     * @param requestCode  权限的请求码
     * @param permissions  所有的权限集合
     * @param grantResults 权限授予结果集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the contact list on top when the launching intent carries gotoMessage=true; a missing
     * extra defaults to false.
     */
    private void checkAndGotoMessageContact() {
        if (getIntent().getBooleanExtra("gotoMessage", false))
            startActivity(new Intent(this, MessageContactMemberActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The location permission request and language setup run before super.onCreate, so
        // resources loaded from then on reflect the stored language, with the system language used
        // when none is saved.
        PermissionUtil.requestPermission(Permission.Group.LOCATION, MainActivity.this);

        asyncAddressTools = new AsyncAddressTools(this);
        checkAndGotoMessageContact();
        settingTools = new SettingTools(this);
        String lang = SystemTools.getSystemLanguage();
        SystemTools.initSystemLanguage(settingTools.getStringSharedWithDefault("app_system_language", lang), this.getResources());
        tempTitleRes = R.string.system_center_map;
        super.onCreate(savedInstanceState);
        // No user held by the application means nobody is logged in. The activity hands over to
        // LoginActivity and finishes, so Back cannot return to an empty main screen. A deep link's
        // type query parameter is forwarded, and the value abc also sets isJumpApp.
        if (MS03Application.getInstance().getCurrentUserInfo() == null) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            // Checking that the parameter name exists keeps getQueryParameter from returning null,
            // so type.equals cannot throw here.
            if (this.getIntent().getData() != null && this.getIntent().getData().getQueryParameterNames().contains("type")) {
                String type = this.getIntent().getData().getQueryParameter("type");
                if (type.equals("abc")) {
                    MS03Application.isJumpApp = true;
                }
                intent.putExtra("type", type);
                Log.e("testabc", "type=" + type);
            }
            startActivity(intent);
            finish();
        } else {
            // The update_show3 preference defaults to true; only while it is true is the remote
            // config fetched and an update check run. A missing setting therefore means the check
            // happens.
            boolean needIgnore = settingTools.getBooleanSharedWithDefault("update_show3", true);//当前版本是否忽略
            if (needIgnore == true) {//当前版本不忽略，提示更新
                // The config is fetched on a worker thread, and the result goes through
                // handlerUpdate so UpdateTools runs on the thread that created the handler. Any
                // exception is printed and no message is sent, so no update check happens.
                new Thread(new Runnable() {//开启新线程查询配置信息
                    @Override
                    public void run() {
                        try {
                            MeiConfigInfo configInfo = SystemTools.getConfigInfo();
                            Message message = new Message();
                            message.obj = configInfo;
                            handlerUpdate.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            // Notification channels exist only from API 26, so older devices skip this. Creating a
            // channel again with the same ID on a later launch does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("fcm_default_channel", "Weather", NotificationManager.IMPORTANCE_LOW);
                NotificationManager manager = (NotificationManager) getSystemService(NotificationManager.class);
                manager.createNotificationChannel(channel);
            }
            textViewTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dlLeft = (DrawerLayout) findViewById(R.id.dl_left);
            dlLeft.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }

                @Override
                public void onDrawerClosed(View drawerView) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
            // Called while the tip layout is still a ViewStub; the stub is inflated only on first
            // use.
            checkFirstToShowTip();
            setRightOKButtomVisibility(View.VISIBLE);
            // The pool allows up to 10 simultaneous streams on the system audio stream; the single
            // sound it holds is loaded a few lines below.
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
            ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
            tvRefreshTime = (TextView) findViewById(R.id.tv_header_refresh_time);
            tvLastAlarmCount = (TextView) findViewById(R.id.tv_header_all_last_alarms);
            tvTimeout = (TextView) findViewById(R.id.tv_header_timeout);
            tvLastAlarmCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, EventMessageNoticeActivity.class);
                    startActivity(intent);
                }
            });
            // A manual refresh asks the map fragment to reload, starts the spinner, and clears the
            // refresh-time text. setRefreshTime with an empty string also keeps the spinner on.
            // The fragment's countdown is then cancelled.
            findViewById(R.id.rl_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainMapFragment.switchLoadLastServices(true);
                    setRefreshAnimotion(true);
                    setRefreshTime("");

                    mainMapFragment.cancelCutDown();
                }
            });
            findViewById(R.id.rl_refresh).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_header_all_last_alarms).setVisibility(View.VISIBLE);
            // Odometer unit falls back to km when the user never chose one.
            MS03Application.getInstance().setUnitTypeOdo(settingTools.getStringSharedWithDefault("app_system_unit_journey", "km"));
            soundPool.load(this, R.raw.air, 1);
            isShowShortcut = settingTools.getBooleanShared("use_shortcut");
            // initSlidingMenu must run before the map listener below, because computeDeviceState
            // reads currentUserInfo and the count TextViews that initSlidingMenu assigns.
            initSlidingMenu();
            initUserEventType();
            // Every location refresh recomputes the drawer counters and alarm sound; any exception
            // from computeDeviceState is swallowed so a bad record cannot break the refresh cycle.
            mainMapFragment.setDeviceListListener(new MainMapFragment.OnDeviceListListener() {
                @Override
                public void onRefreshLocation() {
                    try {
                        computeDeviceState();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onSucceedLoadDevice() {

                }
            });

        }

    }

    /**
     * -1 leaves the badge untouched; any other value of 0 or less blanks it. For example 5 shows
     * "5" and 0 shows an empty badge.
     */
    public void setAlarmCount(int all) {
        if (all == -1) {
            return;
        }
        tvLastAlarmCount.setText(all > 0 ? "" + all : "");
    }

    /**
     * One-shot flag: only the first setRefreshTime call re-applies the stored language, broadcasts
     * the change and refreshes texts through switchLanage.
     */
    private boolean doOne = true;

    public void setRefreshTime(String s) {
        if (s == null) {
            s = "";
        }
        if (doOne) {
            doOne = false;
            String lan = SystemTools.getSystemLanguage();
            SystemTools.initSystemLanguage(settingTools.getStringSharedWithDefault("app_system_language", lan), this.getResources());
            SystemTools.sendBroadcast("com.bratara.ms03.action.change_language", this);
            switchLanage();
        }
        // An empty or null time means loading is still running, so the spinner keeps going; any
        // non-empty text stops it and is shown as-is.
        setRefreshAnimotion(s.equals(""));
        tvRefreshTime.setText(s);
    }

    private void setRefreshAnimotion(boolean start) {
        if (start) {
            ivRefresh.startAnimation(rotateAnim);
        } else {
            ivRefresh.clearAnimation();
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_home1;
    }

    /**
     * Tallies each of the user's trackers against the latest location map keyed by Sssid. A
     * tracker with no entry counts as offline. An entry whose online value is 100 counts as
     * online, and any other value as offline. Speed 0 adds to parking and an emergency alarm adds
     * to the alarm list; both are independent of online state, so one tracker can be counted in
     * several of them.
     */
    private void computeDeviceState() throws Exception {
        List<TrackerInfo> trackerInfos = currentUserInfo.getAllTrackers();
        List<TrackerLastLocationInfo> alarmList = new ArrayList<TrackerLastLocationInfo>();

        int countOnline = 0, countOutline = 0, countAlarm = 0, countParking = 0;
        for (TrackerInfo deviceInfo : trackerInfos) {
            TrackerLastLocationInfo lastLocationInfo = MS03Application.getInstance().getLocationInfoMap().get(deviceInfo.getSssid());
            if (lastLocationInfo != null) {
                LocationInfoWithExtentionInfo liwei = lastLocationInfo.getLastLocation();

                if (liwei.getSpeed() == 0) {
                    countParking++;
                }
                boolean isHasAlarm = lastLocationInfo.hasEmergencyAlarm();
                if (isHasAlarm) {
                    countAlarm++;
                    alarmList.add(lastLocationInfo);
                }

                if (liwei.getOnline()==100) {
                    countOnline++;
                } else {
                    countOutline++;
                }
            } else {
                countOutline++;
            }

        }
        // Each tracker adds to exactly one of online or offline, so online plus offline always
        // equals deviceSize. Example: 3 online and 12 offline give "03/12/15", with the first two
        // numbers colored green and grey via Html.fromHtml.
        int deviceSize = trackerInfos.size();
        String showString = "<font color=\"#00ff00\">" + EEP2Helper.padLeft("0", countOnline + "", 2) + "</font>/" +
                "<font color=\"#888888\">" + EEP2Helper.padLeft("0", countOutline + "", 2) + "</font>/" +
                (EEP2Helper.padLeft("0", deviceSize + "", 2));
        final String onlineStateTextTips = getString(R.string.device_state_online) + ":" + countOnline + "," +
                getString(R.string.device_state_offline) + ":" + countOutline + "," +
                getString(R.string.device_state_all) + ":" + (countOnline + countOutline);
        final String parkingTextTips = getString(R.string.device_state_parking) + ":" + countParking;
        tvCount.setText(Html.fromHtml(showString));
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemTools.showCommonDialog(MainActivity.this, onlineStateTextTips, null);
            }
        });
        tvCountParking.setText(countParking + "");
        tvCountParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemTools.showCommonDialog(MainActivity.this, parkingTextTips, null);
            }
        });
        tvCountAlarm.setText(countAlarm + "");
        tvCountAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the badge reads "0" there is nothing to list, so the click is ignored.
                if (((TextView) v).getText().toString().equals("0"))
                    return;
                Intent intent = new Intent(MainActivity.this, EventMessageNoticeActivity.class);
                // alarmList was created as an ArrayList, so this cast always holds; the list is
                // captured by the listener and reflects this computation only.
                intent.putExtra("list", (ArrayList<TrackerLastLocationInfo>) alarmList);
                startActivity(intent);
            }
        });

        // Alarm sound is off by default. With alarms present and sound enabled, sample 1 plays
        // once at full volume on each refresh; the only sample this class loads is R.raw.air.
        // Otherwise the last stream ID is stopped, which does nothing if that stream already
        // ended.
        boolean openVoice = settingTools.getBooleanSharedWithDefault("alarm_voice", false);
        if (countAlarm > 0 && openVoice) {
            alarmStreamId = soundPool.play(1, 1, 1, 0, 0, 1);
        } else {
            soundPool.stop(alarmStreamId);
        }
    }

    /**
     * Inflates the drawer layout into the left frame and wires its views; it reads currentUserInfo
     * right away, so it is only reached in the logged-in branch of onCreate.
     */
    public void initSlidingMenu() {
        frameLayoutLeft = (FrameLayout) findViewById(R.id.fl_left_menu);
        RelativeLayout menu = (RelativeLayout) View.inflate(this, R.layout.drawermenu_setting, null);
        frameLayoutLeft.addView(menu);

        tvUserName = (TextView) frameLayoutLeft.findViewById(R.id.tv_user_name);
        tvUserPhone = (TextView) frameLayoutLeft.findViewById(R.id.tv_user_phone);
        tvCount = (TextView) frameLayoutLeft.findViewById(R.id.tv_device_count);
        tvCountParking = (TextView) frameLayoutLeft.findViewById(R.id.tv_parking_device_count);
        tvCountAlarm = (TextView) frameLayoutLeft.findViewById(R.id.tv_alarm_device_count);
        tvUserLocation = (TextView) frameLayoutLeft.findViewById(R.id.tv_user_location);
        llMenu = (LinearLayout) frameLayoutLeft.findViewById(R.id.ll_menu);
        tvChatCount = (TextView) frameLayoutLeft.findViewById(R.id.tv_chat_count);
        tvChat = (TextView) frameLayoutLeft.findViewById(R.id.tv_sms);
        tvAgent = (TextView) frameLayoutLeft.findViewById(R.id.tv_member_agent);
        tvPreventLoss=(TextView)frameLayoutLeft.findViewById(R.id.tv_prevent_loss);
        tvPreventLoss.setOnClickListener(this);
        currentUserInfo = MS03Application.getInstance().getCurrentUserInfo();
        // show_shipper is reset to false on every call and set true only when template 65699
        // exists with value 1, so a removed template cannot leave a stale true.
        settingTools.setBooleanShared("show_shipper", false);
        if (currentUserInfo.getSystemTemplateHashMap().containsKey(65699)) {
            if (((SystemTemplate) currentUserInfo.getSystemTemplateHashMap().get(65699)).getValue() == 1) {
                settingTools.setBooleanShared("show_shipper", true);
            }
        }
        tvUserPhone.setText(currentUserInfo.getUserCellPhone());
        setUserName();
        relShowMap = (RelativeLayout) frameLayoutLeft.findViewById(R.id.rel_mapcenter);
        relSetting = (RelativeLayout) frameLayoutLeft.findViewById(R.id.rel_setting);
        tvSetting = (TextView) frameLayoutLeft.findViewById(R.id.tv_setting);

        initSlidingMenuRes();
        relShowMap.setOnClickListener(this);
        relSetting.setOnClickListener(this);
        frameLayoutLeft.findViewById(R.id.rel_sms).setOnClickListener(this);
        sbShowShortcut = (SwitchButton) frameLayoutLeft.findViewById(R.id.sb_shortcut);

        sbShowShortcut.setChecked(isShowShortcut);
        sbShowShortcut.setOnCheckedChangeListener(this);
        loadIcon();
        frameLayoutLeft.findViewById(R.id.civ_usericon).setOnClickListener(this);
        // For user level 102 the SMS row and shortcut panel are hidden. The avatar click is
        // replaced, since setOnClickListener keeps only the last listener, and now opens
        // MemberDetailActivity with request code 100 instead of UserInfoActivity.
        if (currentUserInfo.getUserLevel() == 102) {
            frameLayoutLeft.findViewById(R.id.rel_sms).setVisibility(View.GONE);
            findViewById(R.id.ll_shortcut).setVisibility(View.GONE);
            ((CircleImageView) findViewById(R.id.civ_usericon)).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MainActivity.this,MemberDetailActivity.class);
                    intent.putExtra("userSec",currentUserInfo.getUserAccountSec());
                    startActivityForResult(intent, 100);
                }
            });
        }
        // For level 101 when isHAJJ is true, the SMS and agent rows are shown. The SMS row's
        // earlier listener is replaced so it opens ChatActivity with request code 10011, and the
        // avatar opens MemberDetailActivity as in the previous branch.
        if (currentUserInfo.getUserLevel() == 101 && SystemTools.isHAJJ(this)) {
            findViewById(R.id.ll_shortcut).setVisibility(View.GONE);
            tvUserPhone.setVisibility(View.VISIBLE);

            ((CircleImageView) findViewById(R.id.civ_usericon)).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MainActivity.this,MemberDetailActivity.class);
                    intent.putExtra("userSec",currentUserInfo.getUserAccountSec());
                    startActivityForResult(intent, 100);
                }
            });
            frameLayoutLeft.findViewById(R.id.rel_sms).setVisibility(View.VISIBLE);
            frameLayoutLeft.findViewById(R.id.rel_member_agent).setVisibility(View.VISIBLE);
            frameLayoutLeft.findViewById(R.id.rel_member_agent).setOnClickListener(this);
            frameLayoutLeft.findViewById(R.id.rel_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                    startActivityForResult(intent, 10011);
                }
            });
        }

    }

    /**
     * Uses the bitmap cached on the user when present. Otherwise it loads the photo from the
     * service URL plus /Photo/ and the security account, showing R.drawable.icon meanwhile, and
     * caches the loaded bitmap so later calls skip the download.
     */
    public void loadIcon() {
        CircleImageView civ_usericon = (CircleImageView) findViewById(R.id.civ_usericon);
        Bitmap mBitmap = currentUserInfo.getIcon();
        if (mBitmap != null) {
            civ_usericon.setImageBitmap(mBitmap);
        } else {
            String url = serviceUser.getUrl() + "/Photo/" + MS03Application.getSecurityAccount();
            AsyncImageLoaderTools logoLoder = new AsyncImageLoaderTools();
            logoLoder.asyncLoadImage(civ_usericon, url, R.drawable.icon, new AsyncImageLoaderTools.ImageLoaderListener() {
                @Override
                public void staticMapImageLoad(ImageView imageView, Bitmap imageBitmap) {
                    currentUserInfo.setIcon(imageBitmap);
                }
            });
        }
    }

    /**
     * A null user shows an empty name rather than leaving stale text.
     */
    public void setUserName() {
        if (currentUserInfo != null)
            tvUserName.setText(currentUserInfo.getUserName());
        else
            tvUserName.setText("");
    }

    private TextView tvSetting,tvAgent, tvTimeout;

    /**
     * 设置系统模块
     */
    private void initSlidingMenuRes() {
        if (currentUserInfo == null)
            return;
        List<SystemTemplate> systemTemplates = currentUserInfo.getSystemTemplateList();
        ((TextView) frameLayoutLeft.findViewById(R.id.tv_show_map)).setText(R.string.system_center_map);
        ((TextView) frameLayoutLeft.findViewById(R.id.tv_shortcut)).setText(R.string.easy_setting_shortcut);
        llMenu.removeAllViews();
        if (systemTemplates == null)
            return;
        // Only templates 65536, 65537 and 65538 with value 0 get a row, each followed by a 1 px
        // divider indented 40 dp. Template 65540 only toggles the shortcut row: value 0 shows it,
        // any other value hides it. Other IDs are skipped.
        for (SystemTemplate temp : systemTemplates) {
            int id = temp.getTemplateId();
            View view = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            view.setBackgroundColor(getResources().getColor(R.color.line_color));
            lp.setMargins(SystemTools.dip2px(this, 40), 0, 0, 0);
            view.setLayoutParams(lp);
            if (temp.getValue() == 0 && (id == 65537 ||
                    id == 65538 ||
                    id == 65536)) {
                RelativeLayout rel = systemTempleTools.getSystemTemplateLayout(temp, this, 0, SystemTools.dip2px(this, 40), SystemTools.dip2px(this, 15), false);
                llMenu.addView(rel);
                llMenu.addView(view);
            } else if (65540 == id) {
                frameLayoutLeft.findViewById(R.id.rl_shortcut).setVisibility(temp.getValue() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Stores the title for language switches and shows the list icon when the map is displayed,
     * the map icon otherwise; doClickRightButton relies on that icon. Every drawer row is reset to
     * the normal background before the clicked one is highlighted. Refresh and alarm header
     * controls appear only with the map. The drawer is closed last.
     */
    private void showContainer(Fragment fragment, View view, int tempTitleRes) {
        this.tempTitleRes = tempTitleRes;
        Drawable mapD = getResources().getDrawable(R.drawable.nav_map);
        Drawable listD = getResources().getDrawable(R.drawable.ico_selcet_device);
        getIvRight().setImageDrawable(fragment instanceof MainMapFragment ? listD : mapD);
        relShowMap.setBackgroundColor(getResources().getColor(R.color.drawer_item_bg_normal));
        int count = llMenu.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = llMenu.getChildAt(i);
            if (v instanceof RelativeLayout)
                v.setBackgroundColor(getResources().getColor(R.color.drawer_item_bg_normal));
        }
        view.setBackgroundColor(getResources().getColor(R.color.light_blue));
        super.showContainerFragment(fragment, tempTitleRes);
        if (fragment instanceof MainMapFragment) {
            findViewById(R.id.rl_refresh).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_header_all_last_alarms).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.rl_refresh).setVisibility(View.GONE);
            findViewById(R.id.tv_header_all_last_alarms).setVisibility(View.GONE);

        }
        dlLeft.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; the IDs below are then matched one by one,
        // and unmatched IDs do nothing here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rel_mapcenter) {
            showContainer(mainMapFragment, findViewById(R.id.rel_mapcenter), R.string.system_center_map);
        } else if (id == R.id.rel_setting) {
            startActivity(new Intent(this, SystemSettingActivity.class));
        } else if (id == R.id.civ_usericon) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else if (id == R.id.rel_sms) {
            startActivity(new Intent(this, MessageContactMemberActivity.class));
        } else if (id == R.id.rel_member_agent) {
            startActivity(new Intent(this, AgentActivity.class));
        } else if (id == R.id.tv_prevent_loss) {
            startActivityForResult(new Intent(this, PreventLossActivity.class),100);
        }
    }

    /**
     * Counts above 99 are capped, so 150 shows "99+"; zero or negative hides the badge entirely.
     */
    public void setChatCount(int chatCount) {
        if (chatCount > 0) {
            tvChatCount.setVisibility(View.VISIBLE);
            if (chatCount > 99)
                tvChatCount.setText("99+");
            else
                tvChatCount.setText(chatCount + "");
        } else {
            tvChatCount.setVisibility(View.GONE);
        }
    }

    /**
     * The address text fills in asynchronously, while the coordinates are stored on the user at
     * once.
     */
    public void setMyLocationInfo(GSMLocationInfo gsmLocationInfo) {
        asyncAddressTools.loadAddress(tvUserLocation, gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
        currentUserInfo.setMyLocation(new LatLngInfo(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude()));
    }

    @Override
    protected void doClickLeftButton(View v) {
        dlLeft.openDrawer(Gravity.LEFT);
        mainMapFragment.switchDeviceList(false);
    }

    @Override
    protected void doClickRightButton(View v) {
        Drawable mapD = getResources().getDrawable(R.drawable.nav_map);
        if (getIvRight().getDrawable().getConstantState().equals(mapD.getConstantState())) {
            showContainer(mainMapFragment, findViewById(R.id.rel_mapcenter), R.string.system_center_map);
        } else {
            mainMapFragment.switchDeviceList();
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.system_center_map;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dlLeft.isDrawerOpen(Gravity.LEFT)) {
                dlLeft.closeDrawer(Gravity.LEFT);
                return false;
            } else if (mainMapFragment.getDeviceListDrawer().isDrawerOpen(Gravity.RIGHT)) {
                mainMapFragment.getDeviceListDrawer().closeDrawer(Gravity.RIGHT);
                return false;
            }
            if (!pressQuit) {
                pressQuit = true;
                MessageTools.showToastTextShort(R.string.system_tips_tap_onemore_to_exit, this.getBaseContext());
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        pressQuit = false;
                    }
                };
                quitTimer.schedule(task, 2000);
            } else {
                MS03Application.getInstance().allExit();
            }

        }
        return true;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return mainMapFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.sb_shortcut) {
            settingTools.setBooleanShared("use_shortcut", b);
            mainMapFragment.showShortcutPanel(b);
        }
    }

    /**
     * Two-step first-use tip tracked by the view tag. The first tap switches from tip1 to tip2 and
     * sets the tag to 2. The second tap hides it and stores first_use_load_main=false, so the stub
     * is never inflated again.
     */
    private void checkFirstToShowTip() {
        if (settingTools.getBooleanSharedWithDefault("first_use_load_main", true)) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_tip);
            stub.inflate();
            ivTip = (ImageView) findViewById(R.id.iv_tip);
            ivTip.setVisibility(View.VISIBLE);
            ivTip.setTag("1");
            ivTip.setImageDrawable(getResources().getDrawable(R.drawable.tip1));
            ivTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imageView = (ImageView) v;
                    if (imageView.getTag().toString().equals("2")) {
                        imageView.setVisibility(View.GONE);
                        settingTools.setBooleanShared("first_use_load_main", false);
                    } else {
                        ivTip.setImageDrawable(getResources().getDrawable(R.drawable.tip2));
                        ivTip.setTag("2");
                    }
                }
            });
        }
    }

    /**
     * 用户事件类型数据
     */
    private void initUserEventType() {
        // Event types load asynchronously and are stored on the user only when the result state is
        // true; a failed call or false state leaves the previous map as it was.
        serviceUser.getEventType(new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String resultJson) throws JSONException {
                ResultInfo getEventTypeResult = JsonTools.parseResultInfoList(resultJson, EventType.class);
                if (getEventTypeResult.getState()) {
                    currentUserInfo.setUserEventTypeMap((List<EventType>) getEventTypeResult.getValue());
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }


        });
    }

    /**
     * Re-applies texts after a language change: icon fragments reload, fixed labels and title are
     * reset from resources, and drawer rows are rebuilt. An open shortcut panel is closed and
     * reopened to redraw its text.
     */
    public void switchLanage() {
        reportFragment.ready();
        searchFragment.ready();
        managerFragment.ready();
        tvSetting.setText(R.string.system_setting);
        textViewTitle.setText(tempTitleRes);
        tvAgent.setText(R.string.agent_info);
        initSlidingMenuRes();
        if (mainMapFragment.isShowShortcutPanel()) {
            mainMapFragment.showShortcutPanel(false);
            mainMapFragment.showShortcutPanel(true);
        }
        mainMapFragment.deviceListFragment.changedLanguage();
    }

    /**
     * Receives the config fetched in onCreate and starts the update check with it.
     */
    private Handler handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MeiConfigInfo configInfo = (MeiConfigInfo) msg.obj;
            UpdateTools updateTools = new UpdateTools(MainActivity.this, configInfo);
            updateTools.doUpdate(false, true);
        }
    };

}
