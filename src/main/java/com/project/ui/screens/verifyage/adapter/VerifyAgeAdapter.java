/*
 * Drives a list of question and answer rows: callers append items through the add methods, and
 * each builds a VerifyAgeMessage whose type picks the row layout (0 system text, 1 user text, 2
 * user image). getItemViewType passes that type to onCreateViewHolder, which picks one of three
 * inner holders. onBindViewHolder then has the holder fill its views and wires any edit buttons to
 * the callback given at construction. The update methods overwrite items at fixed positions, so
 * they depend on items having been appended in one set order. The editable flag is shared with the
 * inner holders, which read it on each bind to show or hide their edit buttons.
 */
package com.project.ui.screens.verifyage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.popo.popo.R;
import com.project.extensions.ViewExtensionsKt;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BaseListAdapter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Items live in the base adapter's list reached through getMItems; the add, remove and update
 * methods change that list in place, and all but removeAllMessage call notifyDataSetChanged so
 * every row rebinds.
 */
public final class VerifyAgeAdapter extends BaseListAdapter<VerifyAgeMessage, VerifyAgeViewHolder> {

    /**
     * Only invoked from the two click listeners in onBindViewHolder, with the position the tapped
     * row was bound at.
     */
    @NotNull
    private final Function1<Integer, Unit> onEditDataVerifyAge;
    /**
     * Starts true and is read by the user text and image holders on every bind, so a change made
     * through setEditAble appears only once rows are bound again.
     */
    private boolean editable = true;

    /**
     * Add a system message to the end of the list
     */
    @Nullable
    public final Integer addSystemMessage(@NotNull String strMessage) {
        Intrinsics.checkNotNullParameter(strMessage, "strMessage");
        //create a system message and add it to the list
        // and then notify adapter
        VerifyAgeMessage systemMessage = new VerifyAgeMessage(strMessage, 0, 0, 4, null);
        getMItems().add(systemMessage);
        notifyDataSetChanged();
        // Returns the new item's position, for example 3 when the list held three items before the
        // add.
        return getMItems().size() - 1;
    }

    public VerifyAgeAdapter(@NotNull Function1<? super Integer, Unit> onEditDataVerifyAge) {
        Intrinsics.checkNotNullParameter(onEditDataVerifyAge, "onEditDataVerifyAge");
        // The cast is unchecked, but a function that accepts any supertype of Integer also accepts
        // an Integer.
        this.onEditDataVerifyAge = (Function1<Integer, Unit>) onEditDataVerifyAge;
    }

    /**
     * Appends a type 0 row exactly as addSystemMessage does, without reporting its position.
     */
    public final void addMessageSystemFinal(@NotNull String systemString) {
        Intrinsics.checkNotNullParameter(systemString, "systemString");
        //create a system message and add it to the list
        // and then notify adapter
        VerifyAgeMessage systemMessageComplete = new VerifyAgeMessage(systemString, 0, 0, 4, null);
        getMItems().add(systemMessageComplete);
        notifyDataSetChanged();
    }

    @Nullable
    public final Integer addUserMessage(@NotNull String strMessage) {
        Intrinsics.checkNotNullParameter(strMessage, "strMessage");
        // Type 1 binds to UserMsgViewHolder, which shows its re-answer button while editable is
        // true; the return value is the new position, as in addSystemMessage.
        VerifyAgeMessage userMessage = new VerifyAgeMessage(strMessage, 1, 0, 4, null);
        getMItems().add(userMessage);
        notifyDataSetChanged();
        return getMItems().size() - 1;
    }

    public final void addImageUser(@NotNull String userString) {
        Intrinsics.checkNotNullParameter(userString, "userString");
        // Type 2 falls to the default branch of onCreateViewHolder, and UserImageViewHolder later
        // reads the string as a local file path.
        VerifyAgeMessage imageMessage = new VerifyAgeMessage(userString, 2, 0, 4, null);
        getMItems().add(imageMessage);
        notifyDataSetChanged();
    }

    public final void setEditAble(boolean isEdit) {
        // Sends no notification, so rows already on screen keep their button visibility until they
        // are bound again.
        this.editable = isEdit;
    }

    /**
     * Remove the last system message and user message
     * from the end of the list of BirthdayQuestion
     */
    public final void removeBirthdayQuestion() {
        VerifyAgeAdapter verifyAgeAdapter = this;
        // Removes the last item twice, which drops the two newest items whatever their type; the
        // list must hold at least two items.
        verifyAgeAdapter.getMItems().remove(verifyAgeAdapter.getMItems().size() - 1);
        verifyAgeAdapter.getMItems().remove(verifyAgeAdapter.getMItems().size() - 1);
        verifyAgeAdapter.notifyDataSetChanged();
    }

    @Override
    @NotNull
    public VerifyAgeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Any viewType other than 0 or 1 gets the image layout, so a type outside 0 to 2 would
        // also render as an image row.
        switch (viewType) {
            case 0:
                return new SystemMsgViewHolder(ViewExtensionsKt.inflate(parent, com.project.R.layout.item_question_system_message));
            case 1:
                return new UserMsgViewHolder(ViewExtensionsKt.inflate(parent, com.project.R.layout.item_answer_user_message));
            default:
                return new UserImageViewHolder(ViewExtensionsKt.inflate(parent, com.project.R.layout.item_image_age_confirmation));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type of each message is its view type, which ties the type codes used by the
        // add methods to the switch in onCreateViewHolder.
        return getMItems().get(position).getType();
    }

