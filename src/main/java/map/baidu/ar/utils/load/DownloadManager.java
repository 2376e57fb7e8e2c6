/*
 * Downloads one URL to a file on a freshly started thread and reports the outcome through an
 * optional listener whose callbacks run on that thread. One static flag is shared by every
 * download; it is set true after a 200 response and set back to false before either callback runs.
 */
package map.baidu.ar.utils.load;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    static private boolean isDownloading = false;

    public interface IDownloadListener {
        public void onDownloadSucess();

        public void onDownloadFailed();
    }

    static public void download(final String urlPath, final String pathDir, final String fileName, final IDownloadListener lister) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each time out after 5000 ms; a timeout lands in the
                    // catch and calls onDownloadFailed.
                    urlConn.setReadTimeout(5000);
                    urlConn.setConnectTimeout(5000);
                    urlConn.setRequestProperty("Charset", "UTF-8");
                    urlConn.setRequestMethod("GET");
                    // Any status other than 200 reports failure and returns, and the finally block
                    // still runs.
                    if (urlConn.getResponseCode() == 200) {
                        isDownloading = true;
                        is = urlConn.getInputStream();
                    } else {
                        isDownloading = false;
                        if (lister != null) {
                            lister.onDownloadFailed();
                        }
                        return;
                    }
                    if (is != null) {
                        File file = FileJavaUtils.createFile(pathDir, fileName);
                        fos = new FileOutputStream(file);
                        // Copies in chunks of up to 1024 bytes until read returns -1 at the end of
                        // the stream.
                        byte[] buf = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = is.read(buf)) != -1) {
                            fos.write(buf, 0, bytesRead);
                        }
                    }

                    if (fos != null) {
                        fos.flush();
                    }

                    isDownloading = false;

                    // The success callback runs inside the try, so an exception it throws is
                    // caught and onDownloadFailed is called as well.
                    if (lister != null) {
                        lister.onDownloadSucess();
                    }

                } catch (Exception e) {
                    isDownloading = false;
                    Log.e("wangxiaoming", e.toString());
                    if (lister != null) {
                        lister.onDownloadFailed();
                    }
                    e.printStackTrace();
                } finally {
                    CloseUtil.close(is);
                    CloseUtil.close(fos);
                }
            }
        }).start();
    }

    public static boolean isDownloading() {
        return isDownloading;
    }

}
