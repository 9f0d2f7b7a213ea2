/*
 * Container activity whose single fragment is a new CategoryReportFragment, created only when none
 * is present yet.
 */
package com.evvitor.aibaopos.front.ui.activity;

import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.CategoryReportFragment;

/**
 * 商品分类汇总表
 */
public class CategoryReporttActivity extends ContainerActivity {

    @Override
    protected MyFragment fragment() {
        return new CategoryReportFragment();
    }
}
