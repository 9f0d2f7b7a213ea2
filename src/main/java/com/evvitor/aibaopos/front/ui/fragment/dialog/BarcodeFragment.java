/*
 * Adds or edits one barcode scale record (brand, name, IP) and can delete it. A null item passed
 * to newInstance means add mode, which disables delete and creates a new id on save. On success,
 * save and delete write through the DAO classes, then report the record to the parent fragment's
 * onActivityResult with request code 0, one of the three RESULT codes and the item under "data",
 * and dismiss. The dialog must be shown as a child of a fragment, because getParentFragment is
 * called without a null check.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeScalesRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BarcodeScalesWrite;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;

/**
 * 电子秤设置页面
 */

public class BarcodeFragment extends MyDialogFragment {
    /**
     * Passed as the resultCode to the parent's onActivityResult so it can tell add, edit and
     * delete apart.
     */
    public final static     int RESULT_ADD          = 5224;
    public final static     int RESULT_MODIFICATION = 524;
    public final static     int RESULT_DELETE       = 9824;
    private POS_BarcodeScales mItem;
    private boolean           isAdd;
    private EditText          mEt_brand;// 品牌
    private EditText          mEt_name;// 名称
    private EditText          mEt_ip;// IP地址
    private Button            mBt_delete;// 删除
    private Button            mBt_save;// 保存

    public static BarcodeFragment newInstance(POS_BarcodeScales item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        BarcodeFragment fragment = new BarcodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItem = (POS_BarcodeScales) getArguments().getSerializable("data");
        // A missing argument item selects add mode for the rest of the dialog's life.
        isAdd = mItem == null;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_brand = (EditText) findViewById(R.id.et_brand);
        mEt_name = (EditText) findViewById(R.id.et_name);
        mEt_ip = (EditText) findViewById(R.id.et_ip);
        mBt_delete = (Button) findViewById(R.id.bt_delete);
        mBt_save = (Button) findViewById(R.id.bt_save);
    }

    @Override
    protected void initView() {
        super.initView();
        mEt_ip.requestFocus();
        setViewClick(mBt_delete, mBt_save);
        if (!isAdd) {
            mToolbar.setTitle("编辑条码秤");
            mEt_brand.setText(mItem.getBrand());
            mEt_name.setText(mItem.getName());
            mEt_ip.setText(mItem.getIP());
        } else {
            mToolbar.setTitle("添加条码秤");
            // Delete is disabled in add mode, so the delete branch in onMultiClick only runs with
            // a non-null mItem.
            mBt_delete.setEnabled(false);
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_save) {// 保存
            save();
        } else if (v == mBt_delete) {// 删除
            // Reports to the parent and dismisses only when deleteId returns a positive count;
            // otherwise the dialog stays open with no message.
            if (new POS_BarcodeScalesWrite().deleteId(mItem.getId()) > 0) {
                Intent intent = new Intent();
                intent.putExtra("data", mItem);
                getParentFragment().onActivityResult(0, RESULT_DELETE, intent);
                dismiss();
            }
        } else
            super.onMultiClick(v);
    }

    private void save() {
        // Edit mode changes mItem in place; add mode builds a new record and gives it a fresh
        // UUID.
        POS_BarcodeScales item = isAdd ? new POS_BarcodeScales() : mItem;
        if (isAdd)
            item.setId(SqlUtils.getUUID());
        String ip = mEt_ip.getText().toString().trim();
        // The IP is checked first, then the name, and each failure moves focus to its field.
        if (!Regex.ip(ip)) {
            T.showShort("请输入正确的IP地址");
            mEt_ip.requestFocus();
            return;
        }
        String  name = mEt_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            T.showShort("请输入名称");
            mEt_name.requestFocus();
            return;
        }
        // IPs must be unique. In edit mode a match conflicts only when it belongs to a different
        // id, so re-saving a record with its own IP passes. In add mode any match blocks the
        // insert below.
        POS_BarcodeScales ip_item = new POS_BarcodeScalesRead().ip(ip);
        if (!isAdd && ip_item != null && !ip_item.getId().equals(item.getId())) {
            T.showShort("该IP地址已被占用");
            mEt_ip.requestFocus();
            return;
        }
        item.setBrand(mEt_brand.getText().toString().trim());
        item.setIP(ip);
        item.setName(name);
        Intent intent = new Intent();
        intent.putExtra("data", item);
        if (!isAdd) {//修改
            // The parent is told only when update returns a positive row count.
            if (new POS_BarcodeScalesWrite().update(item) > 0) {
                getParentFragment().onActivityResult(0, RESULT_MODIFICATION, intent);
                dismiss();
            }
        } else {//添加
            if (ip_item == null) {
                // New records get status 2 before insert, while edits keep their stored status.
                item.setStatus(2);
                // insert returning -1 leaves the dialog open with no message.
                if (new POS_BarcodeScalesWrite().insert(item) != -1) {
                    getParentFragment().onActivityResult(0, RESULT_ADD, intent);
                    dismiss();
                }
            } else {
                T.showShort("该IP地址已被占用");
                mEt_ip.requestFocus();
                return;
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_barcode;
    }
}
