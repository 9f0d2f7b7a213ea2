package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TextSampleTableAdapter<E> extends SampleTableAdapter {

    protected final int CONTENT = 0;
    protected final int EDIT_TEXT = 4;
    private final int mHeight;
    protected final int TITLE = 1;
    private final int NUMBER = 2;
    private final int SERIAL = 3;
    private List<E> mData;
    private ArrayList<ColumnPanel> mColumnPanels = new ArrayList<ColumnPanel>();

    public TextSampleTableAdapter(Context context, List<E> list) {
        super(context);
        mData = list;
        mHeight = context.getResources().getDimensionPixelSize(R.dimen.table_height);
    }

    public List<E> getData() {
        return mData;
    }

    /**
     * 设置行内容
     */
    public void setDates(List<E> list) {
        if (list != null)
            mData = list;
        else
            mData = new ArrayList<E>();

        notifyDataSetChanged();
    }

    /**
     * 改变项内容
     */
    public void changeDate(E list) {
        if (list != null) {
            int index = mData.indexOf(list);
            if (index != -1) {
                mData.remove(index);
                mData.add(index, list);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加一列
     */
    public TextSampleTableAdapter<E> addColumnPanel(ColumnPanel panel) {
        mColumnPanels.add(panel);
        return this;
    }

    /**
     * 添加一列
     */
    public TextSampleTableAdapter<E> addColumnPanel(String name) {
        return addColumnPanel(name, -1, Gravity.CENTER);
    }

    /**
     * 添加一列
     */
    public TextSampleTableAdapter<E> addColumnPanel(String name, int width) {
        return addColumnPanel(name, width, Gravity.CENTER);
    }

    /**
     * 添加一列
     */
    public TextSampleTableAdapter<E> addColumnPanel(String name, int width,
                                                    int gravity) {
        ColumnPanel panle = new ColumnPanel(mContext, name);
        if (width > 0)
            panle.setWidth(width);

        panle.setGravity(gravity);

        mColumnPanels.add(panle);
        return this;
    }

    @Override
    public int getRowCount() {
        return mData.size();
    }

    /**
     * Gets the number of columns to be displayed on the table
     *
     * @return The number of columns to be displayed on the table
     */
    @Override
    public int getColumnCount() {
        return mColumnPanels.size();
    }

    /**
     * Gets the width in pixel of the specified column
     *
     * @param column The index of the column to retrieve its width.
     * @return The width in pixels of the specified column.
     */
    @Override
    public int getWidth(int column) {
        if (column != -1)
            return mColumnPanels.get(column).getWidth();

        // column -1 is the row-number column
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Gets the height in pixel of the specified row
     *
     * @param row The index of row of the table.
     * @return The height in pixels of all cells on a specified row.
     */
    @Override
    public int getHeight(int row) {
        return mHeight;
    }

    /**
     * Gets the content of the cell.格式化显示
     *
     * @param row    Row index to retrieve the cell content.
     * @param column Column index to retrieve the cell content.
     * @return The content of the specified cell.
     */
    @Override
    public String getCellString(int row, int column) {
        int tag = this.getItemViewType(row, column);

        String result = "";
        if (tag == CONTENT || tag == EDIT_TEXT) {
            E data = getItem(row);
            result = getCellString(row, column, data);
        } else if (tag == TITLE) {
            // 标题
            result = mColumnPanels.get(column).getName();
        } else if (tag == NUMBER) {
            // 序号
            result = "" + (row + 1);
        } else if (tag == SERIAL) {
            // 加速
            result = "";
        }
        return result;
    }

    abstract public String getCellString(int row, int column, E data);

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int row, int column) {
        if (row > -1 && column > -1) {
            return CONTENT;
        } else if (row == -1 && column > -1) {
            return TITLE;
        } else if (row > -1 && column == -1) {
            return NUMBER;
        } else if (row == -1 && column == -1) {
            return SERIAL;
        }

        throw new NullPointerException("" + row + ", column=" + column);
    }

    protected E getItem(int row) {
        if (row < 0 || row >= mData.size())
            return null;
        return mData.get(row);
    }

    /**
     * 设置单元格布局位置
     */
    @Override
    protected int getGravity(int row, int column) {
        int viewType = getItemViewType(row, column);
        if (viewType == CONTENT) {
            return mColumnPanels.get(column).getGravity();
        } else {
            return super.getGravity(row, column);
        }
    }

    @Override
    public int getLayoutResource(int row, int column) {
        int type = this.getItemViewType(row, column);
        switch (type) {
            case CONTENT:
                return R.layout.item_table;

            case TITLE:
                return R.layout.item_table_header;

            case NUMBER:
                return R.layout.item_table_fast;

            case SERIAL:
                return R.layout.item_table_header_fast;
        }
        throw new NullPointerException("");
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View mView = super.getView(row, column, convertView, parent);
        if (row % 2 == 1) {
            // 双
            mView.setBackgroundResource(R.color.form_head_bg);
        } else {
            mView.setBackgroundColor(Color.WHITE);
        }

        return mView;
    }
}
