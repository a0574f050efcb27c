/*
 * Acknowledges delivery. For each PP message, it builds an MDS message from the original's
 * recipient and sender, with a "dlv" status value derived from the original, and sends it through
 * MessageIO on the held client. Messages of any other type are ignored. The client can be replaced
 * with setClient, and later acknowledgements then go over the new one.
 */
package com.project.chat.listeners.impl;

import com.project.chat.client.Client;
import com.project.chat.listeners.IChatListener;
import com.project.chat.listeners.IGenericMessagesListener;
import com.project.chat.message.Message;
import com.project.chat.message.messagetype.MessageType;
import com.project.chat.message.messagetype.MessageTypeValue;
import com.project.chat.messageio.MessageIO;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MessageConfirmation implements IChatListener {
    /**
     * Non-final so setClient can swap connections; each handle call reads it at send time.
     */
    private @NotNull Client client;

    public MessageConfirmation(@NotNull Client client) {
        Intrinsics.checkNotNullParameter(client, "client");
        this.client = client;
    }

    @NotNull
    public final Client getClient() {
        return client;
    }

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (message.getMsgType() == MessageType.PP) {
            // The status value is derived from the incoming message itself.
            String value = MessageTypeValue.INSTANCE.getStatusValue(message, "dlv");
            // The original recipient is passed first and the original sender second.
            Message msg = new Message(message.getTo(),
                    message.getFrom(),
                    MessageType.MDS, value);
            msg.printStruct();
            MessageIO.INSTANCE.sendMessage(client,msg);
        }
    }

    public final void setClient(@NotNull Client client) {
        Intrinsics.checkNotNullParameter(client, "<set-?>");
        this.client = client;
    }
}
