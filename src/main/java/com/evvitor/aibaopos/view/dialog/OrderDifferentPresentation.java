/*
 * Drives a customer-facing screen on a second display. It shows a running list of sale lines with
 * the latest line and totals, an amount-due panel, member info, a one-second clock and an
 * auto-scrolling pager of ad images. The screen changes only through EventBus events, which are
 * handled on the main thread and write to the adapter and text views bound in initView(). The
 * presentation registers in the constructor and, if needed, again in onStart. onStop drops the
 * registration together with the pending clock callback.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.eventbus.ChangeAmtEvent;
import com.evvitor.aibaopos.eventbus.OrderDifferentEvent;
import com.evvitor.aibaopos.eventbus.POS_CustomerEvent;
import com.evvitor.aibaopos.front.adapter.OrderPresentationAdapter;
import com.evvitor.aibaopos.front.adapter.UltraPagerAdapter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.tmall.ultraviewpager.UltraViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDifferentPresentation extends Presentation {


    private RecyclerView mRecyclerView;
    private OrderPresentationAdapter mOrderPresentationAdapter;
    private TextView tv_item, tv_salesQty, tv_salesPrice, tv_salesAmt;
    private TextView tv_salesQtys, tv_discount, tv_salesPrices, tv_time;
    private TextView tv_dueIn, tv_welcome;
    private LinearLayout layout_vip;
    private LinearLayout dueInLayout;
    private LinearLayout weighLayout;
    private TextView tv_vip, tv_weigh;

    public OrderDifferentPresentation(Context context, Display display) {
        super(context, display);
        // onStart re-registers only when onStop has removed this registration, so the subscriber
        // is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_different);

        initView();

    }

    private void initView() {
        tv_item = (TextView) findViewById(R.id.tv_item_last);
        tv_salesQty = (TextView) findViewById(R.id.tv_salesQty_last);
        tv_salesPrice = (TextView) findViewById(R.id.tv_salesPrice_last);
        tv_salesAmt = (TextView) findViewById(R.id.tv_salesAmt_last);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_salesQtys = (TextView) findViewById(R.id.tv_salesQtys);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_salesPrices = (TextView) findViewById(R.id.tv_salesPrices);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_welcome = (TextView) findViewById(R.id.tv_welcome);
        dueInLayout = (LinearLayout) findViewById(R.id.layout_dueIn);
        tv_dueIn = (TextView) findViewById(R.id.tv_dueIn);
        weighLayout = (LinearLayout) findViewById(R.id.layout_weigh);
        tv_weigh = (TextView) findViewById(R.id.tv_weigh);
        layout_vip = (LinearLayout) findViewById(R.id.layout_vip);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, Color.parseColor("#e7e7e7")));
        mOrderPresentationAdapter = new OrderPresentationAdapter();
        mRecyclerView.setAdapter(mOrderPresentationAdapter);


        tv_welcome.setText(Sp.getWelcome());
        // Removing first keeps a single pending tick even though onStart also schedules one.
        handler.removeCallbacks(clockRunnable);
        handler.postDelayed(clockRunnable, 1000);

        // The ad folder is created when missing so listFiles has a directory to read. listFiles
        // still returns null if the path is not a readable directory.
        File adDrc = new File(C.AD_DRC);

        if (!adDrc.exists()) {
            adDrc.mkdir();
        }
        // Only regular files whose names end in .png or .jpg (case-sensitive) become ads;
        // subfolders and other files are skipped.
        File[] files = adDrc.listFiles(pathname -> {
            if (pathname.isFile()) {
                if (pathname.getName().endsWith(".png")) {
                    return true;

                }
                if (pathname.getName().endsWith(".jpg")) {
                    return true;

                }

            }
            return false;
        });
        List<File> s = new ArrayList<>();
        // With no images, a single null entry is given so the pager still gets one page.
        if (files == null || files.length == 0) {
            s.add(null);
        } else {
            s.addAll(Arrays.asList(files));
        }
        UltraViewPager ultraViewPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);

        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        //initialize UltraPagerAdapter，and add child view to UltraViewPager
        UltraPagerAdapter adapter = new UltraPagerAdapter();
        adapter.setDatas(s);
        ultraViewPager.setAdapter(adapter);
        //initialize built-in indicator
        ultraViewPager.initIndicator();
        //set style of indicators
        ultraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Color.GREEN)
                .setNormalColor(Color.WHITE)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

        //set the alignment
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        //construct built-in indicator, and add it to  UltraViewPager
        ultraViewPager.getIndicator().build();
        // Looping is on only with two or more pages. For example, the single fallback page from an
        // empty folder stays static.
        if (adapter.getCount() > 1) {
            ultraViewPager.setInfiniteLoop(true);

        } else {
            ultraViewPager.setInfiniteLoop(false);
        }
        ultraViewPager.setAutoScroll(Sp.getDuration());

    }

    /**
     * Created on the thread that constructs the presentation, so the clock ticks run on that
     * thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Reschedules itself every 1000 ms until removeCallbacks in onStart or onStop breaks the
     * chain. Posting this same instance is what lets removeCallbacks find and cancel it.
     */
    private final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            tv_time.setText(DateUtil.parseDateToStr(new Date(), "yyyy年MM月dd HH:mm:ss"));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler.removeCallbacks(clockRunnable);
        handler.postDelayed(clockRunnable, 1000);
    }

    /**
     * Stopping the clock and unregistering together means a stopped presentation neither ticks nor
     * reacts to events.
     */
    @Override
    protected void onStop() {
        handler.removeCallbacks(clockRunnable);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * An event can carry order lines, an amount due, or both. New lines refresh the list and
     * totals and hide the due panel. A non-empty dueIn then shows the panel and blanks the
     * last-item row, so when both are present the due panel ends up visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDifferentEvent(OrderDifferentEvent orderDifferentEvent) {

        if (orderDifferentEvent.getPos_salesDetails() != null) {
            mOrderPresentationAdapter.notifyDataSetChanged(orderDifferentEvent.getPos_salesDetails());
            updateOrderInfoView();
            // Scrolls to the newest line. Skipped for an empty list, where index -1 would be
            // invalid.
            if (mOrderPresentationAdapter.getItemCount() != 0) {
                mRecyclerView.smoothScrollToPosition(mOrderPresentationAdapter.getItemCount() - 1);

            }

            if (dueInLayout.getVisibility() == View.VISIBLE) {
                dueInLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(orderDifferentEvent.getDueIn())) {
            if (dueInLayout.getVisibility() != View.VISIBLE) {
                dueInLayout.setVisibility(View.VISIBLE);
            }
            tv_dueIn.setText(Decimal.getTwoDecimals(orderDifferentEvent.getDueIn()));


            tv_item.setText("");
            tv_salesQty.setText("");
            tv_salesPrice.setText(MyDecimal.getMoney￥(0d));
            tv_salesAmt.setText(MyDecimal.getMoney￥(0d));
        }

    }

    /**
     * Shows the last entry of the adapter's data in the top row and recomputes the totals over
     * every line.
     */
    private void updateOrderInfoView() {
        if (mOrderPresentationAdapter.getData() != null && mOrderPresentationAdapter.getData().size() != 0) {
            POS_SalesDetail detail = mOrderPresentationAdapter.getData().get(mOrderPresentationAdapter.getItemCount() - 1);
            tv_item.setText(detail.getItemName());
            tv_salesQty.setText(MyDecimal.getQty(detail.getSalesQty()) + detail.getUnitName());
            tv_salesPrice.setText(MyDecimal.getMoney￥(detail.getSalesPrice()));
            tv_salesAmt.setText(MyDecimal.getMoney￥(detail.getSalesAmt()));
            // Lines with MeasureFlag.Z also show their quantity in the weigh panel; other lines
            // hide it. INVISIBLE keeps the panel's space, so the layout does not shift.
            if (detail.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
                tv_weigh.setText(MyDecimal.getQty(detail.getSalesQty()));
                if (weighLayout.getVisibility() != View.VISIBLE) {
                    weighLayout.setVisibility(View.VISIBLE);

                }
            } else {
                if (weighLayout.getVisibility() == View.VISIBLE) {
                    weighLayout.setVisibility(View.INVISIBLE);

                }
            }
        } else {
            tv_item.setText("");
            tv_salesQty.setText("");
            tv_salesPrice.setText(MyDecimal.getMoney￥(0d));
            tv_salesAmt.setText(MyDecimal.getMoney￥(0d));
            tv_weigh.setText(MyDecimal.getQty(0d));
            weighLayout.setVisibility(View.INVISIBLE);
        }
        // Discount is retail value minus charged amount. Example: lines (retail 10, qty 2, amt 18)
        // and (retail 5, qty 1, amt 5) give qty 3, retail value 25, amt 23 and discount 2.00.
        Double amt = 0d, qty = 0d, retailPrice = 0d;
        for (POS_SalesDetail detail : mOrderPresentationAdapter.getData()) {
            amt += detail.getSalesAmt();
            qty += detail.getSalesQty();
            retailPrice += detail.getRetailPrice() * detail.getSalesQty();

        }
        tv_salesQtys.setText(MyDecimal.getQty(qty));
        tv_discount.setText(Decimal.getTwoDecimals(retailPrice - amt));
        tv_salesPrices.setText(MyDecimal.getMoney￥(amt));

    }

    /**
     * Overwrites the discount and total with the event's values. The next order event recalculates
     * them from the lines.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAmtEvent(ChangeAmtEvent changeAmtEvent) {

        tv_discount.setText(Decimal.getTwoDecimals(changeAmtEvent.getDiscount()));
        tv_salesPrices.setText(MyDecimal.getMoney￥(changeAmtEvent.getSalesAmt()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPOS_CustomerEvent(POS_CustomerEvent pos_customerEvent) {

        if (pos_customerEvent.getPos_customer() != null) {

            POS_CustGrade pos_custGrade = pos_customerEvent.getPos_customer().getPOS_CustGrade();
            // Stays empty for any discount type other than the three checked, so only the name and
            // code are shown then.
            String discountType = "";
            if (pos_custGrade.getDiscountType() == DiscountType.无) {
                discountType = "折扣：" + pos_custGrade.getDiscountType().name();
            } else if (pos_custGrade.getDiscountType() == DiscountType.会员价) {
                discountType = "折扣类型：" + pos_custGrade.getDiscountType().name();
            } else if (pos_custGrade.getDiscountType() == DiscountType.零售折扣价) {
                // The rate is printed as stored with a % sign added; it is not rescaled.
                discountType = "零售价折扣率：" + pos_custGrade.getDiscountRate() + "%";
            }
            tv_vip.setText(pos_customerEvent.getPos_customer().getCustName() + "(" + pos_customerEvent.getPos_customer().getCustCode() + "), " + discountType);
            layout_vip.setVisibility(View.VISIBLE);
        } else {
            // Without a customer, the member text is cleared and its row hidden; INVISIBLE keeps
            // the row's space.
            tv_vip.setText("");

            layout_vip.setVisibility(View.INVISIBLE);
        }


    }


}
