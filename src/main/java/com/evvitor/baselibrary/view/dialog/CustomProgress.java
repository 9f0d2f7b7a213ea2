/*
 * A progress dialog that can only be built through show. show inflates the layout, sets the
 * message, the cancel behaviour and the listener, then displays the dialog and returns it for
 * later dismissal.
 */
package com.evvitor.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.evvitor.baselibrary.R;

/**
 * 进度框：转圈加提示文字
 */
public class CustomProgress extends Dialog {

    private CustomProgress(Context context) {
        super(context, R.style.CustomProgress);
    }

    /**
     * 创建并显示
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        // The content view must be set before findViewById, or the message view is not found.
        dialog.setContentView(R.layout.base_custom_progress);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
