package com.bratara.ms03_sdk.tools;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw PCM (8 kHz mono 16-bit, as the intercom sends) into
 * record.pcm in the app's files folder, on a worker thread between startRecord and stopRecord.
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 8000;
    private static AudioRecorder instance;

    private final File file;
    private volatile boolean recording;
    private Thread worker;

    private AudioRecorder(Context context) {
        file = new File(context.getFilesDir(), "record.pcm");
    }

    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorder(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void startRecord() {
        if (recording) {
            return;
        }
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        recording = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                byte[] buffer = new byte[size];
                try (FileOutputStream out = new FileOutputStream(file)) {
                    audioRecord.startRecording();
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, size);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    audioRecord.stop();
                } catch (IOException | IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    audioRecord.release();
                    recording = false;
                }
            }
        });
        worker.start();
    }

    public void stopRecord() {
        recording = false;
    }
}
