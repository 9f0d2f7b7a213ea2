/*
 * Dialog for entering a new product category name or renaming an existing one. The factory records
 * the mode and the old name in the arguments, onAttach reads them back, and initView focuses the
 * field, prefilling and selecting the old name when editing. Both the menu item and the Enter key
 * call submit. submit rejects blank names and names already in the category table, then hands the
 * accepted name to the listener given to setListener instead of saving it itself.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.T;

public class CategoryAddAndUpdateFragment extends MyDialogFragment {

    private EditText mCateName;

    /**
     * The old name in edit mode; null when adding.
     */
    private String CateName;

    private MyOnClickListener listener;
    private boolean isAdd;

    public static CategoryAddAndUpdateFragment newInstance(String name) {
        Bundle args = new Bundle();
        // A null or empty name means add mode; otherwise the dialog is in edit mode and the name
        // is kept under "data2".
        if (TextUtils.isEmpty(name)) {
            args.putBoolean("data", true);
        } else {
            args.putBoolean("data", false);
            args.putString("data2", name);
        }
        CategoryAddAndUpdateFragment fragment = new CategoryAddAndUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        isAdd = args.getBoolean("data");
        if (!isAdd) CateName = args.getString("data2");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mCateName = (EditText) findViewById(R.id.CateName);
    }

    @Override
    protected void initView() {
        super.initView();
        mCateName.setFocusable(true);
        mCateName.setFocusableInTouchMode(true);
        mCateName.requestFocus();
        if (!isAdd) {
            mCateName.setText(CateName);
            mCateName.selectAll();
        }
        mCateName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey receives both the down and the up event of a key, so acting on ACTION_UP
                // alone makes one Enter press submit once.
                if (event.getAction() == KeyEvent.ACTION_UP && (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_NUMPAD_ENTER == keyCode)) {
                    submit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The label differs between add and edit mode; id 6565 routes to submit.
        menu.add(6565, 6565, 6565, isAdd ? "新增" : "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 6565:
                submit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        String newName = mCateName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            T.showShort("请输入商品类别");
            mCateName.requestFocus();
            return;
        }

        // An edit whose trimmed name is unchanged just closes the dialog without a lookup, so
        // "Fruit " against "Fruit" dismisses. Otherwise a null result from getCateName means the
        // name is free.
        if (isAdd || !newName.equals(CateName)) {
            POS_CategoryRead read = new POS_CategoryRead();
            if (read.getCateName(newName) == null) {
                // With no listener set, an accepted name is dropped, and submit itself never
                // closes the dialog on this path.
                if (listener != null) listener.onClick(newName);
            } else T.showShort("该类别名称已存在！");
        } else dismiss();
    }

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category_add;
    }
}
