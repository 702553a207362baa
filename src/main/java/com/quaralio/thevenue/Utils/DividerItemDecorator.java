/*
 * Decorates a RecyclerView by reserving room for a divider on one side of each item and painting
 * the drawable in that room. getItemOffsets sets the space, and onDraw places the drawable at the
 * same edge using each child's position and margin.
 */
package com.quaralio.thevenue.Utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable between the items of a list. The int is the list's orientation
 * (LinearLayoutManager.HORIZONTAL = 0: a vertical line after each item; VERTICAL: a line below it).
 */
public class DividerItemDecorator extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecorator(Drawable divider, int orientation) {
        mDivider = divider;
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL takes the vertical branch, reserving the intrinsic
        // height at the bottom instead of the intrinsic width on the right.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the child count, so no divider is drawn after the last attached
        // child, although its offset is still reserved.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The divider starts just past the child's right margin: right 300 plus
                // rightMargin 8 with intrinsic width 2 gives bounds 308 to 310, across the padded
                // height.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                // Same rule vertically: bottom 120 plus bottomMargin 4 with intrinsic height 2
                // gives 124 to 126, spanning the width inside the padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            }
            mDivider.draw(canvas);
        }
    }
}
