/*
 * Keeps the current cart of sale lines for a point-of-sale screen, applies per-item and
 * order-level promotions, and hands the finished sale or refund to FrontProxy. Lines arrive as
 * ACTION_ITEM_ADD or ACTION_ITEM_CHANGE broadcasts, are stored in mData and shown through
 * BuyAdapter, and most changes end in amtPrice. amtPrice recomputes mSalesAmt, mDiscount and
 * mRound, updates the pay button and posts an OrderDifferentEvent. The pay button or Enter key
 * calls submit, which runs fullProm on mData, keeps a snapshot in mFullDate, and opens the payment
 * dialog or a refund confirmation. A 200 message returned through handleMessage clears the cart
 * via success, while salesType switches between sale mode S and refund mode R and sets the sign of
 * quantities and amounts.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.eventbus.OrderDifferentEvent;
import com.evvitor.aibaopos.eventbus.POS_CustomerEvent;
import com.evvitor.aibaopos.front.adapter.BuyAdapter;
import com.evvitor.aibaopos.front.ui.fragment.dialog.EntryOrdersFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.GatheringDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.DensityUtils;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills in the hooks this class overrides from MyFragment (onReceive, handleMessage, onMultiClick)
 * and uses the inherited setViewClick and mHandler; the receiver is registered in onCreate and
 * again whenever the fragment is shown.
 */
public class MainBuyListFragment extends MyFragment {

    private AppBarLayout.ScrollingViewBehavior behavior;
    /**
     * Null whenever the receiver is not registered; onHiddenChanged and onDestroy test it so the
     * same receiver is not unregistered twice.
     */
    private MyFragment.MyReceiver myReceiver;
    /**
     * Created in onAttach and used by discounts to look up the valid promotion for an item id.
     */
    private POS_PromItemRead pos_promItemRead;

    /**
     * Builds a new sale line from ACTION_ITEM_ADD extras, or hands a changed line to the adapter
     * for ACTION_ITEM_CHANGE; extras data2 and data3 default to -1, meaning the sender gave no
     * amount or quantity.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_ITEM_ADD".equals(action)) {
            POS_Item pos_item = (POS_Item) intent.getSerializableExtra("data");
            double salesAmt = intent.getDoubleExtra("data2", -1); //商品总价
            double salesQty = intent.getDoubleExtra("data3", -1); //商品数量
            System.out.println("salesAmt = " + salesAmt);
            POS_SalesDetail pos_salesDetail = new POS_SalesDetail();
            pos_salesDetail.setPOS_Item(pos_item);
            pos_salesDetail.setId(SqlUtils.getUUID());
            pos_salesDetail.setSalesPrice(pos_item.getRetailPrice());
            // A missing quantity counts as one unit, and a missing amount as one unit's retail
            // price.
            if (salesQty == -1) pos_salesDetail.setSalesQty(1D);
            else pos_salesDetail.setSalesQty(salesQty);

            if (salesAmt == -1) pos_salesDetail.setSalesAmt(pos_item.getRetailPrice());
            else {
                // When an amount is given the line keeps it, and the price is derived from it if
                // it differs from quantity times retail price rounded to two places; e.g. quantity
                // 0.5 at retail 10.00 with amount 4.80 gives 5.00 versus 4.80, so the price
                // becomes 9.60.
                double salesAmt_ = Double.parseDouble(Decimal.getTwoDecimals(pos_salesDetail.getSalesQty() * pos_salesDetail.getRetailPrice()));
                pos_salesDetail.setSalesAmt(salesAmt);
                if (salesAmt_ != salesAmt)
                    pos_salesDetail.setSalesPrice(Double.parseDouble(Decimal.getTwoDecimals(pos_salesDetail.getSalesAmt() / pos_salesDetail.getSalesQty())));

                System.out.println("pos_salesDetail = " + pos_salesDetail.getSalesAmt());
            }
            // In refund mode the quantity and amount are negated after pricing, so amtPrice sums
            // to a negative total and entryOrders later reads a negative first quantity as a
            // refund.
            if (salesType.compareTo(SalesType.R) == 0) {
                pos_salesDetail.setSalesQty(-pos_salesDetail.getSalesQty());
                pos_salesDetail.setSalesAmt(-pos_salesDetail.getSalesAmt());
            }
            pos_salesDetail.setMeasureFlag(pos_item.getMeasureFlag());
            // The line is appended and selected before discounts runs, because discounts refreshes
            // the row at mAdapter.getSelected().
            mData.add(pos_salesDetail);
            mAdapter.notifyDataSetChanged();
            int index = mData.size() - 1;
            mAdapter.setSelectedAndNotifyItemChanged(index);
            mRecyclerView.smoothScrollToPosition(index);
            // Promotions and member pricing apply only in sale mode, and amtPrice must follow so
            // the totals include the discounted amount.
            if (salesType.compareTo(SalesType.S) == 0) discounts(pos_salesDetail);
            amtPrice();
            if (Sp.isUnitWayGuestShow())
                C.guestShow.unit(Decimal.getTwoDecimals(pos_salesDetail.getSalesAmt()));
            else C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesAmt)));
        } else if ("ACTION_ITEM_CHANGE".equals(action)) {
            POS_SalesDetail pos_salesDetail = (POS_SalesDetail) intent.getSerializableExtra("data");
            // The changed line is passed to the adapter to replace, then totals are recomputed.
            mAdapter.changeData(pos_salesDetail);
            amtPrice();
        }
    }

    /**
     * Grade check for a promotion: NONE or an empty grade passes, VIP passes with any member
     * attached, NOVIP passes only without a member, and any other value must equal the attached
     * member's grade id; e.g. grade G1 with no member attached falls through to false.
     */
    private boolean promotionCondition(POS_PromH pos_promH) {
        String promGradeId = pos_promH.getPromGradeId();
        if ("NONE".equals(promGradeId)) return true;
        if (TextUtils.isEmpty(promGradeId)) return true;
        if (mPos_customer != null) {
            if ("VIP".equals(promGradeId)) return true;
            if (mPos_customer.getPOS_CustGrade().getId().equals(promGradeId)) return true;
        } else {
            if ("NOVIP".equals(promGradeId)) return true;
        }
        return false;
    }

