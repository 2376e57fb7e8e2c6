package com.bratara.meisdk.common;

import android.content.Context;
import android.widget.Toast;

import com.bratara.meisdk.R;

/**
 * Toasts. Save, add and delete outcomes share the plain succeeded/failed texts.
 */
public class MessageTools {

    public static void showToastTextShort(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastTextShort(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastTextLong(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showSaveSucceedToast(Context context) {
        showToastTextShort(R.string.response_succeed, context);
    }

    public static void showSaveFailedToast(Context context) {
        showToastTextShort(R.string.response_failed, context);
    }

    public static void showAddSucceedToast(Context context) {
        showToastTextShort(R.string.response_succeed, context);
    }

    public static void showAddFailedToast(Context context) {
        showToastTextShort(R.string.response_failed, context);
    }

    public static void showDeleteSucceedToast(Context context) {
        showToastTextShort(R.string.response_succeed, context);
    }

    public static void showDeleteFailedToast(Context context) {
        showToastTextShort(R.string.response_failed, context);
    }

    public static void showErrorToast(Context context) {
        showToastTextShort(R.string.response_error, context);
    }

    public static void showNoPermission(Context context) {
        showToastTextShort(R.string.no_permission, context);
    }

    public static void showConnectionNetworkWrong(Context context) {
        showToastTextShort(R.string.tips_net_failed, context);
    }
}
