/*
 * Shows one vehicle's details in an edit form. onCreateView inflates the form and looks up its
 * text rows and picture. It fills them from the VehicleInfo that the hosting activity's intent
 * carries as the "vehicleInfo" extra. It also registers the fragment as the click listener of six
 * rows. A tap on a row reaches onClick, which can start EditTextActivity.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.VehicleInfo;
import com.bratara.meisdk.ui.widget.CircleImageView;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.EditTextActivity;

public class EditVehicleFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated form; the TextView and image fields below are looked up from it once
     * per onCreateView.
     */
    private View currentView;
    private TextView tvVehicleLicensePlate;
    private TextView tvVehicleEngineNumber;
    private TextView tvVehicleMode;
    private TextView tvVehicleVIN;
    private TextView tvDriverName;
    private TextView tvTrackerName;
    private CircleImageView ivVehiclePic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not resolved
        // against the container.
        currentView = inflater.inflate(R.layout.fragment_edit_vehicle, null);

        tvVehicleLicensePlate = (TextView) currentView.findViewById(R.id.tv_vehicle_license_plate);
        tvVehicleEngineNumber = (TextView) currentView.findViewById(R.id.tv_vehicle_engine_number);
        tvVehicleMode = (TextView) currentView.findViewById(R.id.tv_vehicle_mode);
        tvVehicleVIN = (TextView) currentView.findViewById(R.id.tv_vehicle_vin);
        tvDriverName = (TextView) currentView.findViewById(R.id.tv_vehicle_driver);
        tvTrackerName = (TextView) currentView.findViewById(R.id.tv_tracker_name);

        ivVehiclePic = (CircleImageView) currentView.findViewById(R.id.iv_vehicle_pic);

        currentView.findViewById(R.id.ll_vehicle_bind_tracker).setOnClickListener(this);
        currentView.findViewById(R.id.ll_vehicle_driver).setOnClickListener(this);
        currentView.findViewById(R.id.ll_vehicle_engine_number).setOnClickListener(this);
        currentView.findViewById(R.id.ll_vehicle_license_plate).setOnClickListener(this);
        currentView.findViewById(R.id.ll_vehicle_mode).setOnClickListener(this);
        currentView.findViewById(R.id.ll_vehicle_vin).setOnClickListener(this);

        // Data comes from the activity's intent, not from fragment arguments, so the host activity
        // must put a serializable VehicleInfo under "vehicleInfo"; without it every row keeps its
        // layout default.
        VehicleInfo vehicleInfo = (VehicleInfo) getActivity().getIntent().getSerializableExtra("vehicleInfo");

        if (vehicleInfo != null) {
            // The car model id is numeric and is shown as its decimal text, for example id 12
            // becomes "12".
            tvVehicleMode.setText(String.valueOf(vehicleInfo.getCarModelId()));
            tvVehicleVIN.setText(vehicleInfo.getChassisNumber());
            tvVehicleEngineNumber.setText(vehicleInfo.getEngineNumber());
            tvVehicleLicensePlate.setText(vehicleInfo.getLicensePlate());
            tvDriverName.setText(vehicleInfo.getDriverName());
            tvTrackerName.setText(vehicleInfo.getTrackerName());
        }

        // The bitmap is checked on its own, so a missing VehicleInfo and a VehicleInfo without a
        // picture both leave the image view as the layout set it.
        Bitmap bitmap = vehicleInfo != null ? vehicleInfo.getVehiclePic() : null;
        if (bitmap != null)
            ivVehiclePic.setImageDrawable(new BitmapDrawable(bitmap));

        return currentView;
    }

    @Override
    public void onClick(View v) {
        // only the tracker row opens an editor; the other rows have no action yet
        if (v.getId() == R.id.ll_vehicle_bind_tracker) {
            // The intent carries no extras, so the editor opens without the current tracker name.
            Intent intent = new Intent(getActivity(), EditTextActivity.class);
            startActivity(intent);
        }
    }
}
