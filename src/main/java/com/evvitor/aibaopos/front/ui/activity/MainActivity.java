/*
 * Runs the main cashier screen, where barcode and search input become POS_Item lookups. In sale
 * mode a found item is sent on as an ACTION_ITEM_ADD broadcast; in edit mode it becomes a
 * selection in the item list fragment. bindViews builds the fragments, the secondary-display
 * presentation and the login/register views, onCreate registers the USB and network receivers, and
 * onDestroy unregisters them along with the EventBus subscription. onKeyDown collects hardware key
 * presses into mEt_scan, and onKeyUp submits them on Enter before passing other keys to shortcuts
 * and then to the two fragments. The options menu is trimmed by the current staff's permissions,
 * and two back presses within two seconds exit, uploading data first when C.isYun is set.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.front.receive.NetworkChangedReceiver;
import com.evvitor.aibaopos.front.receive.USBReceiver;
import com.evvitor.aibaopos.front.service.AutoUploadService;
import com.evvitor.aibaopos.front.ui.fragment.MainBuyListFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainItemFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.AuthFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.CancelTickerFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PromPlanFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportSalesDetailFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportSalesHFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.SalesReturnDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StaffsFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StockLedgerFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VipListFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.AdUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.dialog.OrderDifferentPresentation;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.KeywordUtil;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the item list fragment, the buy list fragment and the edit fragment; the last two share
 * fragment_container and only one of them is shown at a time, switched by setEditorStatus.
 */
public class MainActivity extends MyActivity {
    /**
     * 常用控件
     */
    private Toolbar mToolBar;
    private TextView mTv_StoreName;
    private SearchView mSearchView;
    private SearchView.SearchAutoComplete mSearchAutoComplete;

    private View fragment_container;
    private EditText mEt_scan;
    private ImageView mEditorStatus;

    private TextView mTv_staff_info;
    private CheckBox mCb_loc;
    private TextView tv_yun, tv_yunenter;

    /**
     * data
     */
    private boolean isEditorStatus;
    /**
     * Created in usbReceiver and unregistered in onDestroy; both receivers must be registered
     * before onDestroy runs, since unregistering a receiver that was never registered throws.
     */
    private USBReceiver mUsbReceiver;
    /**
     * Loaded once in bindViews; its user name and password decide which of tv_yun and tv_yunenter
     * is shown, and its user name prefixes the token request.
     */
    private POS_User pos_user;
    /**
     * fragment
     */
    public MainItemFragment mainItemFragment;
    private MainBuyListFragment mBuyFragment;
    private MainEditFragment mMainEditFragment;
    /**
     * search view
     */
    private MenuItem menuItem;
    private SearchAdapter mSearchAdapter;
    /**
     * Backs SearchAdapter: getCount and getItem read it, the search task refills it, and the item
     * click handler indexes it by position, so it must stay in step with the list the adapter
     * shows.
     */
    private List<POS_Item> searchItem = new ArrayList<>();

    /**
     * Set by any key event in the search box and cleared on an item pick or by the next empty
     * Enter in onKeyUp, so the Enter that ends a search is swallowed instead of reaching the
     * fragments.
     */
    private boolean isSearch = false;
    /**
     * A new query cancels the previous task before starting its own, and onPause cancels and
     * clears it.
     */
    private AsyncTask<String, Void, List<POS_Item>> searchTask;

    POS_ItemRead pos_itemRead;
    private POS_BarcodeRead barcodeRead;

    /**
     * Static handle to the latest instance, assigned in onCreate.
     */
    public static MainActivity mMainActivity;
    private CustomProgress progressDialog;

    /**
     * 记录再按一次退出的系统时间
     */
    private long firstTime = 0;
    /**
     * Shown on the second display in bindViews and dismissed in onDestroy.
     */
    private OrderDifferentPresentation mOrderDifferentPresentation;
    private NetworkChangedReceiver networkChangedReceiver;

