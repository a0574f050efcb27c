/*
 * Renders conversations as swipeable rows and turns taps, long presses and delete taps into calls
 * to three callbacks supplied by the owner. The adapter keeps its own list, replaced wholesale by
 * setConversations, and a multi-selection flag that changes what a tap does: normally it closes
 * the row's swipe layout and calls onClick, and in multi-selection it toggles the item's selected
 * flag. Listeners are attached once per holder and look up the item by the holder's current
 * position when the event fires. Deleting only reports the item; removing it is left to the caller
 * through a later setConversations.
 */
package com.project.ui.screens.listconversation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.customview.swipe.SwipeRevealLayout;
import com.project.customview.swipe.ViewBinderHelper;
import com.project.ui.screens.listconversation.model.response.ConversationItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder> {
    @NotNull
    private final Function1<ConversationItem, Unit> deleteClick;
    @NotNull
    private List<ConversationItem> conversationList;
    private boolean isMultiSelection;
    @NotNull
    private final Function1<ConversationItem, Unit> onClick;
    @NotNull
    private final Function1<ConversationItem, Unit> onLongClick;
    /**
     * Each bound row's swipe layout is registered here under the conversation's friend id; the
     * constructor configures it with setOpenOnlyOne(true).
     */
    @NotNull
    private final ViewBinderHelper viewBinderHelper;

    public ConversationAdapter(@NotNull Function1<? super ConversationItem, Unit> onClick, @NotNull Function1<? super ConversationItem, Unit> onLongClick, @NotNull Function1<? super ConversationItem, Unit> deleteClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(onLongClick, "onLongClick");
        Intrinsics.checkNotNullParameter(deleteClick, "deleteClick");
        // The casts narrow the wildcard types so the stored callbacks take a ConversationItem
        // directly.
        this.onClick = (Function1<ConversationItem, Unit>) onClick;
        this.onLongClick = (Function1<ConversationItem, Unit>) onLongClick;
        this.deleteClick = (Function1<ConversationItem, Unit>) deleteClick;
        this.conversationList = new ArrayList<>();
        ViewBinderHelper helper = new ViewBinderHelper();
        this.viewBinderHelper = helper;
        helper.setOpenOnlyOne(true);
    }

    @NotNull
    public final Function1<ConversationItem, Unit> getDeleteClick() {
        return this.deleteClick;
    }

    public int getItemCount() {
        return this.conversationList.size();
    }

    @NotNull
    public final String getLastConversationTimestamp() {
        // Returns an empty string both for an empty list and when the last item has no sent time,
        // so callers cannot tell the two cases apart.
        if (this.conversationList.isEmpty()) {
            return "";
        }
        List<ConversationItem> conversations = this.conversationList;
        String sentTime = conversations.get(conversations.size() - 1).getSentTime();
        return sentTime != null ? sentTime : "";
    }

    @NotNull
    public final Function1<ConversationItem, Unit> getOnClick() {
        return this.onClick;
    }

    @NotNull
    public final Function1<ConversationItem, Unit> getOnLongClick() {
        return this.onLongClick;
    }

    public final boolean isMultiSelection() {
        return this.isMultiSelection;
    }

    public final void setConversations(@NotNull List<ConversationItem> conversations) {
        Intrinsics.checkNotNullParameter(conversations, "conversations");
        // Copies the given items into the adapter's own list rather than keeping the caller's
        // list.
        this.conversationList.clear();
        this.conversationList.addAll(conversations);
        notifyDataSetChanged();
    }

    public final void setMultiSelection(boolean isMultiSelection) {
        this.isMultiSelection = isMultiSelection;
        // Leaving multi-selection clears every item's selected flag; entering it keeps the
        // existing flags.
        if (!isMultiSelection) {
            for (ConversationItem it : this.conversationList) {
                it.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NotNull ConversationViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ConversationItem conversation = this.conversationList.get(position);
        // Registers this row's swipe layout with the helper under the conversation's friend id
        // before filling the row.
        this.viewBinderHelper.bind((SwipeRevealLayout) holder.itemView.findViewById(R.id.swipeItem), conversation.getFriendId());
        holder.fillData(conversation, this.isMultiSelection);
    }

    @NotNull
    public ConversationViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026versation, parent, false)");
        ConversationViewHolder holder = new ConversationViewHolder(view);
        ((SwipeRevealLayout) holder.itemView.findViewById(R.id.swipeItem)).setOnClickListener(clicked -> onSwipeItemClick(this, holder, clicked));
        holder.itemView.setOnLongClickListener(clicked -> onItemLongClick(this, holder, clicked));
        ((TextView) holder.itemView.findViewById(R.id.tvDelete)).setOnClickListener(clicked -> onDeleteClick(this, holder, clicked));
        return holder;
    }

    private static final void onSwipeItemClick(ConversationAdapter conversationAdapter, ConversationViewHolder conversationViewHolder, View view) {
        Intrinsics.checkNotNullParameter(conversationAdapter, "this$0");
        Intrinsics.checkNotNullParameter(conversationViewHolder, "$holder");
        int position = conversationViewHolder.getAdapterPosition();
        // NO_POSITION means the holder no longer maps to an item, for example after removal, so
        // the click is dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ConversationItem conversationItem = conversationAdapter.conversationList.get(position);
        if (!conversationAdapter.isMultiSelection) {
            ((SwipeRevealLayout) conversationViewHolder.itemView.findViewById(R.id.swipeItem)).close(true);
            conversationAdapter.onClick.invoke(conversationItem);
            return;
        }
        // In multi-selection a tap flips the selected flag and redraws every row rather than just
        // this one.
        conversationItem.setSelected(!conversationItem.isSelected());
        conversationAdapter.notifyDataSetChanged();
    }

    private static final boolean onItemLongClick(ConversationAdapter conversationAdapter, ConversationViewHolder conversationViewHolder, View view) {
        Intrinsics.checkNotNullParameter(conversationAdapter, "this$0");
        Intrinsics.checkNotNullParameter(conversationViewHolder, "$holder");
        int position = conversationViewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            // Returning true marks the long press as consumed, including when it is ignored.
            return true;
        }
        ConversationItem conversation = conversationAdapter.conversationList.get(position);
        // Acts only outside multi-selection: the callback runs before the item is marked selected,
        // and no redraw happens here.
        if (!conversationAdapter.isMultiSelection) {
            ((SwipeRevealLayout) conversationViewHolder.itemView.findViewById(R.id.swipeItem)).close(true);
            conversationAdapter.onLongClick.invoke(conversation);
            conversation.setSelected(true);
        }
        return true;
    }

    private static final void onDeleteClick(ConversationAdapter conversationAdapter, ConversationViewHolder conversationViewHolder, View view) {
        Intrinsics.checkNotNullParameter(conversationAdapter, "this$0");
        Intrinsics.checkNotNullParameter(conversationViewHolder, "$holder");
        int position = conversationViewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only reports the item; the list is not changed here.
        conversationAdapter.deleteClick.invoke(conversationAdapter.conversationList.get(position));
    }
}