    /**
     * Applies at most one pricing rule to a just-added line: a special price for PromType.S, a
     * count-dependent price for PromType.C, or otherwise member pricing through mAdapter.vip when
     * a member is attached.
     */
    private void discounts(POS_SalesDetail pos_salesDetail) {//销售明细
        POS_PromItem pos_promItem = pos_promItemRead.getValid(pos_salesDetail.getItemId());//活动商品
        if (pos_promItem != null) {
            boolean condition = promotionCondition(pos_promItem.getPOS_PromH());
            if (PromType.S.compareTo(pos_promItem.getPOS_PromH().getPromType()) == 0) {
                // When the grade check fails the line keeps its retail price and does not fall
                // back to member pricing.
                if (!condition) return;
                // Example: item value 8.00, quantity 2 and amount 20.00 give amount 16.00 and
                // discount 4.00.
                pos_salesDetail.setSalesPrice(pos_promItem.getItemValue());
                double salesAmt = pos_salesDetail.getSalesPrice() * pos_salesDetail.getSalesQty();
                pos_salesDetail.setDiscountAmt(pos_salesDetail.getSalesAmt() - salesAmt);
                pos_salesDetail.setSalesAmt(salesAmt);
                mAdapter.notifyItemChanged(mAdapter.getSelected());
            } else if (PromType.C.compareTo(pos_promItem.getPOS_PromH().getPromType()) == 0) {
                if (!condition) return;
                // Counts the other lines of the same item, adding one per ordinary line and
                // subtracting one per special-offer line; only a net count of exactly one gives
                // this line the promotional price. Adding the same item four times: the 2nd sees
                // +1 and gets it, the 3rd sees +1-1=0 and does not, the 4th sees +1-1+1=1 and
                // does.
                int temp = 0;
                List<POS_SalesDetail> salesDetails = mData;
                for (POS_SalesDetail pos_salesDetail1 : salesDetails) {
                    if (pos_salesDetail.getItemId().equals(pos_salesDetail1.getItemId())) {
                        if (pos_salesDetail != pos_salesDetail1)
                            if (!pos_salesDetail1.isSpecialOffer()) temp++;
                            else temp--;
                    }
                }
                if (temp == 1) {
                    pos_salesDetail.setSpecialOffer(true);
                    pos_salesDetail.setSalesPrice(pos_promItem.getItemValue());
                    double salesAmt = pos_salesDetail.getSalesPrice() * pos_salesDetail.getSalesQty();
                    pos_salesDetail.setDiscountAmt(pos_salesDetail.getSalesAmt() - salesAmt);
                    pos_salesDetail.setSalesAmt(salesAmt);
                    mAdapter.notifyItemChanged(mAdapter.getSelected());
                } else {
                    // Lines that miss the offer fall back to member pricing, and stay at retail
                    // when no member is attached.
                    if (mPos_customer == null) return;
                    mAdapter.vip(mPos_customer, pos_salesDetail);
                    mAdapter.notifyItemChanged(mAdapter.getSelected());
                }
            }
        } else {
            // Items without a valid promotion get member pricing only when a member is attached.
            if (mPos_customer == null) return;
            mAdapter.vip(mPos_customer, pos_salesDetail);
            mAdapter.notifyItemChanged(mAdapter.getSelected());
        }
    }

    /**
     * Each call creates a fresh MyReceiver for both item actions on the host activity, so it must
     * be paired with the unregister in onHiddenChanged or onDestroy.
     */
    private void registerReceiver() {
        myReceiver = new MyFragment.MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ITEM_ADD");
        intentFilter.addAction("ACTION_ITEM_CHANGE");
        getActivity().registerReceiver(myReceiver, intentFilter);
    }


    private Button mCancelAll;
    private Button mEntryOrders;
    private RecyclerView mRecyclerView;
    private BuyAdapter mAdapter;
    private ArrayList<POS_SalesDetail> mData;
    private Button mBtn_ok;
    private FrameLayout fl_list;
    private Button mVip;
    private LinearLayout mLl_info;
    private TextView mTv_code_name;
    private TextView mTv_mobile;
    private TextView mTv_TTLRecharge;
    private TextView mTv_TTLPoints;

