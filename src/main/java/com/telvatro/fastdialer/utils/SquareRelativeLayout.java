/*
 * A RelativeLayout that is always as tall as it is wide. It measures both its children and itself
 * against the width constraint and ignores the height the parent offers.
 */
package com.telvatro.fastdialer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class SquareRelativeLayout extends RelativeLayout {
    // The width spec is used for both axes so the layout stays square.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with an exact width of 300px, the children and the layout are both measured as
        // 300 by 300, whatever height was offered.
        this.measureChildren(widthMeasureSpec, widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This four-argument RelativeLayout constructor exists only from API 21 on.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context) {
        super(context, null);
    }
}
