/*
 * Lists offline map cities in a hot list and an all list, starts a download when a row's icon is
 * tapped, and keeps row labels and icons in step with download broadcasts. City data come from an
 * IMapOfflineController. getCityLayout builds each row, recursing into child cities, and records
 * each leaf row's name TextView by city ID in one of two maps, one per list. The receiver
 * registered in initView uses those maps to refresh rows through updateText, and onDestroyView
 * unregisters it. Typing in the search box replaces the hot list with matching cities; when
 * nothing matches, initCity restores both lists.
 */
package com.bratara.meisdk.map.UI.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Baidu.MLGBMapOfflineController;
import com.bratara.meisdk.map.Interface.IMapOfflineController;
import com.bratara.meisdk.model.OLRecord;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.HashMap;
import java.util.List;

public class OfflineMapDownloadFragment extends Fragment implements View.OnClickListener{
    /**
     * TYPE_ALL and TYPE_HOT choose which of the two ID maps a leaf row is registered in, so a
     * broadcast can reach a city shown in either list.
     */
    private final int TYPE_ALL=0;
    private final int TYPE_HOT=1;


    private View currentView;

    private EditText etSearchName;

    private LinearLayout llHotCity;

    private LinearLayout llAllCity;

    //下载
    private DownloadListeners downloadListeners;

    /**
     * The offline controller is created together with the fragment, so city lists and downloads
     * can be used as soon as the view is built.
     */
    private IMapOfflineController mapOfflineController=new MLGBMapOfflineController();

    /**
     * Maps a city ID to the name TextView of its leaf row in each list. A later row with the same
     * ID replaces the earlier one, so only the newest row gets broadcast updates.
     */
    private HashMap<Integer,TextView> hashMapUpdateAll=new HashMap<>();
    private HashMap<Integer,TextView> hashMapUpdateHot=new HashMap<>();

    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(R.layout.fragment_offline_map_download_manage,container,false);

        initView();

