/*
 * Exercises the single-selection state of BaseRadioAdapter on a three-row list without any
 * RecyclerView. The test records which rows the adapter reports as changed, moves the selection,
 * and checks the result. It covers an index past the end, the list after its last row is removed,
 * and -1 to clear the selection.
 */
package com.evvitor.baselibrary.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRadioAdapterTest {

    /**
     * Minimal concrete subclass, so the abstract adapter can be built around a plain list of
     * strings.
     */
    static class Adapter extends BaseRadioAdapter<BaseViewHolder, String> {
        Adapter(List<String> list) {
            super(list);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // No rows are ever laid out in this test, so no holder is needed.
            return null;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
        }
    }

    @Test
    public void selectionClampsMarksRowAndNotifiesOldAndNew() {
        Adapter adapter = new Adapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        final List<Integer> changed = new ArrayList<>();
        // Notes the first position of each change notice; a single-row notifyItemChanged arrives
        // here with that row as positionStart.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        assertFalse(adapter.isSelected());
        assertNull(adapter.getSelectItem());

        // The first call selects row 0 and is expected to notify only row 0. Index 7 is then
        // expected to clamp to the last row, 2, and notify both the old row 0 and the new row 2,
        // giving [0, 0, 2].
        adapter.setSelectedAndNotifyItemChanged(0);
        adapter.setSelectedAndNotifyItemChanged(7);
        assertEquals(2, adapter.getSelected());
        assertSame(adapter.getData().get(2), adapter.getSelectItem());
        // The selected row is expected to report view type -111, and any other row a different
        // one.
        assertEquals(-111, adapter.getItemViewType(2));
        assertNotEquals(-111, adapter.getItemViewType(0));
        assertEquals(Arrays.asList(0, 0, 2), changed);

        // removing the selected last row: selection moves to the new end
        adapter.removeData(2);
        // With only "a" and "b" left, index 2 is expected to clamp to index 1.
        adapter.setSelectedAndNotifyItemChanged(2);
        assertEquals("b", adapter.getSelectItem());

        // -1 is expected to clear the selection.
        adapter.setSelectedAndNotifyItemChanged(-1);
        assertFalse(adapter.isSelected());
        assertNull(adapter.getSelectItem());
    }
}
