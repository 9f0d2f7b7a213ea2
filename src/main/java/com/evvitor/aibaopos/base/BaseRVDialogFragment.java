/*
 * Base dialog fragment that wires a swipe-menu RecyclerView from factory hooks that subclasses
 * supply, then fills the list off the main thread. initView relies on mRecyclerView, which
 * bindViews looks up. It takes the layout manager, decoration, adapter and optional listeners from
 * overridable methods and registers only the non-null ones. It then runs createDataList in the
 * background and hands the result to the adapter on the UI thread. Drag reordering swaps entries
 * in the adapter's own data list and sets isItemMove. When a drag ends, action_state_idle runs so
 * subclasses can react to the new order.
 */
package com.evvitor.aibaopos.base;

import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvitor.aibaopos.R;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.Collections;
import java.util.List;

/**
 * 具有列表RV的DialogFragment基类  ( 对 SwipeMenuRecyclerView 的具体封装 )
 * 具有异步查询数据列表的功能
 * 具有拖拽动画和长按拖拽事件
 * 具有左右滑动菜单栏的功能
 * 具有条目的点击事件
 *
 * @param <D> 列表对象类型
 */
public abstract class BaseRVDialogFragment<D> extends MyDialogFragment implements SwipeItemClickListener {

    /**
     * 列表：适配器、布局控制器、列表项装饰器
     */
    protected BaseAdapter<?, D> mAdapter;
    protected SwipeMenuRecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.ItemDecoration mItemDecoration;
    /**
     * 拖动列表项、左右滑动
     */
    protected OnItemMoveListener mItemMoveListener;
    private OnItemStateChangedListener mOnItemStateChangedListener;
    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    /**
     * 是否有条目移动的标记
     */
    protected boolean isItemMove;

    @Override
    protected void bindViews() {
        super.bindViews();
        // The cast requires the view with id android.R.id.list in the dialog layout to be a
        // SwipeMenuRecyclerView.
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(android.R.id.list);
    }

    @Override
    protected void initView() {
        super.initView();

        // 创建布局管理器、装饰器、各种普通监听器
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mItemMoveListener = getItemMoveListener();
        mSwipeMenuCreator = getSwipeMenuCreator();
        mSwipeMenuItemClickListener = getSwipeMenuItemClickListener();
        mOnItemStateChangedListener = getOnItemStateChangedListener();

        // 设置各种监听器
        if(mSwipeMenuCreator != null) mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        if(mSwipeMenuCreator != null) mRecyclerView.setSwipeMenuItemClickListener(mSwipeMenuItemClickListener);
        if(mItemMoveListener != null) mRecyclerView.setOnItemMoveListener(mItemMoveListener);
        if(mOnItemStateChangedListener != null) mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);

        // Defaults to true through isLongPressDragEnabled, so rows can be dragged unless a
        // subclass turns it off.
        mRecyclerView.setLongPressDragEnabled(isLongPressDragEnabled());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        // The fragment itself is the item click listener, so concrete subclasses must implement
        // onItemClick from SwipeItemClickListener.
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setHasFixedSize(true);

        // 创建列表适配器
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // createDataList runs on a background thread and must not touch views; onPostExecute runs
        // on the main thread, where the adapter is updated.
        new AsyncTask<Void, Void, List<D>>() {
            @Override
            protected List<D> doInBackground(Void... voids) {
                return createDataList();
            }

            @Override
            protected void onPostExecute(List<D> d_list) {
                // 得到数据后，递交给适配器
                mAdapter.notifyDataSetChanged(d_list);
            }
        }.execute();
    }

    // =============================================================================================
    // 让子类完善列表的 布局控制器、列表项装饰器、适配器、获取数据的方法
    // =============================================================================================

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Default divider drawn by the library decoration, coloured default_bg_dark; subclasses may
     * return their own.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.default_bg_dark));
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract List<D> createDataList();

    // =============================================================================================
    // 让子类可以按实际需求覆写是否可以长按拖拽列表项等
    // =============================================================================================

    protected boolean isLongPressDragEnabled() {
        return true;
    }

    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                isItemMove = true;
                // Subtracting the header count turns recycler positions into indexes of the
                // adapter data. For example, with one header, dragging from position 3 to position
                // 1 gives old 2 and new 0.
                int oldPosition = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                int newPosition = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                // Moves between rows of different view types are refused, and the data is left
                // untouched.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;
                // 更换数据
                if (oldPosition < newPosition) {
                    for (int i=oldPosition; i<newPosition; i++) {
                        Collections.swap(mAdapter.getData(), i, i+1);
                    }
                }else {
                    for (int i=oldPosition; i>newPosition; i--) {
                        Collections.swap(mAdapter.getData(), i, i-1);
                    }
                }
                // 移动数据
                mAdapter.notifyItemMoved(oldPosition, newPosition);
                return true;// 允许移动
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // 按左右滑动
            }
        };
    }

    protected OnItemStateChangedListener getOnItemStateChangedListener() {
        return new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // While a row is being dragged it gets the rv_item_drag background; in the idle
                // state the hook runs first and then the normal selector background is restored.
                if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setBackgroundResource(R.color.rv_item_drag);// 处理拖拽情况下的背景
                } else if(actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
                    // 处理左右滑动情况下的背景
                } else if(actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                    // 当拖拽或者左右滑动动作完成时执行的方法
                    action_state_idle();
                    viewHolder.itemView.setBackgroundResource(R.drawable.rv_item_selector);
                }
            }
        };
    }

    /**
     * Hook called when a drag or swipe finishes; it does nothing by default, and subclasses can
     * check isItemMove here to save a new order.
     */
    protected void action_state_idle() {}

    /**
     * Returning null means no swipe menu, and initView then registers neither the creator nor the
     * menu click listener.
     */
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    protected SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return null;
    }
}
