package com.evvitor.baselibrary.base.adapter;

import java.util.List;

/**
 * 单选，-1 为未选中。选中行的 view type 为 -111。
 */
public abstract class BaseRadioAdapter<VH extends BaseViewHolder, D> extends BaseAdapter<VH, D> {
    private int mSelected = -1;

    public BaseRadioAdapter(List<D> list) {
        super(list);
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return getSelected() >= 0;
    }

    public D getSelectItem() {
        return isSelected() && getSelected() < getData().size() ? getItem(getSelected()) : null;
    }

    /**
     * An index past the end selects the last row; both the old and the new row are redrawn.
     */
    public void setSelectedAndNotifyItemChanged(int selected) {
        int old = mSelected;
        mSelected = Math.min(selected, getItemCount() - 1);
        if (old >= 0) notifyItemChanged(old);
        if (mSelected >= 0) notifyItemChanged(mSelected);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mSelected ? -111 : super.getItemViewType(position);
    }
}
