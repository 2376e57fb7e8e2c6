package com.bratara.ms03_sdk.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bratara.meisdk.api.http.RemoteInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The login page background of the chosen server: the picture at the server's picture path,
 * kept in the cache folder under the name stored with the server choice, so it is fetched once.
 */
public class ImageDownloader {

    /** picPath is a URL or a path on the API server; picName the file name in the cache. */
    public static void setupLoginPageBackground(final View view, final String picPath, final String picName) {
        final File file = new File(view.getContext().getCacheDir(), picName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!file.exists()) {
                        String url = picPath.startsWith("http") ? picPath : RemoteInfo.getAPIUrl() + "/" + picPath;
                        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        }
                    }
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                        }
                    });
                } catch (Exception e) {
                    file.delete();
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
