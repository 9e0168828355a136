/*
 * Limits a decimal number as it is typed: maxLength caps the integer digits and the total length,
 * and maxPoint caps the digits after the point. filter returns null to accept the typed text, an
 * empty string to reject it, or a shortened copy.
 */
package com.telbetro.UserInterface.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class FloatLengthFilter implements InputFilter {

    private int maxPoint;
    private int maxLength;

    public FloatLengthFilter(int maxPoint, int maxLength) {
        this.maxLength = maxLength;
        // Leaves room for at least one integer digit and the point, e.g. maxLength 5 with maxPoint
        // 4 gives maxPoint 3.
        if (maxPoint > maxLength - 2) {
            this.maxPoint = maxLength - 2;
        } else {
            this.maxPoint = maxPoint;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source is a deletion and is always allowed.
        if (nullFilter(source)) {
            return null;
        }
        String destText = dest.toString();
        String[] parts = destText.split("\\.");
        if (parts.length > 0) {
            String s = parts[0];
            int k = destText.indexOf(".");
            int pointPosition = 0;
            if (k == -1) {
                pointPosition = destText.length();
            } else {
                pointPosition = k;
            }

            // 整数位已到最大长度，小数点前只能输入小数点
            if (s.length() >= maxLength && dstart <= pointPosition) {
                if (".".equals(source.toString())) {
                    return null;
                }

                return "";
            }
        }

        if (parts.length > 1 && dstart == destText.length()) {
            // 整数位以输入，开始输入小数位
            int number = parts[1].length() + 1;
            int beyond = number - maxPoint;
            if (beyond > 0) {
                int send = end - beyond;
                // If send falls before start, subSequence throws and the source is accepted
                // unchanged.
                try {
                    source = source.subSequence(start, send);
                } catch (IndexOutOfBoundsException e) {
                    // leave source the same as what it used to be
                }
                return source;
            }
        }
        // 全部都是整数部分，最后候选的是.
        if (dest.length() == maxLength - 1 && ".".equals(source.toString())) {
            return "";
        }
        // 超过长度则无法输入
        if (dest.length() >= maxLength) {
            return "";
        }

        return null;
    }

    /**
     * 输入结果为null
     */
    private boolean nullFilter(CharSequence source) {
        return source.toString().isEmpty();
    }
}
