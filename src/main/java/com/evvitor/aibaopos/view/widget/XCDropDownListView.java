/*
 * A LinearLayout that shows the current choice in a TextView with a down arrow. A click anywhere
 * on it builds a fresh ListView inside a focusable PopupWindow, as wide as this view, and drops it
 * below. Picking a row dismisses the popup and calls selectItem, which updates the text and
 * notifies mListener. setItemsData replaces the list and shows its first entry without notifying.
 */
package com.evvitor.aibaopos.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中项，点击后在下方弹出列表选择
 */
public class XCDropDownListView extends LinearLayout {
    private final TextView mText;
    /**
     * Starts empty, so the popup shows no rows until setItemsData runs.
     */
    private List<String> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public XCDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        mText.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The click is set on the layout. The TextView child sets no listener of its own, so a tap
        // on it also reaches this handler.
        setOnClickListener(v -> showList());
    }

    private void showList() {
        ListView list = new ListView(getContext());
        // The adapter wraps mItems as it is at this moment. A later setItemsData only affects the
        // next popup.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        // Because the popup is focusable, a tap outside it or the back key dismisses it.
        PopupWindow popup = new PopupWindow(list, getWidth(), LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        list.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            selectItem(position);
        });
        popup.showAsDropDown(this);
    }

    /**
     * 设置选项，显示第一项（不触发监听）
     */
    public void setItemsData(List<String> items) {
        // Keeps the caller's list itself. An empty list clears the text.
        mItems = items;
        mText.setText(items.isEmpty() ? "" : items.get(0));
    }

    /**
     * 选中position项并通知监听
     */
    public void selectItem(int position) {
        // position must lie inside mItems, or get throws IndexOutOfBoundsException.
        mText.setText(mItems.get(position));
        if (mListener != null) mListener.onItemClick(position);
    }

    public String getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
