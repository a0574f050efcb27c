/*
 * Gson maps a response into a list of strings from "fav_lst" and a nested Setting object from
 * "setting" that holds four int values. Callers must null-check getSetting, since it is null when
 * the "setting" key is absent.
 */
package com.project.services.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class ResponseNotificationSetting {

    /**
     * Starts as an empty list, so a response without "fav_lst" leaves it empty rather than null,
     * but the setter can still store null.
     */
    @SerializedName("fav_lst")
    @Nullable
    private ArrayList<String> listFavorite = new ArrayList<>();

    @SerializedName("setting")
    @Nullable
    private Setting setting;

    /**
     * Static, so Gson can create it without an enclosing response object; each int stays 0 when
     * its key is missing.
     */
    public static final class Setting {

        @SerializedName("chat")
        private int chatSetting;

        @SerializedName("noti_chk_out")
        private int checkoutSetting;

        @SerializedName("noti_buzz")
        private int buzzSetting;

        @SerializedName("andg_alt")
        private int onlineAlertSetting;

        public final int getBuzzSetting() {
            return buzzSetting;
        }

        public final int getChatSetting() {
            return chatSetting;
        }

        public final int getCheckoutSetting() {
            return checkoutSetting;
        }

        public final int getOnlineAlertSetting() {
            return onlineAlertSetting;
        }

        public final void setBuzzSetting(int buzz) {
            buzzSetting = buzz;
        }

        public final void setChatSetting(int chat) {
            chatSetting = chat;
        }

        public final void setCheckoutSetting(int checkout) {
            checkoutSetting = checkout;
        }

        public final void setOnlineAlertSetting(int onlineAlert) {
            onlineAlertSetting = onlineAlert;
        }
    }

    @Nullable
    public final ArrayList<String> getListFavorite() {
        return listFavorite;
    }

    @Nullable
    public final Setting getSetting() {
        return setting;
    }

    public final void setListFavorite(@Nullable ArrayList<String> list) {
        listFavorite = list;
    }

    public final void setSetting(@Nullable Setting noti) {
        setting = noti;
    }
}
