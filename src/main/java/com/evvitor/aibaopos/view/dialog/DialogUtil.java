/*
 * Shows a one-line text input in an AlertDialog. The positive button gets its own click handler
 * after show(), which passes the dialog and the trimmed text to the listener. The cancel button
 * keeps the dialog's default handling.
 */
package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.evvitor.baselibrary.view.dialog.DialogBaseUtils;

public class DialogUtil {

    public static void showEditText1(Context context, String title, int inputType, DialogBaseUtils.OnClickListener listener) {
        // Uses no preset text and no cancel listener. The cancel button still closes the dialog.
        showEditText1(context, title, inputType, null, listener, null);
    }

    /**
     * 单行输入对话框：确定时把输入文字作为fields[0]交给listener，由listener决定是否关闭
     *
     * @param inputType -1为默认文本输入
     * @param cancel    取消按钮监听，可为null
     */
    public static void showEditText1(Context context, String title, int inputType, String text,
                                     final DialogBaseUtils.OnClickListener listener, DialogInterface.OnClickListener cancel) {
        final EditText editText = new EditText(context);
        editText.setSingleLine();
        // -1 keeps the EditText's default input type.
        if (inputType != -1) editText.setInputType(inputType);
        if (text != null) {
            editText.setText(text);
            // Selecting the preset text lets the first keystroke replace it.
            editText.selectAll();
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", cancel)
                .show();
        // getButton only returns the button once show() has built the dialog's views, so this call
        // must come after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                listener.onPositiveClickListener(dialog, editText.getText().toString().trim()));
    }
}
