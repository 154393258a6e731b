/*
 * A plain dialog showing a progress bar and a text label, both updated together through
 * setProgress.
 */
package com.renvorio.hth.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvorio.hth.R;

public class ProgressBarDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView tvProgress;

    public ProgressBarDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress_dialog);
        progressBar = findViewById(R.id.progress_bar);
        tvProgress = findViewById(R.id.tv_progress);
    }

    /**
     * Callers pass the bar value and the text to show beside it; neither is checked here.
     */
    public void setProgress(int progress, String progressText) {
        progressBar.setProgress(progress);
        tvProgress.setText(progressText);
    }
}
