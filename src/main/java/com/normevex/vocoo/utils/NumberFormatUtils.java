/*
 * Shortens numbers for display: values below 1000 stay as they are, and larger ones are divided
 * down to K or M with that suffix. The double and long methods share the same thresholds and
 * patterns, and each recurses once to put a minus sign in front of a negative value.
 * formatCompactExact drops the decimal from whole K or M values. Each call builds its own
 * DecimalFormat, so the grouping and decimal symbols follow the default locale.
 */
package com.normevex.vocoo.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    public static String formatCompactDouble(double number) {
        if (number < 0) {
            return "-" + formatCompactDouble(-number);
        }
        
        if (number < 1000) {
            DecimalFormat df = new DecimalFormat("0.#");
            return df.format(number);
        }
        else if (number < 999500) {
            // Kilo range: 1K-999K
            double value = number / 1000.0;
            // The K range stops at 999,500 because "#,##0" would print 999,600 as "1,000K", so
            // such values go to the M branch instead. Below 10K one decimal stays (1,500 →
            // "1.5K"); above it none does (25,600 → "26K").
            if (value < 10) {
                DecimalFormat df = new DecimalFormat("0.#");
                return df.format(value) + "K";
            } else {
                DecimalFormat df = new DecimalFormat("#,##0");
                return df.format(value) + "K";
            }
        } else {
            double value = number / 1000000.0;
            // Below 10M two decimals remain (1,250,000 → "1.25M"); from 10M on only one does
            // (12,340,000 → "12.3M").
            if (value < 10) {
                DecimalFormat df = new DecimalFormat("0.##");
                return df.format(value) + "M";
            } else {
                DecimalFormat df = new DecimalFormat("#,##0.#");
                return df.format(value) + "M";
            }
        }
    }

    public static String formatCompactLong(long number) {
        if (number < 0) {
            return "-" + formatCompactLong(-number);
        }
        
        if (number < 1000) {
            DecimalFormat df = new DecimalFormat("0.#");
            return df.format(number);
        }
        else if (number < 999500) {
            // Kilo range: 1K-999K
            double value = number / 1000.0;
            if (value < 10) {
                DecimalFormat df = new DecimalFormat("0.#");
                return df.format(value) + "K";
            } else {
                DecimalFormat df = new DecimalFormat("#,##0");
                return df.format(value) + "K";
            }
        } else {
            double value = number / 1000000.0;
            if (value < 10) {
                DecimalFormat df = new DecimalFormat("0.##");
                return df.format(value) + "M";
            } else {
                DecimalFormat df = new DecimalFormat("#,##0.#");
                return df.format(value) + "M";
            }
        }
    }
    
    public static String formatCompactExact(long number) {
        // A negative input always lands in this branch and prints as plain digits with its sign.
        if (number < 1000) {
            return String.valueOf(number);
        }
        else if (number < 999950) {
            // K范围: 1K-999K
            double kValue = number / 1000.0;
            // Whole values skip DecimalFormat, so they get no grouping separator. The 999,950 cut
            // keeps "#,##0.#" from printing 999,960 as "1,000K".
            if (kValue == (long) kValue) {
                return (long) kValue + "K";  // 精确整数：3000→3K
            } else {
                DecimalFormat df = new DecimalFormat("#,##0.#");
                return df.format(kValue) + "K";  // 非整数：3500→3.5K
            }
        } else {
            double mValue = number / 1000000.0;
            if (mValue == (long) mValue) {
                return (long) mValue + "M";  // 精确整数：3000000→3M
            } else {
                DecimalFormat df = new DecimalFormat("#,##0.#");
                return df.format(mValue) + "M";  // 非整数：3500000→3.5M
            }
        }
    }
        
}
