/*
 * Asks for a password in a dialog that shows a customer code and takes input from an in-app
 * keyboard layout instead of the system soft keyboard. setHint and setText only store values that
 * onCreate applies, so they must be called before the dialog is first shown. Releasing a hardware
 * Enter or Escape key triggers the confirm or close button. Confirm hands the trimmed input to the
 * OnCallBack, which receives the dialog so it can dismiss it.
 */
package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

public class VipPasswordCheckDialog extends AppCompatDialog implements View.OnClickListener{
    private CharSequence hint;
    private CharSequence text;
    private TextView tv_CustCode;
    private EditText et_content;
    private KeyboardLayout keyboardLayout;
    private TextView mConfirmButton;
    private ImageButton mCloseButton;
    private OnCallBack onCallBack;
    private String CustCode;


    public VipPasswordCheckDialog(@NonNull Context context,String CustCode,OnCallBack onCallBack) {
        super(context, R.style.Dialog_Custom);
        this.CustCode = CustCode;
        this.onCallBack = onCallBack;

    }
    /**
     * Chainable, and it has effect only when called before onCreate, because the value is read
     * there once.
     */
    public VipPasswordCheckDialog setHint(CharSequence hint) {
        this.hint = hint;
        return this;
    }

    public VipPasswordCheckDialog setText(CharSequence text) {
        this.text = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the system keyboard hidden both for the window and for the field, so only
        // keyboardLayout, bound to et_content below, enters text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_keyboard_password);
        this.tv_CustCode = (TextView) findViewById(R.id.tv_CustCode);
        this.et_content = (EditText) findViewById(R.id.et_content);
        this.tv_CustCode.setText(CustCode);
        KeyBoardUtils.hideSoftInputMethod(et_content);
        // A null or empty value leaves the layout's own hint and text in place.
        if (!TextUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }
        if (!TextUtils.isEmpty(text)) {
            et_content.setText(text);
        }
        keyboardLayout = (KeyboardLayout) findViewById(R.id.commonKeyBoard);
        keyboardLayout.setEditText(et_content);
        mConfirmButton = (TextView) findViewById(R.id.img_confirm);
        mCloseButton = (ImageButton) findViewById(R.id.img_close);
        mConfirmButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Acts on key release only and defers the click by 100 ms through the
                        // button's message queue. Returning true stops the dialog's default
                        // handling of the same key.
                        mConfirmButton.postDelayed(() -> mConfirmButton.performClick(), 100);
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        mCloseButton.postDelayed(() -> mCloseButton.performClick(), 100);
                        return true;
                    default:
                }
            }
            return false;
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.img_confirm:
                // The empty check runs on the raw text while the callback gets a trimmed copy, so
                // input of only spaces passes and arrives as an empty string. With a callback the
                // dialog stays open until the callback dismisses it, and without one confirm only
                // dismisses it.
                if (TextUtils.isEmpty(et_content.getText()) == false) {
                    if (onCallBack != null) {
                        onCallBack.onCallBack(this, et_content.getText().toString().trim());
                    } else {
                        dismiss();
                    }
                }else {
                    T.showShort("请输入数据");
                }
                break;
        }
    }

    public interface OnCallBack {
        /**
         * Receives the dialog itself together with the trimmed input.
         */
        void onCallBack(DialogInterface dialog, String editText);
    }
}
