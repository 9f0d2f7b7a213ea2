/*
 * Adds spacing around the cells of a RecyclerView grid laid out by GridLayoutManager. Every item
 * gets the top and left gap, and only items on the far edges also get the closing right or bottom
 * gap, so the outer edges match the inner gaps.
 */
package com.evvitor.aibaopos.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridLayoutSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;  //left与right的间距
    private int topBottom;  //top与bottom的间距

    public GridLayoutSpacesItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // This is the number of items in the trailing partial row, or 0 when that row is full.
        // Example: 10 items with span 3 give 1, so only position 9 (> 10 - 1 - 1) gets the bottom
        // gap; 9 items give 0, so positions 6 to 8 (> 9 - 3 - 1) get it.
        int suffixTab = itemCount % layoutManager.getSpanCount();//最后一行的Item数
        int position = parent.getChildAdapterPosition(view);
        //最后一行Item设置bottom
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            if (suffixTab == 0) {
                if (position > itemCount - layoutManager.getSpanCount() - 1) {
                    outRect.bottom = topBottom;
                }
            }else{
                if (position > itemCount - suffixTab - 1) {
                    outRect.bottom = topBottom;
                }
            }
            //最后一列Item设置right
            if ((position + 1) % layoutManager.getSpanCount() == 0) {
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
        } else {
            // Horizontal grids use the same tests with the axes swapped: the last column gets the
            // right gap, and the last item of each span gets the bottom gap.
            if (suffixTab == 0) {
                if (position > itemCount - layoutManager.getSpanCount() - 1) {
                    outRect.right = leftRight;
                }
            }else{
                if (position > itemCount - suffixTab - 1) {
                    outRect.right = leftRight;
                }
            }
            if ((position + 1) % layoutManager.getSpanCount() == 0) {
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
        }
    }
}
