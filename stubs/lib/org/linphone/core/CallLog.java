// Stand-in for the Linphone SIP engine (org.linphone.core): the log entry of one call.
package org.linphone.core;

public class CallLog {
    private Call.Status status;

    CallLog(Call.Status status) {
        this.status = status;
    }

    public Call.Status getStatus() {
        return status;
    }

    void setStatus(Call.Status status) {
        this.status = status;
    }
}
