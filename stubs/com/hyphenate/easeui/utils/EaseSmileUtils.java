/*
 * Stand-in for EaseUI (com.hyphenate.easeui): the text as a Spannable. EaseUI draws its smiley
 * codes as its own pictures, which are not here, so the codes stay as text.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
