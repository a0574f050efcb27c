/*
 * RecyclerView adapter that shows online-alert users, each row with a name and a circular avatar.
 * appendList adds items and skips any already present, judged by user id equality, while
 * removeAllConversation clears the list; both then refresh every row. A row click passes the user
 * id to onItemClick, and the change-setting button passes the user id and name to
 * onButtonChangeSettingClick. The owner supplies both callbacks at construction and can replace
 * them later through the setters.
 */
package com.project.ui.screens.onlinealertlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.UserConst;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.onlinealertlist.model.OnlineAlertListItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class OnlineAlertListAdapter extends RecyclerView.Adapter<OnlineAlertListAdapter.ViewHolder> {
    /**
     * Backing list; repeats are filtered only in appendList, using OnlineAlertListItem equality,
     * which compares userId alone.
     */
    private ArrayList<OnlineAlertListItem> mListOnlineAlert;
    private Context mContext;
    private Function1<? super String, Unit> onItemClick;
    private Function2<? super String, ? super String, Unit> onButtonChangeSettingClick;

    public OnlineAlertListAdapter(Context context, Function1<? super String, Unit> onItemClick, Function2<? super String, ? super String, Unit> onButtonChangeSettingClick) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        Intrinsics.checkNotNullParameter(onButtonChangeSettingClick, "onButtonChangeSettingClick");
        mListOnlineAlert = new ArrayList<>();
        mContext = context;
        this.onItemClick = onItemClick;
        this.onButtonChangeSettingClick = onButtonChangeSettingClick;
    }

    public final void appendList(ArrayList<OnlineAlertListItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "onlineAlertListItem");
        // When the list is empty the batch is added as is, so repeats inside that first batch are
        // kept; otherwise each item goes through contains, a linear scan, and a later repeat in
        // the same batch is skipped.
        if (mListOnlineAlert.isEmpty()) {
            mListOnlineAlert.addAll(arrayList);
        } else {
            for (OnlineAlertListItem it : arrayList) {
                if (!mListOnlineAlert.contains(it)) {
                    mListOnlineAlert.add(it);
                }
            }
        }
        // Rebinds every row rather than announcing only the inserted range.
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return mListOnlineAlert.size();
    }

    public final Context getMContext() {
        return mContext;
    }

    /**
     * The cast only narrows the wildcard generic type; the stored callback itself is returned.
     */
    public final Function2<String, String, Unit> getOnButtonChangeSettingClick() {
        return (Function2<String, String, Unit>) onButtonChangeSettingClick;
    }

    public final Function1<String, Unit> getOnItemClick() {
        return (Function1<String, Unit>) onItemClick;
    }

    public final void removeAllConversation() {
        mListOnlineAlert.clear();
        notifyDataSetChanged();
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        mContext = context;
    }

    public final void setOnButtonChangeSettingClick(Function2<? super String, ? super String, Unit> function2) {
        Intrinsics.checkNotNullParameter(function2, "<set-?>");
        onButtonChangeSettingClick = function2;
    }

    public final void setOnItemClick(Function1<? super String, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "<set-?>");
        onItemClick = function1;
    }

    /**
     * Listeners are set again on every bind and capture position i; each handler reads the item at
     * that index when clicked, so it relies on the rows having been rebound after any change to
     * the list.
     */
    public void onBindViewHolder(ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.itemView.setOnClickListener(view -> onItemViewClick(this, i, view));
        ((TextView) holder.itemView.findViewById(R.id.btn_change_online_alert_setting)).setOnClickListener(view -> onChangeSettingButtonClick(this, i, view));
        holder.fillData(mListOnlineAlert.get(i), i);
    }

    /**
     * Sends only the clicked row's user id to onItemClick.
     */
    private static final void onItemViewClick(OnlineAlertListAdapter adapter, int i, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.onItemClick.invoke(adapter.mListOnlineAlert.get(i).getUserId());
    }

    /**
     * Passes the user id first and the user name second, matching the two-argument callback.
     */
    private static final void onChangeSettingButtonClick(OnlineAlertListAdapter adapter, int i, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.onButtonChangeSettingClick.invoke(adapter.mListOnlineAlert.get(i).getUserId(), adapter.mListOnlineAlert.get(i).getUserName());
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflates item_online_alert_list against the parent through a project extension function.
        View inflate = ViewExtensionsKt.inflate(viewGroup, R.layout.item_online_alert_list);
        return new ViewHolder(inflate);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }

        /**
         * A null item leaves the row's views as a previous bind left them. The avatar URL is built
         * from the current token and the item's avatar id.
         */
        public final void fillData(OnlineAlertListItem onlineAlertListItem, int i) {
            CircleImageRequest circleImageRequest;
            if (onlineAlertListItem != null) {
                ((TextView) this.itemView.findViewById(R.id.txt_user_name)).setText(onlineAlertListItem.getUserName());
                circleImageRequest = new CircleImageRequest(UserPrefs.Companion.get().getToken(), onlineAlertListItem.getAvatarId());
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                Context context = this.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                String url = circleImageRequest.toURL();
                CircleImageView circleImageView = (CircleImageView) this.itemView.findViewById(R.id.iv_avatar);
                Intrinsics.checkNotNullExpressionValue(circleImageView, "itemView.iv_avatar");
                imageUtil.loadCircleImageView(context, url, UserConst.NO_GENDER, circleImageView, Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        }
    }
}
