/*
 * Small screen for trying out AudioRecorder: one button starts recording and another stops it,
 * both on the instance fetched in onCreate.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AudioRecorder;

public class TestActivity extends FragmentActivity implements View.OnClickListener{
    private AudioRecorder audioRecorder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initListeners();
        audioRecorder = AudioRecorder.getInstance(this);
    }

    private void initListeners() {
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_stop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each press goes straight to startRecord or stopRecord; this screen keeps no recording
        // state, so repeated or out-of-order presses are left for AudioRecorder to handle.
        int id = v.getId();
        if(R.id.btn_start == id){
            audioRecorder.startRecord();
        }else if(R.id.btn_stop == id){
            audioRecorder.stopRecord();
        }
    }
}
