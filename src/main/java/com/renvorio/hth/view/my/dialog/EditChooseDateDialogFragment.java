/*
 * Wraps a platform DatePickerDialog that opens twenty years before today and blocks future days.
 * It hands the picked day to the registered listener as a Date at local midnight.
 */
package com.renvorio.hth.view.my.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.base.fragment.BaseDialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a birth date, no later than today.
 */
public class EditChooseDateDialogFragment extends BaseDialogFragment {
    private IChooseDateListener dateChangeCallBack;

    public interface IChooseDateListener {
        void onDateChange(Date date);
    }

    public void setDateChangeCallBack(IChooseDateListener listener) {
        dateChangeCallBack = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -20);
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // The picker's month is zero-based like Calendar's, so it passes through unchanged;
            // hour, minute and second are set to zero.
            chosen.set(year, month, day, 0, 0, 0);
            dateChangeCallBack.onDateChange(chosen.getTime());
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment, so no day after today can be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }
}
