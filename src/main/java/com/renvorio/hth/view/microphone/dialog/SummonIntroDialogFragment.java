/*
 * Shows a dialog whose title and text come from the arguments bundle built by newInstance and are
 * copied into the bound views once the view exists.
 */
package com.renvorio.hth.view.microphone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

/**
 * What summoning is: a title and an explanation; a tap outside closes it.
 */
public class SummonIntroDialogFragment extends BaseDialogFragment {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;

    /**
     * The texts go into the arguments rather than fields so they survive the fragment being
     * recreated.
     */
    public static SummonIntroDialogFragment newInstance(String title, String content) {
        SummonIntroDialogFragment fragment = new SummonIntroDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_summon_intro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Create this fragment only through newInstance: without arguments getArguments() is null
        // and this line throws; the @BindView fields must also have been bound on this view by
        // this point.
        title.setText(getArguments().getString("title"));
        content.setText(getArguments().getString("content"));
    }
}
