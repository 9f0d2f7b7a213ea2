/*
 * Container activity that shows a new StockFragment for stock lookup.
 */
package com.evvitor.aibaopos.front.ui.activity;

import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.StockFragment;

/**
 * 库存查询
 */
public class StockDialogActivity extends ContainerActivity {

    @Override
    protected MyFragment fragment() {
        return new StockFragment();
    }
}
