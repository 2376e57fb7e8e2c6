/*
 * Lists geofences as rows with a name and an icon for the fence shape. getView caches the name
 * TextView and the icon ImageView in a ViewHolder kept in the row's tag, then sets the name and
 * picks the icon from the vertex type.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageGeofenceAdapter extends ManageBaseAdapter<VertexClientInfo> implements View.OnClickListener {

    public ManageGeofenceAdapter(Context context, List<VertexClientInfo> source) {
        super(context, source);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_geofence;
    }

    @Override
    public View getView(VertexClientInfo data, View v, ViewGroup parent) {
        data.toString();
        ViewHolder holder = null;
        if (v.getTag() == null) {
            holder = new ViewHolder();

            holder.tvGeofenceName = (TextView) v.findViewById(R.id.tv_manage_geofence_name);
            holder.ivGeofenceType = (ImageView) v.findViewById(R.id.iv_manage_geofence_type);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.tvGeofenceName.setText(data.getVertexName());
        //圆形围栏
        if (data.getVertexType() == 0) {
            // Type 0 decodes the circle drawable through SystemTools.decodeResource with the
            // view's resources and wraps it in a new BitmapDrawable on every bind.
            holder.ivGeofenceType.setImageDrawable(new BitmapDrawable(SystemTools.decodeResource(v.getResources(), R.drawable.fence_circle)));
            //多边形围栏
        } else if (data.getVertexType() == 2) {
            // Type 2 gets the polygon drawable. Types other than 0 and 2 set no icon in this
            // method.
            holder.ivGeofenceType.setImageDrawable(new BitmapDrawable(SystemTools.decodeResource(v.getResources(), R.drawable.fence_polygonal)));
        }

        return v;
    }

    class ViewHolder {
        TextView tvGeofenceName;
        ImageView ivGeofenceType;
    }

    @Override
    public void onClick(View v) {

    }

}
