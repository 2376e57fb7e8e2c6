/*
 * Binds a list of UserMessageInfo chat messages to rows of a single layout that holds both a left
 * and a right bubble. getView fills both bubbles with the same text and time. It then hides one
 * side depending on whether the sender account equals MS03Application's security account, and
 * initIcon sets the avatars. The list reference passed in is kept, not copied, so edits the caller
 * makes to it change what the adapter reports.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.UserMessageInfo;
import com.bratara.meisdk.ui.widget.CircleImageView;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.List;


public class ChatAdapter extends BaseAdapter {

    private List<UserMessageInfo> dataList = new ArrayList<UserMessageInfo>();
    private RestfulWCFServiceUser serviceUser;
    private LayoutInflater mInflater;

    /**
     * The initial empty ArrayList is replaced by chatList, so a null list would make getCount
     * throw. The application context feeds the inflater, so no Activity context is held through
     * it.
     */
    public ChatAdapter(List<UserMessageInfo> chatList, Context context) {
        this.dataList = chatList;
        this.serviceUser = new RestfulWCFServiceUser();
        this.mInflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserMessageInfo chat = dataList.get(i);


        ViewHolder holder;

        int layoutRes;

            // Only one layout is used and the side is picked later by visibility, so any recycled
            // row fits any message.
            layoutRes = R.layout.list_item_chat_left;



        if(view == null){

            view = mInflater.inflate(layoutRes,null);
            holder = new ViewHolder();

            holder.tvMessageLeft = (TextView)view.findViewById(R.id.tv_message_left);
            holder.tvMessageRight = (TextView)view.findViewById(R.id.tv_message_right);
            holder.ivIconLeft = (CircleImageView)view.findViewById(R.id.cv_icon_left);
            holder.ivIconRight = (CircleImageView)view.findViewById(R.id.cv_icon_right);
            holder.tvTimeLeft = (TextView)view.findViewById(R.id.tv_time_left);
            holder.tvTimeRight = (TextView)view.findViewById(R.id.tv_time_right);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }



        // Both sides get the same message and time because only one side stays visible.
        holder.tvMessageLeft.setText(chat.getMessage());
        holder.tvMessageRight.setText(chat.getMessage());
        String dateTime = DateTools.date2NearString(chat.getSendTime(),view.getResources());
        holder.tvTimeLeft.setText(dateTime);
        holder.tvTimeRight.setText(dateTime);

        // Messages sent by the current account are shown on the left side
        if (chat.getFromUserAccountSec().equals(MS03Application.getSecurityAccount())){

            // Visibility is set on both sides each time because a recycled view may still show the
            // other side.
            view.findViewById(R.id.ll_right).setVisibility(View.GONE);
            view.findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.ll_left).setVisibility(View.GONE);
            view.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
        }

        initIcon(holder.ivIconLeft,holder.ivIconRight,chat.getFromUserAccountSec());

        return view;
    }

    static class ViewHolder {

        TextView tvMessageLeft;
        TextView tvMessageRight;
        CircleImageView ivIconLeft;
        CircleImageView ivIconRight;
        TextView tvTimeLeft;
        TextView tvTimeRight;

    }


    /**
     * Sets the left avatar from the current user's cached Bitmap and leaves it unchanged when that
     * Bitmap is null. It loads the right avatar asynchronously from the service base URL plus
     * "/Photo/" plus the sender account, so account A gives a path ending in /Photo/A. The
     * listener does nothing, so what the right view finally shows depends on
     * AsyncImageLoaderTools.
     */
    private void initIcon(CircleImageView ivLeft,CircleImageView ivRight,String fromUserAccountSec){

        if (MS03Application.getInstance().getCurrentUserInfo().getIcon() != null){

            ivLeft.setImageBitmap(MS03Application.getInstance().getCurrentUserInfo().getIcon());
        }

        String iconURL = serviceUser.getUrl() + "/Photo/" + fromUserAccountSec;
        // A new loader is created per call, so each bound row starts its own load.
        AsyncImageLoaderTools loaderTools = new AsyncImageLoaderTools();
        loaderTools.asyncLoadImage(ivRight,iconURL, R.drawable.icon, new AsyncImageLoaderTools.ImageLoaderListener() {
            @Override
            public void staticMapImageLoad(ImageView fatherImageView, Bitmap mapBitmap) {

            }
        });

    }


}
