// Stand-in for the bill_ijkplayer video view (not served; ijkplayer renders with native code): keeps the path and the play state, shows the path while playing.
package com.bill.bill_ijkplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private String mPath;
    private IjkMediaPlayer mMediaPlayer;
    private boolean mPlaying, mPrepared;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** Opens a new player for the path. */
    public void setVideoPath(String path) {
        release(true);
        mPath = path;
        mMediaPlayer = new IjkMediaPlayer();
        invalidate();
    }

    /** Plays the path set last, reopening it after a stop; the first start reports it prepared. */
    public void start() {
        if (mPath == null) return;
        if (mMediaPlayer == null) mMediaPlayer = new IjkMediaPlayer();
        mPlaying = true;
        if (!mPrepared) {
            mPrepared = true;
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mMediaPlayer);
        }
        invalidate();
    }

    public void pause() {
        mPlaying = false;
        invalidate();
    }

    public boolean isPlaying() { return mPlaying; }

    public IMediaPlayer getMediaPlayer() { return mMediaPlayer; }

    public void stopPlayback() { release(true); }

    public void release(boolean clearTargetState) {
        mMediaPlayer = null;
        mPlaying = false;
        mPrepared = false;
        invalidate();
    }

    public void onPause() { pause(); }

    public void onResume() { start(); }

    /** Live streams: there is nothing to seek. */
    public void seekTo(int msec) { }

    /** No frames are decoded here, so there is nothing to save, record or render otherwise. */
    public void snapshotPicture(String name) { }

    public void startRecord(String name) { }

    public void stopRecord() { }

    public void stopBackgroundPlay() { }

    public void setAspectRatio(int aspectRatio) { }

    public void toggleRender() { }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) { mOnPreparedListener = l; }

    /** A stream that is never decoded neither completes, fails nor reports info. */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) { }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) { }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) { }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPlaying && mPath != null) canvas.drawText(mPath, 8, getHeight() / 2f, mTextPaint);
    }
}
