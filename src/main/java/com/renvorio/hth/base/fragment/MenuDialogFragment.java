package com.renvorio.hth.base.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;

/**
 * A menu sheet at the bottom of the screen: a row per choice and a cancel row. A choice closes
 * the sheet before it acts unless it is a row that keeps it open.
 */
public abstract class MenuDialogFragment extends BaseDialogFragment {
    private LinearLayout menu;

    /** Adds the rows with addItem. */
    protected abstract void addItems();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        menu = view.findViewById(R.id.layout_menu);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        addItems();
    }

    protected void setTitle(String title) {
        TextView titleView = getView().findViewById(R.id.tv_menu_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /** A row that closes the sheet, then acts. */
    protected void addItem(String text, Runnable action) {
        addRow(text, () -> {
            dismiss();
            action.run();
        });
    }

    /** A row that acts and leaves the sheet open. */
    protected void addRow(String text, Runnable action) {
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_menu, menu, false);
        item.setText(text);
        item.setOnClickListener(v -> action.run());
        menu.addView(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomDialog);
    }
}
