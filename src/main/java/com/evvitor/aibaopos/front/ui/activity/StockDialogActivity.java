package com.evvitor.aibaopos.front.ui.activity;

import android.os.Bundle;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.front.ui.fragment.StockFragment;

/**
 * 库存查询
 */
public class StockDialogActivity extends MyActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_container;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new StockFragment()).commit();
    }
}
