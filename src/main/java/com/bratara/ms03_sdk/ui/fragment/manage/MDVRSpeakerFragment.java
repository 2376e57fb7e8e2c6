/*
 * Shows the fragment_mdvr_speaker layout and nothing more. onCreateView inflates it into the
 * container without attaching it and keeps the root in rootView. onCreate only calls the
 * superclass.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratara.ms03_sdk.R;

public class MDVRSpeakerFragment extends Fragment {


    private View rootView;

    public MDVRSpeakerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mdvr_speaker, container, false);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



}
