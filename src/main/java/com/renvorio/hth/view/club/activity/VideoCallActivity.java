package com.renvorio.hth.view.club.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The voice-call screen.
 */
public class VideoCallActivity extends AppCompatActivity {
}
