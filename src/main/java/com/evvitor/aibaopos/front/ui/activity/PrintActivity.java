package com.evvitor.aibaopos.front.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.front.ui.fragment.PrintRootFragment;

/**
 * 重印小票
 */
public class PrintActivity extends MyActivity {

    public static void LauncherActivity(Context context) {
        context.startActivity(new Intent(context, PrintActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_container;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new PrintRootFragment()).commit();
    }
}
