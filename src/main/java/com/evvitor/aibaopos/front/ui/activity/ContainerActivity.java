/*
 * Base activity that hosts one fragment in fl_container, with each subclass supplying that
 * fragment through fragment().
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.os.Bundle;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.base.MyFragment;

/**
 * 只显示一个Fragment的Activity
 */
public abstract class ContainerActivity extends MyActivity {

    protected abstract MyFragment fragment();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_container;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the old fragment, so adding only when the
        // container is empty avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment()).commit();
        }
    }
}
