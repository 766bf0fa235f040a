/*
 * Keeps static references to EditText views by name so code elsewhere can reach a field one screen
 * registered; getVal returns the stored view, or null when the name was never added, and entries
 * stay until clear.
 */
package com.valvolor.app.core.memorry;

import android.widget.EditText;

import java.util.HashMap;

public class ActEdit {

    private static HashMap<String, EditText> cacheData = new HashMap<String, EditText>();

    public static void addVal(String name, EditText val) {
        cacheData.put(name, val);
    }

    public static int getLeng() {
        return cacheData.size();
    }

    public static void clear() {
        cacheData.clear();
    }

    public static EditText getVal(String name) {
        EditText val = cacheData.get(name);
        if (val == null) {
            return null;
        } else {
            return val;
        }
    }

}
