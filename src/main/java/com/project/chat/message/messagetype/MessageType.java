/*
 * Enumerates the kinds a chat message can be tagged with; constants only.
 */
package com.project.chat.message.messagetype;

public enum MessageType
{
    PP,    ROOM,    CMD,
    AUTH,    PRC,    MDS,    BCAST,    RT,    WINK,    FILE,    GIFT,    STK,    LCT,
    SVOICE,    EVOICE,    SVIDEO,    EVIDEO, CALLREQ, TEMPLATE,
    HEADER
}
