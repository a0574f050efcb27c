// Stand-in for the Linphone SIP engine (org.linphone.core): why a call failed or ended.
package org.linphone.core;

public enum Reason {
    None, Declined, NotFound, NotAnswered, Busy, NotAcceptable
}
