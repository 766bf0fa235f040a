/*
 * Holds one static map from name to string that any class can write with addVal and read with
 * getVal until clear empties it.
 */
package com.valvolor.app.core.memorry;

import com.valvolor.mytools.Tools;

import java.util.HashMap;

public class ActArea {

    private static HashMap<String, String> cacheData = new HashMap<String, String>();

    public static void addVal(String name, String val) {
        cacheData.put(name, val);
    }

    public static int getLeng() {
        return cacheData.size();
    }

    public static void clear() {
        cacheData.clear();
    }

    public static String getVal(String name) {
        String val = cacheData.get(name);
        // Values that Tools.isStrEmpty reports as empty come back as an empty string.
        if (Tools.isStrEmpty(val)) {
            return "";
        } else {
            return val;
        }
    }

}
