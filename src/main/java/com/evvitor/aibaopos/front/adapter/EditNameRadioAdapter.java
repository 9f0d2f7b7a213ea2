/*
 * Extends the item-name list adapter with a selectable row type (view type -111) that carries
 * edit, print, profit, stock, report and remove buttons. onBindViewHolder stores the row position
 * as each button's tag and routes all six buttons to this adapter's onClick. onClick reads the tag
 * back to find the item and opens the matching activity or dialog through the host fragment.
 * Buttons are disabled per row when a staff permission check fails. Editing goes through showDesc,
 * which looks up the item's category and opens the detail dialog; on success it updates the row
 * and broadcasts the change with the old category id.
 */
package com.evvitor.aibaopos.front.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.GrossProfitActivity;
import com.evvitor.aibaopos.front.ui.activity.PrintTagActivity;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ItemDescFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportSalesDetailFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StockDescFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditNameRadioAdapter extends EditNameAdapter implements View.OnClickListener {

    /**
     * Sets mFragment after delegating to the list constructor; onClick and showDesc reach the
     * context, the fragment managers and remove through it.
     */
    public EditNameRadioAdapter(MainEditFragment mainEditFragment, List<POS_Item> list) {
        this(list);
        mFragment = mainEditFragment;
    }

    public EditNameRadioAdapter(List<POS_Item> list) {
        super(list);
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view type of the selectable row with action buttons
        if(viewType == -111){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_item_radio_adapter,parent,false);
            return new SelectH(view);
        }

        // Every other view type is created by the parent adapter, so those rows have no action
        // buttons and onBindViewHolder skips the button wiring for them.
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {

        // The parent binds the shared row content first; only SelectH rows then get their buttons
        // wired.
        super.onBindViewHolder(holder,position);

        if(holder instanceof SelectH){
            SelectH selectH = (SelectH) holder;
            // The position is stored as each button's tag so the single onClick can map a click
            // back to its item; it is rewritten on every bind because recycled holders move
            // between positions.
            selectH.btn_edit.setTag(position);
            selectH.btn_print.setTag(position);
            selectH.btn_profit.setTag(position);
            selectH.btn_stock.setTag(position);
            selectH.btn_report.setTag(position);
            selectH.btn_remove.setTag(position);

            // All six buttons share this adapter as listener and are told apart by view id in
            // onClick.
            selectH.btn_edit.setOnClickListener(this);
            selectH.btn_print.setOnClickListener(this);
            selectH.btn_profit.setOnClickListener(this);
            selectH.btn_stock.setOnClickListener(this);
            selectH.btn_report.setOnClickListener(this);
            selectH.btn_remove.setOnClickListener(this);


            // Each failed permission check disables its button; the report permission gates both
            // the report and the profit buttons.
            if(!C.posStaff.isPERMISSION商品管理()){
                selectH.btn_edit.setEnabled(false);
            }
            if(!C.posStaff.isPERMISSION库存管理()){
                selectH.btn_stock.setEnabled(false);
            }
            if(!C.posStaff.isPERMISSION报表()){
                selectH.btn_report.setEnabled(false);
                selectH.btn_profit.setEnabled(false);
            }

        }
    }

    @Override
    public void onClick(View v) {

        // The tag set during binding gives the position the row had at its last bind.
        int position = (int) v.getTag();

        POS_Item POSItem = getItem(position);
        Intent intent ;
        switch (v.getId()) {

            case R.id.btn_edit: {
                // When OnMultiClickListener.isNoFastClick() is false the click is dropped; every
                // action except remove goes through this check.
                if (!OnMultiClickListener.isNoFastClick()) return;
                showDesc(POSItem);
                break;
            }

            case R.id.btn_print: {
                if (!OnMultiClickListener.isNoFastClick()) return;
                // The print screen receives a one-element list holding this item under "data" and
                // an empty map under "data2".
                intent = new Intent(mFragment.getContext(), PrintTagActivity.class);
                ArrayList<POS_Item> list = new ArrayList<>();
                list.add(POSItem);
                intent.putExtra("data", list);
                intent.putExtra("data2", new HashMap());
                mFragment.startActivity(intent);
                break;
            }

            case R.id.btn_profit: {
                if (!OnMultiClickListener.isNoFastClick()) return;
                intent = new Intent(mFragment.getContext(), GrossProfitActivity.class);
                // The profit screen receives just the item code under "data".
                intent.putExtra("data", POSItem.getItemCode());
                mFragment.startActivity(intent);
                break;
            }


            case R.id.btn_stock: {
                if (!OnMultiClickListener.isNoFastClick()) return;

                // Only items flagged as stock open the stock dialog; the others get a short
                // message instead.
                if(POSItem.isStock()){
                    StockDescFragment.newInstance(POSItem)
                            .show(mFragment.getChildFragmentManager(), null);
                }else{
                    T.showShort("该商品没有库存记录");
                }
                break;
            }

            case R.id.btn_report: {
                if (!OnMultiClickListener.isNoFastClick()) return;
                ReportSalesDetailFragment.newInstance(null, POSItem)
                        .show(mFragment.getChildFragmentManager(), null);
                break;
            }
            case R.id.btn_remove:
                // Removal is left to the host fragment, which receives the position read from the
                // tag.
                mFragment.remove(position);
                break;
            default:
                break;
        }
    }


    /**
     * Holder for the -111 row type; bindViews adds the action button references to the views the
     * parent holder binds.
     */
    class SelectH extends H {

        private LinearLayout ll_button;
        private Button btn_print;
        private Button btn_profit;
        private Button btn_report;
        private Button btn_stock;
        private Button btn_edit;
        private Button btn_remove;

        public SelectH(View itemView) {
            super(itemView);
        }


        @Override
        protected void bindViews() {
            super.bindViews();
            ll_button = findViewById(R.id.ll_button);

            btn_print = findViewById(R.id.btn_print);
            btn_profit = findViewById(R.id.btn_profit);
            btn_report = findViewById(R.id.btn_report);
            btn_stock = findViewById(R.id.btn_stock);
            btn_edit = findViewById(R.id.btn_edit);
            btn_remove = findViewById(R.id.btn_remove);
        }

    }

    /**
     * Finds the item's category by a linear scan of the cached category list, comparing ids with
     * equals; category stays null when no id matches. The old category id is captured before the
     * dialog opens so the success broadcast can still report it after an edit that changes the
     * category.
     */
    private void showDesc(POS_Item pos) {
        List<POS_Category> list = POS_CategoryRead.CATEGORIES;
        POS_Category category = null;
        for (POS_Category posColor1 : list) {
            if (posColor1.getId().equals(pos.getCategoryId())) {
                category = posColor1;
                break;
            }
        }
        String oldCategoryId = pos.getCategoryId();

        ItemDescFragment fragment = ItemDescFragment.newInstance(category, pos,
                pos == null);

        fragment.show(mFragment.getFragmentManager(), null);
        // On success s[0] must be the updated POS_Item and s[1] a POS_Category, or the casts throw
        // ClassCastException.
        fragment.setListener(new MySuccessListener() {


            @Override
            public void success(Object... s) {

                POS_Item updatedItem = (POS_Item) s[0];
                POS_Category POSCategory = (POS_Category) s[1];

                // The row is refreshed locally first, then the broadcast carries the new item
                // under "data" and the previous category id under "data2".
                changeData(updatedItem);

                Intent intent = new Intent("com.evvitor.aibaopos.front.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                intent.putExtra("data", updatedItem);
                intent.putExtra("data2", oldCategoryId);
                mFragment.getContext().sendBroadcast(intent);
            }

            // Failure leaves the row unchanged.
            @Override
            public void fail(Object... s) {

            }
        });
    }


}
