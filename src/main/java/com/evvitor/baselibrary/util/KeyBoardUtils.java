/*
 * Shows and hides the soft keyboard through the InputMethodManager of a given context; the
 * overloads without a context use the view's own. Hiding works by the view's window token rather
 * than by focus.
 */
package com.evvitor.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyBoardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openKeybord(EditText editText) {
        openKeybord(editText, editText.getContext());
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void closeKeybord(EditText editText) {
        closeKeybord(editText, editText.getContext());
    }

    public static void closeKeybord(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token, so the keyboard can
        // still be hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 清除焦点并关闭软键盘
     */
    public static void closeSearch(SearchView searchView) {
        // Focus is cleared before hiding, so the search field ends up unfocused as well as without
        // the keyboard.
        searchView.clearFocus();
        imm(searchView.getContext()).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    /**
     * 获得焦点时不弹出系统软键盘（使用自定义数字键盘），保留光标
     */
    public static void hideSoftInputMethod(EditText editText) {
        // From API 21 the public setter keeps the keyboard from opening on focus while the cursor
        // stays. On earlier versions the same switch is looked up by reflection.
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            try {
                // Any failure of the lookup or the call is swallowed, and the field is left as it
                // was.
                TextView.class.getMethod("setSoftInputShownOnFocus", boolean.class).invoke(editText, false);
            } catch (Exception ignored) {
            }
        }
    }
}
