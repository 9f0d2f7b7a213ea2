/*
 * Routes item clicks of a RecyclerView to one OnItemClickListener. addTo checks the view's tag
 * first, so repeated calls return the same instance. A click reaches mOnClickListener, which maps
 * the clicked child back to its ViewHolder and reports its adapter position. removeFrom detaches
 * the attach listener and clears the tag.
 */
package com.evvitor.baselibrary.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvitor.baselibrary.R;

/**
 * RecyclerView 条目点击。One instance per RecyclerView, kept as a view tag; it sets the click
 * listener on each child as the child is attached.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, clicks reach this handler and are ignored, because every
            // attached child still carries it.
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while adapter changes
                // are pending, so the listener may receive -1.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // This replaces any click listener already on the child, including one set by the
            // adapter.
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * Private, so instances come only through addTo and its tag lookup.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        // Returns the stored instance if there is one; otherwise a new instance is created, which
        // stores itself in the tag.
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    /**
     * Returns the removed instance, or null if none was stored. Children that were already
     * attached keep mOnClickListener.
     */
    public static ItemClickSupport removeFrom(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            view.removeOnChildAttachStateChangeListener(support.mAttachListener);
            view.setTag(R.id.item_click_support, null);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // Returns this, so the call can be chained after addTo.
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
