/*
 * Leaves and paints a gap after each RecyclerView item. getItemOffsets reserves mSize pixels below
 * each item in vertical mode, or to its right otherwise. onDraw fills that same strip with mPaint.
 * The color constructor draws a 1 px line, and the size constructor uses a transparent paint, so
 * only empty space shows.
 */
package com.evvitor.aibaopos.view.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表分隔：(方向, 颜色) 画1px分割线，(size) 为纵向列表留size px间隔
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public LinearItemDecoration(int orientation, int color) {
        this(orientation, 1, color);
    }

    public LinearItemDecoration(int size) {
        this(LinearLayoutManager.VERTICAL, size, Color.TRANSPARENT);
    }

    /**
     * Every constructor ends here, so the orientation, size and color are fixed for the life of
     * the decoration.
     */
    private LinearItemDecoration(int orientation, int size, int color) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL counts as horizontal. The last item is offset like
        // every other one, so a gap follows it too.
        if (mOrientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, mSize);
        else outRect.set(0, 0, mSize, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are drawn. Each strip starts at the child's bottom
        // edge, or its right edge when horizontal, and spans the parent between its paddings.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL)
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            else
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
        }
    }
}
