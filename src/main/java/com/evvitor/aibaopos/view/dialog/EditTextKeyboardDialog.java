/*
 * Asks for one value typed on an in-dialog KeyboardLayout while the system soft keyboard stays
 * hidden, then hands the trimmed text to an OnCallBack. The chained setters store the hint,
 * initial text and input type, which are read only in onCreate, so they must be set before the
 * dialog is first shown. Confirmation comes from the confirm view or an Enter key release. An
 * empty field blocks confirmation and the dialog stays open.
 */
package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

public class EditTextKeyboardDialog extends AppCompatDialog implements View.OnClickListener {
    private String title;
    private Toolbar toolbar;
    private KeyboardLayout keyboardLayout;
    private TextView mConfirmButton;
    private ImageButton mCloseButton;
    private EditText et_content;
    private OnCallBack onCallBack;

    private CharSequence hint;
    private CharSequence text;
    /**
     * This default turns on the two-decimal watcher in onCreate. setInputType replaces the whole
     * value, so a caller who wants the watcher must keep this flag in what it passes.
     */
    private int inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL;

    public EditTextKeyboardDialog(@NonNull Context context, String title, OnCallBack onCallBack) {
        super(context, R.style.Dialog_Custom);
        this.title = title;
        this.onCallBack = onCallBack;
    }

    public EditTextKeyboardDialog setHint(CharSequence hint) {
        this.hint = hint;
        return this;
    }

    public EditTextKeyboardDialog setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public EditTextKeyboardDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the system keyboard hidden because input comes from the KeyboardLayout bound
        // below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_keyboard);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        et_content = (EditText) findViewById(R.id.et_content);
        KeyBoardUtils.hideSoftInputMethod(et_content);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        // Focus is requested so that keys from the custom keyboard land in this field at once.
        et_content.requestFocus();
        if (!TextUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }
        if (!TextUtils.isEmpty(text)) {
            et_content.setText(text);
            // The initial text is selected, so the first key typed replaces it instead of adding
            // to it.
            et_content.selectAll();
        }
        // Bit-mask test: true whenever the decimal flag is among the set bits, e.g.
        // TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL.
        if (InputType.TYPE_NUMBER_FLAG_DECIMAL == (inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            et_content.addTextChangedListener(new TwoDecimalTextWatcher());
        }
        et_content.setInputType(inputType);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.commonKeyBoard);
        // The keyboard writes into et_content, so this binding comes after the field's setup.
        keyboardLayout.setEditText(et_content);
        mConfirmButton = (TextView) findViewById(R.id.img_confirm);
        mCloseButton = (ImageButton) findViewById(R.id.img_close);
        mConfirmButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);


        // On ACTION_UP, Enter clicks confirm and Escape clicks close, each posted 100 ms later.
        setOnKeyListener((dialog, keyCode, event) -> {
            boolean handled = false;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    handled = true;
                    mConfirmButton.postDelayed(() -> {

                        mConfirmButton.performClick();


                    }, 100);
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    handled = true;

                    mCloseButton.postDelayed(() -> {

                        mCloseButton.performClick();


                    }, 100);
                }

            }
            return handled;
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_confirm:

                // The emptiness check runs before trim(), so input of only spaces passes and the
                // callback receives an empty string.
                if (!TextUtils.isEmpty(et_content.getText())) {
                    if (onCallBack != null) {
                        // With a callback set, the dialog is not dismissed here. The callback
                        // receives the dialog so it can close it once the value is accepted.
                        onCallBack.onCallBack(this, et_content.getText().toString().trim());
                    } else {
                        dismiss();
                    }
                } else {
                    T.showShort("请输入数据");
                }
                break;
            case R.id.img_close:
                // Closing dismisses without calling onCallBack.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnCallBack {
        void onCallBack(DialogInterface dialog, String s);
    }

}
