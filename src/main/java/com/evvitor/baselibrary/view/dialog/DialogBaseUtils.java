/*
 * Holds a callback for a dialog's confirm action, which receives the dialog and any entered
 * values.
 */
package com.evvitor.baselibrary.view.dialog;

import android.app.Dialog;

public class DialogBaseUtils {

    public interface OnClickListener {
        /**
         * fields[0] 为输入的文字
         */
        void onPositiveClickListener(Dialog dialog, Object... fields);
    }
}