    public final void removeAllMessage() {
        // Unlike the other methods that change the list, this sends no change notification itself.
        getMItems().clear();
    }

    public final void updateBirthDay(@NotNull String displayDateOfBirth) {
        Intrinsics.checkNotNullParameter(displayDateOfBirth, "displayDateOfBirth");
        // Rewrites the text of the item at fixed position 4 and keeps its type; the list must
        // already hold at least five items.
        getMItems().get(4).setMessage(displayDateOfBirth);
        notifyDataSetChanged();
    }

    public final void upDateReName(@NotNull String realName) {
        Intrinsics.checkNotNullParameter(realName, "realName");
        // Fixed position 2, so at least three items must exist.
        getMItems().get(2).setMessage(realName);
        notifyDataSetChanged();
    }

    public final void upDateCountry(@NotNull String country) {
        Intrinsics.checkNotNullParameter(country, "country");
        // Fixed position 6, so at least seven items must exist.
        getMItems().get(6).setMessage(country);
        notifyDataSetChanged();
    }

    public final void updateImage(@Nullable String linkPath) {
        if (linkPath == null) {
            // A null path becomes empty, which makes UserImageViewHolder skip loading an image.
            linkPath = "";
        }

        // Fixed position 8, so at least nine items must exist.
        getMItems().get(8).setMessage(linkPath);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull VerifyAgeViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        VerifyAgeMessage verifyAgeMessage = getItem(position);

        // A listener is attached only when the bound layout contains that view, so holders whose
        // layout lacks the button get no listener.
        if(verifyAgeMessage != null) {
            VerifyAgeViewHolder verifyAgeViewHolder = (VerifyAgeViewHolder) holder;
            verifyAgeViewHolder.fillData(verifyAgeMessage);
            View viewById = verifyAgeViewHolder.itemView.findViewById(R.id.tvReanswerUserMsg);
            if (viewById != null) {
                // The position is captured at bind time; the later notifyDataSetChanged calls
                // rebind the rows, which attaches listeners with the current positions.
                View.OnClickListener reanswerListener = (v) -> onEditDataVerifyAge.invoke(position);
                viewById.setOnClickListener(reanswerListener);
            }
            View viewById1 = verifyAgeViewHolder.itemView.findViewById(R.id.btnChange);
            if (viewById1 != null) {
                View.OnClickListener changeListener = (v) -> onEditDataVerifyAge.invoke(position);
                viewById1.setOnClickListener(changeListener);
            }
        }


    }

    @NotNull
    public final Function1<Integer, Unit> getOnEditDataVerifyAge() {
        return onEditDataVerifyAge;
    }

    /**
     * The holders are inner classes so that the user text and image holders can read the adapter's
     * editable field; this one shows only the message text.
     */
    public final class SystemMsgViewHolder extends VerifyAgeViewHolder {
        @Override
        public void fillData(@NotNull VerifyAgeMessage verifyAgeMessage) {
            Intrinsics.checkNotNullParameter(verifyAgeMessage, "verifyAgeMessage");
            ((TextView)this.itemView.findViewById(com.project.R.id.tv_register_system_msg)).setText(verifyAgeMessage.getMessage());
        }

        public SystemMsgViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public final class UserImageViewHolder extends VerifyAgeViewHolder {
        @Override
        public void fillData(@NotNull VerifyAgeMessage verifyAgeMessage) {
            Intrinsics.checkNotNullParameter(verifyAgeMessage, "verifyAgeMessage");
            Context context = this.itemView.getContext();
            // An empty message means there is no path, so the image load is skipped.
            if (verifyAgeMessage.getMessage().length() != 0) {
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // The message is used as a local file path, not a URL.
                File file = new File(verifyAgeMessage.getMessage());
                ImageView imageView = (ImageView)this.itemView.findViewById(com.project.R.id.imageView);
                Intrinsics.checkNotNullExpressionValue(imageView, "itemView.imageView");
                // 52 is the mask of the arguments left at their defaults
                ImageUtil.loadImage$default(imageUtil, context, file, 0, imageView, 0, 0, 52, null);
            }
            TextView textView = (TextView)this.itemView.findViewById(com.project.R.id.btnChange);
            // GONE rather than INVISIBLE, so the button takes no space while editing is off.
            if(editable) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        public UserImageViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public final class UserMsgViewHolder extends VerifyAgeViewHolder {
        @Override
        public void fillData(@NotNull VerifyAgeMessage verifyAgeMessage) {
            Intrinsics.checkNotNullParameter(verifyAgeMessage, "verifyAgeMessage");
            ((TextView)this.itemView.findViewById(com.project.R.id.tv_answer_user_msg)).setText(verifyAgeMessage.getMessage());
            TextView textView = (TextView)this.itemView.findViewById(com.project.R.id.tvReanswerUserMsg);
            if(editable) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

        }

        public UserMsgViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
