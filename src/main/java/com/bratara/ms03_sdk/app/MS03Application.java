/*
 * Starts the app process by setting up crash capture, push-token retrieval, the HTTP host, the
 * Baidu map and location SDK, the image loader, the stored language, a fingerprint-support flag
 * and the ijk video player, and then serves as a shared holder. It keeps the logged-in user, the
 * location and driver maps, the unit strings and a list of open activities that screens register
 * through addActivity. backToHome, backToLogin, backToSlash and allExit walk that list to finish
 * screens, and the login paths call clear() first so session data is dropped before the login
 * screen opens. The static accessors create an instance with new if onCreate has not yet assigned
 * one.
 */
package com.bratara.ms03_sdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.TrackerTypeInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.model.UserMessageInfo;
import com.bratara.ms03_sdk.tools.FCMUtils;
import com.bratara.ms03_sdk.ui.activity.CrashHandler;
import com.bratara.ms03_sdk.ui.activity.LoginActivity;
import com.bratara.ms03_sdk.ui.activity.MainActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MS03Application extends Application {
    private static MS03Application instance;
    public static HashMap<String, UserMessageInfo> messageInfoHashMap = new HashMap<>();
    private final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static int language = 1;
    public static int mapType = 2;

    public static boolean isOpenUpdateInLoginPage = false; //是否从登录页开始升级
    public static boolean isShowMessagePushActivity = false; //是否显示消息推送页面
    public static GSMLocationInfo myLocation; //我的位置
    public static boolean isJumpApp = false; //是否跳跃应用(定位应用)
    public  static List<TrackerTypeInfo> trackerTypeList = new ArrayList<>();
    private static String unitTypeTemp = "cd";
    private static String unitTypeTire = "bar";
    private static String unitTypeOdo = "km";
    /**
     * Holds at most one entry per concrete activity class, because addActivity skips an activity
     * whose class is already listed.
     */
    private List<Activity> activitys = new LinkedList<>();
    private UserInfo currentUserInfo = null;
    private Map<String, TrackerLastLocationInfo> locationInfoMap = new HashMap<>();
    private Map<String, DriverInfo> driverInfoMap = new HashMap<>();
    public BMapManager mBMapManager = null;
    private  String Mapboxtoken= "YOUR_MAPBOX_TOKEN";

    public static void setUnitTypeOdo(String typeOdo) {
        unitTypeOdo = typeOdo;
    }


    public static void setUnitTypeTemp(String typeTemp) {
        unitTypeTemp = typeTemp;
    }

    public static void setUnitTypeTire(String typeTire) {
        unitTypeTire = typeTire;
    }

    /**
     * Lowers loader thread priority to NORM_PRIORITY - 2, which is 3. It keeps one cached size per
     * image in memory and names disk files by MD5, capping them at 50 * 1024 * 1024 = 52,428,800
     * bytes. LIFO loads the most recently requested image first. This must run before
     * ImageLoader.getInstance() displays anything, as onCreate ensures.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder build = new ImageLoaderConfiguration.Builder(context);
        build.threadPriority(Thread.NORM_PRIORITY - 2);
        build.denyCacheImageMultipleSizesInMemory();
        build.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        build.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        build.tasksProcessingOrder(QueueProcessingType.LIFO);
        build.writeDebugLogs();

        ImageLoader.getInstance().init(build.build());
    }

    /**
     * Empties the maps in place rather than replacing them, so callers that hold the maps from the
     * getters see them empty.
     */
    public void clear() {
        locationInfoMap.clear();
        currentUserInfo = null;
        driverInfoMap.clear();
    }

    public void setCurrentUserInfo(UserInfo info) {
        currentUserInfo = info;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * Returns the live map, so callers change the shared state directly.
     */
    public Map<String, DriverInfo> getDriverInfoMap() {
        return driverInfoMap;
    }

    public Map<String, TrackerLastLocationInfo> getLocationInfoMap() {
        return locationInfoMap;
    }
    /**
     * The thread policy permits everything, so disk and network work on the main thread is not
     * flagged, while every VM-level violation is detected and only logged.
     */
    protected void setStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll()
                .penaltyLog().build());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册捕获异常的类
        crashHandler.init(this);

        // 获取FireBaseToken
        FCMUtils mFCMUtils = new FCMUtils();
        // The listener is set before init() so it is in place when retrieval starts, and it stores
        // the token in SystemTools.FCMToken for other code to read.
        mFCMUtils.setlisten(new FCMUtils.Listen() {
            @Override
            public void gettokensucc(String token) {
                SystemTools.FCMToken = token;
                L.d("heheda longin" + SystemTools.FCMToken);
            }
        });
        mFCMUtils.init();

        setStrictMode();
        RemoteInfo.initHost(this);
        HTTPRemote.context = getApplicationContext();
        //百度地图set
        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.setAgreePrivacy(getApplicationContext(),true);
        // Privacy consent for both the map and the location client is given before
        // SDKInitializer.initialize, which the Baidu SDK requires. BD09LL then sets the coordinate
        // system the map SDK uses.
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.initialize(getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //百度地图初始化结束

        initImageLoader(getApplicationContext());
        FormatTools.resourceContext = this;
        SettingTools settingTools = new SettingTools(getBaseContext());
        // Uses the stored "app_system_language" value if one is saved, otherwise the current
        // system language, and applies it to the app resources.
        SystemTools.initSystemLanguage(settingTools.getStringSharedWithDefault("app_system_language", SystemTools.getSystemLanguage()), getResources());
        try {
            // This class exists only on platforms with the fingerprint API, so a
            // ClassNotFoundException records false for "supported_finger".
            Class.forName("android.hardware.fingerprint.FingerprintManager");
            settingTools.setBooleanShared("supported_finger", true);
        } catch (ClassNotFoundException e) {
            settingTools.setBooleanShared("supported_finger", false);
        }
        // Assigned late in onCreate, so a getInstance call made before this point gets a
        // separately constructed object instead of this one.
        instance = this;

        //video play declaration
        try {
            // Loading the native player libraries can throw. The exception is caught and printed
            // so that startup still completes.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MS03Application getInstance() {
        // An object made here with new has no base context, and its onCreate never runs.
        if (instance == null) instance = new MS03Application();
        return instance;
    }

    /**
     * Returns the current user's secured account string, or an empty string when no user is set.
     */
    public static String getSecurityAccount() {
        if (instance == null) instance = new MS03Application();

        UserInfo info = instance.getCurrentUserInfo();
        if (info != null)
            return info.getUserAccountSec();

        return "";
    }

    /**
     * Compares classes, not instances, and always adds to the list of the static instance rather
     * than to this object's list.
     */
    public void addActivity(Activity activity) {
        boolean exist = false;
        for (Activity tempActivity : instance.activitys) {
            if (tempActivity.getClass() == activity.getClass()) {
                exist = true;
            }
        }

        if (!exist)
            instance.activitys.add(activity);
    }
    public void removeActivity(Activity activity) {
        activity.finish();
        instance.activitys.remove(activity);
    }
    /**
     * Finishes every listed activity that is not MainActivity. Only when no MainActivity is listed
     * does the last one finished start MainActivity. For example, [Main, Detail] just finishes
     * Detail, while [Detail, Settings] finishes both and Settings starts MainActivity. Finished
     * activities stay in the list until removeActivity is called.
     */
    public void backToHome() {
        boolean existMainPage = false;
        Activity mActivity = null;
        for (Activity tempActivity : instance.activitys) {
            if (tempActivity.getClass() != MainActivity.class) {
                tempActivity.finish();
                mActivity = tempActivity;
            } else {
                existMainPage = true;
            }
        }

        if (!existMainPage && mActivity != null) {
            mActivity.startActivity(new Intent(mActivity, MainActivity.class));
        }
    }

    /**
     * Needs an exact class match, so subclasses of c do not count.
     */
    public static boolean checkExistActivity(Class c){
        for (Activity tempActivity : instance.activitys) {
            if (tempActivity.getClass() == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the session, finishes every listed activity except LoginActivity entries, and then
     * starts LoginActivity from the given context.
     */
    public void backToLogin(Context context) {
        clear();
        for (Activity tempActivity : instance.activitys) {
            if (tempActivity.getClass() != LoginActivity.class) {
                tempActivity.getClass();
                tempActivity.finish();
            }
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Same as backToLogin, except that the started LoginActivity receives the boolean extra
     * "gotoMessage" set to true.
     */
    public void backToSlash(Context context) {
        clear();
        for (Activity tempActivity : instance.activitys) {
            if (tempActivity.getClass() != LoginActivity.class) {
                tempActivity.finish();
            }
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("gotoMessage", true);
        context.startActivity(intent);
    }

    /**
     * System.exit(0) is also called in the catch block, so the process ends even if finishing an
     * activity throws.
     */
    public void allExit() {
        try {
            for (Activity tempActivity : instance.activitys) {
                tempActivity.getClass();
                tempActivity.finish();
            }
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded when onCreate reaches the SDK classes.
        MultiDex.install(this);
    }
}
