/*
 * Maps a name to a list of row maps in one static map that outlives any single screen, until clear
 * empties it.
 */
package com.valvolor.app.core.memorry;

import java.util.HashMap;
import java.util.List;

public class ActListData {

    private static HashMap<String, List<HashMap<String, Object>>> cacheData = new HashMap<String, List<HashMap<String, Object>>>();

    public static void addDataMap(String name, List<HashMap<String, Object>> val) {
        cacheData.put(name, val);
    }

    public static int getLeng() {
        return cacheData.size();
    }

    public static void clear() {
        cacheData.clear();
    }

    public static List<HashMap<String, Object>> getDataMap(String name) {
        List<HashMap<String, Object>> val = cacheData.get(name);
        if (val == null) {
            return null;
        } else {
            // Both a missing name and an empty list return null, so a non-null result always has
            // at least one row.
            if (val.size() > 0) {
                return val;
            } else {
                return null;
            }
        }
    }

}