        return currentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting receiver to null after unregistering keeps a second pass from unregistering it
        // again.
        if(receiver!=null) {
            getActivity().unregisterReceiver(receiver);
            receiver=null;
        }
    }

    public void setDownloadListeners(DownloadListeners downloadListeners)
    {
        this.downloadListeners=downloadListeners;
    }

    /**
     * Sizes below 1 MiB are shown in whole kilobytes using integer division, and larger sizes in
     * megabytes with one decimal place. For example, 1000 gives "0K", 524288 gives "512K" and
     * 1572864 gives "1.5M".
     */
    public String formatDataSize(int size){

        String result;
        if(size<1024*1024){

            result=String.format("%dK",size/1024);

        }else{
            result=String.format("%.1fM",size/(1024*1024d));
        }

        return  result;
    }
    /**
     * A record with no child cities becomes a tappable download row. A record with children
     * becomes a collapsible group that holds a row for each child, built recursively with the same
     * type.
     */
    private LinearLayout getCityLayout(final OLRecord record,final int type) {
        if(record.getChildCities()==null || record.getChildCities().size()==0)
        {
            LinearLayout layout=(LinearLayout)View.inflate(getActivity(),R.layout.listview_item_offlinemap_download,null);

            TextView tvCityName=(TextView) layout.findViewById(R.id.tv_cityname);
            TextView tvSize=(TextView) layout.findViewById(R.id.tv_size);



            tvCityName.setText(record.getCityName());
            ImageView iv=(ImageView) layout.findViewById(R.id.iv_down);
            // The tags chain the views together: name TextView to download ImageView to OLRecord.
            // updateText follows the first link and onClick reads the second.
            tvCityName.setTag(iv);

            iv.setTag(record);

            iv.setOnClickListener(this);

            iv.setTag(record);

            // Status 1 is shown as downloading, 4 as done and 3 as paused. Done and paused rows
            // also switch to the download_no icon, while every other status keeps the layout's
            // default icon.
            if(record.getStatus()==1)//正在下载
                tvCityName.setText(record.getCityName()+"("+getString(R.string.system_setting_map_offline_downloading)+")");
            else if(record.getStatus()==4 || record.getStatus()==3)//下载完成或暂停
            {
                if(record.getStatus()==4)
                    tvCityName.setText(record.getCityName()+"("+getString(R.string.system_setting_map_offline_done)+")");
                else if(record.getStatus()==3)
                    tvCityName.setText(record.getCityName()+"("+getString(R.string.system_setting_map_offline_pause)+")");
                iv.setImageDrawable(getResources().getDrawable(R.drawable.download_no));
            }

            if(type==TYPE_ALL)
                hashMapUpdateAll.put(record.getCityID(),tvCityName);
            else
                hashMapUpdateHot.put(record.getCityID(),tvCityName);

            tvSize.setText(formatDataSize(record.getSize()));

            return layout;
        }
        else
        {
            LinearLayout layout=(LinearLayout)View.inflate(getActivity(),R.layout.listview_item_offlinemap_download_main,null);

            TextView tvCityName=(TextView) layout.findViewById(R.id.tv_cityname);
            TextView tvSize=(TextView) layout.findViewById(R.id.tv_size);

            tvCityName.setText(record.getCityName());

            ImageView iv=(ImageView) layout.findViewById(R.id.iv_down);
            LinearLayout llChild=(LinearLayout) layout.findViewById(R.id.ll_child);

            // Tapping a group row toggles its child list. The current icon stands for the state:
            // up means expanded, anything else means collapsed.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView iv=(ImageView) view.findViewById(R.id.iv_down);
                    Drawable down=getResources().getDrawable(R.drawable.down);
                    Drawable up=getResources().getDrawable(R.drawable.up);

                    // Drawables loaded from the same resource share a constant state, so this
                    // comparison detects which arrow is currently shown.
                    if(iv.getDrawable().getConstantState().equals(up.getConstantState()))
                    {
                        view.findViewById(R.id.ll_child).setVisibility(View.GONE);
                        iv.setImageDrawable(down);
                    }
                    else
                    {
                        view.findViewById(R.id.ll_child).setVisibility(View.VISIBLE);
                        iv.setImageDrawable(up);
                    }
                }
            });

            tvSize.setText(formatDataSize(record.getSize()));

            // Groups start with the down arrow, which the click handler treats as collapsed, so
            // the first tap shows the children.
            iv.setImageDrawable(getResources().getDrawable(R.drawable.down));

            // Child rows are registered in the same map as the list their group is built for.
            for(OLRecord index : record.getChildCities())
            {
                llChild.addView(getCityLayout(index,type));
            }

            return layout;
        }
    }

    /**
     * 更新控件状态
     */
    private void registerReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.bratara.tailor.ol_map_update");
        intentFilter.addAction("com.bratara.tailor.ol_map_remove");
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions run the same lookup, and what changes is decided by the status
                // carried in the record. A city present in both lists is updated in both.
                if(intent.getAction().equals("com.bratara.tailor.ol_map_update"))
                {
                    OLUpdateRecord record=(OLUpdateRecord)intent.getSerializableExtra("record");

                    if(hashMapUpdateAll.containsKey(record.getCityID()))
                    {
                        TextView tv=hashMapUpdateAll.get(record.getCityID());
                        updateText(tv,record);
                    }

                    if(hashMapUpdateHot.containsKey(record.getCityID()))
                    {
                        TextView tv=hashMapUpdateHot.get(record.getCityID());
                        updateText(tv,record);
                    }

                }
                else if(intent.getAction().equals("com.bratara.tailor.ol_map_remove"))
                {
                    OLUpdateRecord record=(OLUpdateRecord)intent.getSerializableExtra("record");

                    if(hashMapUpdateAll.containsKey(record.getCityID()))
                    {
                        TextView tv=hashMapUpdateAll.get(record.getCityID());
                        updateText(tv,record);
                    }

                    if(hashMapUpdateHot.containsKey(record.getCityID()))
                    {
                        TextView tv=hashMapUpdateHot.get(record.getCityID());
                        updateText(tv,record);
                    }
                }
            }
        };
        getActivity().registerReceiver(receiver,intentFilter);
    }

    private void updateText(TextView tv, OLUpdateRecord record) {
        ImageView iv=(ImageView)tv.getTag();
        // While downloading, the label shows the ratio, so a ratio of 45 ends in "45%)", and the
        // icon is disabled. When the ratio reaches 100 the label is replaced with the done text.
        if(record.getStatus()==1)//正在下载
        {
            tv.setText(record.getCityName()+"("+getString(R.string.system_setting_map_offline_downloading)+record.getRatio()+"%)");
            iv.setImageDrawable(getResources().getDrawable(R.drawable.download_no));
            iv.setEnabled(false);
            if(record.getRatio()==100)
                tv.setText(record.getCityName()+"("+getString(R.string.system_setting_map_offline_done)+")");
        }//下载完成
        else if(record.getStatus()==4) {
            tv.setText(record.getCityName() + "(" + getString(R.string.system_setting_map_offline_done) + ")");
            iv.setImageDrawable(getResources().getDrawable(R.drawable.download_no));
            iv.setEnabled(false);
        }
        else if(record.getStatus()==3) {
            iv.setEnabled(true);
            tv.setText(record.getCityName() + "(" + getString(R.string.system_setting_map_offline_pause) + ")");
        }
        else if(record.getStatus()==0) {
            iv.setEnabled(true);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.download_yes));
            tv.setText(record.getCityName());
        }
        else
        {
            iv.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the leaf download icons use this fragment as their click listener, and each carries
        // its OLRecord as a tag.
        int id=view.getId();

        OLRecord record=(OLRecord) view.getTag();
        // After starting the download, the icon and the labels in both lists are switched to
        // downloading right away, before any progress broadcast arrives.
        if(id==R.id.iv_down)
        {
            if(mapOfflineController!=null) {
                mapOfflineController.startDownload(record.getCityID());
                ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.download_no));
                if(hashMapUpdateHot.containsKey(record.getCityID()))
                    hashMapUpdateHot.get(record.getCityID()).setText(record.getCityName()+"("+getString(R.string.system_setting_map_offline_downloading)+")");
                if(hashMapUpdateAll.containsKey(record.getCityID()))
                    hashMapUpdateAll.get(record.getCityID()).setText(record.getCityName()+"("+getString(R.string.system_setting_map_offline_downloading)+")");
            }
        }
    }

    private void initView() {
        llHotCity=(LinearLayout)currentView.findViewById(R.id.ll_hcity);
        llAllCity=(LinearLayout)currentView.findViewById(R.id.ll_acity);
        etSearchName=(EditText)currentView.findViewById(R.id.et_search_city);

        // The receiver is registered before any rows are built, so the ID maps are already in use
        // by the time updates arrive.
        registerReceiver();
        etSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the trimmed text of the field on every change and asks the controller for
                // matching cities.
                String cityName=etSearchName.getText().toString().trim();
                List<OLRecord> records=mapOfflineController.findCity(cityName);

                // Matches are shown in the reused hot list, while the all list and both section
                // titles are hidden.
                if(records.size()>0) {
                    llHotCity.removeAllViews();
                    for (OLRecord record : records) {
                        llHotCity.addView(getCityLayout(record, TYPE_HOT));
                    }
                    llAllCity.setVisibility(View.GONE);


                    currentView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
                    currentView.findViewById(R.id.tv_all).setVisibility(View.GONE);
                }else{
                    initCity();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        initCity();
    }

    /**
     * Rebuilds both lists from the controller and restores the visibility that a search hid.
     */
    private void initCity() {
        llHotCity.removeAllViews();
        llAllCity.removeAllViews();

        llHotCity.setVisibility(View.VISIBLE);
        llAllCity.setVisibility(View.VISIBLE);

        currentView.findViewById(R.id.tv_hot).setVisibility(View.VISIBLE);
        currentView.findViewById(R.id.tv_all).setVisibility(View.VISIBLE);

        List<OLRecord> listHotCity=mapOfflineController.getHotCityList();

        List<OLRecord> listAllCity=mapOfflineController.getAllCityList();

        for(OLRecord index : listHotCity)
        {
            llHotCity.addView(getCityLayout(index,TYPE_HOT));
        }

        for(OLRecord index : listAllCity)
        {
            llAllCity.addView(getCityLayout(index,TYPE_ALL));
        }

    }

    public interface DownloadListeners{
        void onClickStartDownload(OLRecord record);
    }
}
