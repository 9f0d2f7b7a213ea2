// Stand-in for the TableFixHeaders library (InQBarna, not served by any registry): text cells from a layout per cell.
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class SampleTableAdapter extends BaseTableAdapter {
    protected Context mContext;

    public SampleTableAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Inflates getLayoutResource once per view, then fills its @android:id/text1. */
    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResource(row, column), parent, false);
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(getCellString(row, column));
        text.setGravity(getGravity(row, column));
        return convertView;
    }

    protected int getGravity(int row, int column) {
        return Gravity.CENTER;
    }

    public abstract String getCellString(int row, int column);

    public abstract int getLayoutResource(int row, int column);
}
