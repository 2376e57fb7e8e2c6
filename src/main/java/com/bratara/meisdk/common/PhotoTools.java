package com.bratara.meisdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bratara.meisdk.R;

import java.io.File;

/**
 * Picks a picture for an avatar or a driver/vehicle photo: a dialog offers the camera (result
 * CAMERA_WITH_DATA, the photo is written to getPhotoFile() and the result has no data) or the
 * gallery (PHOTO_PICKED, selectImage reads the path); doCropPhoto crops that file in place
 * (PHOTO_CROPPED). The context is the Activity whose onActivityResult gets the results.
 */
public class PhotoTools {
    public static final int PHOTO_CROPPED = 3022;
    public static final int CAMERA_WITH_DATA = 3023;
    public static final int PHOTO_PICKED = 5558;

    private Context context;
    private File photoFile;
    private AlertDialog dialog;

    public PhotoTools(Context context) {
        this.context = context;
    }

    public void showDialog() {
        String[] items = {context.getString(R.string.Bratara_TakePhoto), context.getString(R.string.rpt_desc_picture)};
        dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == 0) {
                    photoFile = new File(context.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    ((Activity) context).startActivityForResult(intent, CAMERA_WITH_DATA);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity) context).startActivityForResult(intent, PHOTO_PICKED);
                }
            }
        }).show();
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    /** Square crop of the file, written back to the same file. */
    public void doCropPhoto(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        ((Activity) context).startActivityForResult(intent, PHOTO_CROPPED);
    }

    /** The file path of the picture chosen in the gallery. */
    public String selectImage(Intent data) {
        Uri uri = data.getData();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
