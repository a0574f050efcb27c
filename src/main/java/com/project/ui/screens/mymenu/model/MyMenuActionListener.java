/*
 * Declares thirteen no-argument callbacks, one per my-menu entry. None has a default body, so
 * every implementer must define all of them.
 */
package com.project.ui.screens.mymenu.model;

public interface MyMenuActionListener {
    void onMisionClick();
    void onRankingClick();

    void onCallLogClick();
    void onNotificationClick();
    void onOnlineAlertClick();

    void onTemplateClick();
    void onIntroduceFriendClick();
    void onHowToEarnClick();
    void onSupportClick();
    void onPocketMoneyClick();
    void onPointPageClick();
    void onLikeClick();
    void onPickUpCustomerManualClick();
}
