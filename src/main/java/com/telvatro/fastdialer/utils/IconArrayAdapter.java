/*
 * Shows a list of strings, as in a selection dialog, with an icon drawn at the start of each row.
 * Icons come from a parallel array of drawable resource ids, matched to items by position.
 */
package com.telvatro.fastdialer.utils;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class IconArrayAdapter extends ArrayAdapter<String> {
    private List<Integer> icons;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates android.R.layout.select_dialog_item, whose text view has the
        // id text1.
        View view = super.getView(position, convertView, parent);
        TextView textView = view != null ? view.findViewById(android.R.id.text1) : null;
        if (this.icons != null) {
            // An empty icon list leaves the rows as plain text. Otherwise there must be an icon
            // for every item position, or icons.get throws.
            if (this.icons.size() > 0) {
                // On API 17 and later the icon goes at the start edge, which is the right side in
                // right-to-left layouts. Older versions always put it on the left.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (textView != null) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(this.icons.get(position), 0, 0, 0);
                    }
                } else if (textView != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(this.icons.get(position), 0, 0, 0);
                }

                if (textView != null) {
                    // 12dp between icon and text
                    textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, this.getContext().getResources().getDisplayMetrics()));
                }
            }
        }

        return view;
    }

    public IconArrayAdapter(Context context, List<String> items, Integer[] givenImages) {
        super(context, android.R.layout.select_dialog_item, items);
        this.icons = kotlin.collections.ArraysKt.toList(givenImages);
    }

    public IconArrayAdapter(Context context, String[] items, Integer[] givenImages) {
        super(context, android.R.layout.select_dialog_item, items);
        this.icons = kotlin.collections.ArraysKt.toList(givenImages);
    }
}
