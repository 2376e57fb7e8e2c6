package com.bratara.meisdk.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bratara.meisdk.R;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.model.MeiConfigInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

/**
 * Static helpers for the app: manifest meta-data, broadcasts, dialogs, language, bitmaps, device
 * and app info and the network state.
 */
public class SystemTools {
    public static final int MAP_TYPE_GOOGLE = 1;
    public static final int MAP_TYPE_BAIDU = 2;

    /** Push token; "" until the push service hands one over. */
    public static String FCMToken = "";

    /** SSIDs of the last WiFi scan plus "others", filled by DeviceUtil.getwifiList. */
    public static ArrayList<String> wifilist = new ArrayList<>();

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static boolean getMetadataBool(Context context, String key) {
        return getMetaData(context).getBoolean(key);
    }

    /** null when the key is missing. */
    public static String getMetadataString(Context context, String key) {
        return getMetaData(context).getString(key);
    }

    public static int getMetaDataInt(Context context, String key) {
        return getMetaData(context).getInt(key);
    }

    /** A fragment that is no longer attached passes a null context: then there is no one to tell. */
    public static void sendBroadcast(String action, Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(action));
        }
    }

    public static void sendBroadcastWithBundle(String action, Context context, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void showAlertDialog(Context context, int messageId, DialogInterface.OnClickListener okListener) {
        showAlertDialog(context, context.getString(messageId), okListener);
    }

    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        showAlertDialog(context, message, okListener, null);
    }

    /** OK and Cancel; Cancel only closes the dialog when cancelListener is null. */
    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener,
                                       DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener).show();
    }

    /** A message with an OK button only. */
    public static void showCommonDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener).show();
    }

    public static void showCommonDialog(Context context, String message) {
        showCommonDialog(context, message, null);
    }

    public static void showUpdateDialog(Context context, String message, DialogInterface.OnClickListener okListener,
                                        DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setOnCancelListener(cancelListener).show();
    }

    /** The device language as the app stores it: "zh_CN" and "zh_TW" with country, others without, e.g. "en". */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().equals("zh") ? locale.getLanguage() + "_" + locale.getCountry() : locale.getLanguage();
    }

    /** The language chosen in the app (pref app_system_language), else the device language. */
    public static String getAppLanguage(Context context) {
        return new SettingTools(context).getStringSharedWithDefault(SettingTools.SETTING_LANGUAGE1, getSystemLanguage());
    }

    /** Applies a stored language code ("en", "zh_CN", ...) to the resources. */
    public static void initSystemLanguage(String language, Resources res) {
        String[] parts = language.split("_");
        Configuration config = res.getConfiguration();
        config.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Draws a view that is not on screen (e.g. an inflated marker) at its measured size. */
    public static Bitmap convertViewToBitmap(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** null when the asset is missing. */
    public static Bitmap getImageFromAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** 2 (Baidu) only when the int pref map_type_111 holds 2; 1 (Google) otherwise, unset included. */
    public static int getMapType(Context context) {
        int type = new SettingTools(context).getIntSharedWithDefault(SettingTools.SETTING_MAP_TYPE, MAP_TYPE_GOOGLE);
        return type == MAP_TYPE_BAIDU ? MAP_TYPE_BAIDU : MAP_TYPE_GOOGLE;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The HAJJ edition (pilgrim groups) is the build with meta-data function_main_geofence. */
    public static boolean isHAJJ(Context context) {
        return getMetadataBool(context, "function_main_geofence");
    }

    /** How credit is counted: 1 in years, 2 in months (int meta-data credit_type, default 1). */
    public static int getCreditType(Context context) {
        return getMetaData(context).getInt("credit_type", 1);
    }

    /** The edition, meta-data company_type; "" when missing. */
    public static String getCompany(Context context) {
        String company = getMetadataString(context, "company_type");
        return company == null ? "" : company;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int getSystemVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getSystemVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    /** The string resource naming an IO event (1-5 inputs on, 9-13 inputs off), a plain alarm for 10010/10011 (the alarms whose driver EventDetailActivity shows); -1 for any other event. */
    public static int getAlarmResourceId(int eventId) {
        switch (eventId) {
            case 1: return R.string.io_desc_sos;
            case 2: return R.string.io_desc_input2_activate;
            case 3: return R.string.io_desc_input3_activate;
            case 4: return R.string.io_desc_input4_activate;
            case 5: return R.string.io_desc_input5_activate;
            case 9: return R.string.io_desc_input1_inactivate;
            case 10: return R.string.io_desc_input2_inactivate;
            case 11: return R.string.io_desc_input3_inactivate;
            case 12: return R.string.io_desc_input4_inactivate;
            case 13: return R.string.io_desc_input5_inactivate;
            case 10010: case 10011: return R.string.desc_alarm;
            default: return -1;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkNetworkUseful(Context context) {
        return isNetworkConnected(context);
    }

    /** Asks for storage access with request code 1 when it is not granted yet. */
    public static void verifyStoragePermissions(Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(activity, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

    public static boolean isNum(String str) {
        return str != null && str.matches("-?\\d+");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /** Blocking: reads the app configuration (versions per edition) from the server's update/config. */
    public static MeiConfigInfo getConfigInfo() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(RemoteInfo.getUpdateUrl() + "update/config").openConnection();
        try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
            return JsonTools.parseObject(scanner.useDelimiter("\\A").next(), MeiConfigInfo.class);
        } finally {
            conn.disconnect();
        }
    }

    public static void callNO(String phoneNo, Context context) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo)));
    }

    public static void openWeb(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
