/*
 * Drives the firmware-update list: each row shows a device's name, its current and target firmware
 * versions, an action icon and a progress message, and can carry a selection checkbox. The select
 * mode decides whether the checkbox shows and whether the action icon is the update or the sync
 * image. Checkbox ticks are kept in a map keyed by the item, and getSelectedItems reads them back.
 * Clicks on the action icon go to the UpdateListeners passed to the constructor. The icon then
 * switches between update and cancel as the user starts or cancels an update.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.OTAInfo;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageOTAAdapter extends ManageBaseAdapter<OTAInfo> {
    /**
     * The three select modes. Any mode but SELECTMODE_NONE shows the checkbox and the action icon;
     * UPDATE and SYN also pick which icon an idle row shows.
     */
    public static final int SELECTMODE_SYN = 1;
    public static final int SELECTMODE_NONE = 2;
    public static final int SELECTMODE_UPDATE = 0;
    /**
     * Tick state per item, written by the checkbox click handler and read when a row is bound. An
     * item that was never clicked has no entry and counts as unticked.
     */
    private Map<OTAInfo, Boolean> mapSelect = new HashMap<>();
    private int selectMode = SELECTMODE_NONE;
    private UpdateListeners listeners;

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Redraws every visible row so the checkbox visibility and the icons follow the new mode at
     * once.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public List<OTAInfo> getSelectedItems() {
        List<OTAInfo> list = new ArrayList<>();
        for (Map.Entry<OTAInfo, Boolean> item : mapSelect.entrySet()) {
            if (item.getValue())
                list.add(item.getKey());
        }
        return list;
    }

    /**
     * The listener may be null. In that case a click on the action icon does nothing at all.
     */
    public ManageOTAAdapter(Context context, List<OTAInfo> items, UpdateListeners listener) {
        super(context, items);
        this.listeners = listener;
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_ota;
    }

    @Override
    public View getView(final OTAInfo info, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_trackername);
            holder.tvVersionControl = (TextView) convertView.findViewById(R.id.tv_version_control);
            holder.ivExcute = (ImageView) convertView.findViewById(R.id.iv_excute);
            holder.tvProgress = (TextView) convertView.findViewById(R.id.tv_update_progress);
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.cbSelect.setTag(info);
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OTAInfo obj = (OTAInfo) view.getTag();
                    // Records the checkbox's new state against the item tagged on it, so the tick
                    // survives when the row scrolls away and is rebound.
                    mapSelect.put(obj, ((CheckBox) view).isChecked());
                }
            });
            // Captured for the handlers. The holder belongs to this row view, so this is always
            // the progress label of the row whose icon was clicked.
            final TextView tvProgress = holder.tvProgress;
            holder.ivExcute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listeners == null)
                        return;
                    final ImageView imageView = (ImageView) view;
                    // The icon's current image is the only record of the row's action state. It is
                    // identified by comparing its constant state with that of a freshly loaded
                    // update or cancel drawable.
                    final Drawable.ConstantState constantState = imageView.getDrawable().getCurrent().getConstantState();
                    if (context.getResources().getDrawable(R.drawable.update_all).getCurrent().getConstantState() == constantState) {
                        final OTAInfo otaInfo = (OTAInfo) view.getTag();
                        // An item already on the latest version gets only a toast. Otherwise the
                        // update starts only after the user confirms the dialog.
                        if (!otaInfo.isLastVersion()) {
                            SystemTools.showAlertDialog(context, R.string.manage_ota_sure_update,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            otaInfo.setProgress(0);
                                            tvProgress.setText(R.string.manage_ota_start);
                                            otaInfo.setIsDoingCancel(false);
                                            listeners.doUpdateToNewVersion(otaInfo);
                                            // Progress 0 is the start state, and the icon becomes
                                            // cancel so that the next click takes the cancel
                                            // branch.
                                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.cancel_update));
                                        }
                                    });
                        } else
                            MessageTools.showToastTextShort(R.string.manage_ota_is_last_version, context);
                    } else if (context.getResources().getDrawable(R.drawable.cancel_update).getCurrent().getConstantState() == constantState) {
                        SystemTools.showAlertDialog(context, R.string.manage_ota_sure_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The item is read from the tag when the dialog is
                                        // confirmed, not when the icon was clicked.
                                        final OTAInfo temp = (OTAInfo) view.getTag();
                                        temp.setProgress(0);
                                        tvProgress.setText(R.string.manage_ota_cancel);
                                        temp.setIsDoingCancel(true);
                                        listeners.doCancelUpdate(temp);
                                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.update_all));
                                    }
                                });
                    } else {
                        // Any other image, such as the sync icon, starts a version read. Progress
                        // 8 is the code that the bind step below shows as the read-current-version
                        // text.
                        final OTAInfo temp = (OTAInfo) view.getTag();
                        temp.setProgress(8);
                        tvProgress.setText(R.string.manage_ota_read_current_version);
                        listeners.doReadVersion(temp);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding sets every per-item value, because the row may last have shown another item.
        holder.cbSelect.setVisibility(selectMode != SELECTMODE_NONE ? View.VISIBLE : View.GONE);
        holder.tvDeviceName.setText(info.getTrackerName());
        holder.ivExcute.setTag(info);
        holder.cbSelect.setTag(info);
        // Boolean.TRUE.equals treats a missing entry (null) as unticked instead of failing on
        // unboxing.
        holder.cbSelect.setChecked(Boolean.TRUE.equals(mapSelect.get(info)));
        int progress = info.getProgress();
        // Only idle rows get the mode's icon. A row with work in progress keeps whatever icon it
        // has. In SELECTMODE_NONE the icon is not changed.
        if (!info.isExcute()) {
            if (selectMode == SELECTMODE_UPDATE) {
                holder.ivExcute.setImageDrawable(context.getResources().getDrawable(R.drawable.update_all));
            } else if (selectMode == SELECTMODE_SYN) {
                holder.ivExcute.setImageDrawable(context.getResources().getDrawable(R.drawable.syn));
            }
        }
        // Maps the progress code to a message. A code not listed here leaves the label text as it
        // was.
        if (-1 == progress) {  // not start
            holder.tvProgress.setText("");
        } else if (progress == 0) {    //开始
            holder.tvProgress.setText(R.string.manage_ota_start);
            holder.ivExcute.setImageDrawable(context.getResources().getDrawable(R.drawable.cancel_update));
        } else if (2 == progress) {  // connect
            holder.tvProgress.setText(R.string.manage_ota_connect);
        } else if (3 == progress) {  // download
            // While a cancel is pending the download percentage is not shown. Values above 100 are
            // clamped, so a progressValue of 130 shows as "…:100%".
            if (!info.isDoingCancel()) {
                holder.tvProgress.setText(context.getString(R.string.manage_ota_download_file) + ":"
                        + (info.getProgressValue() <= 100 ? (info.getProgressValue()) : 100) + "%");
            }
        } else if (5 == progress) {    //成功
            holder.tvProgress.setText(R.string.manage_ota_result_succeed);
        } else if (44 == progress) { //writting
            holder.tvProgress.setText(R.string.manage_ota_writting);
        } else if (4 == progress) {    //失败
            holder.tvProgress.setText(R.string.manage_ota_result_failed);
        } else if (1 == progress) {  // checking
            holder.tvProgress.setText(R.string.manage_ota_check_file);
        } else if (6 == progress) {    //取消成功
            holder.tvProgress.setText(R.string.manage_ota_cancel_succeed);
        } else if (7 == progress) {    //取消失败
            holder.tvProgress.setText(R.string.manage_ota_cancel_failed);
        } else if (9 == progress) {  // device offline
            holder.tvProgress.setText(R.string.device_state_offline);
        } else if (8 == progress) {  // 获取当前版本
            holder.tvProgress.setText(R.string.manage_ota_read_current_version);
        } else if (88 == progress) {    //读版本
            // Shows the firmware version label followed by the item's current firmware version.
            holder.tvProgress.setText(context.getString(R.string.manage_command_firmware_version_and_sn) + ":" + info.getFirmwareVer());
        }
        // The item counts as up to date when the target is null or the text "null", when the
        // current version is null, or when the target contains the current version. For example,
        // current "1.2" and target "1.2.OTA" counts as latest.
        if (info.getFirmwareToVer() == null
                || info.getFirmwareToVer().equals("null") ||
                (info.getFirmwareVer() == null || info.getFirmwareToVer().indexOf(info.getFirmwareVer()) >= 0)) {
            holder.tvVersionControl.setText(R.string.manage_ota_is_last_version);
            if (info.getFirmwareVer() != null) {
                // The current version is added to the text only when it is known.
                holder.tvVersionControl.setText(context.getString(R.string.system_version) + ":" + info.getFirmwareVer() + ","
                        + context.getString(R.string.manage_ota_is_last_version));
            }
            holder.ivExcute.setVisibility(View.GONE);
        } else {
            if (selectMode != SELECTMODE_NONE) {
                holder.ivExcute.setVisibility(View.VISIBLE);
            }
            // Shows the upgrade path with the ".OTA" suffix dropped. For example, "1.1" and
            // "1.2.OTA" gives "1.1->1.2".
            holder.tvVersionControl.setText(info.getFirmwareVer() + "->" + info.getFirmwareToVer().replace(".OTA", ""));
        }
        if (selectMode != SELECTMODE_NONE) {
            holder.ivExcute.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The three actions the action icon can trigger, each given the row's item.
     */
    public interface UpdateListeners {
        void doUpdateToNewVersion(OTAInfo info);

        void doReadVersion(OTAInfo info);

        void doCancelUpdate(OTAInfo info);
    }

    /**
     * Caches the row's child views so that findViewById runs only once per row view.
     */
    class ViewHolder {
        TextView tvDeviceName;
        TextView tvVersionControl;
        ImageView ivExcute;
        TextView tvProgress;
        CheckBox cbSelect;
    }
}
