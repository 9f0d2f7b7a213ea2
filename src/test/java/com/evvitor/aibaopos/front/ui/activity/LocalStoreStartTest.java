package com.evvitor.aibaopos.front.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.ItemGridFragment;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: first run, local store, staff 1001/1001 logs in, the till shows the item grid. */
public class LocalStoreStartTest extends AppHost {

    @Test
    public void firstRunLocalStoreLoginShowsItemGrid() throws Exception {
        MainActivity main = till();
        TabLayout tabs = main.findViewById(R.id.tab);
        assertTrue(tabs.getTabCount() > 0);
        ItemGridFragment grid = find(main, ItemGridFragment.class);
        assertNotNull(grid);
        RecyclerView list = grid.getView().findViewById(android.R.id.list);
        until("the grid's items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }
}
