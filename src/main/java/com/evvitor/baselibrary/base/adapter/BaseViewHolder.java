package com.evvitor.baselibrary.base.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * bindViews runs inside the constructor, right after itemView is set.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    /**
     * 绑定控件
     */
    protected abstract void bindViews();

    protected final <T extends View> T findViewById(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }
}
