// Stand-in for the Linphone SIP engine (org.linphone.core): the listener a Core reports to; every
// callback does nothing unless overridden. Callbacks arrive on the main thread.
package org.linphone.core;

public class CoreListenerStub {

    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    public void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState state, String message) {
    }

    public void onGlobalStateChanged(Core core, GlobalState state, String message) {
    }

    public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
    }

    public void onCallEncryptionChanged(Core core, Call call, boolean mediaEncryptionEnabled, String authenticationToken) {
    }
}
