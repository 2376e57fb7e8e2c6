/*
 * Plays two streams at once in IjkVideoView players, using URLs from a TrackerInfo in the
 * launching intent; a button hides and closes the first, and onDestroy closes both.
 */
package com.bratara.ms03_sdk.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button

import com.bill.bill_ijkplayer.IjkVideoView
import com.bratara.meisdk.model.TrackerInfo
import com.bratara.ms03_sdk.R

class Main66Activity : AppCompatActivity() {
    /**
     * Looked up on first use, which must come after setContentView in onCreate.
     */
    private val view1: IjkVideoView by lazy {
       findViewById<IjkVideoView>(R.id.listener_player11)
    }
    private val view2: IjkVideoView by lazy { findViewById<IjkVideoView>(R.id.listener_player22) }

    private lateinit var trackerInfo: TrackerInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main66)
        // The intent must carry a TrackerInfo under this key, or the cast throws.
        trackerInfo = intent.getSerializableExtra("trackerInfo") as TrackerInfo
        // Uses indexes 1 and 2, so urls needs at least three entries.
        view1.setVideoPath(trackerInfo.mdvrInfo.urls[1])
      view2.setVideoPath(trackerInfo.mdvrInfo.urls[2])
        view1.start()
        view2.start()
     
        findViewById<Button>(R.id.kk).setOnClickListener {
            view1.visibility = View.GONE
            view1.toggleRender()

            closeVedio(view1)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        closeVedio(view1)
        closeVedio(view2)
        Log.e("Close Vedio","HAHAAHA")
    }

    /**
     * Used by the button and onDestroy, so view1 can be closed twice.
     */
    fun closeVedio(viedo:IjkVideoView){
        viedo.stopBackgroundPlay()
        viedo.release(true)
        viedo.stopPlayback()
    }
}
