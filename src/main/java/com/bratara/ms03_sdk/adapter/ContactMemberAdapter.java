package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.model.UserMessageInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人成员适配器
 */
public class ContactMemberAdapter extends BaseAdapter {


	private List<UserInfo> arraylist = new ArrayList<>();
	private LayoutInflater mInflater;

	private AsyncImageLoaderTools at = new AsyncImageLoaderTools();
	private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

	/**
	 * The caller's list is kept by reference, not copied, so the caller's later edits show after
	 * notifyDataSetChanged.
	 */
	public ContactMemberAdapter(List<UserInfo> listInfo, Context context) {
		this.arraylist = listInfo;
		mInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arraylist.size();
	}

	@Override
	public Object getItem(int position) {
		return arraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_item_contact_member, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_unread_count);
			holder.tvLastMessage = (TextView) convertView.findViewById(R.id.tv_last_chat);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo contact = (UserInfo) getItem(position);
		holder.name.setText(contact.getUserName());
		// Rows are recycled, so all three message fields are hidden first; otherwise a contact
		// without a message would show the previous row's text.
		holder.tvLastMessage.setVisibility(View.GONE);
		holder.tvTime.setVisibility(View.GONE);
		holder.tvCount.setVisibility(View.GONE);

		if (MS03Application.messageInfoHashMap.containsKey(contact.getUserAccountSec())){
			UserMessageInfo messageInfo = MS03Application.messageInfoHashMap.get(contact.getUserAccountSec());
			holder.tvTime.setText(DateTools.date2NearString(messageInfo.getSendTime(), convertView.getResources()));
            // Counts above 99 are capped for display, e.g. 150 shows "99+" and 42 shows "42".
            if (messageInfo.getUnreadCount() > 99){
                holder.tvCount.setText("99+");
            }else
                holder.tvCount.setText(messageInfo.getUnreadCount()+"");
			holder.tvLastMessage.setText(messageInfo.getMessage());
			holder.tvLastMessage.setVisibility(View.VISIBLE);
			holder.tvTime.setVisibility(View.VISIBLE);
			// A last message with zero unread keeps its text and time but hides the badge.
			holder.tvCount.setVisibility(messageInfo.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		}
		// The account is put on the view before loading so the download callback can name the
		// cached file from the view.
		holder.logo.setTag(contact.getUserAccountSec());
		initLogo(holder.logo, contact.getUserAccountSec());

		return convertView;
	}

	static class ViewHolder {
		TextView name,tvCount,tvLastMessage,tvTime;
		ImageView logo;
	}

	/**
	 * Prefers the cached file /icon/<account>_icon.jpg on external storage; otherwise downloads
	 * /Photo/<account> from the service URL, with R.drawable.icon as placeholder.
	 */
	private void initLogo(ImageView holder, String userAccount) {
		File fileExsit = new File(Environment.getExternalStorageDirectory() + "/icon/" + userAccount + "_icon.jpg");

		if (fileExsit.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/icon/" + userAccount + "_icon.jpg");
			holder.setImageBitmap(bitmap);
		} else {
			String urlString = serviceUser.getUrl() + "/Photo/" + userAccount;

			at.asyncLoadImage(holder, urlString, R.drawable.icon, new AsyncImageLoaderTools.ImageLoaderListener() {

				@Override
				public void staticMapImageLoad(ImageView imageView, Bitmap bitmap) {
					// The file name comes from the view's tag when the image arrives, not from the
					// account captured when the load started.
					String tagString = (String) imageView.getTag();
					savePicture(tagString, bitmap);
				}
			});

		}
	}

	/**
	 * Overwrites any existing file with a JPEG at quality 100; an exception only prints its stack
	 * trace.
	 */
	private void savePicture(String fileName, Bitmap bm) {
		// 二进制图片
		File fileTemp = new File(Environment.getExternalStorageDirectory() + "/icon/" + fileName + "_icon.jpg");
		try {
			if (!fileTemp.exists()) {
				fileTemp.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(fileTemp);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
