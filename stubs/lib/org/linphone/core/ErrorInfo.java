// Stand-in for the Linphone SIP engine (org.linphone.core): the reason and phrase of a call's end.
package org.linphone.core;

public class ErrorInfo {
    private final Reason reason;
    private final String phrase;

    ErrorInfo(Reason reason, String phrase) {
        this.reason = reason;
        this.phrase = phrase;
    }

    public Reason getReason() {
        return reason;
    }

    public String getPhrase() {
        return phrase;
    }
}
