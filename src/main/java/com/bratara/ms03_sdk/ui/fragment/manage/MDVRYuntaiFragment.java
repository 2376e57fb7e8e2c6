/*
 * A control pad of fifteen image buttons: eight directions, reset, light, wiper, two focus buttons
 * and two zoom buttons. onCreateView delegates to initAll, which inflates the layout, looks up
 * each button and registers this fragment as their one click listener. onClick then tells the
 * buttons apart by view id and writes one debug line per tap under TAG. No other state changes in
 * response to a tap.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratara.ms03_sdk.R;
import com.nostra13.universalimageloader.utils.L;

public class MDVRYuntaiFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag passed with every log line written from onClick.
     */
    private final String TAG = "Yuntai control";
    /**
     * Direction buttons: down, up, left, right and the four diagonals, matched to ids ending in d,
     * u, l, r, ld, lu, rd and ru.
     */
    private ImageView ivControlDown;
    private ImageView ivControlUp;
    private ImageView ivControlLeft;
    private ImageView ivControlRight;
    private ImageView ivControlLeftDown;
    private ImageView ivControlLeftUp;
    private ImageView ivControlRightDown;
    private ImageView ivControlRightUp;

    /**
     * The other seven buttons, each looked up and registered in initAll like the direction
     * buttons.
     */
    private ImageView ivControlReset;
    private ImageView ivLight;
    private ImageView ivWiper;
    private ImageView ivFocusReduce;
    private ImageView ivFocusInc;
    private ImageView ivZoomin;
    private ImageView ivZoomout;

    /**
     * Set by initAll and returned to onCreateView as the fragment's view.
     */
    private View rootView;

    public MDVRYuntaiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initAll(inflater, container);
    }

    /**
     * Must complete before any tap can arrive, since it is the only place listeners are
     * registered; it also assigns rootView.
     */
    private View initAll(LayoutInflater inflater, ViewGroup container) {

        // Inflated without attaching; the fragment manager attaches the returned root.
        rootView = inflater.inflate(R.layout.fragment_mdvryuntai, container, false);
        ivControlDown = (ImageView) rootView.findViewById(R.id.iv_dvr_control_d);
        ivControlUp = (ImageView) rootView.findViewById(R.id.iv_dvr_control_u);
        ivControlLeft = (ImageView) rootView.findViewById(R.id.iv_dvr_control_l);
        ivControlRight = (ImageView) rootView.findViewById(R.id.iv_dvr_control_r);
        ivControlLeftDown = (ImageView) rootView.findViewById(R.id.iv_dvr_control_ld);
        ivControlLeftUp = (ImageView) rootView.findViewById(R.id.iv_dvr_control_lu);
        ivControlRightDown = (ImageView) rootView.findViewById(R.id.iv_dvr_control_rd);
        ivControlRightUp = (ImageView) rootView.findViewById(R.id.iv_dvr_control_ru);

        ivControlReset = (ImageView) rootView.findViewById(R.id.iv_dvr_control_reset);
        ivLight = (ImageView) rootView.findViewById(R.id.iv_dvr_light);
        ivWiper = (ImageView) rootView.findViewById(R.id.iv_dvr_wiper);
        ivFocusReduce = (ImageView) rootView.findViewById(R.id.iv_dvr_focus_reduce);
        // ivFocusInc and ivFocusReduce map to iv_dvr_focus_increase and iv_dvr_focus_reduce, which
        // onClick matches near the end of its chain.
        ivFocusInc = (ImageView) rootView.findViewById(R.id.iv_dvr_focus_increase);
        ivZoomin = (ImageView) rootView.findViewById(R.id.iv_dvr_zoomin);
        ivZoomout = (ImageView) rootView.findViewById(R.id.iv_dvr_zoomout);

        // Each lookup above must find its id in fragment_mdvryuntai, otherwise the field is null
        // and registering its listener throws here.
        ivControlDown.setOnClickListener(this);
        ivControlUp.setOnClickListener(this);
        ivControlLeft.setOnClickListener(this);
        ivControlRight.setOnClickListener(this);
        ivControlLeftDown.setOnClickListener(this);
        ivControlLeftUp.setOnClickListener(this);
        ivControlRightDown.setOnClickListener(this);
        ivControlRightUp.setOnClickListener(this);

        ivControlReset.setOnClickListener(this);
        ivLight.setOnClickListener(this);
        ivWiper.setOnClickListener(this);
        ivFocusReduce.setOnClickListener(this);
        ivFocusInc.setOnClickListener(this);
        ivZoomin.setOnClickListener(this);
        ivZoomout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constants in this library module, so no switch
        int id = v.getId();
        // Ids are compared one after another; the first match writes its log line and ends the
        // chain, and an id with no match writes nothing.
        if (id == R.id.iv_dvr_zoomout) {
            L.d(TAG, "dvr zoomout");
        } else if (id == R.id.iv_dvr_zoomin) {
            L.d(TAG, "dvr zoomin");
        } else if (id == R.id.iv_dvr_control_reset) {
            L.d(TAG, "dvr control reset");
        } else if (id == R.id.iv_dvr_control_r) {
            // Plain directions and diagonals each get their own message, for example the ru button
            // logs "dvr control right up".
            L.d(TAG, "dvr control right");
        } else if (id == R.id.iv_dvr_control_d) {
            L.d(TAG, "dvr control down");
        } else if (id == R.id.iv_dvr_control_l) {
            L.d(TAG, "dvr control left");
        } else if (id == R.id.iv_dvr_control_ld) {
            L.d(TAG, "dvr control left down");
        } else if (id == R.id.iv_dvr_control_lu) {
            L.d(TAG, "dvr control left up");
        } else if (id == R.id.iv_dvr_control_u) {
            L.d(TAG, "dvr control up");
        } else if (id == R.id.iv_dvr_control_rd) {
            L.d(TAG, "dvr control right down");
        } else if (id == R.id.iv_dvr_control_ru) {
            L.d(TAG, "dvr control right up");
        } else if (id == R.id.iv_dvr_o_increase) {
            L.d(TAG, "dvr o increase");
        } else if (id == R.id.iv_dvr_o_reduce) {
            L.d(TAG, "dvr o reduce");
        } else if (id == R.id.iv_dvr_wiper) {
            // Light and wiper are single toggle-style buttons with one message each and no stored
            // on or off state.
            L.d(TAG, "dvr wiper");
        } else if (id == R.id.iv_dvr_light) {
            L.d(TAG, "dvr light");
        } else if (id == R.id.iv_dvr_focus_increase) {
            L.d(TAG, "dvr focus increase");
        } else if (id == R.id.iv_dvr_focus_reduce) {
            L.d(TAG, "dvr focus reduce");
        }

    }
}
