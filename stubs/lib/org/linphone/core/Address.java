// Stand-in for the Linphone SIP engine (org.linphone.core), which no registry serves: a SIP address
// "sip:user@domain:port", parsed only far enough to give its parts back.
package org.linphone.core;

public class Address {
    private final String username;
    private final String domain;
    private final int port;

    Address(String uri) {
        String rest = uri.startsWith("sip:") ? uri.substring(4) : uri;
        int params = rest.indexOf(';');
        if (params >= 0) {
            rest = rest.substring(0, params);
        }
        int at = rest.indexOf('@');
        username = at >= 0 ? rest.substring(0, at) : null;
        String hostPort = at >= 0 ? rest.substring(at + 1) : rest;
        int colon = hostPort.indexOf(':');
        domain = colon >= 0 ? hostPort.substring(0, colon) : hostPort;
        port = colon >= 0 ? Integer.parseInt(hostPort.substring(colon + 1)) : 0;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public String asStringUriOnly() {
        return "sip:" + (username != null ? username + "@" : "") + domain + (port > 0 ? ":" + port : "");
    }

    @Override
    public String toString() {
        return asStringUriOnly();
    }
}
