/*
 * Wraps any object under the single key "data" and returns the JSON text; for example, "abc" gives
 * {"data":"abc"}.
 */
package com.valvolor.app.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 这个工具类是将其他对象转转换为json字符串提交
 **/

public class OtherToString {

    private static List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>();

    public static String  OtherToStrings(Object param) {
        for (int i = 0; i < 1; i++) {
            HashMap<String, Object> listm = new HashMap<String, Object>();
            listm.put("data", param);
            ls.add(listm);
        }
        JSONObject obj = new JSONObject(ls.get(0));
        // Clearing the shared static list right after reading it keeps index 0 pointing at the
        // current call's map on the next call.
        ls.clear();
        String lastdata = obj.toString();

        return lastdata;

    }
}
