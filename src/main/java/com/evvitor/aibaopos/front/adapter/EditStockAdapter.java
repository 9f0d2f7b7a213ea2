/*
 * Shows a stock row for each item using three maps keyed by item id: the current stock record, a
 * pending stock ledger entry and, in print mode, a per-item count. Callers fill the maps through
 * setStockMap and setNumMap, which find the item at a position and notify that row so
 * onBindViewHolder redraws it from the maps. In PRINT mode only the count is shown. Otherwise the
 * total column shows the current quantity or the item type, and the number column shows the ledger
 * quantity colored by sign.
 */
package com.evvitor.aibaopos.front.adapter;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.baselibrary.util.Decimal;

import java.util.HashMap;
import java.util.List;

public class EditStockAdapter extends EditNameAdapter {


    private HashMap<String, POS_StockLedger> stockLedgerHashMap;
    private HashMap<String,POS_Stock> stockHashMap;
    private HashMap<String, Integer> numMap;
    /**
     * Leaves the three maps unset; only the constructor taking the fragment creates them, and
     * onBindViewHolder also reads mFragment.
     */
    public EditStockAdapter(List<POS_Item> list) {
        super(list);
    }

    public EditStockAdapter(MainEditFragment mainEditFragment,List<POS_Item> list) {
        super(mainEditFragment,list);

        stockLedgerHashMap = new HashMap<>();
        stockHashMap = new HashMap<>();
        numMap = new HashMap<>();

    }


    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the stock layout and an OutInH holder, so the cast in
        // onBindViewHolder holds for all rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_item_stock, parent, false);
        return new OutInH(view);

    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        super.onBindViewHolder(holder, position);

        POS_Item pos = getItem(position);


        OutInH outInH = (OutInH) holder;

        // In print mode the total column is cleared and the number column shows the entered count,
        // or nothing if no count has been set for this item id.
        if(mFragment.mType.compareTo(MainEditFragment.Type.PRINT) == 0){//打印
            outInH.tv_total.setText("");
            Integer num = numMap.get(pos.getId());
            if(num == null){
                outInH.tv_num.setText("");
            }else{
                outInH.tv_num.setText(num + "");
            }
            return;
        }

        // Without a stock record, a non-stock item shows its item type description followed by a
        // suffix, and a stock item shows a blank total.
        POS_Stock POSStock = stockHashMap.get(pos.getId());
        if (POSStock != null) {

            outInH.tv_total.setText(Decimal.getTwoDecimals(POSStock.getQty()));

        }else{
            if(!pos.isStock()){
                outInH.tv_total.setText(pos.getItemType().getDesc().concat("商品"));
            }else{
                outInH.tv_total.setText("");

            }
        }


        POS_StockLedger POSStockLedger = stockLedgerHashMap.get(pos.getId());
        Resources resources = outInH.itemView.getContext().getResources();
        if (POSStockLedger != null) {


            double qty = POSStockLedger.getQty();

            outInH.tv_num.setText(Decimal.getTwoDecimals(qty));

            // A positive ledger quantity is shown in red, zero or negative in green; e.g. 5 is
            // red, while 0 and -3 are green.
            if (qty > 0) {
                outInH.tv_num.setTextColor(resources.getColor(R.color.text_red));

            } else {
                outInH.tv_num.setTextColor(resources.getColor(R.color.text_green));
            }

        } else {
            // With no ledger entry, a stock item clears the total even if a stock record filled it
            // above and prompts for input, while a non-stock item shows a no-stock note; both
            // texts are red.
            if(pos.isStock()){
                outInH.tv_total.setText("");
                outInH.tv_num.setText("请输入");
            }else{
                outInH.tv_num.setText("无库存");
            }

            outInH.tv_num.setTextColor(resources.getColor(R.color.text_red));

        }

    }

    /**
     * The getters return the live maps, so callers that change them directly must notify the
     * adapter themselves.
     */
    public HashMap<String, POS_StockLedger> getStockLedgerHashMap() {
        return stockLedgerHashMap;
    }

    public HashMap<String, POS_Stock> getStockHashMap() {
        return stockHashMap;
    }


    public HashMap<String, Integer> getNumMap() {
        return numMap;
    }

    /**
     * The count is keyed by item id rather than position, so it stays with its item if rows are
     * reordered; notifyItemChanged redraws only this row.
     */
    public void setNumMap(int position,int num) {

        POS_Item posItem = getItem(position);
        numMap.put(posItem.getId(), num);
        notifyItemChanged(position);

    }

    /**
     * Both maps are written together; a null argument is stored as null, which onBindViewHolder
     * treats the same as a missing entry.
     */
    public void setStockMap(int position,POS_StockLedger POSStockLedger, POS_Stock POSStock) {

        POS_Item posItem = getItem(position);
        stockLedgerHashMap.put(posItem.getId(),POSStockLedger);
        stockHashMap.put(posItem.getId(),POSStock);
        notifyItemChanged(position);

    }


    /**
     * Row holder that adds the total column to the number column HNum binds.
     */
    class OutInH extends HNum {


        private TextView tv_total;

        public OutInH(View itemView) {
            super(itemView);
        }


        @Override
        protected void bindViews() {
            super.bindViews();

            tv_total = findViewById(R.id.tv_total);

        }
    }

    class HNum extends H {


        protected TextView tv_num;


        public HNum(View itemView) {
            super(itemView);
        }




        @Override
        protected void bindViews() {
            super.bindViews();

            tv_num = findViewById(R.id.tv_num);

        }
    }

}
