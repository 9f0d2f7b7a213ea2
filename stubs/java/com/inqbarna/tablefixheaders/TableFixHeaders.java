// Stand-in for the TableFixHeaders library (InQBarna, not served by any registry): a table with a fixed header row and first column.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the adapter's cells (row -1 = header row, column -1 = row-number column); only the visible cells exist,
 * cells that leave the view are kept per view type for reuse. Drags past the touch slop scroll the body.
 */
public class TableFixHeaders extends ViewGroup {

    public interface VisibilityListener {
        void visibility(int firstVisibleRow, int visibleRowCount);
    }

    private TableAdapter adapter;
    private VisibilityListener visibilityListener;
    private int[] widths = new int[0], heights = new int[0]; // index 0 = column / row -1
    private int scrollX, scrollY;
    private Map<Long, View> cells = new HashMap<>();
    private final SparseArray<ArrayList<View>> scrap = new SparseArray<>();
    private int[] order = new int[0];
    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            sizes();
            for (View v : cells.values()) recycle(v);
            cells.clear();
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        removeAllViews();
        cells.clear();
        scrap.clear();
        scrollX = scrollY = 0;
        sizes();
        requestLayout();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        scrollX = x;
        scrollY = y;
        fill();
        invalidate();
    }

    private void sizes() {
        int cols = adapter == null ? -1 : adapter.getColumnCount(), rows = adapter == null ? -1 : adapter.getRowCount();
        widths = new int[cols + 1];
        heights = new int[rows + 1];
        for (int c = -1; c < cols; c++) widths[c + 1] = adapter.getWidth(c);
        for (int r = -1; r < rows; r++) heights[r + 1] = adapter.getHeight(r);
    }

    private static int sum(int[] a) {
        int s = 0;
        for (int v : a) s += v;
        return s;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        sizes();
        setMeasuredDimension(resolveSize(sum(widths), widthMeasureSpec), resolveSize(sum(heights), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fill();
    }

    /** Places the visible cells for the current scroll, binding only the cells that just came into view. */
    private void fill() {
        if (adapter == null) return;
        int w = getWidth(), h = getHeight();
        scrollX = Math.max(0, Math.min(scrollX, sum(widths) - w));
        scrollY = Math.max(0, Math.min(scrollY, sum(heights) - h));
        Map<Long, View> old = cells;
        cells = new HashMap<>();
        int first = 0, count = 0;
        for (int r = -1, top = 0; r < heights.length - 1 && top < h; r++) {
            int rowH = heights[r + 1];
            if (r == 0) top -= scrollY;
            if (r >= 0 && top + rowH <= heights[0]) {
                top += rowH;
                continue;
            }
            if (r >= 0 && count++ == 0) first = r;
            for (int c = -1, left = 0; c < widths.length - 1 && left < w; c++) {
                int colW = widths[c + 1];
                if (c == 0) left -= scrollX;
                if (c < 0 || left + colW > widths[0]) {
                    Long key = ((long) (r + 1) << 32) | (c + 1);
                    View v = old.remove(key);
                    if (v == null) v = obtain(r, c);
                    cells.put(key, v);
                    v.measure(MeasureSpec.makeMeasureSpec(colW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowH, MeasureSpec.EXACTLY));
                    v.layout(left, top, left + colW, top + rowH);
                }
                left += colW;
            }
            top += rowH;
        }
        for (View v : old.values()) {
            removeViewInLayout(v);
            recycle(v);
        }
        // draw (and touch) order: body, row-number column, header row, corner
        order = new int[getChildCount()];
        int n = 0;
        for (int layer = 0; layer < 4; layer++)
            for (int i = 0; i < order.length; i++) {
                int[] cell = (int[]) getChildAt(i).getTag(R.id.tag_table_cell);
                if ((cell[0] < 0 ? 2 : 0) + (cell[1] < 0 ? 1 : 0) == layer) order[n++] = i;
            }
        if (visibilityListener != null) visibilityListener.visibility(first, count);
    }

    private View obtain(int row, int column) {
        int type = adapter.getItemViewType(row, column);
        ArrayList<View> views = scrap.get(type);
        View v = adapter.getView(row, column, views == null || views.isEmpty() ? null : views.remove(views.size() - 1), this);
        v.setTag(R.id.tag_table_cell, new int[]{row, column, type});
        addViewInLayout(v, -1, generateDefaultLayoutParams(), true);
        return v;
    }

    private void recycle(View v) {
        int type = ((int[]) v.getTag(R.id.tag_table_cell))[2];
        if (scrap.get(type) == null) scrap.put(type, new ArrayList<View>());
        scrap.get(type).add(v);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return order.length == childCount ? order[i] : i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    /** Scrolls once the finger has moved past the touch slop; before that the cells get the touch. */
    private boolean drag(MotionEvent e) {
        // Scrolling here ends when the finger lifts, with no fling, unlike the library's table,
        // which keeps scrolling after a fast swipe.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dx = (int) (lastX - e.getX()), dy = (int) (lastY - e.getY());
            if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                dragging = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                lastX -= dx;
                lastY -= dy;
                scrollTo(scrollX + dx, scrollY + dy);
            }
        }
        return dragging;
    }
}
