package com.renvorio.hth.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland ID card number: 18 characters, a real birth date and the ISO 7064 check digit.
 */
public class CardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    /** "true" for a valid number, else what is wrong with it. */
    public static String IDCardValidate(String card) {
        String number = card == null ? "" : card.trim().toUpperCase(Locale.ROOT);
        if (!number.matches("\\d{17}[0-9X]")) {
            return "身份证号码应为18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birth = format.parse(number.substring(6, 14));
            if (birth.after(new Date())) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_DIGITS.charAt(sum % 11) != number.charAt(17)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "true";
    }
}
