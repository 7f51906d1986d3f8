/*
 * Rounds doubles and floats half up through BigDecimal and formats them as short or two-decimal
 * strings.
 */
package com.garvalio.baseframe.utils;

import java.math.BigDecimal;

public class NumberUtil {
    public static int formatInt(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 (stored just below) rounds
        // to 2.67. Half up sends 2.5 to 3 and -2.5 to -3.
        BigDecimal bigDecimal = new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.intValue();
    }

    public static float formatFloat(float value) {
        BigDecimal bigDecimal = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    public static double formatDouble(double value) {
        return formatDouble(value, 2);
    }

    public static double formatDouble(double value, int newScale) {
        // A zero or negative scale is treated as 0, which gives a whole number.
        BigDecimal bigDecimal = new BigDecimal(value).setScale(newScale > 0 ? newScale : 0, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static String format0(double value) {
        // Only a trailing ".0" is trimmed: 3.0 gives "3", and 3.1 stays "3.1".
        String result = formatDouble(value) + "";
        if (result.endsWith(".0")) {
            return result.substring(0, result.lastIndexOf("."));
        } else {
            return result;
        }
    }

    public static String format2(double value) {
        // Pad, then cut two digits after the point: 3.5 becomes "3.5000" and then "3.50". The
        // plain string keeps large values such as 1.0E7 out of scientific notation.
        String result = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "00";
        return result.substring(0, result.lastIndexOf(".") + 3);
    }
}
