/*
 * Stand-in for the plugin platform's registry: a plugin's app key and secret are read from the
 * system properties zeus.<name>.appKey and zeus.<name>.appSecretKey.
 */
package com.volcengine.zeus;

public final class Zeus {
    private Zeus() {
    }

    public static Plugin getPlugin(String name) {
        return new Plugin(System.getProperty("zeus." + name + ".appKey"),
                System.getProperty("zeus." + name + ".appSecretKey"));
    }

    public static final class Plugin {
        public final String mAppKey;
        public final String mAppSecretKey;

        Plugin(String appKey, String appSecretKey) {
            this.mAppKey = appKey;
            this.mAppSecretKey = appSecretKey;
        }
    }
}
