/*
 * Container activity for reprinting receipts; its static launcher starts it without extras, and it
 * shows a new PrintRootFragment.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.PrintRootFragment;

/**
 * 重印小票
 */
public class PrintActivity extends ContainerActivity {

    public static void LauncherActivity(Context context) {
        context.startActivity(new Intent(context, PrintActivity.class));
    }

    @Override
    protected MyFragment fragment() {
        return new PrintRootFragment();
    }
}
