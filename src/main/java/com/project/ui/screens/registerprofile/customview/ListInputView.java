/*
 * Input-style list row, built the same way as the chooser row but on a LinearLayout with the
 * item_list_input layout. Its title and summary come from XML attributes, and the summary text and
 * hint can be read and set afterwards.
 */
package com.project.ui.screens.registerprofile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ListInputView extends LinearLayout {
    public ListInputView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with attachToRoot true makes tvTitle and tvSummary children of this row, which
        // is why they are looked up on this view.
        LayoutInflater.from(context).inflate(R.layout.item_list_input, this, true);
        if (attributeSet != null) {
            // The title is read from styleable index 0 and the summary from index 1. If either is
            // missing from XML, getText returns null.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ListInputView);
            ((TextView) findViewById(R.id.tvTitle)).setText(typedArray.getText(0));
            ((TextView) findViewById(R.id.tvSummary)).setText(typedArray.getText(1));
            // Recycling returns the pooled TypedArray; it must not be used after this call.
            typedArray.recycle();
        }
    }

    // Default-argument constructor: bit 2 drops the attribute set, bit 4 the default style.
    public ListInputView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 4 gives this(context, attributeSet, 0), and mask 6 also drops the
        // attributes.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @NotNull
    public final String getSummary() {
        // Reads the current text only; a hint does not count, so an untouched row yields "".
        return ((TextView) findViewById(R.id.tvSummary)).getText().toString();
    }

    /**
     * The hint is visible only while the summary text is empty.
     */
    public final void setHint(@NotNull String hint) {
        Intrinsics.checkNotNullParameter(hint, "hint");
        ((TextView) findViewById(R.id.tvSummary)).setHint(hint);
    }

    public final void setSummary(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findViewById(R.id.tvSummary)).setText(value);
    }

    public ListInputView(@NotNull Context context) {
        // Mask 6 means no attributes and no default style.
        this(context, null, 0, 6, null);
    }

    public ListInputView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // Mask 4 leaves the attributes and zeroes the style.
        this(context, attributeSet, 0, 4, null);
    }
}
