// Stand-in for the Linphone SIP engine (org.linphone.core): a SIP chat message. The stand-in never
// carries one; the type exists for the listener's signature.
package org.linphone.core;

public class ChatMessage {
    private ChatMessage() {
    }
}
