/*
 * Displays the sale's cart lines (POS_SalesDetail) in a single-selection list and edits the
 * selected line's quantity, price and discounts in place. Rows of view type -111 get a layout with
 * action buttons, and every button routes to onClick. onClick checks staff permissions and
 * special-offer state, opens a numeric keyboard dialog and then calls one of the editing methods.
 * Those methods recompute the line's sales amount and its single, VIP and discount amounts, redraw
 * the row and tell the registered OnItemClickListener. The member discount methods vips, vip and
 * cancelVIP walk every line and skip lines that already carry another kind of discount.
 */
package com.evvitor.aibaopos.front.adapter;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.MainBuyListFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;

/**
 * 已选商品控件
 */

public class BuyAdapter extends BaseRadioAdapter<BuyAdapter.ViewHolder, POS_SalesDetail> implements View.OnClickListener {


    /**
     * Told after each button action that may have changed the cart. onClick calls it without a
     * null check, so setOnItemClickListener must run before any row button is clicked.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Owning fragment; its child fragment manager hosts the WeightFragment dialog opened for
     * MeasureFlag.Z lines.
     */
    MainBuyListFragment mFragment;


    public BuyAdapter(MainBuyListFragment fragment, ArrayList<POS_SalesDetail> list) {
        super(list);
        this.mFragment = fragment;
    }


    public void entryOrders() {
    }

    public void handover() {
    }

    public void vip() {
    }


