/* Stand-in for the plugin platform's global parameters: the headers the host adds to every request. */
package com.volcengine.zeus;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GlobalParam {
    private static final GlobalParam INSTANCE = new GlobalParam();
    public final Map<String, String> requestHeaders = new LinkedHashMap<>();

    public static GlobalParam getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getRequestHeader() {
        return requestHeaders;
    }
}
