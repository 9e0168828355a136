/*
 * Reads phone rows from the Android contacts provider through a ContentResolver and reshapes them
 * for display. getPhone returns a list of numbers and getPhoneNames returns a map from number to
 * display name. Both keep only numbers whose stored text starts with "1" and strip spaces from
 * each number first, so the list entries and the map keys have the same form. hidePhone masks a
 * number for display and needs no Context.
 */
package com.telbetro.UserInterface.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.telbetro.Algorithm.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 获取手机联系人电话工具类
 *
 */
public class PhoneUtil {

    /**
     * With an empty name the only filter is the "1%" prefix. Otherwise a row must also contain
     * name in its number or display name, and a % or _ inside name acts as a LIKE wildcard.
     */
    public static List<String> getPhone(Context context, String name) {
        List<String> contactsList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor;
        if (StringTool.isEmpty(name)) {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?", new String[]{"1%"}, null);
        }else{
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " like ? and " + "(" + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?" + " or " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? " + ")",
                    new String[]{"1%", "%" + name + "%", "%" + name + "%"}, null);
        }
        // Rows come in the provider's default order, and a number stored on several contacts
        // appears once per row, so the list can hold duplicates.
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);//获取联系人电话的索引值
            String phoneNumber = cursor.getString(index).replaceAll(" ", "");//获取手机号码
            contactsList.add(phoneNumber);
        }
        cursor.close();
        return contactsList;
    }
    public static HashMap<String, String> getPhoneNames(Context context, List<String> contactsList ) {
        HashMap<String, String> mPhoneNameHashMap = new HashMap<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?", new String[]{"1%"}, null);
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);//获取联系人电话的索引值
            String phoneNumber = cursor.getString(index).replaceAll(" ", "");//获取手机号码
            int indexN = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);//获取联系人名字的索引值
            String displayName = cursor.getString(indexN);//获取手机联系人名字
            // Spaces are removed first, so "123 4567" and "1234567" share one key. When two rows
            // give the same number, the later row's name replaces the earlier one.
            mPhoneNameHashMap.put(phoneNumber, displayName);
        }
        cursor.close();
        return mPhoneNameHashMap;
    }

    /**
     * Only an 11-character string is masked: characters 0-2 and 7-10 stay and 3-6 become stars, so
     * "12345678901" gives "123****8901". Null, empty or other lengths come back unchanged.
     */
    public static String hidePhone(String oldPhone) {
        String newPhone = oldPhone;
        if (!TextUtils.isEmpty(oldPhone) && oldPhone.length() == 11) {
            newPhone = oldPhone.substring(0, 3) + "****" + oldPhone.substring(7, 11);
        }
        return newPhone;
    }
}
