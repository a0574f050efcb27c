/*
 * Moves chat text over a raw socket or over a client's reader and writer, encoding it as UTF-8.
 * Each read loops until an exception stops it and then hands the collected text to MessageParser,
 * so a read returns whatever arrived before a timeout, the end of the stream or an error. Each
 * send writes and flushes a string and returns 0 on success or 1 on failure. The Message overloads
 * first serialize through MessageParser and then call the string overloads.
 */
package com.project.chat.messageio;

import com.project.chat.client.Client;
import com.project.chat.message.Message;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MessageIO {

    @NotNull
    public static final MessageIO INSTANCE = new MessageIO();

    @NotNull
    public static final String CharSet = "UTF-8";

    private MessageIO() {
    }

    // Reads until the socket times out or the stream ends, then parses what was collected.
    @NotNull
    public final LinkedList<Message> readMessage(@NotNull Socket soc) {
        Intrinsics.checkParameterIsNotNull(soc, "soc");
        StringBuilder buffer = new StringBuilder();
        try {
            // The 50 ms timeout turns a quiet socket into a SocketTimeoutException that ends the
            // loop, and it stays set on the socket after this method returns.
            soc.setSoTimeout(50);
            final char[] chars = new char[10];
            final InputStreamReader in = new InputStreamReader(soc.getInputStream(), CharSet);
            for (; ; ) {
                int read = in.read(chars);
                // At the end of the stream read returns -1, and appending with a negative length
                // throws, which also ends the loop.
                buffer.append(chars, 0, read);
            }
        } catch (Exception e) {
            LinkedList<Message> r = MessageParser.INSTANCE.parse(buffer.toString());
            // A null parse result becomes an empty list, so this method never returns null.
            if (r == null) {
                r = new LinkedList<>();
            }
            return r;
        }
    }

    public final int sendMessage(@NotNull Socket soc, @NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(soc, "soc");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        try {
            final OutputStreamWriter out = new OutputStreamWriter(soc.getOutputStream(), CharSet);
            out.write(msg);
            // Flushing pushes the encoded bytes out of the writer's buffer before success is
            // reported.
            out.flush();
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    public final int sendMessage(@NotNull Socket soc, @NotNull Message msg) {
        Intrinsics.checkParameterIsNotNull(soc, "soc");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        return sendMessage(soc, MessageParser.INSTANCE.serialize(msg));
    }

    public final int sendMessage(@NotNull Client client, @NotNull Message msg) {
        Intrinsics.checkParameterIsNotNull(client, "client");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        return sendMessage(client, MessageParser.INSTANCE.serialize(msg));
    }

    // Appends to the client's buffer until reading fails, then parses the buffer.
    @NotNull
    public final LinkedList<Message> readMessage(@NotNull Client client) {
        Intrinsics.checkParameterIsNotNull(client, "client");
        try {
            final char[] chars = new char[10];
            for (; ; ) {
                int read = client.getReader().read(chars);
                // Text goes into the client's buffer rather than a local one, and the same -1
                // append failure ends the loop at the end of the stream.
                client.getBuffer().append(chars, 0, read);
            }
        } catch (Exception e) {
            return MessageParser.INSTANCE.parse(client.getBuffer());
        }
    }

    public final int sendMessage(@NotNull Client client, @NotNull String str) {
        Intrinsics.checkParameterIsNotNull(client, "client");
        Intrinsics.checkParameterIsNotNull(str, "str");
        try {
            client.getWriter().write(str);
            client.getWriter().flush();
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }
}
