/*
 * Pairs a conversation-list presenter with its view, each typed on the other through IPresenter
 * and IView. The presenter loads, pages, reloads and deletes conversations and marks selections
 * read; the view only shows what it is told: lists, empty and loading states, paging status,
 * dialogs and errors.
 */
package com.project.ui.screens.listconversation;

import com.project.chat.message.Message;
import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;
import com.project.ui.screens.listconversation.model.response.ConversationItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ConversationContract {

    public interface Presenter extends IPresenter<View> {
        void addNewMessage(@NotNull Message message);
        void reloadListConversation();
        /**
         * Takes a sent-time string as the paging point, unlike loadFirstListConversation, which
         * takes none.
         */
        void loadListConversation(@NotNull String timeSentUTC);
        void loadFirstListConversation();
        void makeSelectorAsRead();
        void deleteConversation(@NotNull ConversationItem conversation);
        void deleteConversationByUserId(@NotNull String friendId);
        void deleteAllSelector();
    }

    public interface View extends IView<Presenter> {
        void stopLoading();
        void startLoading();
        void loadMoreComplete();
        void resetLayout();
        void setConversationList(@NotNull List<ConversationItem> listConversation);
        void setConversationEmpty();
        void setConversationLoading();
        void setHasMore(boolean hasMore);
        void showLoadingDialog();
        void hideLoadingDialog();
        void showDialogError(int msgResId);
    }
}
