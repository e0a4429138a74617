/*
 * Stand-in for the CoverFlow library's PagerContainer (me.crosswall.lib:coverflow), which no
 * registry here serves: a frame around the pager that lets the neighbouring pages draw outside it.
 */
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
