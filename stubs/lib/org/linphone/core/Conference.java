// Stand-in for the Linphone SIP engine (org.linphone.core): a conference. The stand-in holds no
// conferences, so no call belongs to one.
package org.linphone.core;

public class Conference {
    private Conference() {
    }
}