    @Override
    protected void bindViews() {
        mCancelAll = findViewById(R.id.cancelAll);
        mEntryOrders = findViewById(R.id.entryOrders);
        mVip = findViewById(R.id.vip);
        // The member button is made visible only for staff with the member-management permission;
        // otherwise it keeps its layout visibility.
        if (C.posStaff.isPERMISSION会员管理())
            mVip.setVisibility(View.VISIBLE);
        mRecyclerView = findViewById(android.R.id.list);
        mBtn_ok = findViewById(R.id.btn_ok);
        mBtn_ok.setText(C.currency + "0.00");
        fl_list = findViewById(R.id.fl_list);
        mLl_info = findViewById(R.id.ll_info);
        POS_StoreParamRead posStoreParamRead = new POS_StoreParamRead();
        // The member info panel shows only when this store parameter's value is exactly "1".
        POS_StoreParam customerPanel = posStoreParamRead.ShowCustomerPanel();
        mLl_info.setVisibility("1".equals(customerPanel.getParamValue()) ? View.VISIBLE : View.GONE);
        mTv_code_name = findViewById(R.id.tv_code_name);
        mTv_mobile = findViewById(R.id.tv_mobile);
        mTv_TTLRecharge = findViewById(R.id.tv_TTLRecharge);
        mTv_TTLPoints = findViewById(R.id.tv_TTLPoints);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here because onAttach runs before onCreate registers the receiver, so an
        // incoming item broadcast finds the reader in place.
        pos_promItemRead = new POS_PromItemRead();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; the adapter is given this same list, so adds and
        // clears here are what it displays.
        mData = new ArrayList<>();
        registerReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment stops item broadcasts and showing it registers a new receiver, so
        // items sent while hidden are not added to this cart.
        if (hidden) {
            if (myReceiver != null) {
                getActivity().unregisterReceiver(myReceiver);
                myReceiver = null;
            }
        } else {
            registerReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    private LinearLayout mResultView;


    /**
     * Builds, but does not attach, the two red text rows that success fills with the order number
     * and change; success adds it to fl_list and the adapter observer removes it on the next full
     * data change.
     */
    private void initResultView() {
        mResultView = new LinearLayout(getContext());
        mResultView.setOrientation(LinearLayout.VERTICAL);
        mResultView.setPadding(DensityUtils.dp2px(18), DensityUtils.dp2px(10), 0, 0);
        TextView TextView = new TextView(getContext());
        TextView.setTextSize(DensityUtils.dp2px(22));
        TextView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        mResultView.addView(TextView);
        TextView textView2 = new TextView(getContext());
        textView2.setTextSize(DensityUtils.dp2px(22));
        textView2.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        mResultView.addView(textView2);
    }

    /**
     * Sum of all line amounts after amtPrice rounds it with MyDecimal.getMoney; negative in refund
     * mode.
     */
    private double mSalesAmt;
    /**
     * Starts in sale mode; submit on an empty cart toggles it, success returns it to S after a
     * refund, and entryOrders sets it from a recalled order.
     */
    private SalesType salesType = SalesType.S;
    /**
     * Retail value of the cart minus the charged amount, recomputed by amtPrice.
     */
    private double mDiscount;
    /**
     * Amount actually due, set in submit's payment callback or to mSalesAmt for a refund.
     */
    private double mSaleAAmtAfter;

    /**
     * Clears the cart after a finished order and shows the order number from msg.obj and the
     * change from the absolute value of msg.arg2 / 1000; e.g. arg2 5500 shows 5.50. The result
     * view is removed first so it is never added twice.
     */
    private void success(Message msg) {
        fl_list.removeView(mResultView);
        // Clearing through the adapter fires the onChanged observer, which also removes
        // mResultView, so the view is only re-added after this point.
        mAdapter.cancelAll();
        String content = msg.obj.toString();
        ((TextView) mResultView.getChildAt(0)).setText("单号：" + content);
        // After a sale WeightFragment.LAST_WEIGHT is reset; after a refund the mode goes back to
        // sale instead.
        if (salesType.compareTo(SalesType.S) == 0) WeightFragment.LAST_WEIGHT = 0;
        else this.salesType = SalesType.S;
        String change = Decimal.getTwoDecimals(Math.abs(msg.arg2 / 1000D));//找零

        ((TextView) mResultView.getChildAt(1)).setText("找零：" + C.currency + change);
        fl_list.addView(mResultView);
        // Any attached member is dropped so the next order starts without one.
        if (mPos_customer != null) {
            mPos_customer = null;
            setPOS_CustomerView(mPos_customer);
        }
        // Passing the change string makes the posted OrderDifferentEvent carry it as due-in.
        amtPrice(change);
        mRecyclerView.scrollBy(0, 0);
    }

    /**
     * Scales one line's price by rate and records the removed amount as full-markdown; e.g. rate
     * 0.84 on price 50.00, quantity 2 and amount 100.00 gives price 42.00, amount 84.00 and
     * markdown 16.00.
     */
    private void fullItem(double rate, POS_SalesDetail pos_salesDetail) {
        pos_salesDetail.setSalesPrice(pos_salesDetail.getSalesPrice() * rate);
        double salesAmt = pos_salesDetail.getSalesPrice() * pos_salesDetail.getSalesQty();
        pos_salesDetail.setFullMarkdownAmt(pos_salesDetail.getSalesAmt() - salesAmt);
        pos_salesDetail.setSalesAmt(salesAmt);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager mLayout = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayout);
        mRecyclerView.setHasFixedSize(true);
        // The adapter receives this fragment and the shared mData list.
        mAdapter = new BuyAdapter(this, mData);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                mAdapter.setSelectedAndNotifyItemChanged(position);
            }
        });
        // Any full data change hides the last result view, so the order number and change
        // disappear once the cart changes again.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fl_list.removeView(mResultView);
            }
        });

        // Edits made inside the adapter call back here so the totals stay current.
        mAdapter.setOnItemClickListener(new BuyAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick() {
                amtPrice();
                if (!Sp.isUnitWayGuestShow())
                    C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesAmt)));
            }
        });
        setViewClick(mBtn_ok, mCancelAll, mEntryOrders, mVip);
        Vu.setBackgroundTintList(mBtn_ok);
        initResultView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // submit runs only when OnMultiClickListener.isNoFastClick allows it, so a quick
                // second tap does not submit twice; the Enter key in onKeyUp uses the same guard.
                synchronized (this) {
                    if (OnMultiClickListener.isNoFastClick()) {
                        submit();
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.cancelAll:
                cancelAll();
                break;
            case R.id.entryOrders:
                entryOrders();
                break;
            case R.id.vip:
                vip();
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_buy_list_main;
    }


    @Override
    protected void handleMessage(Message msg) {
        // Results of FrontProxy.sales arrive here through mHandler: 200 clears the cart and may
        // start an upload, -1 shows the message text when there is one.
        switch (msg.what) {
            case 200:
                success(msg);
                updateDataIfAuto();
                break;
            case -1:
                if (msg.obj != null) T.showLong(msg.obj.toString());
                break;
        }
    }

    /**
     * Snapshot of mData taken before fullProm changes prices; the payment callback restores it
     * when the dialog returns without paying.
     */
    private ArrayList<POS_SalesDetail> mFullDate;
    /**
     * Part of the raw total dropped by the MyDecimal.getMoney rounding in amtPrice; getTotalFull
     * adds it back so thresholds compare against the unrounded sum.
     */
    double mRound = 0;

    /**
     * Returns {reduction, remaining ratio} for one order-level promotion, or {0, 0} when it does
     * not apply. For ALL items with PromType.F and ReduceMultiple 0 the reduction repeats per
     * threshold: total 250, full 100, reduce 20 gives floor(2.5)*20 = 40 and ratio 210/250 = 0.84;
     * with a non-zero ReduceMultiple it is 20 once and the ratio 0.92.
     */
    private double[] getTotalFull(POS_PromH pos_promH) {
        double sumAmt = mSalesAmt + mRound;//满减总金额
        double[] value = new double[]{0, 0};
        ReductItemType reductItemType = pos_promH.getReductItemType();
        if (reductItemType == null) return value;
        if (ReductItemType.ALL.compareTo(reductItemType) == 0) {
            if (PromType.F.compareTo(pos_promH.getPromType()) == 0) {
                if (pos_promH.getReduceMultiple() == 0)//递增
                    value[0] = Math.floor(sumAmt / pos_promH.getFullAmount()) * pos_promH.getReduceAmount();
                else {
                    if (sumAmt >= pos_promH.getFullAmount()) value[0] = pos_promH.getReduceAmount();
                }
                value[1] = (sumAmt - value[0]) / sumAmt;//优惠（折）
            } else {
                // Other promotion types treat ReduceAmount as the percentage to keep: 90 on a
                // total of 250 gives ratio 0.9 and reduction 25, and nothing below the threshold.
                if (sumAmt >= pos_promH.getFullAmount()) {
                    value[1] = pos_promH.getReduceAmount() / 100D;
                    value[0] = sumAmt * (1 - value[1]);
                }
            }
        } else {
            POS_PromItemRead pos_promItemRead = new POS_PromItemRead();
            ArrayList<POS_PromItem> pos_promItems = pos_promItemRead.getValidPromId(pos_promH.getId());
            double amt = 0;
            // For SKU, BRAND or CATEGORY scope only matching lines count: each line's item, brand
            // or category id is compared with the promotion's item ids and its amount is added at
            // most once; an unknown scope returns {0, 0}.
            for (POS_SalesDetail pos_salesDetail : mData) {
                String compare;
                if (ReductItemType.SKU.compareTo(reductItemType) == 0)
                    compare = pos_salesDetail.getItemId();
                else if (ReductItemType.BRAND.compareTo(reductItemType) == 0)
                    compare = pos_salesDetail.getBrandId();
                else if (ReductItemType.CATEGORY.compareTo(reductItemType) == 0)
                    compare = pos_salesDetail.getCategoryId();
                else return value;
                for (POS_PromItem pos_promItem : pos_promItems) {
                    if (pos_promItem.getItemId().equals(compare)) {
                        amt += pos_salesDetail.getSalesAmt();
                        break;
                    }
                }
            }
            // This scope always uses the repeating or one-time threshold rule whatever the
            // promotion type, and returns {0, 0} when no line matches.
            if (amt > 0) {
                if (pos_promH.getReduceMultiple() == 0)//递增
                    value[0] = Math.floor(amt / pos_promH.getFullAmount()) * pos_promH.getReduceAmount();
                else {
                    if (amt >= pos_promH.getFullAmount()) value[0] = pos_promH.getReduceAmount();
                }
                value[1] = (amt - value[0]) / amt;//优惠（折）
            }
        }
        return value;
    }

    /**
     * Picks the order-level promotion with the largest reduction, spreads it over mData through
     * fullItem, and returns a new header carrying the reduction, promotion code and name; without
     * a positive reduction the header comes back empty and mData is untouched. mFullDate is filled
     * first so the caller can undo the change.
     */
    private POS_SalesH fullProm() {
        POS_SalesH pos_salesH = new POS_SalesH();//销售主表
        mFullDate = (ArrayList<POS_SalesDetail>) U.deepCopyList(mData);
        double amt = 0;//满减金额
        double d = 0;//折扣百分比
        POS_PromH pos_promH = null;//最优满减
        POS_PromHRead pos_promHRead = new POS_PromHRead();
        List<POS_PromH> fulls = pos_promHRead.getFulls();
        for (POS_PromH pos_promH2 : fulls) {
            double[] totalFulls = getTotalFull(pos_promH2);
            // Since amt starts at 0 only a positive reduction is chosen, and a strictly greater
            // one is needed, so among equal reductions the first from getFulls is kept.
            if (amt < totalFulls[0]) {
                amt = totalFulls[0];
                pos_promH = pos_promH2;
                d = totalFulls[1];
            }
        }
        if (pos_promH == null) return pos_salesH;
        if (amt <= 0) return pos_salesH;
        ReductItemType reductItemType = pos_promH.getReductItemType();
        if (ReductItemType.ALL.compareTo(reductItemType) == 0) {
            float sum = 0;
            for (POS_SalesDetail pos_salesDetail : mData) {
                fullItem(d, pos_salesDetail);
                sum += pos_salesDetail.getFullMarkdownAmt();
            }
            // Per-line scaling can leave a rounding gap; the difference from the two-decimal total
            // reduction is pushed onto the last line, whose price is then recomputed as amount
            // over quantity.
            if (sum != Double.parseDouble(Decimal.getTwoDecimals(amt))) {
                POS_SalesDetail pos_salesDetail = mData.get(mData.size() - 1);
                double nd = amt - sum;
                pos_salesDetail.setFullMarkdownAmt(pos_salesDetail.getFullMarkdownAmt() + nd);//优惠金额
                pos_salesDetail.setSalesAmt(pos_salesDetail.getSalesAmt() - nd);//销售金额
                pos_salesDetail.setSalesPrice(pos_salesDetail.getSalesAmt() / pos_salesDetail.getSalesQty());//销售单价=销售金额/销售数量
            }
        } else {
            float sum = 0;
            POS_SalesDetail pos_salesDetail1 = null;
            for (POS_SalesDetail pos_salesDetail : mData) {
                String compare;
                if (ReductItemType.SKU.compareTo(reductItemType) == 0)
                    compare = pos_salesDetail.getItemId();
                else if (ReductItemType.BRAND.compareTo(reductItemType) == 0)
                    compare = pos_salesDetail.getBrandId();
                else if (ReductItemType.CATEGORY.compareTo(reductItemType) == 0)
                    compare = pos_salesDetail.getCategoryId();
                else return pos_salesH;

                // The promotion's item list is read again for every cart line.
                POS_PromItemRead pos_promItemRead = new POS_PromItemRead();
                ArrayList<POS_PromItem> pos_promItems = pos_promItemRead.getValidPromId(pos_promH.getId());
                for (POS_PromItem pos_promItem : pos_promItems) {
                    if (pos_promItem.getItemId().equals(compare)) {
                        fullItem(d, pos_salesDetail);
                        sum += pos_salesDetail.getFullMarkdownAmt();
                        pos_salesDetail1 = pos_salesDetail;
                        break;
                    }
                }
            }
            // Here the gap goes to the last matching line rather than the last line of the cart.
            if (sum != amt && pos_salesDetail1 != null) {
                double nd = amt - sum;
                pos_salesDetail1.setFullMarkdownAmt(pos_salesDetail1.getFullMarkdownAmt() + nd);//优惠金额
                pos_salesDetail1.setSalesAmt(pos_salesDetail1.getSalesAmt() - nd);//销售金额
                pos_salesDetail1.setSalesPrice(pos_salesDetail1.getSalesAmt() / pos_salesDetail1.getSalesQty());
            }
        }
        pos_salesH.setFullMarkdownAmt(amt);
        pos_salesH.setFullMarkdownNo(pos_promH.getPromCode());
        pos_salesH.setFullMarkdownName(pos_promH.getPromName());
        // Refreshes the list and totals so the mSalesAmt read by submit reflects the reduction.
        mAdapter.notifyDataSetChanged();
        amtPrice();

        return pos_salesH;
    }

    /**
     * With an empty cart, staff allowed to refund without an order toggle between sale and refund
     * mode, and entering refund mode also drops the member. Otherwise fullProm is applied and
     * either the payment dialog (sale) or a confirmation (refund) is opened.
     */
    private void submit() {//提交数据
        if (mData.size() == 0) {
            if (C.posStaff.isPERMISSION无单退货()) {
                if (salesType.compareTo(SalesType.S) == 0) {
                    this.salesType = SalesType.R;
                    vips(null);
                } else this.salesType = SalesType.S;
                amtPrice();
            }
            return;
        } else {
            // fullProm changes mData and mSalesAmt before the header is filled, so the dialog
            // receives the reduced total.
            final POS_SalesH pos_salesH = fullProm();
            if (salesType.compareTo(SalesType.S) == 0) {
                Bundle bundle = new Bundle();
                pos_salesH.setSalesAmt(mSalesAmt);
                pos_salesH.setRoundAmt(mRound);
                pos_salesH.setSalesType(salesType);
                pos_salesH.setCustId(mPos_customer != null ? mPos_customer.getId() : "");
                pos_salesH.setCustCode(mPos_customer != null ? mPos_customer.getCustCode() : "");
                bundle.putSerializable("data", pos_salesH);

                // Only a positive discount is passed on; zero or negative is sent as 0.
                if (mDiscount <= 0) bundle.putDouble("data2", 0);
                else bundle.putDouble("data2", mDiscount);

                bundle.putSerializable("data3", mPos_customer);

                GatheringDialogFragment gatheringDialogFragment = new GatheringDialogFragment();
                gatheringDialogFragment.setCancelable(false);
                gatheringDialogFragment.setArguments(bundle);
                gatheringDialogFragment.show(getChildFragmentManager(), GatheringDialogFragment.class.getSimpleName());
                gatheringDialogFragment.setOnClickListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... data) {
                        // Any result other than exactly three values is treated as a cancel: the
                        // pre-promotion lines in mFullDate replace mData and totals are
                        // recomputed.
                        if (data == null||data.length!=3) {
                            //满减处理
                            if(mFullDate!=null){
                                mData.clear();
                                mData.addAll(mFullDate);
                                mAdapter.notifyDataSetChanged();
                                amtPrice();
                                mFullDate=null;
                            }
                        } else {
                            // As read below, data[0] is the collected total, data[1] the payment
                            // map keyed by string, and data[2] the rounding amount.
                            HashMap<String, POS_SalesPay> payMap = (HashMap<String, POS_SalesPay>) data[1];//收款方式
                            double amount = Double.parseDouble(data[0].toString());//收款总金额
                            double i;
                            if (mDiscount <= 0) i = 0;
                            else i = Double.parseDouble(Decimal.getTwoDecimals(mDiscount));
                            // amt is the collected total less the two-decimal discount and
                            // mSaleAAmtAfter is mSalesAmt less amt; when amt is positive every
                            // line's price is scaled by mSaleAAmtAfter / mSalesAmt and the removed
                            // amount is stored as TTLDiscAmt.
                            double amt = amount - i;
                            mSaleAAmtAfter = mSalesAmt - amt;//实际应收款
                            if (amt > 0) {
                                //有优惠
                                double d = mSaleAAmtAfter / mSalesAmt;//优惠百分比
                                for (POS_SalesDetail pos_salesDetail : mData) {
                                    pos_salesDetail.setSalesPrice(pos_salesDetail.getSalesPrice() * d);
                                    double salesAmt = pos_salesDetail.getSalesPrice() * pos_salesDetail.getSalesQty();
                                    pos_salesDetail.setTTLDiscAmt(pos_salesDetail.getSalesAmt() - salesAmt);
                                    pos_salesDetail.setSalesAmt(salesAmt);
                                }
                            }
                            // Cost is summed as cost price times quantity over the final lines.
                            double costAmt = 0; //成本总价
                            for (POS_SalesDetail pos_salesDetail : mData) {
                                costAmt = costAmt + pos_salesDetail.getCostPrice() * pos_salesDetail.getSalesQty();
                            }
                            POS_SalesH value = pos_salesH;
                            value.setSalesType(salesType);
                            value.setRoundAmt((double) data[2]);
                            value.setSalesAmt(mSaleAAmtAfter);
                            value.setPOS_Customer(mPos_customer);
                            value.setCostAmt(costAmt);
                            SalesParam param = new SalesParam();
                            param.pos_salesH = value;
                            param.salesPayMap = payMap;
                            // The lines handed to FrontProxy come from U.deepCopyList(mData)
                            // rather than mData itself, which success clears afterwards.
                            param.salesDetails = (ArrayList<POS_SalesDetail>) U.deepCopyList(mData);
                            param.handler = mHandler;
                            FrontProxy.instance().sales(param);
                        }
                    }
                });

                OnMultiClickListener.isNoFastClick();
            } else if (salesType.compareTo(SalesType.R) == 0) {//退款
                // On confirmation a new header is built with the current mSalesAmt and member and
                // sent with no payment map.
                mSaleAAmtAfter = mSalesAmt;
                String money = MyDecimal.getMoney(Math.abs(mSalesAmt));
                new CommonConfirmDialog(getActivity(), "确定要退" + money + "元吗？", "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {

                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        POS_SalesH pos_salesH = new POS_SalesH();
                        pos_salesH.setSalesType(salesType);
                        pos_salesH.setSalesAmt(mSalesAmt);
                        pos_salesH.setPOS_Customer(mPos_customer);
                        SalesParam param = new SalesParam();
                        param.pos_salesH = pos_salesH;
                        param.salesPayMap = null;
                        param.salesDetails = (ArrayList<POS_SalesDetail>) U.deepCopyList(mData);
                        param.handler = mHandler;
                        FrontProxy.instance().sales(param);
                        C.guestShow.total(money);
                        dialog.dismiss();
                    }
                }).show();
            }
        }
        // Runs as soon as the dialog is shown, before any payment or confirmation happens.
        C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesAmt)));
    }

    public void deleteItem() {
        mAdapter.deleteItem();
        amtPrice();
    }

    /**
     * In refund mode the requested quantity is negated so it matches the sign of refund lines;
     * totals are recomputed only when the adapter reports a change.
     */
    public boolean modifyQuantity(double qty) {
        double value;
        if (SalesType.S.compareTo(salesType) == 0) {
            value = qty;
        } else value = -qty;
        boolean isModify = mAdapter.modifyQuantity(value);
        if (isModify) {
            amtPrice();
            return true;
        }
        return false;
    }

    /**
     * Returns the adapter's result so the caller can tell whether the selected line changed;
     * totals are recomputed only then.
     */
    public boolean changePrice(double price) {
        boolean isModify = mAdapter.changePrice(price);
        if (isModify) {
            amtPrice();
            return true;
        }
        return false;
    }

    public boolean discount(int discount) {
        boolean isModify = mAdapter.discount(discount);
        if (isModify) {
            amtPrice();
            return true;
        }
        return false;
    }

    /**
     * Asks for confirmation only when the cart has lines; confirming clears lines, resets
     * LAST_WEIGHT and recomputes totals, but keeps the member and the mode.
     */
    public void cancelAll() {
        if (mData.size() > 0)
            new CommonConfirmDialog(getContext(), "是否删除全部商品", "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    WeightFragment.LAST_WEIGHT = 0;
                    mAdapter.cancelAll();
                    amtPrice();
                    dialog.dismiss();
                    if (Sp.isUnitWayGuestShow())
                        C.guestShow.unit("0.00");
                    else C.guestShow.total("0.00");
                }
            }).show();
    }

    /**
     * Acts on cart contents: an empty cart opens EntryOrdersFragment to recall a held order, while
     * a non-empty cart is stored as a held order and cleared.
     */
    public void entryOrders() {//挂单
        WeightFragment.LAST_WEIGHT = 0;
        if (mData.size() == 0) {
            EntryOrdersFragment entryOrdersFragment = new EntryOrdersFragment();
            entryOrdersFragment.setFetchListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... date) {
                    ArrayList<POS_SalesDetail> entryOrdersData = (ArrayList<POS_SalesDetail>) date[0];
                    if (entryOrdersData.size() > 0) {
                        // The recalled order's mode is taken from its first line's quantity sign,
                        // negative meaning refund.
                        if (entryOrdersData.get(0).getSalesQty() < 0) salesType = SalesType.R;
                        else salesType = SalesType.S;
                        mData.clear();
                        mData.addAll(entryOrdersData);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setSelectedAndNotifyItemChanged(mData.size() - 1);
                        // A member is restored only when a second, non-null value comes back.
                        if (date.length == 2 && date[1] != null) {
                            mPos_customer = (POS_Customer) date[1];
                            setPOS_CustomerView(mPos_customer);
                        }
                        amtPrice();
                    }
                }
            });
            entryOrdersFragment.show(getFragmentManager(), null);
        } else {
            List<Map<String, ArrayList<POS_SalesDetail>>> entryOrders = Sp.getEntryOrders();
            HashMap<String, ArrayList<POS_SalesDetail>> o = new HashMap<>();
            // Each held order is a one-entry map keyed by the current time in milliseconds,
            // followed by "_" and the member id when a member is attached.
            o.put(System.currentTimeMillis() + (mPos_customer != null ? "_" + mPos_customer.getId() : ""), mData);//时间戳+会员id
            entryOrders.add(o);
            Sp.setEntryOrders(entryOrders);
            mData.clear();
            mAdapter.notifyDataSetChanged();//通知修改
            amtPrice();
            mPos_customer = null;
            setPOS_CustomerView(mPos_customer);
            T.showShort("挂单成功");
        }
    }

    /**
     * Attaches or removes a member, reprices lines through mAdapter.vips and recomputes totals,
     * then sends the last line's amount or the total depending on the Sp setting.
     */
    private void vips(POS_Customer pos_customer) {
        setPOS_CustomerView(pos_customer);
        mAdapter.vips(pos_customer);
        amtPrice();
        if (mData.size() > 0) {
            if (Sp.isUnitWayGuestShow())
                C.guestShow.unit(Decimal.getTwoDecimals(mData.get(mData.size() - 1).getSalesAmt()));
            else C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesAmt)));
        }
    }

    private POS_Customer mPos_customer;

    /**
     * Stores the member, posts a POS_CustomerEvent with it (null included) and fills or clears the
     * four member text views.
     */
    private void setPOS_CustomerView(POS_Customer pos_customer) {
        this.mPos_customer = pos_customer;
        EventBus.getDefault().post(new POS_CustomerEvent(pos_customer));
        if (pos_customer != null) {
            mTv_code_name.setText(pos_customer.getCustCode() + "(" + pos_customer.getCustName() + ")");
            mTv_mobile.setText(pos_customer.getCustMobile());
            mTv_TTLPoints.setText("" + pos_customer.getPos_custPointBalance().getTTLPoints());
            mTv_TTLRecharge.setText(Decimal.getTwoDecimals(pos_customer.getPos_custPointBalance().getTTLRecharge()));
        } else {
            mTv_code_name.setText("");
            mTv_mobile.setText("");
            mTv_TTLPoints.setText("");
            mTv_TTLRecharge.setText("");
        }
    }

    /**
     * With a member attached it asks to cancel that member, and confirming removes the member and
     * reopens the member picker; without one it opens the picker directly.
     */
    public void vip() { //会员
        if (mPos_customer != null) {
            new CommonConfirmDialog(getContext(), "您是否取消当前会员[".concat(mPos_customer.getCustCode()).concat("]"), "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    vips(null);
                    showVIP();
                }
            }).show();
        } else {
            showVIP();
        }
    }

    private void showVIP() {
        VIPDialogFragment vipDialogFragment = new VIPDialogFragment();
        vipDialogFragment.show(getFragmentManager(), null);
        // The picker's first callback value is taken as the chosen member.
        vipDialogFragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... date) {
                vips((POS_Customer) date[0]);
            }
        });
    }


    /**
     * Blocks shift handover while any line is in the cart, with a message naming sale or refund by
     * the current mode.
     */
    public boolean handover() {
        if (mData.size() > 0) {
            String msg = SalesType.S.compareTo(salesType) == 0 ? "当前销售未完成，不允许交班" : "当前退货未完成，不允许交班";
            T.showShort(msg);
            return false;
        }
        return true;
    }

    public void amtPrice() {
        amtPrice("");
    }

    /**
     * Recomputes totals from mData: mSalesAmt sums line amounts, mDiscount is retail price times
     * quantity summed minus that, and mRound keeps what MyDecimal.getMoney drops; e.g. if the raw
     * sum is 12.345 and getMoney returns "12.35", mRound is -0.005 and mSalesAmt 12.35.
     */
    public void amtPrice(String change) {
        mSalesAmt = 0;
        mDiscount = 0;
        double oldTotal = 0;
        for (POS_SalesDetail pos_salesDetail : mData) {
            mSalesAmt = mSalesAmt + pos_salesDetail.getSalesAmt();
            oldTotal += pos_salesDetail.getRetailPrice() * pos_salesDetail.getSalesQty();
        }
        mDiscount = oldTotal - mSalesAmt;
        String money = MyDecimal.getMoney(mSalesAmt);
        mRound = mSalesAmt - Double.parseDouble(money);
        mSalesAmt = Double.parseDouble(money);
        if (salesType.compareTo(SalesType.S) == 0) {
            mBtn_ok.setText("收款   " + C.currency + money);
            mBtn_ok.setBackgroundResource(R.drawable.selector_btn_yellow);
            mVip.setEnabled(true);
        } else {
            mBtn_ok.setText("退款   " + C.currency + money);
            mBtn_ok.setBackgroundResource(R.drawable.selector_btn_red);
            // The member button is disabled in refund mode and enabled again in sale mode.
            mVip.setEnabled(false);
        }
        OrderDifferentEvent event = new OrderDifferentEvent(mData);

        // The change string is set only when non-empty, so plain recalculations post the event
        // without it.
        if (!TextUtils.isEmpty(change)) event.setDueIn(change);
        EventBus.getDefault().post(event);
    }

    public boolean isSelected() {
        return mAdapter.isSelected();
    }

    public boolean isSpecialOffer() {
        POS_SalesDetail selectedItem = mAdapter.getSelectedItem();
        // Returns false when no line is selected.
        return selectedItem != null ? selectedItem.isSpecialOffer() : false;
    }


    /**
     * Maps hardware keys to actions; adapter actions are triggered by passing a throwaway View
     * carrying the matching button id to mAdapter.onClick, and every handled key returns true.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                synchronized (this) {
                    if (OnMultiClickListener.isNoFastClick()) {
                        submit();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_FORWARD_DEL://删除商品
                View deleteView = new View(getContext());
                deleteView.setId(R.id.deleteItem);
                mAdapter.onClick(deleteView);
                return true;
            case KeyEvent.KEYCODE_F10://会员
                // Function keys go through performClick so they take the same click path as the
                // on-screen buttons.
                mVip.performClick();
                return true;
            case KeyEvent.KEYCODE_F11://全清
                mCancelAll.performClick();
                return true;
            case KeyEvent.KEYCODE_F12://挂单
                mEntryOrders.performClick();
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE://折扣
                View discountView = new View(getContext());
                discountView.setId(R.id.discount);
                mAdapter.onClick(discountView);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY://数量
                View quantityView = new View(getContext());
                quantityView.setId(R.id.modifyQuantity);
                mAdapter.onClick(quantityView);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT://减数量
                View subtractView = new View(getContext());
                subtractView.setId(R.id.subtractQuantity);
                mAdapter.onClick(subtractView);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD://加数量
                View plusView = new View(getContext());
                plusView.setId(R.id.plusQuantity);
                mAdapter.onClick(plusView);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT://改价
                View priceView = new View(getContext());
                priceView.setId(R.id.changePrice);
                mAdapter.onClick(priceView);
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * After a successful order, an upload starts only when C.isYun and Sp.getUploadNow are both
     * true; isAutoUpload is overridden to false for this run.
     */
    private void updateDataIfAuto() {
        if (C.isYun && Sp.getUploadNow()) {
            UploadDataUtils uploadDataUtils = new UploadDataUtils(getContext()) {

                @Override
                public boolean isAutoUpload() {
                    return false;
                }
            };
            uploadDataUtils.setOnUploadListener(new UploadDataUtils.OnUploadListener() {

                @Override
                public void onProgressUpdate(int stateValue, final List<TableBean> data, String msg) {
                    StringBuffer sb = new StringBuffer();
                    // Each table's text is inserted at the front, so the logged lines list tables
                    // in reverse order.
                    for (TableBean t : data)
                        sb.insert(0, "状态：" + (stateValue == 1 ? "成功" : "失败") + "; 同步数量：" + t.getDataList().size() + "; 表：" + t.getTableName() + "; " + msg + "\n");
                    L.d(sb.toString());
                }

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute(boolean aBoolean) {
                }

                @Override
                public void onLoginFail(OkHttpException okHttpException) {
                    // Only a login failure is reported on screen; progress is only logged.
                    T.showShort("登录失败:" + okHttpException.getEmsg());
                }
            }).executeUpdate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Data returned with result code 551 is rebroadcast from the activity, and if it carries
        // one of the two item actions onReceive handles it.
        if (resultCode == 551) {
            mActivity.sendBroadcast(data);
        }
    }


}
