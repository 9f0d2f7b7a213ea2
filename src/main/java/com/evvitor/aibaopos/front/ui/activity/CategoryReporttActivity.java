package com.evvitor.aibaopos.front.ui.activity;

import android.os.Bundle;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.front.ui.fragment.CategoryReportFragment;

/**
 * 商品分类汇总表
 */
public class CategoryReporttActivity extends MyActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_container;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new CategoryReportFragment()).commit();
    }
}
