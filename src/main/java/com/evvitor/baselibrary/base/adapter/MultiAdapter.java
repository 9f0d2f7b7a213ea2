/*
 * Adds multi-select to BaseAdapter. A selected position maps to the item it held when it was
 * selected, and toggling a position redraws only that row.
 */
package com.evvitor.baselibrary.base.adapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选，选中的位置存于 map
 */
public abstract class MultiAdapter<VH extends BaseViewHolder, D> extends BaseAdapter<VH, D> {
    /**
     * getMap hands out this map itself, not a copy.
     */
    private final Map<Integer, D> mMap = new HashMap<>();

    public MultiAdapter(List<D> list) {
        super(list);
    }

    public Map<Integer, D> getMap() {
        return mMap;
    }

    public boolean isSelected(int position) {
        return mMap.containsKey(position);
    }

    /**
     * 切换选中状态
     */
    public void setSelectedAndNotifyItemChanged(int position) {
        if (isSelected(position)) mMap.remove(position);
        else mMap.put(position, getItem(position));
        notifyItemChanged(position);
    }
}
