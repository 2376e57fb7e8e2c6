/*
 * Login screen that fills the account and password from saved settings, sends them to the user
 * service, and on success stores them and opens MainActivity with this activity's intent. onCreate
 * sets the server host and calls initALlConponents. That method wires up the UI and picks the push
 * token: the saved FCM token, or else the device id. It then either logs in at once (stored
 * auto_login, or a jump launch) or asks for storage permission. Other entry points: a QR scan
 * fills the account through onActivityResult, repeated quick taps on the background open server
 * settings, and a link requests a password email. doLogin is the only place that sends the login
 * request, and it needs settingTools and progressDialog to exist first.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.common.UpdateTools;
import com.bratara.meisdk.model.MeiConfigInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.ui.activity.MipcaCaptureActivity;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.G726Codec;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.tools.ImageDownloader;

import java.util.HashSet;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class LoginActivity extends Activity implements View.OnClickListener {

    private Button btnLogin;
    private EditText edAccount;
    private EditText edPassword;
    private SettingTools settingTools;
    private DefineProgressDialog progressDialog;
    private TextView tvForgetPassword;
    private TextView tvServerSetting;
    private RestfulWCFServiceUser userService;
    /**
     * Counts background taps; each tap schedules its own reset to 0 two seconds later.
     */
    private int goChangeServerTimes = 0;
    private String FCMToken = "";
    /**
     * Two core threads, at most four, idle threads kept three seconds, a queue of three, and the
     * oldest queued task dropped when the queue is full.
     */
    ThreadPoolExecutor threadPool = new ThreadPoolExecutor(2, 4, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Single background thread that runs the delayed tap-counter resets.
     */
    private ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);
    /**
     * Request code that tags the scanner launch so onActivityResult can pick out its reply.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 处理扫描结果（在界面上显示）
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK reply is read; the scanned text comes under the "result" key
                // and replaces the account field.
                Bundle bundle = data.getExtras();
                // 显示扫描到的内容
                String result = bundle.getString("result");
                edAccount.setText(result);
            }
        }
    }

    /**
     * 加载logo图片
     * @throws Exception
     */
    private void loadImage() throws Exception {
        // The logo resource id comes from the manifest meta-data "login_logo". If that entry is
        // missing, getInt gives 0 and getDrawable throws; both callers catch the exception and
        // only print it.
        final int logoId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("login_logo");
        findViewById(R.id.sv_login).setBackground(getResources().getDrawable(logoId));
        // 初始化背景
        String companyId = settingTools.getStringSharedWithDefault("SETTING_PIC_PATH", "");
        String picUrl = settingTools.getStringSharedWithDefault("SETTING_PIC_NAME", "");
        // The downloaded background replaces the logo only when both stored values are non-empty;
        // otherwise the logo stays.
        if(!companyId.isEmpty() && !picUrl.isEmpty()) {
            ImageDownloader.setupLoginPageBackground(findViewById(R.id.sv_login), companyId, picUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initHost runs before super.onCreate and again in onResume, so the host is re-read each
        // time the screen returns, such as after server settings.
        RemoteInfo.initHost(this);

        super.onCreate(savedInstanceState);
        new G726Codec();
        // Forces left-to-right layout whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.activity_login);

        //初始化界面各组件
        initALlConponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteInfo.initHost(this);
        try {
            // On first launch the image loads twice: once from initALlConponents during onCreate,
            // then here.
            loadImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面各组件初始化
     */
    private void initALlConponents() {
        // The "common" company type shows the server-setting row; otherwise, for HAJJ builds, the
        // QR entry is hidden.
        if(SystemTools.getMetadataString(LoginActivity.this, "company_type").equals("common")) {
            findViewById(R.id.ll_setting_server).setVisibility(View.VISIBLE);
        } else if(SystemTools.isHAJJ(this)) {
            // 隐藏二维码扫描入口
            findViewById(R.id.iv_qr_code).setVisibility(View.GONE);
        }

        tvServerSetting = (TextView)findViewById(R.id.tv_server_setting);
        // 用户服务用于找回密码调用
        userService = new RestfulWCFServiceUser();
        // 连续点击空白处进入服务器设置界面
        findViewById(R.id.rl_login_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps 1 to 5 raise the count to 5, and a sixth tap opens server settings
                // and closes this screen. The reset scheduled by the first tap fires 2 s later and
                // zeroes the count, so all six taps must come within 2 s of the first.
                if(goChangeServerTimes < 5) {
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            goChangeServerTimes = 0;
                        }
                    };

                    goChangeServerTimes++;
                    pool.schedule(task, 2000, TimeUnit.MILLISECONDS);
                } else {
                    // 进入设置服务器地址界面
                    Intent intent = new Intent(LoginActivity.this, SystemSettingChooseActivity.class);
                    intent.putExtra("type", "server");
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Must be created before loadImage and the settings reads below, since both depend on it.
        settingTools = new SettingTools(LoginActivity.this);
        // 初始化背景
        try {
            loadImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressDialog = new DefineProgressDialog(LoginActivity.this);

        tvServerSetting.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvForgetPassword = (TextView)findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        edAccount = (EditText) findViewById(R.id.ed_login_account);
        edPassword = (EditText)findViewById(R.id.ed_login_password);

        // Prefills the fields with the credentials saved after the last successful login.
        edAccount.setText(settingTools.getStringShared("login_username"));
        edPassword.setText(settingTools.getStringShared("login_password"));

        findViewById(R.id.iv_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(LoginActivity.this, MipcaCaptureActivity.class);
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started for a result so the scanned code comes back to onActivityResult under
                // SCANNIN_GREQUEST_CODE.
                startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
            }
        });

        // 获取推送的token
        boolean isAutoLogin = settingTools.getBooleanShared("auto_login");
        // Keeps the static token and the saved one in sync: an empty static value is loaded from
        // settings, and a non-empty one is saved. If both are empty, the device id is used, so a
        // token is always sent.
        if(SystemTools.FCMToken.equals("")) {
            SystemTools.FCMToken = settingTools.getStringShared(SettingTools.SETTING_FCM_TOKEN);
        } else {
            settingTools.setStringShared(SettingTools.SETTING_FCM_TOKEN, SystemTools.FCMToken);
        }
        // 如果无法从推送中获取token则采用设备标识作为token
        if(SystemTools.FCMToken.equals("")) {
            SystemTools.FCMToken = SystemTools.getDeviceId(LoginActivity.this);
        }
        // 从跳转过来后自动登陆
        String company = SystemTools.getMetadataString(this, "company_type");
        // A jump launch or the "jjgis" company type hides the inputs and fills both fields with
        // "demo". Only a jump launch forces auto-login. For "jjgis" alone, both dialog buttons
        // close the app, and isAutoLogin keeps its stored value.
        if(MS03Application.isJumpApp || company.equals("jjgis")) {
            edAccount.setVisibility(View.INVISIBLE);
            edAccount.setText("demo");
            edPassword.setText("demo");
            edPassword.setVisibility(View.INVISIBLE);
            btnLogin.setVisibility(View.INVISIBLE);
            findViewById(R.id.ly_bottom_c).setVisibility(View.INVISIBLE);

            if(!MS03Application.isJumpApp) {
                SystemTools.showAlertDialog(this, "请通过示例软件登录追踪软件,方可正常使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        MS03Application.getInstance().allExit();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        MS03Application.getInstance().allExit();
                    }
                });
            } else {
                isAutoLogin = true;
            }

        }
        // Without auto-login, storage permission is requested and a flag is set so the update
        // prompt appears on this page.
        if(isAutoLogin) {
            doLogin();
        } else {
            SystemTools.verifyStoragePermissions(this);
            // 调整登录界面的升级提示
            MS03Application.isOpenUpdateInLoginPage = true;
        }
    }

    /**
     * 初始化所有文本框
     */
    private void initEditText() {
        // Returning "" drops the inserted text and null keeps it; only an insertion equal to the
        // single-space String is dropped.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = " ";
                if(speChat.equals(source)) {
                    return "";
                }
                return null;
            }
        };
        edAccount.setFilters(new InputFilter[]{filter});
        edPassword.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 1: {
                if(grantResults.length > 0) {
                    int result = grantResults[0];
                }

                break;
            }
            default:

                break;
        }
    }

    private void doLogin() {
        // Both checks return before the progress dialog is shown, so a rejected attempt leaves no
        // dialog open.
        if(!SystemTools.isNetworkConnected(LoginActivity.this)) {
            MessageTools.showToastTextShort(R.string.tips_net_failed, LoginActivity.this);
            return;
        }
        final String account = edAccount.getText().toString();
        final String password = edPassword.getText().toString();
        if(account.equals("") || password.equals(""))
        {
            MessageTools.showToastTextShort(R.string.system_tips_account_or_password_can_not_empty, LoginActivity.this);
            return;
        }
        progressDialog.show();
        // The last push time defaults to "0" and is reset to "0" after any server response,
        // successful or not.
        String lastPushTime = settingTools.getStringSharedWithDefault("last_request_push_time_long", "0");

        // 初始化系统语言
        String defaultLanguage = SystemTools.getSystemLanguage();
        // The saved app language, falling back to the system language, is applied before the
        // request.
        String appLanguage = settingTools.getStringSharedWithDefault("app_system_language", defaultLanguage);
        SystemTools.initSystemLanguage(appLanguage, getResources());

        final int VERSION_CODE = SystemTools.getSystemVersionCode(LoginActivity.this);
        final String COMPANY = SystemTools.getCompany(LoginActivity.this);

        String device = SystemTools.FCMToken;
        // Raw offset in minutes, without daylight saving; for UTC+8, 28800000 / 60000 = 480.
        int timeZone = TimeZone.getDefault().getRawOffset() / 60000;

        String lang = null;

        // lang stays null unless the function_main_geofence meta-data flag is set, in which case
        // "-997" is sent.
        if(SystemTools.getMetadataBool(this, "function_main_geofence")) {
            lang = "-997";
        }

        // This local service shadows the field, which is used only for password recovery.
        final RestfulWCFServiceUser userService = new RestfulWCFServiceUser();
        userService.login(account, password, device, lang, lastPushTime, VERSION_CODE, COMPANY, timeZone, new HTTPRemote.CallbackListener() {

            @Override
            public void callBackSucceed(String data) throws JSONException {
                progressDialog.dismiss();
                ResultInfo<String> resultInfo = ResultInfo.format(data);
                settingTools.setStringShared("last_request_push_time_long", "0");
                if(resultInfo.getState()) {
                    // 登录成功
                    UserInfo userInfo = UserInfo.getIntance(resultInfo.getValue());
                    MS03Application.getInstance().setCurrentUserInfo(userInfo);

                    settingTools.setBooleanShared("auto_login", true);
                    settingTools.setStringShared("login_username", account);
                    settingTools.setStringShared("login_password", password);

                    // Only on the first successful login, and only when the meta-data flag asks
                    // for it, every tracker's sssid is stored as selected. The set is saved under
                    // a name built from the user account, so each user has a separate selection.
                    boolean IS_FIRST_USE_APP = settingTools.getBooleanSharedWithDefault("first_use", true);
                    boolean isDefaultSelectedAll = SystemTools.getMetadataBool(LoginActivity.this, "function_switch_default_selectd_all");
                    if(IS_FIRST_USE_APP && isDefaultSelectedAll) {
                        HashSet<String> set = new HashSet<String>();
                        for(TrackerInfo info : userInfo.getAllTrackers()) {
                            set.add(info.getSssid());
                        }

                        settingTools.setSetShared("shared_selected_devices", set, "com.bratara.ms03.action.sp_map_device_selector" + userInfo.getUserAccountSec());
                    }

                    settingTools.setStringShared("received_userid", userInfo.getUserAccountSec());
                    // Cleared after any successful login, so the preselection above happens once.
                    settingTools.setBooleanShared("first_use", false);

                    // Reuses the launching intent so its extras carry through to MainActivity.
                    Intent intent = getIntent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A message of "-1" selects the expiry text; any other failure shows the
                    // generic login failure.
                    if(resultInfo.getMessage().equals("-1")) {
                        MessageTools.showToastTextShort(R.string.system_tips_failed_to_login_expires, LoginActivity.this);
                    } else {
                        MessageTools.showToastTextShort(R.string.system_tips_failed_to_login, LoginActivity.this);
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                progressDialog.hide();
                MessageTools.showToastTextShort(R.string.system_tips_failed_to_login, LoginActivity.this);
            }
        });
    }

    private Handler handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Expects msg.obj to hold a MeiConfigInfo, which is handed to UpdateTools to run the
            // update.
            MeiConfigInfo meiConfigInfo = (MeiConfigInfo)msg.obj;
            UpdateTools updateTools = new UpdateTools(LoginActivity.this, meiConfigInfo);
            updateTools.doUpdate(true, true);
        }
    };

    public static void closeBoard(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard attached to the window that holds v.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if(id == R.id.btn_login) {
            // 点击登录按钮
            closeBoard(this, edPassword);

            // Login runs 100 ms after the keyboard is asked to close, on the main thread's looper.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doLogin();
                }
            }, 100);
        }
        // 点击设置服务地址
        if(id == R.id.tv_server_setting) {
            // Unlike the tap gesture, this leaves the login screen open, and onResume re-reads the
            // host on return.
            Intent intent = new Intent(this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "server");
            startActivity(intent);
        }
        // 点击找回密码
        if(id == R.id.tv_forget_password) {
            // Recovery needs an account; otherwise only a toast is shown and no request is sent.
            if(edAccount.getText().toString().equals("")) {
                Toast.makeText(this, getResources().getString(R.string.system_tips_account_can_not_empty), Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.show();
                userService.findPasswordToEmail(edAccount.getText().toString(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String data) throws JSONException {
                        ResultInfo<String> result = JsonTools.parseResultInfo(data, String.class);
                        progressDialog.hide();
                        if(result.getState()) {
                            // A value of 1 means the email was sent; any other value, or a failed
                            // state, shows the failure text.
                            if(Integer.valueOf(result.getValue()) == 1) {
                                MessageTools.showToastTextShort(R.string.system_tips_find_password_succeed, LoginActivity.this);
                            } else {
                                MessageTools.showToastTextShort(R.string.system_tips_find_password_failed, LoginActivity.this);
                            }
                        } else {
                            MessageTools.showToastTextShort(R.string.system_tips_find_password_failed, LoginActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showToastTextShort(R.string.system_tips_find_password_failed, LoginActivity.this);
                        progressDialog.hide();
                    }
                });
            }
        }
    }

    private final String TYPE_COMPANY = "company_type";
}
