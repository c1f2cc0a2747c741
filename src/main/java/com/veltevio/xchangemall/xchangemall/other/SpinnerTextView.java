/*
 * A TextView that acts as a picker: a tap lists android:entries in a dialog, and the chosen entry
 * becomes the text. Every setText records where that text stands among the entries.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

/** A text that opens the list of its android:entries on a tap and shows the one picked. */
public class SpinnerTextView extends AppCompatTextView {
    private CharSequence[] entries;
    /**
     * -1 while the text matches no entry.
     */
    private int position = -1;

    public SpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        entries = a.getTextArray(0);
        a.recycle();
        // The listener reads entries when tapped, so it sees the array loaded above.
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setItems(entries, (dialog, which) -> setText(entries[which]))
                .show());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // TextView's constructor sets the initial text before entries is assigned, so the null
        // check is needed; position is then reset to -1 by its initializer.
        if (entries != null) {
            // Example: with entries A, B, C, picking B sets position 1; text outside the list
            // gives -1.
            position = Arrays.asList(entries).indexOf(String.valueOf(text));
        }
    }

    public int getSelectedItemPosition() {
        return position;
    }
}
