/*
 * Number pad view that feeds keys from a KeyboardView into an EditText supplied from outside. The
 * constructor inflates a layout, moves its keyboard and button container into this layout and
 * wires the listener. setEditText must be called before any key or button is pressed, since every
 * handler reads mEditText without a null check. Key presses go through mListener, which keeps
 * leading zeros in check, while the delete and cancel buttons are handled in onClick.
 */
package com.evvitor.aibaopos.view.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;

/**
 * 数字键盘
 */
public class KeyboardLayout extends LinearLayout implements View.OnClickListener {

    private EditText mEditText;
    private KeyboardView mKeyBoardView;
    private Context mContext;
    private Keyboard mKeyboard;
    private LinearLayout layout_container;
    private TextView mCancelButton;
    public ImageView mDeleteButton;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initView() {
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(mContext).inflate(getLayoutResource(), null);
        layout_container = containerView.findViewById(R.id.layout_container);
        mKeyBoardView = containerView.findViewById(R.id.keyBoardView);
        this.mKeyboard = new Keyboard(mContext, R.xml.dialog_keyboard_number);
        mKeyBoardView.setKeyboard(this.mKeyboard);

        mKeyBoardView.setEnabled(true);
        mKeyBoardView.setPreviewEnabled(true);
        mKeyBoardView.setOnKeyboardActionListener(mListener);

        mDeleteButton = containerView.findViewById(R.id.img_delete);
        mCancelButton = containerView.findViewById(R.id.img_cancel);
        mDeleteButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // The two views still belong to the inflated container, so they must be detached before
        // addView, because a view may have only one parent.
        containerView.removeAllViews();
        addView(mKeyBoardView);
        addView(layout_container);
    }

    /**
     * 设置输入框
     */
    public void setEditText(EditText editText) {
        mEditText = editText;
   }

    public EditText getEditText(){
        return mEditText;
    }


    /**
     * 键盘样式
     */
    protected int getLayoutResource() {
        // This is called from the constructor, so an override runs before subclass fields are set.
        // Any layout it returns must hold the ids layout_container, keyBoardView, img_delete and
        // img_cancel.
        return R.layout.layout_keyboard;
    }


    private KeyboardView.OnKeyboardActionListener mListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            String value = mEditText.getText().toString().trim();
            Editable editable = mEditText.getText();
            switch (primaryCode) {
                // Double-zero key: on empty text it inserts a single 0, on text "0" it does
                // nothing, and otherwise it inserts 00 at the cursor. It returns so the shared
                // insertion below never writes the code itself.
                case -10:
                    if (TextUtils.isEmpty(value)) {
                        editable.insert(mEditText.getSelectionStart(), "0");
                    } else if (value.equals("0")) {
                        return;
                    } else {
                        editable.insert(mEditText.getSelectionStart(), "00");
                    }
                    return;
                case 46://.
                    // Decimal point: when the text is empty or just 0 it is reset to "0" first, so
                    // pressing it on empty text gives "0." rather than ".". The character is then
                    // inserted by the shared code below.
                    boolean one = value.equals("0");
                    if (TextUtils.isEmpty(value) | one) {
                        editable.delete(0, editable.length());
                        editable.insert(0, "0");
                    }
                    break;
                default:
                    //清0
                    if (value.equals("0")) {
                        editable.delete(0, editable.length());
                    }
                    break;
            }

            // Any selected range is replaced by the key, and the key code is inserted as a
            // character, e.g. code 53 inserts "5". Key codes in the keyboard XML must therefore be
            // character codes.
            int start = mEditText.getSelectionStart() + 0;
            int end = mEditText.getSelectionEnd();

            if (end > start) {
                editable.delete(start, end);
            }

            //插入数据
            editable.insert(start, Character.toString((char) primaryCode));
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel://取消
                mEditText.getText().clear();
                break;
            case R.id.img_delete://删除
                // With no selection, the last character of the text is removed wherever the cursor
                // sits; with a selection, only that range is removed. Empty text is left alone, so
                // length - 1 never goes negative.
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    if(mEditText.getSelectionEnd()<=mEditText.getSelectionStart()){
                        int length = mEditText.getText().length();
                        mEditText.getText().delete(length - 1, length);
                    }else{
                        mEditText.getText().delete(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
                    }
                }
                break;
            default:
                break;
        }
    }


}
