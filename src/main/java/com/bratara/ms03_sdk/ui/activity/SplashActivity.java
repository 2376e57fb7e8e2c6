/*
 * Shows the splash screen, prepares app-wide settings and then, after a fixed delay, opens the
 * next screen. onCreate applies the saved language and distance unit and creates the database. It
 * then compares the stored version with the running one to raise the first-use and update flags,
 * and posts a delayed message to redirectHandler. handleMessage passes the message code to
 * redirectPage, which starts the matching activity and finishes the splash.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.hjq.permissions.Permission;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.PermissionUtil;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.database.DBHelper;
import com.bratara.ms03_sdk.R;

import java.io.IOException;

public class SplashActivity extends Activity {
    /**
     * Message codes for redirectHandler; redirectPage maps each to a target activity.
     */
    private static final int GO_GUIDE = 1000;// 进入引导页面
    private static final int GO_HOME = 1001;// 进入主页面
    private static final int GO_LOGIN = 1002;// 进入登陆页面
    /**
     * Milliseconds between onCreate and the redirect.
     */
    private static final long SPLASH_DELAY_MILLIS = 3000; //延时
    private SettingTools settingTool;//配置存取工具
    private boolean isFirstTimeOpen = false;// 是否是第一次打开APP
    private ImageView ivLogo;

    /**
     * Handler:跳转到不同界面
     */
    private Handler redirectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            redirectPage(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * An IOException from creating the database is only printed, and startup carries on.
     */
    private void doDataBaseTask() {
        DBHelper dbHelper = new DBHelper(this);
        try {
            dbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingTool = new SettingTools(this);
        // The system language is only the fallback when no choice is stored under
        // "app_system_language", the key SystemLanguageActivity writes.
        String defaultAutoLang = SystemTools.getSystemLanguage();
        String selectLang = settingTool.getStringSharedWithDefault("app_system_language", defaultAutoLang);
        // Applied before setContentView, so the layout is inflated after the resources are
        // configured.
        SystemTools.initSystemLanguage(selectLang, getResources());
        doDataBaseTask();// 初始数据库
        setContentView(R.layout.activity_splash);
        ivLogo = (ImageView) findViewById(R.id.iv_copyright_logo);
        // Distance unit preference, "km" when never set, handed to FormatTools for later
        // formatting.
        String odoTypeName = settingTool.getStringSharedWithDefault("app_system_unit_journey", "km");
        FormatTools.setOdoType(odoTypeName);

        String company = SystemTools.getCompany(this);
        Bitmap bitmap = SystemTools.decodeResource(getResources(), R.drawable.welcome);
        findViewById(R.id.rel_splash).setBackgroundDrawable(new BitmapDrawable(bitmap));
        if (company.equals("fleet")) {// 定制版不显示该图标
            findViewById(R.id.iv_sun).setVisibility(View.GONE);
        } else {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in);
            findViewById(R.id.iv_sun).startAnimation(fadeInAnimation);
        }

        // 检查升级情况，打开了新的版本，提供升级信息显示
        String lastVersion = settingTool.getStringSharedWithDefault("system_version", "0.0.1");
        // A missing stored version reads as "0.0.1", so a fresh install counts as a change unless
        // the running version is that string. Any change re-enables the first-use and update
        // flags.
        String currentVersion = SystemTools.getSystemVersion(this);
        if (!lastVersion.equals(currentVersion)) {
            settingTool.setBooleanShared("first_use", true);// 标记为首次使用
            settingTool.setBooleanShared("system_show_update", true);
        }
        // Written on every launch, so the next launch compares against this version.
        settingTool.setStringShared("system_version", currentVersion);

        // Defaults to true, so only a stored false sends the user down the login path.
        isFirstTimeOpen = settingTool.getBooleanSharedWithDefault("first_use", true);

        if (isFirstTimeOpen) {// 如果是第一次打开程序，发送引导消息，否则进入登陆页面
            redirectHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        } else {
            settingTool.getBooleanShared("auto_login");
            redirectHandler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DELAY_MILLIS);
            // Storage permission is requested only on this path, not on first use.
            PermissionUtil.requestPermission(Permission.Group.STORAGE, SplashActivity.this);
        }
    }

    /**
     * Unknown codes fall back to GuideActivity; GO_HOME opens MainActivity, while GO_LOGIN and
     * GO_GUIDE both open LoginActivity.
     */
    private void redirectPage(int pageId) {
        Class target = GuideActivity.class;
        if (pageId == GO_HOME) {
            target = MainActivity.class;
        } else if (pageId == GO_LOGIN) {
            target = LoginActivity.class;
        } else if (pageId == GO_GUIDE) {
            target = LoginActivity.class;
        }
        Intent intent = new Intent(this, target);
        startActivity(intent);
        // finish() removes the splash, so pressing back on the next screen does not return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return false;
        }
    }
}
