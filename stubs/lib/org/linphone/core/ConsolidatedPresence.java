// Stand-in for the Linphone SIP engine (org.linphone.core): the presence a Core publishes.
package org.linphone.core;

public enum ConsolidatedPresence {
    Online, Busy, DoNotDisturb, Offline
}
