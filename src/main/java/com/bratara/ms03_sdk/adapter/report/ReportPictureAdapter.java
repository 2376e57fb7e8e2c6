/*
 * Shows captured photos in list rows: an image loaded by Universal Image Loader from a URL built
 * from the API base and the media identifiers, and a formatted capture time. The display options
 * are built once in the constructor and shared by every row. The image loads asynchronously, so
 * the row returns before the picture arrives.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.MediaInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ReportPictureAdapter extends ReportBaseAdapter<MediaInfo>
{
    /**
     * Built once per adapter and passed to every displayImage call, so all rows share the same
     * placeholders and caching rules.
     */
    private DisplayImageOptions options;


    public ReportPictureAdapter(Context context, List<MediaInfo> datas)
    {
        super(context, datas);
        // Shows ic_stub while loading, ic_empty when the URL is empty and ic_error on failure.
        // Results are cached in memory and on disk, and EXIF orientation is honoured. RGB_565 uses
        // 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_error)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List<MediaInfo> datas)
    {
        ViewHolder holder;
        MediaInfo photo = datas.get(position);
        // A null tag leads to a fresh view lookup, and a present tag supplies the stored holder.
        if (convertView.getTag() == null)
        {
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) convertView
                .findViewById(R.id.iv_picture);
            holder.tvGpsTime = (TextView) convertView
                .findViewById(R.id.tv_gpstime);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The photo time goes through DateTools.ToGMTTime before being formatted for display.
        holder.tvGpsTime.setText(DateTools.date2String(
            DateTools.ToGMTTime(photo.getTime()), 2));
        // The URL is the API base, "/media/picture/", the sid, a slash, then the file name. For
        // example, sid 7 and name a.jpg end in "/media/picture/7/a.jpg".
        String imageUrl = RemoteInfo.getAPIUrl() + "/media/picture/" + photo.getSid() + "/" + photo.getName();

        // Starts the asynchronous load into ivPicture with the shared options. The placeholder
        // appears until the bitmap or the error image replaces it.
        ImageLoader.getInstance().displayImage(imageUrl, holder.ivPicture, options);

        return convertView;
    }


    @Override
    public int getViewResouceId()
    {
        return R.layout.listview_item_report_picture;
    }

    public class ViewHolder
    {
        ImageView ivPicture; //照片
        TextView tvGpsTime; // GPS时间
    }


    /**
     * Subclass of SimpleImageLoadingListener whose four overrides all have empty bodies, so each
     * callback does nothing.
     */
    class MyImageLoadingListener extends SimpleImageLoadingListener
    {

        public MyImageLoadingListener()
        {
        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason)
        {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage)
        {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
        }
    }
}
