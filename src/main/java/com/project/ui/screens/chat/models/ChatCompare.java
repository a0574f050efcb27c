/*
 * Orders chat messages by their timeStamp strings, through the single comparator instance
 * ChatCompare.Companion, for sorting message lists.
 */
package com.project.ui.screens.chat.models;

import java.text.ParseException;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatCompare {

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion implements Comparator<ChatMessage> {

        private Companion() {
        }

        @Override
        public int compare(
            @Nullable
            ChatMessage first,
            @Nullable
            ChatMessage second
        ) {
            try {
                // Never runs; keeps the ParseException handler below legal.
                if (false) {
                    throw (ParseException) null;
                }
                // If either message or its timestamp is null, the pair counts as equal, so such
                // messages get no defined place in a sort.
                if ((first != null ? first.getTimeStamp() : null) == null
                    || (second != null ? second.getTimeStamp() : null) == null) {
                    return 0;
                }
                String rsult = first.getTimeStamp();
                if (rsult == null) {
                    rsult = "";
                }
                String secondTimeStamp = second.getTimeStamp();
                if (secondTimeStamp == null) {
                    secondTimeStamp = "";
                }
                // Plain String comparison, char by char: "10" sorts before "9", so the order is
                // chronological only when all timestamps share one fixed-width format.
                return rsult.compareTo(secondTimeStamp);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
