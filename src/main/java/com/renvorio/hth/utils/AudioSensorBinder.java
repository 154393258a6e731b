package com.renvorio.hth.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * While a clip plays, holding the phone to the ear moves the sound from the speaker to the
 * earpiece, as a call does; moving it away brings the speaker back.
 */
public class AudioSensorBinder implements SensorEventListener, LifecycleObserver {
    private final AudioManager audioManager;
    private final SensorManager sensorManager;
    private final MediaPlayer mediaPlayer;
    private boolean listening;

    public AudioSensorBinder(AppCompatActivity activity, MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        activity.getLifecycle().addObserver(this);
    }

    /** Starts following the proximity sensor. */
    public void setVoiceMode() {
        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximity != null && !listening) {
            listening = sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /** Stops following the sensor and plays through the speaker again. */
    public void reset() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        if (mediaPlayer != null) {
            audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(!near);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        reset();
    }
}
