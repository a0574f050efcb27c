// Stand-in for the Linphone SIP engine (org.linphone.core): a SIP chat room. The app chats over its
// own socket, so the stand-in never opens one; the type exists for the listener's signature.
package org.linphone.core;

public class ChatRoom {
    private ChatRoom() {
    }
}
