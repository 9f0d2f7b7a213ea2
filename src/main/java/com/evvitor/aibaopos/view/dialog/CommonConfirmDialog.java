/*
 * Shows a confirmation dialog that cannot be cancelled. It has a scrollable message and either a
 * confirm/cancel pair or, when no cancel text is given, a single confirm button. The constructors
 * only store the texts; init() applies them from onCreate, so they take effect when the dialog is
 * first shown. Clicks on the buttons and Enter/Escape key releases both end in onClick. onClick
 * forwards to the registered ClickListenerInterface or, if none is set, simply dismisses.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.aibaopos.R;

public class CommonConfirmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private CharSequence sContent;
    private String sConfirmButtonText;
    private String sCancelButtonText;
    /**
     * Optional. While it is null, every button just dismisses. Once set, the dialog stays open
     * unless the callback dismisses the DialogInterface it receives.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        void doCancel(DialogInterface dialog);

        void doConfirm(DialogInterface dialog);
    }

    /**
     * Returns the Dialog so a caller can chain show(). onClick reads the field at click time, so
     * setting it any time before a button is pressed is enough.
     */
    public Dialog setClickLisener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
        return this;
    }

    public CommonConfirmDialog(Context context, CharSequence sContent, String sConfirmButtonText, String sCancelButtonText) {
        super(context, R.style.Dialog_Custom);
        this.mContext = context;
        this.sContent = sContent;
        this.sCancelButtonText = sCancelButtonText;
        this.sConfirmButtonText = sConfirmButtonText;
    }

    /**
     * Leaves sCancelButtonText null, which makes init() switch to the single-button row.
     */
    public CommonConfirmDialog(Context context, String sContent, String sConfirmButtonText) {
        super(context, R.style.Dialog_Custom);
        this.mContext = context;
        this.sContent = sContent;
        this.sConfirmButtonText = sConfirmButtonText;
    }

    public CommonConfirmDialog(Context context, int sContent, int sConfirmButtonText, int sCancelButtonText) {
        this(context, context.getString(sContent), context.getString(sConfirmButtonText), context.getString(sCancelButtonText));
    }

    public CommonConfirmDialog(Context context, int sContent, int sConfirmButtonText) {
        this(context, context.getString(sContent), context.getString(sConfirmButtonText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // Together with setCancelable(false), the back key and outside taps cannot close the
        // dialog. Only the buttons or Enter/Escape can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        init();

    }

    private void init() {

        TextView tv_title = (TextView) findViewById(R.id.tv_confirm_dialog_content);
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);

        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        Button btn_common = (Button) findViewById(R.id.btn_common);

        tv_title.setText(sContent);

        // Lets long content scroll inside the TextView instead of being cut off.
        tv_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_cancel.setText(sCancelButtonText);
        btn_confirm.setText(sConfirmButtonText);

        btn_common.setText(sConfirmButtonText);

        // A null or empty cancel text selects the single-button layout. The two-button row is
        // removed and btn_common, which carries the confirm text, is shown.
        if (TextUtils.isEmpty(sCancelButtonText)) {
            findViewById(R.id.ll_confirm).setVisibility(View.GONE);
            findViewById(R.id.ll_common).setVisibility(View.VISIBLE);

        }
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_common.setOnClickListener(this);

        // Keys are handled on ACTION_UP only, so one press fires once, and the click is posted 100
        // ms later instead of running inside the key callback. Escape still clicks btn_cancel and
        // reaches doCancel even when its row is hidden.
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
                    btn_common.postDelayed(() -> {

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
            // btn_confirm and btn_common share this branch, so Enter confirms in either layout.
            case R.id.btn_common:
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Base for callers that only care about confirmation: cancel just dismisses, and doConfirm is
     * left abstract.
     */
    public static abstract class ClickConfirmListenerInterface implements ClickListenerInterface {

        @Override
        public void doCancel(DialogInterface dialog) {
            dialog.dismiss();
        }

    }
}
