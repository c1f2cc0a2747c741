/*
 * A VideoView whose measure pass makes it square, with a side equal to the smaller of the allowed
 * width and height. An unspecified width falls back to the screen width, and an unspecified height
 * falls back to that measured width.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.VideoView;

public class StretchVideoView extends VideoView {
    Context context;
    public StretchVideoView(Context context) {
        super(context);
        this.context = context;
    }

    public StretchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StretchVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int measuredWidth = getDefaultSize(width, widthMeasureSpec);
        int width2 = Resources.getSystem().getDisplayMetrics().widthPixels;
        int measuredHeight = getDefaultSize(measuredWidth, heightMeasureSpec);
        // Both factors equal the screen width W, so this compares height with width. With W=1080
        // and a 1080×600 measure, the width becomes 1080·600/1080 = 600, giving 600×600.
        if (width > 0 && width2 > 0) {
            int widthById = width * measuredHeight;
            int heightById = measuredWidth * width2;
            if (widthById > heightById) {
                measuredHeight = heightById / width;
            } else if (widthById < heightById) {
                measuredWidth = widthById / width2;
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