    /**
     * Finds the views, chooses the login or register view, opens the secondary-display
     * presentation, rebuilds the three fragments in one transaction and sets up the search box. It
     * registers with EventBus first so onPOS_Store can receive events; onDestroy undoes that.
     */
    @Override
    public void bindViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mToolBar = findViewById(R.id.toolbar);
        mTv_StoreName = findViewById(R.id.tv_StoreName);
        mCb_loc = findViewById(R.id.cb_loc);
        mTv_staff_info = findViewById(R.id.tv_staff_info);
        mSearchView = findViewById(R.id.sv);
        fragment_container = findViewById(R.id.fragment_container);
        mEt_scan = findViewById(R.id.et_scan);

        mEditorStatus = findViewById(R.id.EditorStatus);
        setViewClick(mEditorStatus);
        tv_yunenter = findViewById(R.id.tv_yunenter);
        tv_yun = findViewById(R.id.tv_yun);

        pos_user = new POS_UserRead().getItem();
        View[] views;
        // Both user name and password must be non-empty to count as a registered account;
        // otherwise only tv_yun, which opens the register dialog, is shown and the upload service
        // is not started.
        if (pos_user != null && !TextUtils.isEmpty(pos_user.getUserName()) && !TextUtils.isEmpty(pos_user.getPassword())) {
            tv_yun.setText(pos_user.getUserName());
            tv_yun.setVisibility(View.GONE);
            // AutoUploadService is started once, 60 * 1000 ms, that is one minute, after this
            // point, through mHandler rather than at once.
            mHandler.postDelayed(() -> startService(new Intent(MainActivity.this, AutoUploadService.class)), 60 * 1000);
            tv_yunenter.setVisibility(View.VISIBLE);
            views = new View[]{tv_yunenter};
        } else {
            tv_yun.setVisibility(View.VISIBLE);
            tv_yunenter.setVisibility(View.GONE);
            views = new View[]{tv_yun};
        }

        // Only the view made visible above gets the click handler that routes to onMultiClick.
        setViewClick(views);

        //复制广告图片
        new AdUtil().copyAdPic(this);

        //副屏
        DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        // Needs at least two displays and the Sp.getDifferent setting; the presentation is placed
        // on displays[1].
        if (displays.length >= 2 && Sp.getDifferent()) {
            mOrderDifferentPresentation = new OrderDifferentPresentation(this, displays[1]);
            // Android 11起Presentation自带副屏窗口类型，另设类型会在show时被拒绝
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                mOrderDifferentPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mOrderDifferentPresentation.show();
        }

        //移除恢复的Fragment
        if (savedInstanceState != null) {
            // After a restore the old fragments come back; removing them all first keeps the new
            // ones added below from sitting on top of stale copies in the same containers.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            // commitNow runs the removal synchronously, so it is finished before the add
            // transaction below is built.
            ft.commitNow();
        }
        mBuyFragment = (MainBuyListFragment) getSupportFragmentManager().findFragmentById(fragment_container.getId());
        mBuyFragment = new MainBuyListFragment();
        // Buy list, item list and edit fragment are added in one transaction, so setEditorStatus
        // can rely on all three existing.
        FragmentTransaction supportFragmentManager = getSupportFragmentManager().beginTransaction();
        supportFragmentManager.add(fragment_container.getId(), mBuyFragment);

        //商品列表
        mainItemFragment = new MainItemFragment();
        supportFragmentManager.add(R.id.itemfragment, mainItemFragment);
        /*商品编辑*/
        mMainEditFragment = MainEditFragment.newInstance();
        supportFragmentManager.add(fragment_container.getId(), mMainEditFragment);
        // The edit fragment starts hidden, so fragment_container shows the buy list while
        // isEditorStatus is false.
        supportFragmentManager.hide(mMainEditFragment);

        supportFragmentManager.commit();

        initSearchView();

