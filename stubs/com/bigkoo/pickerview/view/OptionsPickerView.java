/*
 * Stand-in for PickerView (com.bigkoo.pickerview): a dialog with two wheels, the second listing
 * the options under the first one's choice; 确定 reports both positions.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private int option1;
    private int option2;
    private List<T> options1;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, String title, int option1, int option2,
                             OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener) {
        this.context = context;
        this.title = title;
        this.option1 = option1;
        this.option2 = option2;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        NumberPicker first = new NumberPicker(context);
        NumberPicker second = new NumberPicker(context);
        fill(first, options1, option1);
        fill(second, options2.get(option1), option2);
        first.setOnValueChangedListener((picker, oldValue, newValue) -> {
            option1 = newValue;
            option2 = 0;
            fill(second, options2.get(option1), 0);
            if (changeListener != null) {
                changeListener.onOptionsSelectChanged(option1, option2, 0);
            }
        });
        second.setOnValueChangedListener((picker, oldValue, newValue) -> {
            option2 = newValue;
            if (changeListener != null) {
                changeListener.onOptionsSelectChanged(option1, option2, 0);
            }
        });
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // PickerView shows its own wheel panel and hands the listener the tapped submit button.
        // This stub uses a plain AlertDialog instead, passes the layout holding both wheels as the
        // view, and gives 0 for the third column.
        new AlertDialog.Builder(context).setTitle(title).setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> selectListener.onOptionsSelect(option1, option2, 0, wheels))
                .show();
    }

    private static <T> void fill(NumberPicker picker, List<T> items, int selected) {
        String[] names = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(selected, names.length - 1));
    }
}
