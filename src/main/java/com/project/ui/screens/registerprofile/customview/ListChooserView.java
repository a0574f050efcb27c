/*
 * Compound list row that inflates a title and summary layout into itself, fills both texts from
 * XML attributes, and exposes the summary text and hint for reading and writing.
 */
package com.project.ui.screens.registerprofile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ListChooserView extends RelativeLayout {
    public ListChooserView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is true, so tvTitle and tvSummary become children of this view, and the
        // later findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.item_list_arrow_left, this, true);
        if (attributeSet != null) {
            // Index 0 of the styleable is the title and index 1 is the summary. If an attribute is
            // unset, getText returns null.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ListChooserView);
            ((TextView) findViewById(R.id.tvTitle)).setText(typedArray.getText(0));
            ((TextView) findViewById(R.id.tvSummary)).setText(typedArray.getText(1));
            // The TypedArray must be recycled once read, because obtainStyledAttributes hands out
            // pooled instances.
            typedArray.recycle();
        }
    }

    // Default-argument constructor: bit 2 drops the attribute set, bit 4 the default style.
    public ListChooserView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 6 sets both bits, so the call becomes this(context, null, 0). Mask 4 keeps
        // the attribute set but forces the style to 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @NotNull
    public final String getSummary() {
        // Returns the displayed text, not the hint, so this is an empty string while only a hint
        // is showing.
        return ((TextView) findViewById(R.id.tvSummary)).getText().toString();
    }

    public final void setHint(@NotNull String hint) {
        Intrinsics.checkNotNullParameter(hint, "hint");
        ((TextView) findViewById(R.id.tvSummary)).setHint(hint);
    }

    public final void setSummary(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findViewById(R.id.tvSummary)).setText(value);
    }

    public ListChooserView(@NotNull Context context) {
        // Mask 6 clears both the attribute set and the style.
        this(context, null, 0, 6, null);
    }

    public ListChooserView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and uses style 0.
        this(context, attributeSet, 0, 4, null);
    }
}
