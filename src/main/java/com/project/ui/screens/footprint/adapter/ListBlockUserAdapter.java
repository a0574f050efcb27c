/*
 * RecyclerView adapter that lists users with a button to block or unblock each one. The caller
 * supplies two callbacks, one to add a block and one to remove a block, and `appendList` adds
 * pages of `BlockedUserItem` rows. A tap on a row's button stores that row's index in
 * `currentFocus`. It then calls the remove callback if the row is already blocked, or the add
 * callback if it is not. The caller reports the server's result through `addStatusUserBlock`,
 * which updates that stored row, redraws the list and clears the pending index.
 */
package com.project.ui.screens.footprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.footprint.model.response.BlockedUserItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ListBlockUserAdapter extends RecyclerView.Adapter<ListBlockUserAdapter.MyViewHolderList> {
    @NotNull
    private final Function2<BlockedUserItem, Integer, Unit> onAddBlockUser;
    @NotNull
    private final Function2<BlockedUserItem, Integer, Unit> onRemoveBlockUser;
    @Nullable
    private Context mContext;
    @NotNull
    private ArrayList<BlockedUserItem> listConversation;
    /**
     * Index of the row whose button was tapped last, or -1 when no result is pending. The click
     * listener sets it and `addStatusUserBlock` consumes it.
     */
    private int currentFocus;

    public ListBlockUserAdapter(@Nullable Context context,
                                @NotNull Function2<? super BlockedUserItem, ? super Integer, Unit> onAddBlockUser,
                                @NotNull Function2<? super BlockedUserItem, ? super Integer, Unit> onRemoveBlockUser) {
        super();
        mContext = context;
        // The unchecked casts narrow the wildcard types so both callbacks can be stored and
        // invoked with a `BlockedUserItem` and a boxed `Integer` position.
        this.onAddBlockUser = (Function2<BlockedUserItem, Integer, Unit>) onAddBlockUser;
        this.onRemoveBlockUser = (Function2<BlockedUserItem, Integer, Unit>) onRemoveBlockUser;
        listConversation = new ArrayList();
        currentFocus = -1;
    }

    /**
     * Applies a block or unblock result to the remembered row only, then resets the index so a
     * second call does nothing. Example: after a tap on row 3, `addStatusUserBlock(true)` marks
     * row 3 blocked, and a repeat call leaves the rows unchanged.
     */
    public final void addStatusUserBlock(boolean isBlock) {
        if (currentFocus != -1) {
            listConversation.get(currentFocus).set_blocked(isBlock);
            // A full refresh re-runs `fillData`, so the button label switches between block and
            // unblock for the changed row.
            notifyDataSetChanged();
            currentFocus = -1;
        }
    }

    public final void appendList(
            @NotNull ArrayList<BlockedUserItem> listConversationNew) {
        // Rows are added after the existing ones and nothing is replaced, so the same page loaded
        // twice appears twice.
        listConversation.addAll(listConversationNew);
        notifyDataSetChanged();
    }

    public final int getCountFromAdapter() {
        return listConversation.size();
    }

    @Override
    public int getItemCount() {
        return listConversation.size();
    }

    @Nullable
    public final Context getMContext() {
        return mContext;
    }

    @NotNull
    public final Function2<BlockedUserItem, Integer, Unit> getOnAddBlockUser() {
        return onAddBlockUser;
    }

    @NotNull
    public final Function2<BlockedUserItem, Integer, Unit> getOnRemoveBlockUser() {
        return onRemoveBlockUser;
    }

    /**
     * Returns the same row count as `getItemCount`, boxed as an `Integer`.
     */
    @Nullable
    public final Integer getTimSpan() {
        return listConversation.size();
    }

    public final void removeAllConverstation() {
        listConversation.clear();
        notifyDataSetChanged();
    }

    public final void setMContext(@Nullable Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolderList myViewHolderList, int position) {
        BlockedUserItem messageItem = listConversation.get(position);
        BlockedUserItem blockedUserItem = messageItem;
        myViewHolderList.fillData(blockedUserItem);
        View btnAction = myViewHolderList.itemView.findViewById(R.id.bt_action);
        // The listener captures the position given at bind time. Example: a tap on row 2 whose
        // item has `is_blocked()` true sets `currentFocus` to 2 and calls `onRemoveBlockUser(item,
        // 2)`.
        btnAction.setOnClickListener(view -> {
            currentFocus = position;
            BlockedUserItem currentItem = listConversation.get(position);
            if (currentItem.is_blocked()) {
                Function2 apiCallback = onRemoveBlockUser;
                BlockedUserItem item = listConversation.get(position);
                apiCallback.invoke(item, position);
            } else {
                Function2 apiCallback2 = onAddBlockUser;
                BlockedUserItem item = listConversation.get(position);
                apiCallback2.invoke(item, position);
            }
        });
    }

    @Override
    @NotNull
    public MyViewHolderList onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives correct layout params and
        // leaves attaching the view to RecyclerView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_list_block_user, parent, false);
        return new MyViewHolderList(v);
    }

    public final class MyViewHolderList extends RecyclerView.ViewHolder {

        public MyViewHolderList(@NotNull View view) {
            super(view);
        }

        /**
         * Sets the button label from the blocked flag and shows the user name. The avatar is
         * loaded only while the adapter still holds a non-null context, so clearing it with
         * `setMContext(null)` leaves the previous image in a reused view.
         */
        public final void fillData(@NotNull BlockedUserItem blockedUserItem) {
            CircleImageRequest request;
            if (blockedUserItem.is_blocked()) {
                ((TextView) this.itemView.findViewById(R.id.bt_action)).setText(R.string.unblock);
            } else {
                ((TextView) this.itemView.findViewById(R.id.bt_action)).setText(R.string.block);
            }
            ((TextView) this.itemView.findViewById(R.id.tv_user_name)).setText(blockedUserItem.getUser_name());
            String str = blockedUserItem.getAva_id();
            ListBlockUserAdapter listBlockUserAdapter = ListBlockUserAdapter.this;
            // The avatar request pairs the stored session token with the item's avatar id, and
            // `toURL()` turns it into the address passed to the image loader.
            request = new CircleImageRequest(UserPrefs.Companion.get().getToken(), str);
            Context mContext = listBlockUserAdapter.getMContext();
            if (mContext != null) {
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                String url = request.toURL();
                int i = blockedUserItem.getGender();
                CircleImageView circleImageView = (CircleImageView) this.itemView.findViewById(R.id.iv_avatar);
                String string = url;
                // The last two size arguments fall back to their defaults (mask 48)
                imageUtil.loadCircleInActivity(mContext, string, i, circleImageView, Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        }


    }
}
