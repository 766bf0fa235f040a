/*
 * Holds three separate static maps keyed by name: plain string lists, lists of share platforms and
 * lists of row maps, each with its own add method and getter. Every getter returns null both for
 * an unknown name and for an empty list, so callers test only for null.
 */
package com.valvolor.app.core.memorry;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;

public class ActList {

    /**
     * Lists are stored by reference, so later changes a caller makes to a list it added are seen
     * by getList.
     */
    private static HashMap<String, List<String>> cacheData = new HashMap<String, List<String>>();

    private static HashMap<String, List<SHARE_MEDIA>> cacheShare = new HashMap<String, List<SHARE_MEDIA>>();

    private static HashMap<String, List<HashMap<String, Object>>> cacheListData = new HashMap<String, List<HashMap<String, Object>>>();

    public static void addDataMap(String name, List<String> val) {
        cacheData.put(name, val);
    }

    public static void addDataShare(String name, List<SHARE_MEDIA> val) {
        cacheShare.put(name, val);
    }

    public static void addDataList(String name, List<HashMap<String, Object>> val) {
        cacheListData.put(name, val);
    }

    /**
     * Counts only the string-list map; the share and row-list maps are not included.
     */
    public static int getLeng() {
        return cacheData.size();
    }

    /**
     * Empties only the string-list map, so entries added with addDataShare or addDataList remain.
     */
    public static void clear() {
        cacheData.clear();
    }

    public static List<String> getList(String name) {
        List<String> val = cacheData.get(name);
        if (val == null) {
            return null;
        } else {
            if (val.size() > 0) {
                return val;
            } else {
                return null;
            }
        }
    }

    public static List<SHARE_MEDIA> getShareList(String name) {
        List<SHARE_MEDIA> val = cacheShare.get(name);
        if (val == null) {
            return null;
        } else {
            if (val.size() > 0) {
                return val;
            } else {
                return null;
            }
        }
    }


    public static List<HashMap<String, Object>> getCacheList(String name) {
        List<HashMap<String, Object>> val = cacheListData.get(name);
        if (val == null) {
            return null;
        } else {
            if (val.size() > 0) {
                return val;
            } else {
                return null;
            }
        }
    }
}
