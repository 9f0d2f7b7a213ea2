/*
 * Asks for a password in a dialog that cannot be cancelled and reports it to a
 * ClickListenerInterface on confirm. The constructors store the button labels, and init() applies
 * them during onCreate. The password is read from the et_password field only at the moment confirm
 * is clicked. Enter and Escape key releases map to the confirm and cancel buttons. Without a
 * listener, either button just dismisses.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;

public class ExitPasswordDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String sConfirmButtonText;
    private String sCancelButtonText;
    /**
     * When set, the dialog is not dismissed automatically; doConfirm or doCancel must dismiss it.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        void doCancel(DialogInterface dialog);

        void doConfirm(DialogInterface dialog, String password);
    }

    public Dialog setClickLisener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
        return this;
    }


    public ExitPasswordDialog(Context context, String sConfirmButtonText, String sCancelButtonText) {
        super(context, R.style.Dialog_Custom);
        this.mContext = context;
        this.sCancelButtonText = sCancelButtonText;
        this.sConfirmButtonText = sConfirmButtonText;
    }

    /**
     * Leaves sCancelButtonText null, so the cancel button gets null text. init() has no
     * single-button layout to switch to.
     */
    public ExitPasswordDialog(Context context, String sConfirmButtonText) {
        super(context, R.style.Dialog_Custom);
        this.mContext = context;
        this.sConfirmButtonText = sConfirmButtonText;
    }

    public ExitPasswordDialog(Context context, int sConfirmButtonText, int sCancelButtonText) {
        this(context, context.getString(sConfirmButtonText), context.getString(sCancelButtonText));
    }

    public ExitPasswordDialog(Context context, int sConfirmButtonText) {
        this(context, context.getString(sConfirmButtonText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_password);
        setCanceledOnTouchOutside(false);
        // The back key and outside taps cannot close the dialog; only the buttons or Enter/Escape
        // do.
        setCancelable(false);
        init();

    }

    private void init() {


        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);

        btn_cancel.setText(sCancelButtonText);
        btn_confirm.setText(sConfirmButtonText);


        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // Handled on ACTION_UP only, so one key press gives one click, and the click is posted 100
        // ms later.
        setOnKeyListener((dialog, keyCode, event) -> {
            boolean handled = false;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    handled = true;
                    btn_confirm.postDelayed(() -> {

                        btn_confirm.performClick();


                    }, 100);
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    handled = true;
                    btn_cancel.postDelayed(() -> {

                        btn_cancel.performClick();


                    }, 100);
                }

            }
            return handled;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_confirm:
                if (clickListenerInterface != null) {
                    // The text is passed untrimmed and may be empty; checking it is left to the
                    // listener.
                    clickListenerInterface.doConfirm(this, ((EditText) findViewById(R.id.et_password)).getText().toString());
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Base whose cancel just dismisses, so callers implement only doConfirm.
     */
    public static abstract class ClickConfirmListenerInterface implements ClickListenerInterface {

        @Override
        public void doCancel(DialogInterface dialog) {
            dialog.dismiss();
        }

    }
}
