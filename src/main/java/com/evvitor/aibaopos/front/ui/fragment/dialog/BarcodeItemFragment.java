/*
 * Dialog for creating or editing the barcode-scale record tied to one item. It shows the item's
 * name and price, fills the code, PLU and hot key fields from an existing barcode, validates them
 * on save, and inserts or updates the record. The barcode passed in sets the mode at creation.
 * When none is passed, initView first looks one up for the item in the background, and only then
 * does setView pick the title and fill the fields. On success the saved barcode and the item go
 * back through onActivityResult to the parent fragment, or to the activity if there is none, and
 * the dialog closes.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BarcodeWrite;
import com.evvitor.baselibrary.callback.LengthTextWatcher;
import com.evvitor.baselibrary.callback.MaxTextWatcher;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

public class BarcodeItemFragment extends MyDialogFragment {

    /**
     * The menu item's id, group and order all reuse the result code 0xb6 (182), which
     * onOptionsItemSelected matches to call submit.
     */
    private final int menuSave = RESULT_OK;
    /**
     * Result code sent along with the saved data when a save succeeds.
     */
    public static final int RESULT_OK = 0xb6;

    private EditText mEt_name, mEt_price, mEt_code, mEt_plu, mEt_hotKey;

    private POS_BarcodeRead barcodeRead;
    private POS_Item mItem;
    private POS_Barcode posBarcode;

    /**
     * True when saving should insert a new barcode, false when it should update posBarcode; set in
     * onCreate and set again after the background lookup.
     */
    private boolean isAdd;

    public BarcodeItemFragment() {
    }

    /**
     * Passing a null barcode leaves the mode to be decided by the lookup in initView.
     */
    public static BarcodeItemFragment newInstance(POS_Item posItem, POS_Barcode posBarcode) {
        Bundle args = new Bundle();
        args.putSerializable("data", posItem);
        args.putSerializable("data2", posBarcode);
        BarcodeItemFragment fragment = new BarcodeItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static BarcodeItemFragment newInstance(POS_Item posItem) {
        return newInstance(posItem, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments come from newInstance; "data2" is null when the one-argument factory was
        // used.
        mItem = (POS_Item) getArguments().getSerializable("data");
        posBarcode = (POS_Barcode) getArguments().getSerializable("data2");
        isAdd = posBarcode == null;

        barcodeRead = new POS_BarcodeRead();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_name = (EditText) findViewById(R.id.et_name);
        mEt_price = (EditText) findViewById(R.id.et_price);
        mEt_code = (EditText) findViewById(R.id.et_code);
        mEt_plu = (EditText) findViewById(R.id.et_plu);
        mEt_hotKey = (EditText) findViewById(R.id.et_hotKey);
    }

    @Override
    protected void initView() {
        super.initView();

        mEt_name.setText(mItem.getItemName());

        mEt_price.setText(Decimal.getTwoDecimals(mItem.getRetailPrice()));
        mEt_code.addTextChangedListener(new LengthTextWatcher(5));
        mEt_plu.addTextChangedListener(new MaxTextWatcher(4000.0));
        mEt_hotKey.addTextChangedListener(new MaxTextWatcher(142.0));

        // With no barcode supplied, the item's existing barcode is read off the main thread. isAdd
        // is recomputed from the result, so an item that already has one opens in edit mode.
        // setView then runs on the main thread in onPostExecute.
        if (posBarcode == null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    posBarcode = barcodeRead.itemId(mItem.getId());
                    isAdd = posBarcode == null;
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    setView();
                }
            }.execute();
        } else setView();
    }

    private void setView() {
        // In edit mode the code field is filled and disabled, so an existing record keeps its code
        // and only the PLU and hot key can change.
        if (!isAdd) {//编辑
            mToolbar.setTitle("条码秤商品修改");
            mEt_code.setText(posBarcode.getCode());
            mEt_code.setEnabled(false);
            mEt_plu.setText(String.valueOf(posBarcode.getPLU()));
            mEt_hotKey.setText(String.valueOf(posBarcode.getHotKey()));
        } else mToolbar.setTitle("条码秤商品添加");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(menuSave, menuSave, menuSave, R.string.menu_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case menuSave:
                submit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {

        final POS_Barcode params;
        // A new record gets a fresh UUID; an edit reuses posBarcode, so the update targets the
        // same row.
        if (isAdd) {
            params = new POS_Barcode();
            params.setId(SqlUtils.getUUID());
        } else params = posBarcode;

        //编辑中判断当前是否冲突！！！（编辑会判断，添加也必须判断）？？？
        String code = mEt_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showShort("请输入秤重货号");
            mEt_code.requestFocus();
            return;
        }
        int plu;
        try {
            // An empty or non-numeric PLU fails parsing and stops the save with a prompt.
            plu = Integer.parseInt(mEt_plu.getText().toString().trim());
        } catch (NumberFormatException n) {
            T.showShort("请输入PLU");
            mEt_plu.requestFocus();
            return;
        }
        // A true result from isPLU for this PLU and item is treated as a clash and blocks saving.
        if (barcodeRead.isPLU(plu, mItem.getId())) {
            T.showShort("PLU冲突");
            mEt_plu.requestFocus();
            return;
        }

        int hotKey;
        try {
            // The hot key is optional: an empty or non-numeric entry becomes 0.
            hotKey = Integer.parseInt(mEt_hotKey.getText().toString().trim());
        } catch (NumberFormatException n) {
            hotKey = 0;
        }

        // The code is stored zero-padded to five digits, so "42" becomes "00042", and the
        // uniqueness check below compares the padded value.
        params.setCode(String.format("%05d", Integer.parseInt(code)));
        params.setPLU(plu);
        params.setHotKey(hotKey);
        params.setItemId(mItem.getId());
        params.setPosItem(mItem);

        POS_BarcodeWrite write = new POS_BarcodeWrite();
        boolean isOK;
        if (isAdd) {
            // Only new records check that the padded code is unused. An insert returning -1 counts
            // as failure, while an update succeeds when at least one row changed.
            if (barcodeRead.code(params.getCode()) == null)
                isOK = write.insert(params) != -1;
            else {
                T.showShort("秤重货号被占用，请重新输入");
                mEt_code.requestFocus();
                isOK = false;
            }
        } else isOK = write.update(params) > 0;

        if (isOK) {
            Intent intent = new Intent();
            intent.putExtra("data", params);
            intent.putExtra("data2", mItem);
            // The result goes to the parent fragment when the dialog is a child fragment,
            // otherwise to the hosting activity, with request code 0 and extras "data" (barcode)
            // and "data2" (item).
            if (getParentFragment() == null) {
                mActivity.onActivityResult(0, RESULT_OK, intent);
            } else getParentFragment().onActivityResult(0, RESULT_OK, intent);
            T.showShort(R.string.save_success);
            dismiss();
        } else T.showShort(R.string.save_failure);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_barcode_item;
    }
}
