/*
 * Shows a list of menu entries, each with a bold name and an icon. The icon is decoded from the
 * entry's id used as an image resource. Each row also takes its click listener and view id from
 * the entry. The entry list is the caller's own list, held by reference.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单适配
 */

public class MenuAdapter extends BaseAdapter
{

    private List<MenuInfo> arraylist = new ArrayList<MenuInfo>();
    private LayoutInflater mInflater;

    public MenuAdapter(List<MenuInfo> listInfo, Context context)
    {
        // Keeps the caller's list rather than the empty list from the field initializer, so
        // changes the caller makes appear after the next notify.
        this.arraylist = listInfo;
        mInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return arraylist.size();
    }

    @Override
    public Object getItem(int position)
    {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_menu, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.ItemText);
            holder.logo = (ImageView) convertView.findViewById(R.id.ItemImage);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuInfo contact = (MenuInfo) getItem(position);
        holder.name.getPaint().setFakeBoldText(true);
        holder.name.setText(contact.getName());
        // If decoding the icon from the entry's id throws, the icon is hidden. It is made visible
        // again on success because a recycled row may have been hidden for an earlier entry.
        try {
            holder.logo.setImageBitmap(SystemTools.decodeResource(convertView.getResources(), contact.getId()));
            holder.logo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.logo.setVisibility(View.GONE);
        }
        // The listener is reassigned on every bind, so a recycled row does not keep the previous
        // entry's action.
        convertView.setOnClickListener(contact.getClickListener());

        // The row's view id is the same value that served as the icon's resource id.
        convertView.setId(contact.getId());

        return convertView;
    }

    static class ViewHolder
    {
        TextView name;
        ImageView logo;
    }

}
