/*
 * Activity base that clears the options menu before the base class builds it, so items from
 * earlier calls do not pile up.
 */
package com.evvitor.aibaopos.base;

import android.os.Bundle;
import android.view.Menu;

import com.evvitor.baselibrary.base.BaseActivity;

public abstract class MyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();//先清空之前所有的菜单项
        return super.onCreateOptionsMenu(menu);
    }
}
