// Stand-in for the Linphone SIP engine (org.linphone.core): states of a Core as a whole.
package org.linphone.core;

public enum GlobalState {
    Off, Startup, On, Shutdown
}
