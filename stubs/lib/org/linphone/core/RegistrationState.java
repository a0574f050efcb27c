// Stand-in for the Linphone SIP engine (org.linphone.core): registration states of a ProxyConfig.
package org.linphone.core;

public enum RegistrationState {
    None, Progress, Ok, Cleared, Failed
}
