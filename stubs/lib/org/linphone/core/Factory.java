// Stand-in for the Linphone SIP engine (org.linphone.core): makes Cores, addresses and credentials.
package org.linphone.core;

import org.linphone.core.tools.Log;

public class Factory {
    private static final Factory INSTANCE = new Factory();
    private String logCollectionPath;

    private Factory() {
    }

    public static Factory instance() {
        return INSTANCE;
    }

    public void setLogCollectionPath(String path) {
        logCollectionPath = path;
    }

    public String getLogCollectionPath() {
        return logCollectionPath;
    }

    /** Turns the engine's log on or off, tagged with the given name. */
    public void setDebugMode(boolean enable, String tag) {
        Log.setEnabled(enable, tag);
    }

    /** The configuration files are not read: the stand-in keeps its settings in memory. */
    public Core createCore(String configPath, String factoryConfigPath, Object context) {
        return new Core();
    }

    public Address createAddress(String address) {
        return new Address(address);
    }

    public AuthInfo createAuthInfo(String username, String userId, String password, String ha1, String realm, String domain) {
        return new AuthInfo(username, password, domain);
    }
}
