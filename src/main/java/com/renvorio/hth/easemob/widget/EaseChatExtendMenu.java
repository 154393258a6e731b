package com.renvorio.hth.easemob.widget;

import android.view.View;

/**
 * The input bar's extend menu; its items are registered through EaseChatInputMenu.
 */
public class EaseChatExtendMenu {
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
