/*
 * Fetches, installs and loads a native library stored under the file name OPENCV_NAME. The methods
 * form a sequence: checkIsNeedDownload, then downloadOpencv into the download directory, copySo
 * into the load directory, and finally loadOpenCv from there. init must run first to derive both
 * directories under the app's data directory. Until then both paths are empty, so lookups fall to
 * "/libzds.so".
 */
package map.baidu.ar.utils.load;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public class LoadOpencvUtils {
    public static final String OPENCV_NAME = "libzds.so";
    private static String mDownloadSoPath = "";
    private static String mLoadSoPath = "";
    public static final String LOAD_SO_DIR = "thirdpart";
    public static final String LOAD_SO_DIR_TEMP = "thirdparttemp";
    public static final String mOpencvUrlPath = "https://mapclient.cdn.bcebos.com/" + OPENCV_NAME;

    public static final String mOpencvUrlPath_64 = "https://mapclient.cdn.bcebos.com/libzds_64.so";

    public static final long SO_SIZE = 800;
    private static String mainPath;
    private static boolean isLoadOpenSuccess = false;

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (ai == null) {
            return;
        }
        mainPath = ai.dataDir;
        // On arm64-v8a both directories get an arm64 subfolder, so data directory D gives
        // D/thirdparttemp/arm64 and D/thirdpart/arm64; other CPU types use D/thirdparttemp and
        // D/thirdpart.
        if (PhoneUtils.getCpuType().equals("arm64-v8a")) {
            mDownloadSoPath = mainPath + File.separator + LOAD_SO_DIR_TEMP + File.separator + "arm64";
            mLoadSoPath = mainPath + File.separator + LOAD_SO_DIR + File.separator + "arm64";
        } else {
            mDownloadSoPath = mainPath + File.separator + LOAD_SO_DIR_TEMP;
            mLoadSoPath = mainPath + File.separator + LOAD_SO_DIR;
        }
    }


    public static boolean checkIsNeedDownload(){
        // Only the load directory is checked; a file still sitting in the download directory does
        // not count.
        if (isFileExists(mLoadSoPath + File.separator + OPENCV_NAME)) {
            return false;
        } else {
            return true;
        }
    }

    public static void downloadOpencv(DownloadManager.IDownloadListener listener) {
        String path = "";
        // Picks the 64-bit URL on arm64-v8a, matching the subfolder init chose, and saves under
        // OPENCV_NAME either way.
        if (PhoneUtils.getCpuType().equals("arm64-v8a")) {
            path = mOpencvUrlPath_64;
        } else {
            path = mOpencvUrlPath;
        }
        DownloadManager.download(path, mDownloadSoPath, OPENCV_NAME, listener);
    }

    public static boolean copySo() {
        final String LOAD_SO_FILE = mDownloadSoPath + File.separator + OPENCV_NAME;
        String sdPath = File.separator;
        if (isFileExists(LOAD_SO_FILE)) {
            Log.e("wang", "cunzai");
        } else {
            Log.e("multi", "isFileExits run null");
        }
        Log.e("multi", " run");
        try {
            // Creates the load directory when it is missing; the result only affects logging.
            if (!isDirExist(mLoadSoPath)) {
                Log.e("wang", "cunzai 2");
            }
            // Copies the download directory into the load directory and returns
            // FileJavaUtils.copy's result; an exception yields false.
            boolean ret = FileJavaUtils.copy(mDownloadSoPath, mLoadSoPath);
            Log.e("wang", "cunzaixxx   " + ret);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean loadOpenCv() {
        // After one successful load, later calls return true without loading again; a failed load
        // leaves the flag false, so the next call retries.
        if (isIsLoadOpenSuccess()) {
            return isIsLoadOpenSuccess();
        }
        String libPath = mLoadSoPath + File.separator + OPENCV_NAME;
        Log.e("wang", "loadOpenCv ");
        try {
            Log.e("wang", "libPath ==" + libPath);
            // System.load takes an absolute file path; a missing or incompatible file raises
            // UnsatisfiedLinkError, which is caught below.
            System.load(libPath);
            setIsLoadOpenSuccess(true);
            Log.e("wang", "loadOpenCv true");
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isIsLoadOpenSuccess() {
        return isLoadOpenSuccess;
    }

    public static void setIsLoadOpenSuccess(boolean isLoadOpenSuccess) {
        LoadOpencvUtils.isLoadOpenSuccess = isLoadOpenSuccess;
    }

    /**
     * Returns false whenever the directory was missing, even if mkdir just created it; mkdir does
     * not create missing parent directories.
     */
    public static boolean isDirExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any exception, such as the NullPointerException from a null path, is reported as the file
     * not existing.
     */
    public static boolean isFileExists(String filePath) {
        try {
            File file = new File(filePath);
            boolean exists = file.exists();
            if (!exists) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
