// Stand-in for the Linphone SIP engine (org.linphone.core): one SIP account of a Core (identity,
// server, whether it registers). The server address is kept, never dialled.
package org.linphone.core;

public class ProxyConfig {
    private Address identityAddress;
    private String serverAddr;
    private boolean registerEnabled;
    private RegistrationState state = RegistrationState.None;

    ProxyConfig() {
    }

    public void setIdentityAddress(Address identityAddress) {
        this.identityAddress = identityAddress;
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void enableRegister(boolean enable) {
        registerEnabled = enable;
    }

    public boolean registerEnabled() {
        return registerEnabled;
    }

    public RegistrationState getState() {
        return state;
    }

    void setState(RegistrationState state) {
        this.state = state;
    }
}