        //移除放大镜的焦点
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after bindViews on toolbar child index 1; if the toolbar has no
                // child there, nothing is changed.
                ViewGroup childAt = (ViewGroup) mToolBar.getChildAt(1);
                if (childAt != null)
                    childAt.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }, 1000);
    }

    /**
     * Releases what bindViews and onCreate set up: the EventBus registration, the presentation and
     * both receivers, before calling super.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mOrderDifferentPresentation != null) {
            mOrderDifferentPresentation.dismiss();
            mOrderDifferentPresentation = null;
        }
        unregisterReceiver(mUsbReceiver);
        unregisterReceiver(networkChangedReceiver);
        super.onDestroy();
    }

    /**
     * Routes clicks from the editor toggle and the two cloud views; any other view only gets the
     * base handling from super.onMultiClick.
     */
    @Override
    public void onMultiClick(View v) {
        super.onMultiClick(v);
        if (v == mEditorStatus) {
            setEditorStatus(!isEditorStatus());
            return;
        }
        if (v == tv_yunenter) {
            // A system staff with cached token data reuses it and skips the network request.
            if (C.posStaff.getIsSys() && !TextUtils.isEmpty(C.GetTokenData)) {
                login(C.GetTokenData);
                return;
            }
            // The account sent is the cloud user name and the staff code joined by a colon, for
            // example user shop1 and staff 001 give shop1:001, sent with the staff's own password.
            VersionRequest.getToken(
                    this,
                    pos_user.getUserName() + ":" + C.posStaff.getStaffCode(),
                    C.posStaff.getPassword(),
                    new DisposeDataListener<TokenBean>() {

                        @Override
                        public void onSuccess(TokenBean tokenBean) {
                            // The returned TokenBean is serialised back to JSON and passed on as
                            // the dashboard query.
                            String userinfo = new Gson().toJson(tokenBean);
                            login(userinfo);
                        }

                        @Override
                        public void onFailure(OkHttpException exception) {
                            T.showShort("登录失败:" + exception.getEmsg());
                        }
                    });
            return;
        }
        if (v == tv_yun) {
            //注册并登录
            RegisterFragment registerFragment = RegisterFragment.newInstance();
            registerFragment.show(getSupportFragmentManager(), null);
            return;
        }
    }

    /**
     * Builds the dashboard address by URL-encoding the user JSON into the q parameter, so braces,
     * quotes and colons survive inside the URL, then opens it through browserUrl.
     */
    private void login(String userinfo) {
        try {
            String encode = URLEncoder.encode(userinfo, "UTF-8");
            browserUrl(VersionRequest.getAibaocloud() + "#/dashboard/v1?q=" + encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void buyVisibility(int visibility) {
        fragment_container.setVisibility(visibility);
    }

    public boolean isEditorStatus() {
        return isEditorStatus;
    }

    public void setEditorStatus(boolean editorStatus) {
        setEditorStatus(editorStatus, null);
    }

    /**
     * Switches between edit mode, where the edit fragment replaces the buy list and the item list
     * is put into its editor state, and sale mode.
     */
    public void setEditorStatus(boolean editorStatus, MainEditFragment.Type type) {
        // The edit fragment's selection is updated on every call, even when the mode does not
        // change, so a call with the current mode and a new type only changes the selected type.
        mMainEditFragment.selectItem(type);

        // Asking for the current mode returns here without touching views or fragments.
        if (isEditorStatus == editorStatus) {
            return;
        }
        isEditorStatus = editorStatus;
        mEditorStatus.setSelected(isEditorStatus);
        mainItemFragment.setEditorStatus(isEditorStatus);
        FragmentTransaction supportFragmentManager = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (editorStatus)
            supportFragmentManager.show(mMainEditFragment).hide(mBuyFragment);
        else
            supportFragmentManager.hide(mMainEditFragment).show(mBuyFragment);
        // commitAllowingStateLoss lets the switch run even after the state has been saved, where
        // commit would throw; the change may then be lost on restore.
        supportFragmentManager.commitAllowingStateLoss();
    }

    /**
     * 放大镜 搜索
     */
    @SuppressLint("RestrictedApi")
    private void initSearchView() {
        // The inner text field and the search button are found by the support library's own view
        // ids.
        mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        View viewSearch = mSearchView.findViewById(R.id.search_button);
        viewSearch.setFocusable(false);

        // Tapping the icon enables the text field, which onClose disables again, so typing only
        // reaches it after an explicit open.
        viewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchAutoComplete.setEnabled(true);
                mSearchView.setIconified(false);
            }
        });

        mSearchView.findViewById(R.id.search_close_btn).setFocusable(false);
        // On close, focus returns to mEt_scan and the field is disabled and emptied; returning
        // false lets SearchView run its default close handling.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mEt_scan.requestFocus();
                mSearchAutoComplete.setEnabled(false);
                mSearchAutoComplete.setText("");
                return false;
            }
        });
        // Returns false so the key is still handled normally; it only records that the search box
        // saw a key.
        mSearchAutoComplete.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                isSearch = true;
                return false;
            }
        });

        // The adapter doubles as the query listener: typing feeds onQueryTextChange and submitting
        // feeds onQueryTextSubmit.
        mSearchAdapter = new SearchAdapter(this, android.R.layout.simple_list_item_1);
        mSearchAutoComplete.setAdapter(mSearchAdapter);
        searchItem = new ArrayList<>();
        mSearchView.setOnQueryTextListener(mSearchAdapter);

        mSearchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSearch = false;
                // position indexes searchItem, the same list getItem reads, and the -1 price and
                // weight mean none came from a barcode.
                POS_Item posItem = searchItem.get(position);
                addItem(posItem, -1D, -1D);
                KeyBoardUtils.closeSearch(mSearchView);
            }
        });
    }

    /**
     * Resolves a scanned or typed code to an item. An 18-character code starting with 22 is split
     * into a barcode key, a weight field and a price field; anything else, or a split code whose
     * key is not found, is looked up whole by pos_itemRead.item.
     */
    private void addItem(String barCode) {
        if (TextUtils.isEmpty(barCode)) return;

        // -1 marks no price and no weight; addItem(POS_Item, ...) checks the weight for -1 to
        // decide whether to ask for one.
        POS_Item item = null;
        double price = -1;
        double weight = -1;

        // 22(2) + 条码(5) + 重量(5） + 金额(5) + 检验位(1）= 18
        if (barCode.length() == 18 && "22".equals(barCode.substring(0, 2))) {
            //条码格式：22后面的5位 + 重量(5) + 金额(5)
            POS_Barcode posBarcode = barcodeRead.code(barCode.substring(2, 7));
            if (posBarcode != null) {
                item = posBarcode.getPosItem();
                // Example: weight digits 01250 give 1250 / 1000 = 1.25, then multiplied by
                // C.es.coefficient, for an item with measure flag Z; any other flag keeps the raw
                // count 1250.
                if (MeasureFlag.Z.compareTo(item.getMeasureFlag()) == 0) {
                    weight = (Double.parseDouble(barCode.substring(7, 12)) / 1000) * (C.es.coefficient);
                } else {
                    weight = Double.parseDouble(barCode.substring(7, 12));
                }
                // Price digits are read as hundredths, so 00899 gives 8.99. The 18th character is
                // not read.
                price = Double.parseDouble(barCode.substring(12, 17)) / 100;
            }
        }
        // Also reached when a 22-prefixed code has no barcode record, so the full 18 characters
        // are then tried as an item code.
        if (item == null) {
            item = pos_itemRead.item(barCode);
        }
        addItem(item, price, weight);
    }

    /**
     * Takes the resolved item with an optional price and weight (stock), both -1 when not given.
     * In edit mode it only selects and refreshes the item; in sale mode it blocks halted items,
     * asks for a weight for Z items without one, and otherwise broadcasts the item.
     */
    private void addItem(POS_Item posItem, double price, double stock) {

        if (posItem != null) {
            if (isEditorStatus()) {
                // setSelectItem returns false for an item already selected, which is reported
                // instead of refreshing the select-all state.
                if (!mainItemFragment.setSelectItem(posItem, true))
                    T.showShort("此商品已选择！");
                else {
                    mainItemFragment.isSelectAll();
                }
                int moveToPosition;
                // With the locate box checked the list scrolls to the item first; a -1 position
                // means it is not in the list and no refresh is done.
                if (mCb_loc.isChecked()) {
                    moveToPosition = mainItemFragment.moveToPosition(posItem);
                    if (moveToPosition == -1) return;
                    mainItemFragment.notifyItemChanged(posItem);
                } else
                    mainItemFragment.notifyItemChanged(posItem);
                return;
            }

            // Status "1" stops the sale with the halt_sales message.
            if ("1".equals(posItem.getStatus())) {
                T.showShort(getString(R.string.halt_sales));
                return;
            }
            // Locating runs before the weight check, so the list scrolls even when the weight
            // dialog opens.
            if (mCb_loc.isChecked()) {
                mainItemFragment.moveToPosition(posItem);
            }
            // The weight dialog is only shown when isNoFastClick passes. A rapid repeat is
            // ignored.
            if (posItem.getMeasureFlag().compareTo(MeasureFlag.Z) == 0 && stock == -1) {
                if (!OnMultiClickListener.isNoFastClick()) return;
                //称重商品
                WeightFragment weightFragment = WeightFragment.newInstance(posItem);
                weightFragment.show(getSupportFragmentManager(), null);
                return;
            }

            // The item goes in data, the price in data2 and the weight or quantity in data3; -1 in
            // either of the last two means it was not fixed by a barcode.
            Intent intent = new Intent("ACTION_ITEM_ADD");
            intent.putExtra("data", posItem);
            intent.putExtra("data2", price);
            intent.putExtra("data3", stock);
            sendBroadcast(intent);
            return;
        }
        // Reached for a null item, whether the barcode lookup or the whole-code lookup found
        // nothing.
        T.showShort("没有找到该商品");
    }


    /**
     * The store name and staff labels are filled half a second later through mHandler rather than
     * at once.
     */
    @Override
    protected void initView() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStoreName();
                // Staff name and staff code are shown on two lines.
                mTv_staff_info.setText(C.posStaff.getStaffName() + "\n" + C.posStaff.getStaffCode());
            }
        }, 500);
    }

    /**
     * Also called from onPOS_Store, so the label follows store updates posted on EventBus.
     */
    public void setStoreName() {
        mTv_StoreName.setText(C.StoreName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;

        // Both readers must exist before the first scan or search, since addItem and the search
        // task use them directly.
        pos_itemRead = new POS_ItemRead();
        barcodeRead = new POS_BarcodeRead();

        // Relies on mToolBar being found already; in this class it is only assigned in bindViews.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Both receivers registered here are unregistered in onDestroy.
        usbReceiver();
        networkChangedReceiver();
    }

    private void networkChangedReceiver() {
        networkChangedReceiver = new NetworkChangedReceiver();
        // Matches the connectivity change broadcast by its action string.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangedReceiver, intentFilter);
    }

    private void usbReceiver() {
        mUsbReceiver = new USBReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inflates the full menu and then removes entries, so each permission-guarded entry stays only
     * when the current staff's check passes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //移除交接班
        if (!"1".equals(new POS_StoreParamRead().NeedHandover().getParamValue())) {
            // Handover stays only when the NeedHandover store parameter is exactly "1".
            menu.removeItem(R.id.action_handover);
        }


        //用户无权限的界面操作
        if (!C.posStaff.isPERMISSION取消单据()) {
            menu.removeItem(R.id.action_cancel_ticker);
        }
        if (!C.posStaff.isPERMISSION库存查询()) {
            menu.removeItem(R.id.action_stock);
            menu.removeItem(R.id.action_stock_ledger);
        }
        if (!C.posStaff.isPERMISSION重印小票()) {
            menu.removeItem(R.id.action_salesTicket);
        }
        if (!C.posStaff.isPERMISSION有单退货()) {
            menu.removeItem(R.id.action_sales_return);
        }
        // One report permission controls all six report entries.
        if (!C.posStaff.isPERMISSION报表()) {
            menu.removeItem(R.id.action_report_day);
            menu.removeItem(R.id.action_report_month);
            menu.removeItem(R.id.action_salesh_report);
            menu.removeItem(R.id.action_report_sales_detail);
            menu.removeItem(R.id.action_gross_profit);
            menu.removeItem(R.id.action_report_category);
        }
        if (!C.posStaff.isPERMISSION促销管理()) {
            menu.removeItem(R.id.action_prom);
        }
        if (!C.posStaff.isPERMISSION设置()) {
            menu.removeItem(R.id.action_param);
        }
        if (!C.posStaff.isPERMISSION员工管理()) {
            menu.removeItem(R.id.action_staff);
        }
        if (!C.posStaff.isPERMISSION会员管理()) {
            menu.removeItem(R.id.action_vip_list);
        }
        return true;
    }

    /**
     * Dialog entries are shown inside the switch, while activity entries set intent and are
     * started once after it; returning true marks the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_param:
                ParamActivity.LauncherActivity(this, -1);
                break;
            case R.id.action_cancel_ticker:
                CancelTickerFragment fragment = new CancelTickerFragment();
                fragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.action_salesTicket:
                PrintActivity.LauncherActivity(this);
                break;
            case R.id.action_box:
                openCashbox();
                break;
            case R.id.action_stock:
                intent = new Intent(MainActivity.this, StockDialogActivity.class);
                break;
            case R.id.action_stock_ledger:
                StockLedgerFragment.newInstance(null).show(getSupportFragmentManager(), null);
                break;
            case R.id.action_sales_return:
                SalesReturnDialogFragment salesReturn = new SalesReturnDialogFragment();
                salesReturn.show(getSupportFragmentManager(), null);
                break;
            case R.id.action_handover:
                //交班
                if (!mBuyFragment.handover())
                    return true;
                // Reached only when mBuyFragment.handover() returns true; on false the item is
                // consumed with nothing shown. The current staff's id is passed in both id
                // positions.
                HandoverDialogFragment.show(this, getSupportFragmentManager(),
                        C.posStaff.getId(), C.posStaff.getId(), C.posStaff.getStaffName());
                break;
            case R.id.action_prom://促销
                PromPlanFragment promPlanFragment = PromPlanFragment.newInstance(null);
                promPlanFragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.action_report_month:
            case R.id.action_report_day:
                //弹出选择框
                ReportFragment reportFragment = ReportFragment.newInstance(R.id.action_report_day == item.getItemId());
                // Both report entries share ReportFragment; true selects the day report, false the
                // month report.
                reportFragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.action_salesh_report:
                ReportSalesHFragment.newInstance().show(getSupportFragmentManager(), null);
                break;
            case R.id.action_report_sales_detail:
                ReportSalesDetailFragment.newInstance(null, null).show(getSupportFragmentManager(), null);
                break;
            case R.id.action_gross_profit://毛利明细
                intent = new Intent(this, GrossProfitActivity.class);
                break;
            case R.id.action_report_category://商品分类汇总表
                intent = new Intent(this, CategoryReporttActivity.class);
                break;
            case R.id.action_staff:
                StaffsFragment staffsFragment = StaffsFragment.newInstance(false);
                staffsFragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.action_vip_list:
                new VipListFragment().show(getSupportFragmentManager(), null);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Only the stock, gross profit and category cases set intent.
        if (intent != null)
            startActivity(intent);
        return true;
    }

    /**
     * Opens the cash drawer by passing PrintUtils.openCashbox to C.threadPool.execute. Without the
     * PERMISSION开钱箱 right, another staff must authorise in AuthFragment, and the drawer opens only
     * if that staff has the right.
     */
    private void openCashbox() {
        // Repeated presses inside the isNoFastClick window are dropped before any dialog opens.
        if (!OnMultiClickListener.isNoFastClick()) return;
        if (!C.posStaff.isPERMISSION开钱箱()) {
            AuthFragment authFragment = AuthFragment.newInstance("开钱箱");
            authFragment.show(getSupportFragmentManager(), null);
            // The listener is attached after show; the result arrives later from the dialog.
            authFragment.setListener(new AuthFragment.OnResultListener() {
                @Override
                public void onResult(POS_Staff staff) {
                    String text;
                    // The permission is checked on the staff returned by the dialog, not on the
                    // logged-in staff.
                    if (staff.isPERMISSION开钱箱()) {
                        text = "授权成功";
                        C.threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                PrintUtils.openCashbox(MainActivity.this);
                            }
                        });
                    } else
                        text = "该账号没有开钱箱权限";
                    T.showShort(text);
                }
            });
            return;
        }
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                PrintUtils.openCashbox(MainActivity.this);
            }
        });
    }

    /**
     * Calls the menu's non-public setOptionalIconsVisible through reflection so overflow items
     * show their icons. Only menus whose class simple name is MenuBuilder are touched, and any
     * reflection failure is printed and ignored, leaving the icons hidden.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * A pending search is cancelled so its result is not applied while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    /**
     * Back first leaves edit mode; otherwise two presses within 2000 ms exit.
     */
    @Override
    public void onBackPressed() {

        if (isEditorStatus()) {
            setEditorStatus(false);
            return;
        }
        long secondTime = System.currentTimeMillis();
        // Example: a first press at 10000 ms stores 10000 and shows the hint; a second at 11500
        // gives 1500, which is not more than 2000, so the exit branch runs; a second press at
        // 13000 would instead store the new time and show the hint again.
        if (secondTime - firstTime > 2000) {
            T.showShort("再按一次返回键直接退出".concat(getString(R.string.app_name)));
            firstTime = secondTime;
        } else {
            // When C.isYun is set, data is uploaded before exit; otherwise the app exits at once.
            if (C.isYun) {
                // This upload overrides isAutoUpload to return false.
                UploadDataUtils uploadDataUtils = new UploadDataUtils(this){
                    @Override
                    public boolean isAutoUpload() {
                        return false;
                    }
                };
                uploadDataUtils.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                    @Override
                    public void onPreExecute() {
                        progressDialog = CustomProgress.show(MainActivity.this, "数据上传中，请稍等...", false, null);
                    }

                    @Override
                    public void onProgressUpdate(int isMsg, List<TableBean> tableBeans, String msg) {
                        // Each line is inserted at index 0, so the logged lines come out in
                        // reverse table order. isMsg 1 is written as success; any other value is
                        // written as failure and also triggers the failure message.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (TableBean tableBean : tableBeans) {
                            stringBuffer.insert(0, "状态：" + (isMsg == 1 ? "成功" : "失败") + "; 同步数量：" + tableBean.getDataList().size() + "; 表：" + tableBean.getTableName() + "; " + msg + "\n");
                        }
                        L.d(stringBuffer.toString());
                        if (isMsg != 1)
                            T.showShort("数据上传失败！");
                    }

                    @Override
                    public void onPostExecute(boolean isLogin) {
                        // The dialog from onPreExecute is dismissed and the app exits whatever
                        // isLogin is.
                        progressDialog.dismiss();
                        MyApp.getContext().exit();
                    }

                    // A failed login still exits.
                    @Override
                    public void onLoginFail(OkHttpException exception) {
                        MyApp.getContext().exit();
                    }
                }).executeUpdate();
            } else {
                MyApp.getContext().exit();
            }
        }
    }

    /**
     * Builds the scan buffer from key presses: digits from both rows and letters are appended to
     * mEt_scan and consumed, so they go no further.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {
            mEt_scan.append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
        } else if (KeyEvent.KEYCODE_NUMPAD_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            mEt_scan.append(String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
        } else if (KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
            // Letters are always upper case: KEYCODE_C is KEYCODE_A + 2, giving 'A' + 2 = 'C'.
            mEt_scan.append(String.valueOf((char) ('A' - KeyEvent.KEYCODE_A + keyCode)));
        } else if (KeyEvent.KEYCODE_DEL == keyCode) {
            // Delete clears the whole buffer, not one character.
            mEt_scan.setText("");
            return true;
        } else if (KeyEvent.KEYCODE_ESCAPE == keyCode) {
            //关闭搜索输入框
            KeyBoardUtils.closeSearch(mSearchView);
            return true;
        } else if (KeyEvent.KEYCODE_ENTER == keyCode) {
            // Enter is consumed on key down; the buffer is submitted in onKeyUp.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Enter submits the buffer first; then End, Insert, the buy fragment and the item fragment get
     * the key in that order, and the first that handles it ends the chain.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {


        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            String linkCode = mEt_scan.getText().toString();
            // A non-empty buffer is looked up and cleared, and the key ends here.
            if (!TextUtils.isEmpty(linkCode)) {
                addItem(linkCode);
                mEt_scan.setText("");
                return true;
            }
            // An empty Enter right after typing in the search box is consumed once and the flag is
            // reset.
            if (isSearch) {
                isSearch = false;
                return true;
            }

        }

        if (KeyEvent.KEYCODE_MOVE_END == keyCode) {
            //打开钱箱
            openCashbox();
            return true;
        } else if (KeyEvent.KEYCODE_INSERT == keyCode) {
            //重印小票
            if (!C.posStaff.isPERMISSION重印小票()) {
                // Without the reprint right the Insert key is still consumed, doing nothing.
                return true;
            }
            PrintActivity.LauncherActivity(this);
            return true;
        }

        if (mBuyFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        if (mainItemFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        // An Enter that neither fragment handled is still consumed, so it never reaches the base
        // class.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }


    /**
     * Adapter over searchItem that also answers query events; getCount and getItem report
     * searchItem instead of ArrayAdapter's own storage.
     */
    class SearchAdapter extends ArrayAdapter<String> implements SearchView.OnQueryTextListener {

        /**
         * The term the latest search task ran with, used by getView to highlight matches.
         */
        private String keyword;

        public SearchAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return searchItem.size();
        }

        @Nullable
        @Override
        public String getItem(int position) {
            POS_Item item = searchItem.get(position);
            // Example: PY code ABC, name Milk and code 1001 give ABC_Milk（1001）.
            return item.getPYCode() + "_" + item.getItemName() + "（" + item.getItemCode() + "）";
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view;
            // The text is set to white, and the parts matching keyword are highlighted by
            // KeywordUtil.matcherSearchTitle.
            textView.setTextColor(Color.WHITE);
            textView.setText(KeywordUtil.matcherSearchTitle(getItem(position), keyword));
            return textView;
        }

        /**
         * Holds the last submitted query for one second so a repeat submit of the same text is
         * dropped.
         */
        private String lastSubmitted;

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Example: submitting 1001 twice within a second adds the item once; after the delayed
            // reset the same text adds it again.
            if (!query.equals(lastSubmitted)) {
                lastSubmitted = query;
                addItem(lastSubmitted);
                mSearchView.postDelayed(() -> lastSubmitted = null, 1000);
            }
            // The box is emptied and closed on every submit, repeat or not; returning false leaves
            // SearchView's default submit handling on.
            mSearchAutoComplete.setText("");
            KeyBoardUtils.closeSearch(mSearchView);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Fewer than two characters starts no search and keeps the previous results.
            if (newText.length() >= 2) {
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                // The query runs off the main thread, and the result is applied in onPostExecute
                // on the main thread.
                searchTask = new AsyncTask<String, Void, List<POS_Item>>() {

                    @Override
                    protected List<POS_Item> doInBackground(String... params) {
                        // Locked on the activity, so two tasks never search at the same moment; a
                        // task cancelled before it gets the lock returns null and its result is
                        // skipped.
                        synchronized (MainActivity.this) {
                            if (!isCancelled()) {
                                // keyword is written here on the background thread before the
                                // search, so the highlight uses the term of the latest search that
                                // ran.
                                keyword = params[0];
                                List<POS_Item> items = pos_itemRead.search(keyword);
                                return items;
                            }
                            return null;
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    protected void onPostExecute(List<POS_Item> pos_items) {
                        if (pos_items == null) return;
                        // The list is refilled in place rather than replaced, because the adapter
                        // and the item click handler read this same instance.
                        searchItem.clear();
                        searchItem.addAll(pos_items);
                        mSearchAdapter.notifyDataSetChanged();

                    }
                }.execute(newText);
            }
            return false;
        }
    }

    /**
     * Any failure to start the view intent, such as no app to handle it, is caught and reported
     * through T.showShort.
     */
    private void browserUrl(String url) {
        try {
            Uri data = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, data));
        } catch (Exception e) {
            T.showShort("打开失败，请安装浏览器！");
        }

    }

    /**
     * Delivered on the main thread, so the label can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPOS_Store(POS_Store info) {
        setStoreName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 551 re-sends the returned Intent as a broadcast; every result is then
        // also passed to super.
        if (resultCode == 551) {
            sendBroadcast(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }
}
