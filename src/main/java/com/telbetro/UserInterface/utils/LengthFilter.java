/*
 * Limits EditText input by a weighted length, where ASCII characters count 1 and any other
 * character counts 2. Text that is typed or pasted is cut back so that the total never exceeds
 * mMax.
 */
package com.telbetro.UserInterface.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * edittext过滤器
 *
 */
public class LengthFilter implements InputFilter {

    private final int mMax;

    public LengthFilter(int max) {
        this.mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the text that will remain once the range dstart to dend is replaced.
        String dest_string = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        //剩余可输入的编码长度
        int keep = this.mMax - this.calculateLength(dest_string);
        if (keep <= 0) {
            return "";
        } else {
            try {
                // Drops characters from the end until the inserted text fits; for example, with
                // keep 2 and source "中文" (weight 4), end falls to 1 and only "中" is kept.
                while (keep < calculateLength(source.subSequence(0, end).toString())) {
                    end--;
                }
                return source.subSequence(start, end);
            }catch (Exception e){
                return "";
            }
        }
    }
    //计算编码长度
    private int calculateLength(String str) {
        char[] c = str.toCharArray();
        int length = 0;
        for (char temp : c) {
            // The last clause alone matches every character that the two range tests match, so any
            // character from 0x80 upward weighs 2.
            if (temp >= 0x2e80 && temp <= 0xfe4f || temp >= 0xa13f && temp <= 0xaa40 || temp >= 0x80) {
                length += 2;
            }
            else {
                //非汉字字符占1个长度单位
                length++;
            }
        }
        return length;
    }

}
