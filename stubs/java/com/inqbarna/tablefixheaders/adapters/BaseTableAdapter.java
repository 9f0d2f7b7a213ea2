// Stand-in for the TableFixHeaders library (InQBarna, not served by any registry): TableAdapter with change notification.
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class BaseTableAdapter implements TableAdapter {
    private final DataSetObservable mObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    /** The table re-measures and shows the cells again. */
    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }
}
