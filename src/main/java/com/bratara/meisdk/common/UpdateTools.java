/*
 * Checks a remote configuration for a newer app version, offers the update, and can stream an
 * update file to storage while showing progress in a dialog. doUpdate runs CheckVersionTask on a
 * worker thread, which compares version codes and posts one message code to the handler.
 * downLoadApk runs getFileFromServer on another thread; it posts the file size, then a percentage
 * for each chunk. The dialog's cancel button clears the shared volatile doDownLoad flag, which the
 * read loop checks before each chunk.
 */
package com.bratara.meisdk.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.model.MeiConfigInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class UpdateTools{
	/**
	 * Prefix that is joined with a version code to form the update file names.
	 */
	private final String FILE_DOWNLOAD_NAME = "mei_update_file_";
	/**
	 * Codes placed in Message.what by the worker threads and matched in the handler's switch.
	 */
	private final int	UPDATA_CLIENT= 1;													// 有版本更新
	private final int	GET_UNDATAINFO_ERROR= 2;											// 联网获取版本信息失败
	private final int	DOWN_ERROR = 3;			  
	private final int	DOWN_SERVICE = 4;	
	private final int	DOWN_STORE = 5;
	private final int	DOWN_MAP = 6;
	private final int	DOWN_ALL =7;
	private final int	SAME_VERSION = 9;										 			// 已经是最新版
	private final int	BIG_VERSION =10;													// 最高版本
	private final int	CHANGE_PROGRESS =11;												// 变化下载进度
	private final int	APK_SIZE =12;														// APk大小
	private Context context;
	private Dialog    progressUpdateDialog;		  											// 更新进度加载对话框
	private MeiConfigInfo meiConfigInfo;
	private TextView progressUpdateText;
	private TextView updateContentText;
	private UpdateListener updateListener;
	private TextView updateTitleText;
    private boolean isReadUpdate = false;
	/**
	 * Written by the cancel button and by downLoadApk, and read by the download thread, so
	 * volatile makes each write visible across threads.
	 */
	private volatile Boolean doDownLoad = true;
	/**
	 * If loading the config throws, meiConfigInfo stays null and CheckVersionTask.run returns
	 * without posting any message.
	 */
	public UpdateTools(Context context){
		init(context);
		try {
			meiConfigInfo = SystemTools.getConfigInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public UpdateTools(Context context, MeiConfigInfo meiConfigInfo){
		init(context);
		this.meiConfigInfo = meiConfigInfo;
	}
	
	/**
	 * Builds the dialog and caches its three text views, which the check task and the handler
	 * write into later.
	 */
	private void init(Context context){
		this.context = context;
		progressUpdateDialog = new Dialog(context,R.style.activity_translucent);
		progressUpdateDialog.setContentView(R.layout.dialog_message_update);
		progressUpdateText = (TextView)progressUpdateDialog.findViewById(R.id.txt_progress);
		updateContentText = (TextView)progressUpdateDialog.findViewById(R.id.txt_update_content);
		updateTitleText =  (TextView)progressUpdateDialog.findViewById(R.id.txt_update_title);
	}
		
	/**
	 * Returns at once; the outcome arrives later as a handler message.
	 */
	public void doUpdate(boolean showMessage,boolean alwayShowUpdate){
		UpdateTools.CheckVersionTask cv = new UpdateTools.CheckVersionTask(showMessage,alwayShowUpdate);
		new Thread(cv).start();
		isReadUpdate = true;
	}
	
	/**
	 * 内部类,线程:检查版本
	 */
	private class CheckVersionTask implements Runnable{
		private boolean showMessage;
		private boolean alwayShowUpdate;
		private boolean updateClient = true;
		public CheckVersionTask(boolean showMessage,boolean alwayShowUpdate){
			this.showMessage = showMessage;
			this.alwayShowUpdate = alwayShowUpdate;
		}
		public CheckVersionTask(boolean showMessage,boolean alwayShowUpdate,boolean updateClient){
			this.showMessage = showMessage;
			this.alwayShowUpdate = alwayShowUpdate;
			this.updateClient = updateClient;
		}
		
		@Override
		public void run(){
			if(meiConfigInfo==null){
				return ;
			}
			updateTitleText.setText(meiConfigInfo.getDescription());
			SettingTools st = new SettingTools(context);
			int systemVersionCode = SystemTools.getSystemVersionCode(context);
			// The skip version defaults to the installed code, is reset to it when alwayShowUpdate
			// is set, and is never allowed below it. Example: installed 5, stored skip 7, remote 7
			// gives 7 < 7, so no update; with alwayShowUpdate the check becomes 5 < 7 and the
			// update is offered.
			int skipVersionCode = st.getIntSharedWithDefault("skip_version",systemVersionCode);
			if (alwayShowUpdate)skipVersionCode = systemVersionCode;  // 不验证强制测试
			skipVersionCode = Math.max(skipVersionCode, SystemTools.getSystemVersionCode(context));
			int versionCode = meiConfigInfo.getVersionCode();
			String  companyType = SystemTools.getMetadataString(context, "company_type");
			// When the company_type metadata is set, that company's entry supplies the version
			// code and the update text instead of the top-level version code.
			if( companyType!=null&&!companyType.isEmpty()){
				versionCode = meiConfigInfo.finDefineInfo(companyType).getVersionCode();
				updateContentText.setText(meiConfigInfo.finDefineInfo(companyType).getDescription());
			}
			if(skipVersionCode < versionCode){
				Message msg = new Message();
				msg.what = UPDATA_CLIENT;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				// Only SAME_VERSION produces a toast; the handler has no case for BIG_VERSION, so
				// nothing is shown.
				if(showMessage){
					msg.what = SAME_VERSION;
				}else{
					msg.what = BIG_VERSION;
				}
				handler.sendMessage(msg);				
			}
		};
	};	
	
	// 显示更新框
	private void showUpdataDialog(){
		// Without company_type metadata no dialog appears, even after UPDATA_CLIENT was posted.
		String  companyType = SystemTools.getMetadataString(context, "company_type");
		if( companyType == null || companyType.isEmpty()){
			return;
		}
		SystemTools.showUpdateDialog(context, meiConfigInfo.finDefineInfo(companyType).getDescription(), new DialogInterface.OnClickListener() {
				// dialog被确认
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming opens the company entry's URL through an ACTION_VIEW intent.
					Uri uri = Uri.parse(meiConfigInfo.finDefineInfo(companyType).getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			}, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling stores update_show3 as false in the settings.
					SettingTools st = new SettingTools(context);
					st.setBooleanShared("update_show3",false);
				}
			});
	}
	
	// 获取更新保存位置
	private File getDownLoadFileDirectory(){
		File state_file;
		// Uses the external storage root when it is mounted, otherwise the app's private files
		// directory.
		String status = Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)){	
			state_file = Environment.getExternalStorageDirectory().getAbsoluteFile();
		}else{
			state_file = new File(context.getFilesDir().getPath());
		}
		if(!state_file.exists()){
			state_file.mkdir();
		}
		return 	state_file;	
	}
	
	// 获取版本名
	private String getVersionName() throws Exception{
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();		
		PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		String version = packInfo.versionName;
		return version;
	}
	
	// 获取版本号
	private String getVersionCode() throws Exception{
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();		
		PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		int version = packInfo.versionCode;
		// The int code is returned as text so it can be joined into a file name.
		return ""+version;
	}
	
  public interface UpdateListener {
      public void updatedSucceed(String updateType, boolean updated) throws JSONException;
  }
  
	// 从服务器中下载文件
	public  File getFileFromServer(String path, String fileName) throws Exception {
	     URL url = new URL(path);
	     HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	     InputStream is = null;
	     FileOutputStream fileOutputStream = null;
	     try{
	     // Five-second connect timeout; getContentLength returns -1 when the server sends no
	     // length.
	     conn.setConnectTimeout(5000);
	     int zsize = conn.getContentLength();
	     is = conn.getInputStream();
	     
	     // 获取下载文件保存位置
	     File file = new File(getDownLoadFileDirectory(), fileName);
	     if(!file.exists()){
	    	 file.createNewFile();
	     }
	     
	     fileOutputStream = new FileOutputStream(file);
	     BufferedInputStream bis = new BufferedInputStream(is);
	     byte[] buffer = new byte[1024];
	     int len ;
	     int total=0;
	     
		// The size is posted before any bytes arrive, and the handler appends it to the title in
		// megabytes.
		Message msg = new Message();
	     msg.what = APK_SIZE;
	     msg.obj = zsize;
	     handler.sendMessage(msg);
	     try{
	         // The loop ends at end of stream or once doDownLoad is cleared; a cancelled download
	         // still returns the partly written file.
	         while ((len =bis.read(buffer)) != -1  && doDownLoad) {
	         	fileOutputStream.write(buffer, 0, len);
	         	total+=len;
	         	if (zsize > 0) {
	         	msg = new Message();
	             msg.what = CHANGE_PROGRESS;
	             // The long cast keeps total*100 from overflowing an int on large files:
	             // 30,000,000 bytes times 100 exceeds the int range. Example: 1,000,000 of
	             // 4,000,000 bytes gives "25%".
	             msg.obj = (long)total*100/zsize+"%";
	             handler.sendMessage(msg);
	         	}
	         }
	     } catch (Exception e) {
	 			// Hides the progress dialog and rethrows, so the caller's catch block posts
	 			// DOWN_ERROR.
	 			progressUpdateDialog.hide();
	 			throw e;
	     }
	     return file;
	     } finally {
	     if (fileOutputStream != null) {
	    	 fileOutputStream.close();
	     }
	     if (is != null) {
	    	 is.close();
	     }
	     conn.disconnect();
	     }
	} 
	
	// 下载安装包
	public  void downLoadApk(final String companyType){
		progressUpdateDialog.show();
		// Resets the flag so that an earlier cancel does not stop this new download.
		doDownLoad = true;
		Thread downLoadThread = new Thread() {
			@Override
			public void run() {
				try {					
					String apiVerion = RemoteInfo.getUpdateUrl();
					// The base URL is the update URL, or the API URL when the config says it uses
					// its own server; the time query value makes each request URL different.
					if(meiConfigInfo.isUseOwnServer()){
						apiVerion = RemoteInfo.getAPIUrl()+ "/";
					}
					String fileName = FILE_DOWNLOAD_NAME+meiConfigInfo.getVersionCode();
					
					String url = apiVerion+"update/files/"+meiConfigInfo.finDefineInfo(companyType).getUpdateName()+"?t="+DateTools.getNow().getTime();
					File fileUpdate = new File(getDownLoadFileDirectory(), FILE_DOWNLOAD_NAME+getVersionCode()+".apk");
					if(fileUpdate.exists()){
						fileUpdate.delete();
					}
					getFileFromServer(url, fileName);
					progressUpdateDialog.dismiss();
					sleep(2500);
				} catch (Exception e) {
					// Any failure in this thread, including a network error or a missing company
					// entry, reaches the user as DOWN_ERROR with the exception message.
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					msg.obj = e.getMessage();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		};
		
		// Cancel dismisses the dialog and clears the flag; the read loop stops before its next
		// chunk.
		progressUpdateDialog.findViewById(R.id.command_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				progressUpdateDialog.dismiss();
				doDownLoad = false;
			}
		});
		downLoadThread.start();
	}  
	
	// 判断外部存储是否可用
	private static boolean isExternalStorageAvailable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
		
	/**
	 * 处理检查版本和下载过程中的消息
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) { 
        	super.handleMessage(msg);
            switch (msg.what) {
            case UPDATA_CLIENT:
                 showUpdataDialog();
                 break;
            case GET_UNDATAINFO_ERROR:
                 MessageTools.showConnectionNetworkWrong(context);
                 break;
            case DOWN_ERROR:
            	 SystemTools.showCommonDialog(context, String.valueOf(msg.obj));
            	 progressUpdateDialog.hide();
            	 break;
            case SAME_VERSION:
            	 MessageTools.showToastTextShort(context.getString(R.string.same_version),context);
            	break;
            case CHANGE_PROGRESS:
            	progressUpdateText.setText(msg.obj.toString());
            	break;
            case APK_SIZE:
            	// Bytes are shown in megabytes with one decimal, e.g. 2,097,152 bytes become
            	// "(2.0M)" appended to the current title.
            	updateTitleText.setText(updateTitleText.getText()+"("+FormatTools.getDecimal(Integer.parseInt(msg.obj.toString())/1024.0/1024, 1)+"M)");
            	break;
            }
        } 
      };
}
