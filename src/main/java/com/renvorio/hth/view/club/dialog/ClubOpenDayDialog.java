/*
 * Counts the videos passed to newInstance and shows that number in a fixed sentence, with a
 * confirm button that calls back whoever registered a click handler. The list travels in the
 * argument bundle, and only its size is read when the view is built.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.entiy.club.TaskVideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's open day: how many hot videos there are to see, and a button to the club's games.
 */
public class ClubOpenDayDialog extends BaseDialogFragment {
    private ClubOpenDayDialogClick click;

    public interface ClubOpenDayDialogClick {
        void onClubOpenDayDialogClick();
    }

    public static ClubOpenDayDialog newInstance(List<TaskVideoData> videos) {
        ClubOpenDayDialog dialog = new ClubOpenDayDialog();
        Bundle args = new Bundle();
        // A null list is stored as an empty one, and copying into an ArrayList gives the bundle a
        // Serializable value; with three videos the text reads 今天有3个热门视频, with none it reads
        // 今天有0个热门视频.
        args.putSerializable("videos", videos == null ? new ArrayList<>() : new ArrayList<>(videos));
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClubOpenDayDialogClick(ClubOpenDayDialogClick click) {
        // Held only in a field, not in the arguments, so a fragment the system recreates starts
        // with no handler.
        this.click = click;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_club_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int count = ((List<?>) getArguments().getSerializable("videos")).size();
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText("俱乐部开放日：今天有" + count + "个热门视频，快去看看吧");
        TextView confirm = view.findViewById(R.id.tv_confirm);
        confirm.setText("去看看");
        confirm.setOnClickListener(v -> {
            // With no handler set, a tap on the button does nothing.
            if (click != null) {
                click.onClubOpenDayDialogClick();
            }
        });
    }
}
