package com.valvolor.app.personal.integrated.ptr.pulltorefresh.internal;

public class Utils {
    /**
     * Package-private, so only classes in this internal package can use this tag.
     */
    static final String LOG_TAG = "PullToRefresh";
    
    /**
     * Deprecation notice hook; currently does nothing.
     * 
     * @param depreacted the deprecated method
     * @param replacement the new method
     */
    public static void warnDeprecation(String depreacted, String replacement) {
		
    }
}
