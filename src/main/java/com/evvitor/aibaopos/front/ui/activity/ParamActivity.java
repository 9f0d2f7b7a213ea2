/*
 * Opens the parameter settings fragment, passing the id of the RadioButton to check through the
 * "data" extra.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;

import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ParamRootFragment;

/**
 * 参数设置，-1打开基础设置，否则选中对应id的RadioButton
 */
public class ParamActivity extends ContainerActivity {

    public static void LauncherActivity(Context context, @IdRes int checkRadioButton) {
        Intent intent = new Intent(context, ParamActivity.class);
        intent.putExtra("data", checkRadioButton);
        context.startActivity(intent);
    }

    @Override
    protected MyFragment fragment() {
        // Without a "data" extra, for example when started other than through LauncherActivity,
        // the fragment receives -1.
        return ParamRootFragment.newInstance(getIntent().getIntExtra("data", -1));
    }
}
