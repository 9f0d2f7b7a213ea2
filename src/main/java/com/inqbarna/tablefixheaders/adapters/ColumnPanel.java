/*
 * Describes one table column: its header name, its width in pixels and its cell gravity. The width
 * starts at the table_width dimension.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.inqbarna.tablefixheaders.R;

public class ColumnPanel {

    private String name;
    private Context context;
    private int gravity = Gravity.CENTER;
    private int width;

    public ColumnPanel(Context context, String name) {
        this.name = name;
        this.context = context;
        width = context.getResources().getDimensionPixelSize(R.dimen.table_width);

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // Takes dp and stores pixels, e.g. 100 dp at density 2 gives 200 px.
        this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        // ORs into the current value, which starts at CENTER, so the flags are combined rather
        // than replaced.
        this.gravity |= gravity;
    }
}
