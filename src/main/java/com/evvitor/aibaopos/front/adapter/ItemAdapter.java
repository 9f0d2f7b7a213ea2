/*
 * Lists items with one extra trailing cell for adding a new item: getItemCount reports the data
 * size plus one, and getItemViewType returns ADD for the index equal to that size. Item rows show
 * the name with its specification, the price per unit and the item code, with a grey background
 * when the status is "1". While MainActivity is in editor status each row shows a checkbox whose
 * state is read from and written back to the host MainItemFragment's selection.
 */
package com.evvitor.aibaopos.front.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.fragment.MainItemFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.util.Decimal;

import java.util.List;

public class ItemAdapter extends BaseAdapter<BaseViewHolder, POS_Item> {
    private final MainItemFragment parentFragment;

    public ItemAdapter(List<POS_Item> list, MainItemFragment fragment, String categoryId) {
        super(list);
        this.parentFragment = fragment;

    }

    /**
     * View type constants; STOCK and DEFAULT both inflate the same item layout, and only ADD
     * inflates a different one.
     */
    public final int ADD = 0;
    private final int DEFAULT = 1;
    public final int STOCK = 2;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_add, parent,false);
            return new AddViewHolder(view);
        } else  {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity, parent,false);
            return new MyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The add cell has no data to bind, and returning here keeps getItem from being called
        // with the index one past the list.
        if (holder instanceof AddViewHolder) {
            return;
        }


        POS_Item pos = getItem(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Status "1" rows get a flat grey background; the else branch resets the selector drawable
        // so recycled rows don't keep the grey.
        if("1".equals(pos.getStatus())){
            myViewHolder.root.setBackgroundColor(Color.parseColor("#FFDADADA"));
        }else{
            myViewHolder.root.setBackgroundResource(R.drawable.rv_item_selector);
        }

        String specification = pos.getSpecification();
        String itemName = pos.getItemName();
        // E.g. name Cola with specification 500ml shows as Cola（500ml）; an empty or null
        // specification leaves the name alone.
        if (!TextUtils.isEmpty(specification)) {
            itemName += "（" + specification + "）";
        }

        myViewHolder.mTv_title.setText(itemName);

        double retailPrice = pos.getRetailPrice();
        // Price text is the formatted money value, a slash, then the unit name, or "*" when the
        // item has no unit.
        myViewHolder.mTv_price.setText(Decimal.money￥(C.currency, retailPrice)
                .concat("/")
                .concat(pos.getPOS_Unit()==null?"*":pos.getPOS_Unit().getUnitName())
        );

        myViewHolder.mTv_number.setText(pos.getItemCode());

        if(MainActivity.mMainActivity.isEditorStatus()){
            myViewHolder.editorStatus.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked, so restoring the checked state of a
            // recycled row does not fire the previous row's listener and change that row's
            // selection.
            myViewHolder.editorStatus.setOnCheckedChangeListener(null);
            myViewHolder.editorStatus.setChecked(parentFragment.containsSelect(pos));
            myViewHolder.editorStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isSelectAll is called only when setSelectItem returns true.
                    if(parentFragment.setSelectItem(pos,isChecked)){
                        parentFragment.isSelectAll();
                    }

                }
            });

        }else{
            myViewHolder.editorStatus.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemViewType(int position) {

        // The position equal to the data size is the trailing add cell; e.g. with 3 items,
        // positions 0 to 2 are items and 3 is ADD.
        int size = getData().size();
        if (position == size) {
            return ADD;
        }
        if (getItem(position).isStock()) {
            return STOCK;
        }
        return DEFAULT;
    }

    @Override
    public int getItemCount() {
        // One more than the data, for the add cell; an empty list still shows the add cell alone.
        return getData().size() + 1;
    }

    /**
     * Holder for the add cell; it binds no views and adds no context menu entries.
     */
    class AddViewHolder extends BaseViewHolder implements View.OnCreateContextMenuListener {

        public AddViewHolder(View real) {
            super(real);
        }

        @Override
        protected void bindViews() {


        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        }
    }

    class MyViewHolder extends BaseViewHolder {


        private TextView mTv_title;
        private TextView mTv_price;
        private TextView mTv_number;
        private View root;
        private CheckBox editorStatus;

        /**
         * Left empty; views are bound by bindViews(View), which the constructor calls after super.
         */
        @Override
        protected void bindViews() {

        }

        protected void bindViews(View real) {
            root = real.findViewById(R.id.root);
            mTv_title = real.findViewById(R.id.tv_title);
            mTv_number = real.findViewById(R.id.tv_number);

            mTv_price = real.findViewById(R.id.tv_price);
            editorStatus = real.findViewById(R.id.editorStatus);
        }

        public MyViewHolder(View real) {
            super(real);
            bindViews(real);
        }


    }


}
