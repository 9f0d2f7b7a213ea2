/*
 * Base RecyclerView adapter over a list of items. getItemCount is the list size, and each change
 * method pairs the list edit with the matching notify call, so only the affected rows are rebound.
 * Subclasses create and bind the view holders.
 */
package com.evvitor.baselibrary.base.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list itself (not a copy); a null list becomes a new empty one.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder, D> extends RecyclerView.Adapter<VH> {
    private List<D> mData;

    public BaseAdapter() {
        this(null);
    }

    public BaseAdapter(List<D> list) {
        mData = list == null ? new ArrayList<D>() : list;
    }

    public List<D> getData() {
        return mData;
    }

    public D getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Swaps in a new list under the same rule, the caller's own list or an empty one for null, and
     * redraws every row.
     */
    public void notifyDataSetChanged(List<D> list) {
        mData = list == null ? new ArrayList<D>() : list;
        notifyDataSetChanged();
    }

    /**
     * 添加到末尾，返回位置
     */
    public int insertData(D data) {
        mData.add(data);
        int index = mData.size() - 1;
        notifyItemInserted(index);
        return index;
    }

    public void changeData(D data) {
        // indexOf matches by equals and takes the first match. With the default equals only the
        // same instance matches. No match does nothing.
        int index = mData.indexOf(data);
        if (index >= 0) {
            mData.set(index, data);
            notifyItemChanged(index);
        }
    }

    /**
     * 返回移除的位置，不存在时返回-1
     */
    public int removeData(D data) {
        int index = mData.indexOf(data);
        if (index >= 0) {
            // Removes by index, so only the first equal item goes even if there are duplicates.
            mData.remove(index);
            notifyItemRemoved(index);
        }
        return index;
    }

    /**
     * 越界时返回null
     */
    public D removeData(int index) {
        if (index < 0 || index >= mData.size()) return null;
        D data = mData.remove(index);
        notifyItemRemoved(index);
        return data;
    }

    public void clearData() {
        // clear() also empties the list the caller passed in, since the adapter shares it.
        mData.clear();
        notifyDataSetChanged();
    }
}