    @Override
    public BuyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case -111: {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_selected, viewGroup, false);
                ViewHolderSelected holder = new ViewHolderSelected(itemView);
                return holder;
            }
            default: {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_selected_no, viewGroup, false);
                BuyAdapter.ViewHolder holder = new BuyAdapter.ViewHolder(itemView);
                return holder;
            }
        }

    }

    @Override
    public void onBindViewHolder(BuyAdapter.ViewHolder holder, final int position) {

        final POS_SalesDetail p = getItem(position);

        Resources res = holder.itemView.getContext().getResources();
        // Serial shown is 1-based.
        holder.mTv_serial.setText(position + 1 + "");
        holder.mTv_item.setText(p.getItemName());
        String retailPrice = Decimal.getTwoDecimals(p.getRetailPrice());
        String salesPrice = Decimal.getTwoDecimals(p.getSalesPrice());
        holder.mTv_retailPrice.setText("(原)" + retailPrice);
        holder.mTv_salesPrice.setText("售价" + salesPrice);
        // Prices are compared as formatted strings, not as doubles. setFlags replaces all paint
        // flags, so the equal branch writes a full set without strike-through; a recycled view may
        // still carry the strike-through from an earlier bind.
        if (retailPrice.equals(salesPrice)) {
            holder.mTv_retailPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
            holder.mTv_retailPrice.setTextColor(res.getColor(R.color.listItemText));
        } else {
            holder.mTv_retailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTv_retailPrice.setTextColor(res.getColor(android.R.color.holo_red_dark));
        }

        // Quantity and amount turn red whenever the line's sales amount is below zero.
        holder.mTv_salesQty.setTextColor(p.getSalesAmt() < 0 ? res.getColor(R.color.text_red) : res.getColor(R.color.text_color_gray));
        holder.mTv_salesQty.setText("x" + MyDecimal.getQty(p.getSalesQty()) + p.getUnitName());

        holder.mTv_salesAmt.setTextColor(p.getSalesAmt() < 0 ? res.getColor(R.color.text_red) : res.getColor(R.color.text_color_gray));
        holder.mTv_salesAmt.setText(Decimal.money￥(C.currency, p.getSalesAmt()));

        if (getItemViewType(position) == -111) {
            ViewHolderSelected selected = (ViewHolderSelected) holder;
            POS_SalesDetail p1 = null;
            // Special-offer lines are left unselected and get no button listeners, so none of the
            // edits can be reached from such a row.
            if (p != null && !p.isSpecialOffer()) {
                p1 = p;
            }

            if (p1 == null) {
                holder.mRoot.setSelected(false);
            } else {

                // MeasureFlag.Z lines change quantity through WeightFragment instead, so +1/-1 are
                // disabled here; onClick re-checks the flag as well.
                if (p1.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
                    selected.mPlusQuantity.setEnabled(false);
                    selected.mSubtractQuantity.setEnabled(false);
                } else {
                    selected.mPlusQuantity.setEnabled(true);
                    selected.mSubtractQuantity.setEnabled(true);
                }
                selected.mPlusQuantity.setOnClickListener(this);
                selected.mSubtractQuantity.setOnClickListener(this);
                selected.mDeleteItem.setOnClickListener(this);
                selected.mModifyQuantity.setOnClickListener(this);
                selected.mDiscount.setOnClickListener(this);
                selected.mChangePrice.setOnClickListener(this);
                // Change-price and discount buttons follow the staff member's permissions; onClick
                // checks the same permissions again before opening a dialog.
                selected.mChangePrice.setEnabled(C.posStaff.isPERMISSION单品改价());
                selected.mDiscount.setEnabled(C.posStaff.isPERMISSION单品折扣());

                // Each time the selected row is bound, the amount pulses to double size and back
                // over 500 ms on both axes. clearAnimation first stops any view animation still
                // running on it.
                holder.mTv_salesAmt.clearAnimation();
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.mTv_salesAmt, "ScaleX", 1.0F, 2.0f, 1.0F).setDuration(500);
                animator.setInterpolator(new BounceInterpolator());
                animator.start();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.mTv_salesAmt, "ScaleY", 1.0F, 2.0f, 1.0F).setDuration(500);
                animator1.setInterpolator(new BounceInterpolator());
                animator1.start();


                holder.mRoot.setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View view) {


        // Every button acts on the currently selected line, looked up once before dispatch; it may
        // be null.
        POS_SalesDetail selectedItem = getSelectedItem();
        EditTextKeyboardDialog dialog = null;
        switch (view.getId()) {
            case R.id.plusQuantity:


                // Z lines ignore +1, and the listener is told only when the step was attempted.
                if (selectedItem != null && selectedItem.getMeasureFlag().compareTo(MeasureFlag.Z) != 0) {
                    onPlusQuantity();
                    onItemClickListener.OnItemClick();
                }
                return;

            case R.id.subtractQuantity:


                if (selectedItem != null && selectedItem.getMeasureFlag().compareTo(MeasureFlag.Z) != 0) {
                    onSubtractQuantity();
                    onItemClickListener.OnItemClick();
                }
                return;



            // Delete has no guard of its own: deleteItem does nothing without a selection, but the
            // listener is told anyway.
            case R.id.deleteItem:
                deleteItem();
                onItemClickListener.OnItemClick();
                return;


            case R.id.modifyQuantity:

                // Drops rapid repeat clicks before any dialog is built.
                if (!OnMultiClickListener.isNoFastClick()) {
                    return;
                }

                if (selectedItem != null) {
                    if (selectedItem.isSpecialOffer()) {
                        //当处于特价状态时，不允许改数量
                        return;
                    }
                    // Weighed lines get WeightFragment instead of the keyboard dialog.
                    if (selectedItem.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
                        WeightFragment.newInstance(selectedItem).show(mFragment.getChildFragmentManager(), null);
                        return;
                    }
                } else {
                    return;
                }


                dialog = new EditTextKeyboardDialog(view.getContext(), "修改商品数量", new EditTextKeyboardDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, String text) {
                        // A parse failure leaves quantity at 0, which gets the same prompt as
                        // empty input; values above 1000 are refused.
                        double quantity = 0;
                        try {
                            quantity = Double.parseDouble(text.toString());
                        } catch (NumberFormatException e) {

                        }
                        if (quantity == 0) {
                            T.showLong(view.getContext(), "请输入");
                        } else if (quantity > 1000) {
                            T.showLong(view.getContext(), "数量不允许超过1千");
                        } else {
                            // The entry gets the sign of the current quantity. With current -2,
                            // typing 3 stores -3; a current quantity of 0 also gives a negative
                            // result.
                            if (getSelectedItem().getSalesQty() > 0) {

                            } else {
                                quantity = -quantity;
                            }
                            modifyQuantity(quantity);
                            onItemClickListener.OnItemClick();
                            // Dismissing only here keeps the dialog open for another try after
                            // invalid input.
                            dialog.dismiss();
                        }
                    }
                }).setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.discount:

                if (!C.posStaff.isPERMISSION单品折扣()) {
                    return;
                }
                if (!OnMultiClickListener.isNoFastClick()) {
                    return;
                }

                if (selectedItem != null) {
                    if (selectedItem.isSpecialOffer()) {
                        //当处于特价状态时，不允许单独对此商品进行折扣。
                        return;
                    }
                } else {
                    return;
                }

                dialog = new EditTextKeyboardDialog(view.getContext(), "请输入商品折扣比率0-100", new EditTextKeyboardDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, String text) {
                        // Starting at -1 makes unparsable text fall outside 0–100 and be refused.
                        // 100 keeps the retail price and 0 makes the item free.
                        int discount = -1;
                        try {
                            discount = Integer.parseInt(text.toString());
                        } catch (NumberFormatException e) {

                        }
                        if (discount < 0 || discount > 100) {
                            T.showLong(view.getContext(), "请输入正确的折扣，折扣比率必须是在[0-100]范围内");
                        } else {
                            discount(discount);
                            onItemClickListener.OnItemClick();
                            dialog.dismiss();
                        }
                    }
                }).setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.changePrice:

                if (!C.posStaff.isPERMISSION单品改价()) {
                    return;
                }
                if (!OnMultiClickListener.isNoFastClick()) {
                    return;
                }


                if (selectedItem != null) {
                    if (selectedItem.isSpecialOffer()) {
                        //当处于特价状态时，不允许单独对此商品进行改价
                        return;
                    }
                } else {
                    return;
                }

                dialog = new EditTextKeyboardDialog(view.getContext(), "改价", new EditTextKeyboardDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, String text) {
                        // Unparsable text leaves -1 and is refused as a negative price; 0 is
                        // accepted.
                        double salesPrice = -1;
                        try {
                            salesPrice = Double.parseDouble(text.toString());
                        } catch (NumberFormatException e) {

                        }
                        if (salesPrice < 0) {
                            T.showLong(view.getContext(), "价格不得小于0");
                        } else {
                            changePrice(salesPrice);
                            onItemClickListener.OnItemClick();
                            dialog.dismiss();
                        }
                    }
                }).setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                return;
        }
        // Only the three dialog cases break out of the switch; every other path returns first, so
        // dialog is non-null here.
        dialog.show();
    }

    /**
     * 删除商品
     */
    public void deleteItem() {
        if (isSelected()) {
            POS_SalesDetail p = getData().remove(getSelected());
            // After removal the last remaining line becomes selected, or -1 when the cart is now
            // empty.
            setSelected(getData().size() - 1);
            // Removing a regular line can leave more special-offer lines of that item than regular
            // ones. The loop counts special lines +1 and regular lines -1 among lines with the
            // same item id, and bp ends at the last special one. Example: two special and one
            // regular left gives i = 1, so that last special line drops back to retail price with
            // no discount.
            if (!p.isSpecialOffer()) {
                POS_SalesDetail bp = null;
                int i = 0;

                //统计同一商品剩余的特价明细与非特价明细
                for (POS_SalesDetail d : getData()) {
                    if (p.getItemId().equals(d.getItemId())) {
                        if (d.isSpecialOffer()) {
                            i++;
                            bp = d;
                        } else {
                            i--;
                        }
                    }
                }
                if (i > 0) {
                    //特价明细多于非特价明细时，取消最后一条特价明细的特价
                    bp.setSpecialOffer(false);
                    bp.setDiscountAmt(0);
                    bp.setSalesPrice(bp.getRetailPrice());
                    // Amount is set to a single unit's price, not price times quantity.
                    bp.setSalesAmt(bp.getSalesPrice());
                }

            }


            // The running weight total in WeightFragment drops by the removed line's quantity,
            // whether or not the line was weighed.
            WeightFragment.LAST_WEIGHT -= p.getSalesQty();

            notifyDataSetChanged();

        }
    }

    /**
     * 获取被选中的购物车明细，否则返回null
     */
    public POS_SalesDetail getSelectedItem() {
        // The bounds check returns null when the selection index no longer fits the list.
        if (isSelected() && getSelected() < getData().size()) {
            return (POS_SalesDetail) getData().get(getSelected());
        }
        return null;
    }

    /**
     * 改变选中的商品数量
     *
     * @param quantity 数量
     */
    public boolean modifyQuantity(double quantity) {
        POS_SalesDetail p = getSelectedItem();
        // Returns false with no change when nothing is selected or the line is a special offer.
        if (p != null && !p.isSpecialOffer()) {

            double salesAmt = p.getSalesPrice() * quantity;

            // A discount amount is recomputed against retail price for the new quantity. Otherwise
            // a VIP amount is scaled per unit, which must happen before setSalesQty because it
            // divides by the old quantity: VIP 4 on quantity 2 becomes 6 on quantity 3.
            if (p.getDiscountAmt() != 0) {
                //已经商品折扣
                p.setDiscountAmt(p.getRetailPrice() * quantity - salesAmt);

            } else if (p.getVIPDiscAmt() > 0) {
                //已经商品VIP
                p.setVIPDiscAmt(p.getVIPDiscAmt() / p.getSalesQty() * quantity);
            }
            p.setSalesQty(quantity);
            p.setSalesAmt(salesAmt);
            // quantity is reused as the per-unit single discount: retail minus sales price minus
            // the line's VIP and discount amounts, floored at 0, times the new quantity. Retail
            // 10, sales 8, no other discounts, quantity 3 gives 2 × 3 = 6.
            quantity = p.getRetailPrice() - p.getSalesPrice() - p.getVIPDiscAmt() - p.getDiscountAmt();
            quantity = quantity < 0 ? 0 : quantity;
            p.setSingleDiscAmt(quantity * p.getSalesQty());


            notifyItemChanged(getSelected());

            return true;
        }
        return false;
    }

    /**
     * 选中的商品数量加 1
     */
    public boolean onPlusQuantity() {
        POS_SalesDetail p = getSelectedItem();
        if (p == null) {
            return false;
        }
        double qty = 0;

        // Plus moves away from zero: 2 becomes 3, -2 becomes -3.
        if (p.getSalesQty() < 0) {
            qty = p.getSalesQty() - 1;
        } else {
            qty = p.getSalesQty() + 1;
        }


        if (qty == 0) {
            return false;
        }
        return modifyQuantity(qty);
    }

    /**
     * 选中的商品数量减 1
     */
    public boolean onSubtractQuantity() {
        POS_SalesDetail p = getSelectedItem();
        if (p == null) {
            return false;
        }
        double qty = 0;

        // Minus moves toward zero: 2 becomes 1, -2 becomes -1. A step that would land on 0, from 1
        // or -1, is refused.
        if (p.getSalesQty() < 0) {
            qty = p.getSalesQty() - -1;
        } else {
            qty = p.getSalesQty() + -1;
        }

        if (qty == 0) {
            return false;
        }
        return modifyQuantity(qty);
    }


    /**
     * 改价
     *
     * @param price 价格
     */
    public boolean changePrice(double price) {
        POS_SalesDetail p = getSelectedItem();
        if (p != null && !p.isSpecialOffer()) {
            // discountAndChangePrice then clears any VIP or discount amount, so the new price is
            // the only reduction left on the line.
            p.setSalesPrice(price);
            discountAndChangePrice(p);
            return true;
        }
        return false;
    }

    /**
     * 改价折扣后调用， 只修改此商品金额，不会影响其它商品
     */
    private void discountAndChangePrice(POS_SalesDetail p) {


        //单品折扣
        double d = p.getRetailPrice() - p.getSalesPrice();
        // Single discount is the per-unit drop below retail times quantity; a price above retail
        // records 0.
        if (d < 0)
            d = 0;
        d *= p.getSalesQty();
        p.setSingleDiscAmt(d);

        p.setSalesAmt(p.getSalesQty() * p.getSalesPrice());
        // Clearing these leaves the single discount as the line's only recorded reduction.
        p.setVIPDiscAmt(0);
        p.setDiscountAmt(0);

        notifyItemChanged(getSelected());
        // The customer display shows the new unit price only in unit-price mode.
        if (Sp.isUnitWayGuestShow()) {
            //客显为单价模式时显示单价
            C.guestShow.unit(Decimal.getTwoDecimals(p.getSalesPrice()));
        }
    }


    /**
     * 选中的商品按折扣比率打折
     *
     * @param discount 要打多少折(0-100%)
     */
    public boolean discount(int discount) {

        POS_SalesDetail p = getSelectedItem();
        if (p != null && !p.isSpecialOffer()) {
            // discount is a percentage of retail price. Retail 20 at 85 gives 17, and with
            // quantity 2 discountAndChangePrice records a single discount of 6 and an amount of
            // 34. Dividing by 100.0 keeps the division in floating point.
            p.setSalesPrice(p.getRetailPrice() * (discount / 100.0));
            discountAndChangePrice(p);
            return true;

        }
        return false;

    }


    /**
     * 取消所有，清空购物车
     */
    public void cancelAll() {
        if (getData().size() > 0) {
            // Selection is reset before clearing so no index points into the emptied list.
            setSelected(-1);
            getData().clear();
            notifyDataSetChanged();
        }
    }


    /**
     * 整个购物车会员打折
     *
     * @param customer 会员，为null时取消会员打折
     */
    public void vips(POS_Customer customer) {
        if (customer != null) {

            // vip changes each line without redrawing; one notifyDataSetChanged follows the loop.
            for (POS_SalesDetail p : getData()) {
                vip(customer, p);
            }


            notifyDataSetChanged();
        } else {
            cancelVIP();

        }
    }

    /**
     * 取消购物车所有会员打折
     */
    private void cancelVIP() {
        for (POS_SalesDetail p : getData()) {
            //有特价、单品折扣、满减的不能会员
            if (p.getSingleDiscAmt() <= 0 && p.getDiscountAmt() <= 0 && p.getFullMarkdownAmt() <= 0) {
                // Restores retail price and adds the VIP amount back into the line amount: amount
                // 27 with VIP 3 becomes 30.
                p.setSalesPrice(p.getRetailPrice());
                p.setSalesAmt(p.getSalesAmt() + p.getVIPDiscAmt());
                p.setVIPDiscAmt(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 对某一单品进行会员打折
     *
     * @param customer 会员
     */
    public void vip(POS_Customer customer, POS_SalesDetail p) {
        //有特价、单品折扣、满减的不能会员
        if (customer != null && p != null) {
            // Lines with a single, discount or full-markdown amount keep their price.
            if (p.getSingleDiscAmt() <= 0 && p.getDiscountAmt() <= 0 && p.getFullMarkdownAmt() <= 0) {
                POS_CustGrade custGrade = customer.getPOS_CustGrade();
                double salesPrice = 0;
                // The grade's discount type picks the price: a rate applied to retail price, or
                // the line's stored VIP price. Any other type, or a computed price of 0, leaves
                // the line untouched.
                if (DiscountType.零售折扣价.compareTo(custGrade.getDiscountType()) == 0) {
                    //零售价打折
                    salesPrice = custGrade.getDiscountRate() / 100.0 * p.getRetailPrice();
                } else if (DiscountType.会员价.compareTo(custGrade.getDiscountType()) == 0) {
                    //会员价
                    salesPrice = p.getVIPPrice();
                }
                if (salesPrice > 0) {
                    double oldSaleAmt = p.getSalesQty() * p.getRetailPrice();
                    p.setSalesPrice(salesPrice);
                    double newSaleAmt = p.getSalesQty() * p.getSalesPrice();
                    // The VIP amount is the whole-line gap to retail: rate 90, retail 10, quantity
                    // 3 gives price 9, amount 27 and VIP discount 3.
                    p.setVIPDiscAmt(oldSaleAmt - newSaleAmt);
                    p.setSalesAmt(newSaleAmt);
                }
            }
        }
    }


    /**
     * Fields are bound by bindViews(View), called from the constructor; the no-argument bindViews
     * override is empty here.
     */
    class ViewHolder extends BaseViewHolder {

        private LinearLayout mRoot;
        private TextView mTv_item;
        private TextView mTv_retailPrice;
        private TextView mTv_salesPrice;
        private TextView mTv_salesQty;
        private TextView mTv_salesAmt;
        private TextView mTv_serial;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        @Override
        protected void bindViews() {

        }

        protected void bindViews(View v) {
            mRoot = v.findViewById(R.id.root);
            mTv_item = v.findViewById(R.id.tv_item);
            mTv_retailPrice = v.findViewById(R.id.tv_retailPrice);
            mTv_salesPrice = v.findViewById(R.id.tv_salesPrice);
            mTv_salesQty = v.findViewById(R.id.tv_salesQty);
            mTv_salesAmt = v.findViewById(R.id.tv_salesAmt);
            mTv_serial = v.findViewById(R.id.tv_serial);
        }
    }

    /**
     * Adds the six action buttons, which its bindViews override looks up; the text fields come
     * from the parent constructor.
     */
    class ViewHolderSelected extends ViewHolder {
        private LinearLayout ll_button;
        private Button mPlusQuantity;
        private Button mSubtractQuantity;
        private Button mDeleteItem;
        private Button mModifyQuantity;
        private Button mDiscount;
        private Button mChangePrice;


        public ViewHolderSelected(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            ll_button = findViewById(R.id.ll_button);
            mPlusQuantity = findViewById(R.id.plusQuantity);
            mSubtractQuantity = findViewById(R.id.subtractQuantity);
            mDeleteItem = findViewById(R.id.deleteItem);
            mModifyQuantity = findViewById(R.id.modifyQuantity);
            mDiscount = findViewById(R.id.discount);
            mChangePrice = findViewById(R.id.changePrice);
        }
    }

    public interface OnItemClickListener {

        public void OnItemClick();

    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
