/*
 * A RecyclerView whose sideways flings travel farther. Horizontal fling velocity is scaled by 1.5
 * before normal fling handling, and vertical velocity is left unchanged.
 */
package com.quaralio.thevenue.CustomView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {

    Context context;

    public CustomRecyclerView(Context context) {
        super(context);
        this.context = context;

    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment narrows back to int and truncates toward zero. For example, 1001
        // becomes 1501 and -1001 becomes -1501.
        velocityX *= 1.5; // speeds up horizontal fling

        return super.fling(velocityX, velocityY);
    }


}
