/*
 * Dialog fragment that creates or edits a POS_Item record. It reads a category, an optional
 * existing item and an add flag from its arguments, then fills the form from that item (edit) or
 * from defaults (add). A menu tap runs verify, executeSubmit and submit in that order, and submit
 * hands the item, an optional stock row and any combo sub-item rows to FrontProxy.item. The proxy
 * answers through mHandler, and a message with code 200 makes handleMessage notify the listener,
 * then either clear the form for another entry or dismiss. The drop-down listeners, the background
 * load in task and the submit path all read and write shared fields such as isAdd, mPosItem,
 * selectItemType, selectUnit, flag and status. For a combo item, the nested MyAdapter pairs each
 * table row by index with a POS_ItemCommeal that holds its quantity.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.BarCodeInfoBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.PinyingUtil;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.callback.SelectAllOnLongClickListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * POS_Item 里面设置一些值
 *
 */
public class ItemDescFragment extends MyDialogFragment implements DisposeDataListener<BarCodeInfoBean>,
        View.OnKeyListener {

    private EditText mEtItemCode;
    private EditText mEtItemName;
    private EditText mPYCode;
    private TextView mTv_category;
    private TextView tv_unit;
    private EditText mSpecification;
    private EditText mPurchasePrice;
    private EditText mEtRetailPrice;
    private EditText mVipPrice1;
    private EditText mMinStock;
    private EditText mMaxStock;
    private CheckBox IsLabelPrint;
    private EditText mPointValue;
    private RadioGroup mStatus;
    private RadioButton mStatus0;
    private RadioButton mStatus1;
    private RadioGroup mItemType;
    private RadioButton mItemTypeN;
    private RadioButton mItemTypeS;
    private RadioButton mItemTypeG;
    private RadioGroup mMeasureFlag;
    private RadioButton mMeasureFlagP;
    private RadioButton mMeasureFlagZ;
    private CheckBox mIsPoint;
    private TableFixHeaders mTable;
    private TextView mTvTable;
    private EditText mInitStock;
    private EditText mEt_ValidityDays;
    private EditText mEt_PlaceOrigin;
    /**
     * Drop-downs that mirror the Status, ItemType and MeasureFlag radio groups. Their listeners
     * write status, selectItemType and flag, and setView updates both each drop-down and its
     * matching radio button.
     */
    private XCDropDownListView dropDownStatus;
    private XCDropDownListView dropDownType;
    private XCDropDownListView dropDownMeasureFlag;
    /**
     * Cloud barcode lookup toggle. When it is selected, Enter in the item code field calls
     * VersionRequest.getBarCodeInfo, and its state is persisted through Sp.
     */
    private ImageView img_useYun;
    private View mll_yun;

    /**
     * Row holding the initial stock input; only the add path in setView makes it visible.
     */
    private View ll_InitStock;

    /**
     * Receives the saved object, the chosen category and isContinue once the proxy reports code
     * 200. While it is null, saves finish without any notice or toast.
     */
    MySuccessListener mListener = null;

    /**
     * True while the next save inserts a new item. verify may set it to false when the entered
     * code matches a deleted item, and submit restores it from isAddDefault.
     */
    private boolean isAdd;

    /**
     * The add flag taken from the arguments, kept so isAdd can be reset at the start of each
     * verify and at the end of submit.
     */
    private boolean isAddDefault;

    /**
     * Set by the chosen menu action: true for save-and-continue, which clears the form after
     * success instead of dismissing the dialog.
     */
    private boolean isContinue;

    /**
     * When true, onDetach asks the main activity's item fragment to refresh its data.
     */
    private boolean isRefreshAll;

    /**
     * Type chosen in the type drop-down. It defaults to N, so a new item saved without touching
     * the drop-down becomes a stocked normal item.
     */
    private ItemType selectItemType = ItemType.N;

    private MainActivity mainActivity;
    private POS_ItemRead posItemRead;
    private POS_Item mPosItem;
    private POS_Category categorySelected;

    /**
     * Sub-items of a combo: passed in on add, or loaded by task from POS_ItemCommeal rows on edit.
     * The row order here matches the adapter's itemCommeals list.
     */
    private ArrayList<POS_Item> mItems = new ArrayList<>();

    /**
     * Status code written to the item: "0" for the first drop-down entry and "1" for the second.
     */
    private String status = "0";
    private MeasureFlag flag = MeasureFlag.P;
    /**
     * Unit list, filled by task from POS_UnitRead or replaced by the list the unit picker returns.
     */
    private ArrayList<POS_Unit> posUnits;
    /**
     * Unit applied on save. verify dereferences it, so before saving it must be set by task, the
     * unit picker, the barcode lookup or the edited item.
     */
    private POS_Unit selectUnit;
    private MyAdapter adapter;
    /**
     * Combo rows loaded in task for an edited G item; they are handed to MyAdapter together with
     * mItems.
     */
    private List<POS_ItemCommeal> itemCommeals;

    /**
     * Builds the fragment for one item: data holds the category, data2 the item and data3 the add
     * flag. onCreate reads data2 only when that flag is false.
     */
    public static ItemDescFragment newInstance(POS_Category category,
                                               POS_Item item,
                                               boolean isAdd) {
        ItemDescFragment fragment = new ItemDescFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", category);
        args.putSerializable("data2", item);
        args.putSerializable("data3", isAdd);
        fragment.setArguments(args);
        fragment = new ItemDescFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Variant for adding with preselected items stored under data4. When data4 is non-empty and
     * isAdd is true, setView lists only the combo type.
     */
    public static ItemDescFragment newInstance(POS_Category category,
                                               ArrayList<POS_Item> items,
                                               boolean isAdd) {
        ItemDescFragment fragment = new ItemDescFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", category);
        args.putSerializable("data3", isAdd);
        args.putSerializable("data4", items);
        fragment.setArguments(args);
        fragment = new ItemDescFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mTable = (TableFixHeaders) findViewById(R.id.table);
        mll_yun = findViewById(R.id.ll_yun);
        mTvTable = (TextView) findViewById(R.id.tv_table);
        mEtItemCode = (EditText) findViewById(R.id.etItemCode);
        mEtItemName = (EditText) findViewById(R.id.etItemName);
        mPYCode = (EditText) findViewById(R.id.PYCode);
        mTv_category = (TextView) findViewById(R.id.tv_category);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        mSpecification = (EditText) findViewById(R.id.Specification);
        mPurchasePrice = (EditText) findViewById(R.id.PurchasePrice);
        mEtRetailPrice = (EditText) findViewById(R.id.etRetailPrice);
        mVipPrice1 = (EditText) findViewById(R.id.VipPrice1);
        mMinStock = (EditText) findViewById(R.id.MinStock);
        mMaxStock = (EditText) findViewById(R.id.MaxStock);
        mInitStock = (EditText) findViewById(R.id.InitStock);
        mIsPoint = (CheckBox) findViewById(R.id.IsPoint);
        mPointValue = (EditText) findViewById(R.id.PointValue);
        mEt_PlaceOrigin = (EditText) findViewById(R.id.et_PlaceOrigin);
        mEt_ValidityDays = (EditText) findViewById(R.id.et_ValidityDays);
        mStatus = (RadioGroup) findViewById(R.id.Status);
        mStatus0 = (RadioButton) findViewById(R.id.Status0);
        mStatus1 = (RadioButton) findViewById(R.id.Status1);
        mItemType = (RadioGroup) findViewById(R.id.ItemType);
        mItemTypeN = (RadioButton) findViewById(R.id.ItemTypeN);
        mItemTypeS = (RadioButton) findViewById(R.id.ItemTypeS);
        mItemTypeG = (RadioButton) findViewById(R.id.ItemTypeG);
        mMeasureFlag = (RadioGroup) findViewById(R.id.MeasureFlag);
        mMeasureFlagP = (RadioButton) findViewById(R.id.MeasureFlagP);
        mMeasureFlagZ = (RadioButton) findViewById(R.id.MeasureFlagZ);
        ll_InitStock = findViewById(R.id.ll_InitStock);
        img_useYun = (ImageView) findViewById(R.id.img_useYun);
        IsLabelPrint = (CheckBox) findViewById(R.id.IsLabelPrint);
        // The title depends on mPosItem: null gives the add title, anything else gives the edit
        // title.
        mToolbar.setTitle(mPosItem == null ? "新增商品":"编辑商品" );
        dropDownStatus = (XCDropDownListView) findViewById(R.id.drop_down_status);
        dropDownType = (XCDropDownListView) findViewById(R.id.drop_down_type);
        dropDownMeasureFlag = (XCDropDownListView) findViewById(R.id.drop_down_MeasureFlag);
        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("正常");
        statusList.add("停售");
        dropDownStatus.setItemsData(statusList);
        // Position 0 maps to "0" and position 1 to "1"; any other position leaves status
        // unchanged.
        dropDownStatus.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        status = "0";
                        break;
                    case 1:
                        status = "1";
                        break;
                    default:
                        break;
                }
            }
        });
        // buildTypeList fills this list later with a varying set of entries, so selectType
        // resolves the position to its label rather than assuming a fixed type.
        dropDownType.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectType(position);
            }
        });
        ArrayList<String> MeasureFlagList = new ArrayList<>();
        MeasureFlagList.add("普通");
        MeasureFlagList.add("计重");
        dropDownMeasureFlag.setItemsData(MeasureFlagList);
        // Position 0 selects MeasureFlag.P and position 1 selects MeasureFlag.Z; any other
        // position keeps the current flag.
        dropDownMeasureFlag.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        flag =MeasureFlag.P;
                        break;
                    case 1:
                        flag =MeasureFlag.Z;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to MainActivity because onDetach reaches its mainItemFragment.
        this.mainActivity = (MainActivity) mActivity;
        isContinue = false;

        posItemRead = new POS_ItemRead();
        // Reads the arguments. data2 is read only in edit mode and data4 only in add mode, so
        // mPosItem stays null on add, and mItems stays empty on edit until task fills it.
        categorySelected = (POS_Category) getArguments().getSerializable("data");
        isAdd = getArguments().getBoolean("data3");
        // Keeps the original mode, because verify and submit change isAdd temporarily.
        isAddDefault = isAdd;
        if (isAdd) {
            Serializable data4 = getArguments().getSerializable("data4");
            if (data4 != null) {
                this.mItems = (ArrayList<POS_Item>) data4;
            }
        } else {
            mPosItem = (POS_Item) getArguments().getSerializable("data2");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_commodity;
    }

    @Override
    protected void initView() {
        super.initView();
        // Category and unit open child picker dialogs on touch-up. setView then fills the form.
        setViewClick(
                mTv_category,
                tv_unit
        );
        mTv_category.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View view, MotionEvent event) {
                CategoryFragment fragment = CategoryFragment.newInstance(false);
                fragment.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... t) {
                        // The picker passes the chosen category in t[0]. It replaces the category
                        // from the arguments and becomes the item's category on save.
                        categorySelected = (POS_Category) t[0];
                        mTv_category.setText(categorySelected.getCateName());
                    }
                });
                fragment.show(getChildFragmentManager(), null);
            }
        });
        tv_unit.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View view, MotionEvent event) {
                UnitFragment fragment = UnitFragment.newInstance();
                fragment.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... t) {
                        // The unit picker passes the chosen unit in t[0] and the full unit list in
                        // t[1].
                        selectUnit = (POS_Unit) t[0];
                        posUnits = (ArrayList<POS_Unit>) t[1];
                        tv_unit.setText(selectUnit.getUnitName());
                    }
                });
                fragment.show(getChildFragmentManager(), null);
            }
        });
        setView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Per setCancelable(false), a back press or an outside tap does not close the dialog.
        // selectAll then attaches the decimal watchers and long-press handlers.
        setCancelable(false);

        selectAll();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Save-and-continue (id 9) is offered only in add mode; plain save has id 22.
        if (isAdd)
            menu.add(9, 9, 9, "保存并继续").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(22, 22, 22, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions run the same submit path. Only isContinue differs, and handleMessage reads
        // it after a successful save.
        switch (item.getItemId()) {
            case 9://submit
                isContinue = true;
                executeSubmit();
                return true;
            case 22:
                isContinue = false;
                executeSubmit();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleMessage(Message msg) {

        // Code 200 is the result FrontProxy.item sends to mHandler, and msg.obj is passed on to
        // the listener. Other codes, including -2 posted by verify with an error string, go to the
        // base handler.
        if (msg.what == 200) {
            if (mListener != null) {
                mListener.success(msg.obj, categorySelected, isContinue);
                // The success toast appears only when a listener is set.
                T.showShort(getString(R.string.save_success));
            }

            if (isContinue) {
                emptyView();
            } else dismiss();
        } else super.handleMessage(msg);
    }

    private void emptyView() {
        // Prepares the next add by generating a new code with SqlUtils.itemCode and clearing the
        // name. All other fields keep their values, so the next item starts from the same prices
        // and settings.
        mEtItemCode.setText(SqlUtils.itemCode());
        mEtItemCode.requestFocus();
        mEtItemName.setText("");
    }

    /**
     * 检查条件
     * @return
     */
    private POS_Item verify() {
        POS_Item pos_item = null;
        String s = null;
        View view = null;
        // Each attempt starts from the original mode, so an earlier attempt that switched to
        // reviving a deleted item does not carry over.
        if (isAddDefault) {
            isAdd = true;
            mPosItem = null;
        }

        String itemCode = mEtItemCode.getText().toString().trim();
        if (TextUtils.isEmpty(itemCode)) {
            s = "请输入商品条码";
            view = mEtItemCode;
        } else {
            // On add, an existing code blocks the save unless that item is marked deleted. A
            // deleted item is revived instead: the flow switches to edit mode, and the form values
            // are written into that record. Example: if the entered code belongs to a deleted
            // item, isAdd becomes false and mPosItem becomes that item.
            if (isAdd) {
                POS_Item posItem = posItemRead.getItemCode(itemCode);
                if (posItem != null) {
                    if (!posItem.isDelete()) {
                        mHandler.sendMessage(mHandler.obtainMessage(-2, "该商品已存在，请重新输入商品条码"));
                        return null;
                    }
                    // 已删除的同条码商品恢复为编辑
                    isAdd = false;
                    posItem.setIsDelete(false);
                    mPosItem = posItem;
                }
            }
            String itemName = mEtItemName.getText().toString().trim();
            if (TextUtils.isEmpty(itemName)) {
                s = "请输入商品名称";
                view = mEtItemName;
            } else if (itemName.length() > 50) {
                s = "商品名称不得超过50个字符";
                view = mEtItemName;
            } else {
                String purchasePrice = mPurchasePrice.getText().toString().trim();
                if (TextUtils.isEmpty(purchasePrice)) {
                    s = "请输入参考进价";
                    view = mPurchasePrice;
                } else {
                    // An unparsable price stays 0 instead of being rejected, because the empty
                    // catch keeps the default.
                    double purchasePriceN = 0;
                    try {
                        purchasePriceN = Double.parseDouble(purchasePrice);
                    } catch (NumberFormatException e) {
                    }
                    String retailPriceS = mEtRetailPrice.getText().toString().trim();
                    if (TextUtils.isEmpty(retailPriceS)) {
                        s = "请输入销售价";
                        view = mEtRetailPrice;
                    } else {
                        double retailPriceN = 0;
                        try {
                            retailPriceN = Double.parseDouble(retailPriceS);
                        } catch (NumberFormatException e) {
                        }

                        // A fresh UUID is generated on every call but used only when a new item is
                        // created.
                        String itemId = SqlUtils.getUUID();
                        // Edits and revived items are updated in place; only a new item gets an
                        // id, a creator and a store.
                        POS_Item posItem = this.mPosItem != null ? mPosItem : new POS_Item();

                        if (this.mPosItem == null) {
                            posItem.setId(itemId);
                            posItem.setCreatedBy(C.posStaff.getId());
                            posItem.setStoreId(C.StoreId);
                        }
                        // Validity days fall back to 0 when blank or not an integer. The numeric
                        // fields below use the same fallback.
                        int validityDays = 0;
                        try {
                            validityDays = Integer.parseInt(mEt_ValidityDays.getText().toString());
                        } catch (NumberFormatException e) {
                        }
                        posItem.setValidityDays(validityDays);
                        posItem.setPlaceOrigin(mEt_PlaceOrigin.getText().toString().trim());
                        // The points checkbox state replaces this value further down.
                        posItem.setIsPoint(true);
                        posItem.setItemCode(itemCode);
                        posItem.setItemName(itemName);
                        posItem.setPYCode(mPYCode.getText().toString().trim());
                        posItem.setSpecification(mSpecification.getText().toString().trim());
                        try {
                            posItem.setVipPrice1(Double.parseDouble(mVipPrice1.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            posItem.setVipPrice1(0);
                        }
                        posItem.setRetailPrice(retailPriceN);//零售价
                        posItem.setPurchasePrice(purchasePriceN);//进货价

                        try {
                            posItem.setMinStock(Integer.parseInt(mMinStock.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            posItem.setMinStock(0);
                        }

                        try {
                            posItem.setMaxStock(Integer.parseInt(mMaxStock.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            posItem.setMaxStock(0);
                        }

                        // Both bounds default to 0, so leaving both blank passes. Example: min 10
                        // with a blank max gives 10 > 0 and blocks the save with a toast instead
                        // of the -2 message.
                        if (posItem.getMinStock() > posItem.getMaxStock()) {
                            T.showShort("最小库存不能大于最大库存");
                            return null;
                        }

                        posItem.setIsPoint(mIsPoint.isChecked());//交易送积分

                        try {
                            posItem.setPointValue(Integer.parseInt(mPointValue.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            posItem.setPointValue(0);
                        }

                        posItem.setStatus(status);
                        posItem.setMeasureFlag(flag);
                        // categorySelected and selectUnit must both be non-null at this point.
                        posItem.setCategoryId(categorySelected.getId());
                        posItem.setUnitId(selectUnit.getId());
                        // The production date is set to the current time on every save, edits
                        // included.
                        posItem.setProductionDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        posItem.setIsLabelPrint(IsLabelPrint.isChecked());
                        pos_item = posItem;
                    }
                }
            }
        }
        // view is never null when s is set, because each failing branch sets both.
        if (s != null) {
            mHandler.sendMessage(mHandler.obtainMessage(-2, s));
            view.requestFocus();
        }
        return pos_item;
    }

    /**
     * 提交条件
     */
    private void executeSubmit() {
        final POS_Item pos_item = verify();
        if (pos_item == null) return;
        final POS_Item finalPos_item = pos_item;
        if (pos_item.getPurchasePrice() > pos_item.getRetailPrice()) {
            new CommonConfirmDialog(getContext(), "销售价低于进价，是否继续保存？", "继续", "取消")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface di) {
                            di.dismiss();
                            submit(finalPos_item);
                        }
                    }).show();
        } else if (pos_item.getPurchasePrice() > pos_item.getVipPrice1()) {//检查会员价
            new CommonConfirmDialog(getContext(), "会员价低于进价，是否继续保存？", "继续", "取消")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface di) {
                            di.dismiss();
                            submit(finalPos_item);
                        }
                    }).show();
        } else {
            submit(finalPos_item);
        }
    }

    /**
     * Completes the item by mode and type, then hands it to FrontProxy.item with a stock row and
     * the combo rows. Add mode reads the initial stock, builds a stock row only for type N and
     * requires sub-items for G. It may also ask the user to confirm a zero price or a duplicate
     * name; in those paths the proxy call runs from the dialog and the method returns early. Edit
     * mode loads the existing stock and checks the type change.
     */
    private void submit(final POS_Item finalPos_item) {
        /**
         * 新增保存
         */
        POS_Stock stock = null;
        if (isAdd) {
            try {
                // Initial stock falls back to 0 when blank or unparsable. getStock uses it as the
                // quantity of the new stock row.
                finalPos_item.setInitStock(Float.parseFloat(mInitStock.getText().toString().trim()));
            } catch (NumberFormatException e) {
                finalPos_item.setInitStock(0);
            }

            //判断商品类型
            if (ItemType.N.compareTo(selectItemType) == 0) {
                finalPos_item.setIsStock(true);
                stock = getStock(finalPos_item);
            } else if (ItemType.G.compareTo(selectItemType) == 0) {
                finalPos_item.setIsStock(false);
                // A combo without any sub-item rows is rejected here, before any prompt.
                if (adapter.getItemCommeals().size() == 0) {
                    T.showShort("已选商品类型为“组合”,请添加子商品");
                    return;
                }
            } else finalPos_item.setIsStock(false);
            finalPos_item.setItemType(selectItemType);
            // Stores the unit name so task preselects it for the next add.
            Sp.setUnit(selectUnit.getUnitName());
            // Retail prices under 0.001 count as zero: 0.0005 triggers the prompt, while 0.01 does
            // not.
            if (finalPos_item.getRetailPrice() < 0.001 ) {
                final POS_Stock finalPos_stock = stock;
                new CommonConfirmDialog(getContext(), "销售价为0是否继续确认", "确定", "取消")
                        .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface di) {
                                // The duplicate-name check still runs inside the zero-price
                                // confirmation, so both prompts can appear in sequence.
                                if (posItemRead.getItemName(finalPos_item.getItemName()).size() > 0) {
                                    new CommonConfirmDialog(getContext(), "此商品名称已存在，是否继续保存?", "确定", "取消")
                                            .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                                @Override
                                                public void doConfirm(DialogInterface di) {
                                                    FrontProxy.instance().item(finalPos_item, finalPos_stock, adapter != null ? adapter.getItemCommeals() : null,  isAdd, mHandler);
                                                    di.dismiss();
                                                }
                                            }).show();
                                } else {
                                    FrontProxy.instance().item(finalPos_item, finalPos_stock, adapter != null ? adapter.getItemCommeals() : null,  isAdd, mHandler);
                                }
                                di.dismiss();
                            }
                        }).show();
                // Returning here skips the shared proxy call at the end; the dialog callback makes
                // that call instead.
                return;
            } else if (posItemRead.getItemName(finalPos_item.getItemName()).size() > 0) {
                final POS_Stock finalPos_stock = stock;
                new CommonConfirmDialog(getContext(), "此商品名称已存在，是否继续保存?", "确定", "取消")
                        .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface di) {
                                FrontProxy.instance().item(finalPos_item, finalPos_stock, adapter != null ? adapter.getItemCommeals() : null,  isAdd, mHandler);
                                di.dismiss();
                            }
                        }).show();
                return;
            }
        }
        /**
         * 修改
         */
        else {
            // Edit path: the existing stock row is looked up by item id and may be null.
            stock = new POS_StockRead().getItemId(finalPos_item.getId());
            // A switch to service is blocked only when the item was normal and still holds a
            // non-zero quantity. Example: a normal item with qty 3 cannot become a service item,
            // while one with qty 0 can.
            if (ItemType.S.compareTo(selectItemType) == 0) {
                if (ItemType.N.compareTo(finalPos_item.getItemType()) == 0
                        && stock != null
                        && stock.getQty() != 0) {
                    T.showShort("商品库存不为0，不允许修改该商品类型");
                    return;
                } else finalPos_item.setIsStock(false);
            } else if (ItemType.N.compareTo(selectItemType) == 0) {
                // A switch to normal from another type creates a stock row only if none exists;
                // its quantity comes from the edited item's initial stock.
                if (ItemType.N.compareTo(finalPos_item.getItemType()) != 0 && stock == null) {
                    stock = getStock(finalPos_item);
                }
                finalPos_item.setIsStock(true);
            }
            finalPos_item.setItemType(selectItemType);
        }

        // Shared save for edits and for adds that needed no prompt. The result arrives later as a
        // message on mHandler.
        FrontProxy.instance().item(finalPos_item, stock, adapter != null ? adapter.getItemCommeals() : null, isAdd, mHandler);
        // Restores the original mode in case verify switched to reviving a deleted item.
        this.isAdd = isAddDefault;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The refresh depends on isRefreshAll and on the host MainActivity stored in onCreate.
        if (isRefreshAll) mainActivity.mainItemFragment.notifyDataSetChanged();
    }

    public void setListener(MySuccessListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 组合商品的子商品表格
     */
    public class MyAdapter extends TextSampleTableAdapter<POS_Item> {
        private List<POS_ItemCommeal> itemCommeals;

        /**
         * Builds fresh combo rows for a new combo: one POS_ItemCommeal per item with a new id,
         * quantity 1, and creator and timestamps from the current staff member and moment.
         */
        public MyAdapter(Context context, List<POS_Item> items) {
            super(context, items);

            addColumnPanel("商品名称", 240);
            addColumnPanel("原价");
            addColumnPanel("单位", 50);
            addColumnPanel("数量");

            itemCommeals = new ArrayList<>();
            // A single Date serves all rows, so the created and updated times match.
            Date date = new Date();

            for (POS_Item item : items) {
                POS_ItemCommeal itemCommeal = new POS_ItemCommeal();
                itemCommeal.setId(SqlUtils.getUUID());
                itemCommeal.setItemId(item.getId());
                itemCommeal.setItemCode(item.getItemCode());
                itemCommeal.setCreatedBy(C.posStaff.getId());
                itemCommeal.setCreatedTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
                itemCommeal.setLastUpdateBy(C.posStaff.getId());
                itemCommeal.setStoreId(C.StoreId);
                itemCommeal.setLastUpdateTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
                itemCommeal.setItemQty(1);
                itemCommeals.add(itemCommeal);
            }
        }

        /**
         * Edit variant that reuses the rows loaded by task; task appends items in the same order
         * as these rows.
         */
        public MyAdapter(Context context, List<POS_Item> items, List<POS_ItemCommeal> itemCommeals) {
            super(context, items);
            addColumnPanel("商品名称", 240);
            addColumnPanel("原价");
            addColumnPanel("单位", 50);
            addColumnPanel("数量");
            this.itemCommeals = itemCommeals;
        }

        public List<POS_ItemCommeal> getItemCommeals() {
            return itemCommeals;
        }

        /**
         * Removes the same index from both lists to keep them aligned.
         */
        public void remove(int position) {
            getData().remove(position);
            itemCommeals.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public String getCellString(int row, int column, POS_Item item) {
            String s = "";
            // Name and unit return directly. The price is shown with two decimals, and the
            // quantity comes from the paired combo row, not from the item.
            switch (column) {
                case 0:
                    return item.getItemName();
                case 2:
                    return item.getPOS_Unit().getUnitName();
                case 1:
                    s = Decimal.getTwoDecimals(item.getRetailPrice());
                    break;
                case 3:
                    s = Decimal.getTwoDecimals(itemCommeals.get(row).getItemQty());
                    break;
            }

            return s;
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            // Tags each cell with its row and registers it for the fragment's context menu.
            // Quantity cells also open an editor dialog on click.
            View view = super.getView(row, column, convertView, parent);
            view.setTag(row);
            registerForContextMenu(view);
            if (getItemViewType(row, column) == 4) {
                final EditText et = (EditText) view.findViewById(android.R.id.text1);
                // Quantities other than 1 show in red, so changed amounts stand out.
                et.setTextColor(itemCommeals.get(row).getItemQty() != 1 ? getContext().getResources().getColor(R.color.red_normal) :
                        getContext().getResources().getColor(R.color.text_color));
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new EditTextKeyboardDialog(getContext(), "修改数量", new EditTextKeyboardDialog.OnCallBack() {
                            @Override
                            public void onCallBack(DialogInterface dialog, String result) {
                                et.setText(Decimal.getTwoDecimals(result));
                                et.setTextColor(Double.parseDouble(result) != 1 ? getContext().getResources().getColor(R.color.red_normal) :
                                        getContext().getResources().getColor(R.color.text_color));
                                // The parsed value goes into the combo row, which submit passes to
                                // the proxy; the two-decimal formatting above only affects the
                                // display.
                                itemCommeals.get(row).setItemQty(Double.parseDouble(result));
                                dialog.dismiss();
                            }
                        }).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
                    }
                });
            }
            return view;
        }

        @Override
        public int getLayoutResource(int row, int column) {
            // Quantity cells (view type 4) use an editable layout.
            if (getItemViewType(row, column) == 4)
                return R.layout.item_table_editview;
            else return super.getLayoutResource(row, column);
        }

        @Override
        public int getViewTypeCount() {
            // Adds one view type on top of the base types for the quantity cells.
            return super.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Only body rows (row > -1) in column 3 are quantity cells, so that column's header
            // keeps the base type.
            if (row > -1 && column == 3) {
                return 4;
            } else return super.getItemViewType(row, column);
        }
    }

    /**
     * 输入内容同步到另一个输入框
     */
    class FollowTextWatcher implements TextWatcher {

        private EditText et;

        public FollowTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            this.et.setText(s);
        }
    }

    /**
     * Builds the stock row for a stocked item. It reuses the item id as the stock id and takes the
     * quantity from the item's initial stock.
     */
    private POS_Stock getStock(POS_Item posItem) {
        POS_Stock posStock = new POS_Stock();
        posStock.setId(posItem.getId());
        posStock.setStoreId(posItem.getStoreId());
        posStock.setItemId(posItem.getId());
        posStock.setItemCode(posItem.getItemCode());
        posStock.setQty(posItem.getInitStock());
        return posStock;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Loads data off the main thread and updates views in onPostExecute. On add, it picks the unit
     * whose name matches the one saved in Sp and otherwise falls back to the first unit. On edit
     * of a combo, it loads the combo rows and their items into itemCommeals and mItems in matching
     * order.
     */
    private void task() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (isAdd) {
                    String unit = Sp.getUnit();
                    posUnits = (ArrayList<POS_Unit>) new POS_UnitRead().validate();
                    for (POS_Unit posUnit : posUnits) {
                        if (unit.equals(posUnit.getUnitName())) {
                            selectUnit = posUnit;
                            break;
                        }
                    }
                    if (selectUnit == null)
                        selectUnit = posUnits.get(0);
                } else {
                    // Only combo items need extra loading; normal and service items already got
                    // their unit from mPosItem in setView.
                    switch (mPosItem.getItemType()) {
                        case G:
                            itemCommeals = new POS_ItemCommealRead().PItemId(mPosItem.getId());
                            if (itemCommeals.size() > 0) {
                                POS_ItemRead posItemRead = new POS_ItemRead();
                                for (POS_ItemCommeal itemCommeal : itemCommeals) {
                                    POS_Item posItem = posItemRead.getId(itemCommeal.getItemId());
                                    mItems.add(posItem);
                                }
                            }
                            break;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // On edit, setView set selectUnit from the item before it started this task.
                tv_unit.setText(selectUnit.getUnitName());
                if (!isAdd) {
                    switch (mPosItem.getItemType()) {
                        case G:
                            // The table is built only after the rows load, and from those rows, so
                            // the shown quantities match the database.
                            adapter = new MyAdapter(getContext(), mItems, itemCommeals);
                            mTable.setAdapter(adapter);
                            break;
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Wires keys and watchers, then fills the form. Edit mode copies every field from mPosItem and
     * restricts the type choices. Add mode shows the initial stock and cloud rows and picks the
     * type list based on whether sub-items were passed in.
     */
    private void setView() {
        setOnKeyListener(
                mEtItemCode,
                mEtItemName,
                mPYCode,
                mSpecification,
                mPointValue,
                mPurchasePrice,
                mEtRetailPrice,
                mVipPrice1,
                mMinStock,
                mMaxStock,
                mInitStock
        );

        mIsPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Point value can be edited only while the points box is checked.
                mPointValue.setEnabled(isChecked);
            }
        });

        mTv_category.setText(categorySelected.getCateName());
        if (!isAdd && mPosItem != null) {
            // In edit mode, each retail price change is copied into the member price. The watcher
            // is added before the fields are filled, so filling the retail price below also
            // triggers it.
            mEtRetailPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mVipPrice1.setText(s);
                }
            });
            mEt_ValidityDays.setText(Integer.toString(mPosItem.getValidityDays()));
            mEt_PlaceOrigin.setText(mPosItem.getPlaceOrigin());
            IsLabelPrint.setChecked(mPosItem.isLabelPrint());
            mEtItemCode.setText(mPosItem.getItemCode());
            // The code of an existing item cannot be changed.
            mEtItemCode.setEnabled(false);
            mEtItemName.setText(mPosItem.getItemName());
            mPYCode.setText(mPosItem.getPYCode());
            mSpecification.setText(mPosItem.getSpecification());
            mPurchasePrice.setText(Decimal.getTwoDecimals(mPosItem.getPurchasePrice()));
            mEtRetailPrice.setText(Decimal.getTwoDecimals(mPosItem.getRetailPrice()));
            // Must follow the retail price line: the watcher above has just copied the retail
            // price into this field, and this line restores the stored member price.
            mVipPrice1.setText(Decimal.getTwoDecimals(mPosItem.getVipPrice1()));
            mMinStock.setText(mPosItem.getMinStock() + "");
            mMaxStock.setText(mPosItem.getMaxStock() + "");
            mIsPoint.setChecked(mPosItem.getIsPoint());
            mPointValue.setText(mPosItem.getPointValue() + "");

            ItemType itemType = mPosItem.getItemType();
            RadioButton enableButton = null;
            // Type rules on edit: normal and service items may switch between those two, and a
            // combo stays a combo. The radio button for each forbidden type is disabled.
            if (ItemType.N.compareTo(itemType) == 0) {
                buildTypeList(true,true, false);
                dropDownType.selectItem(0);
                mItemTypeN.setChecked(true);
                enableButton = mItemTypeG;
            } else if (ItemType.S.compareTo(itemType) == 0) {
                buildTypeList(true,true, false);
                dropDownType.selectItem(1);
                mItemTypeS.setChecked(true);
                enableButton = mItemTypeG;
            } else {
                buildTypeList(false,false, true);
                dropDownType.selectItem(0);
                mItemTypeG.setChecked(true);
                mItemTypeN.setEnabled(false);
                enableButton = mItemTypeS;
            }

            enableButton.setEnabled(false);
            selectUnit = mPosItem.getPOS_Unit();
            // On edit the initial stock is displayed but locked.
            mInitStock.setEnabled(false);
            mInitStock.setText(Decimal.getTwoDecimals(mPosItem.getInitStock()));
            // Flag and status come from the item, so saving without touching those drop-downs
            // keeps them unchanged.
            this.flag =mPosItem.getMeasureFlag();

            if (mPosItem.getMeasureFlag().compareTo(MeasureFlag.P) == 0) {
                dropDownMeasureFlag.selectItem(0);
                mMeasureFlagP.setChecked(true);
            } else {
                dropDownMeasureFlag.selectItem(1);
                mMeasureFlagZ.setChecked(true);
            }
            this.status = mPosItem.getStatus();
            if("0".equals(mPosItem.getStatus())) {
                dropDownStatus.selectItem(0);
                mStatus0.setChecked(true);
            } else {
                dropDownStatus.selectItem(1);
                mStatus1.setChecked(true);
            }
        } else {
            mll_yun.setVisibility(View.VISIBLE);
            ll_InitStock.setVisibility(View.VISIBLE);
            // Preselected items mean a combo, so the list holds only that type.
            if (mItems != null && mItems.size() > 0) {
                buildTypeList(false,false, true);
                dropDownType.selectItem(0);
                mItemTypeG.setChecked(true);
            } else {
                // Without preselected items the list holds normal and service, the selection
                // follows selectItemType (N by default), and the combo radio is disabled.
                ItemType itemType = this.selectItemType;
                buildTypeList(true,true, false);
                if (ItemType.N.compareTo(itemType) == 0) {
                    dropDownType.selectItem(0);
                    mItemTypeN.setChecked(true);
                } else if (ItemType.S.compareTo(itemType) == 0) {
                    dropDownType.selectItem(1);
                    mItemTypeS.setChecked(true);
                }
                mItemTypeG.setEnabled(false);
            }
            if (flag.compareTo(MeasureFlag.P) == 0) {
                dropDownMeasureFlag.selectItem(0);
                mMeasureFlagP.setChecked(true);
            } else {
                dropDownMeasureFlag.selectItem(1);
                mMeasureFlagZ.setChecked(true);
            }

            mEtItemCode.setText(SqlUtils.itemCode());
            // The generated code is selected, so typing or a scan replaces it.
            mEtItemCode.selectAll();
            mPurchasePrice.addTextChangedListener(new FollowTextWatcher(mEtRetailPrice));
            mEtRetailPrice.addTextChangedListener(new FollowTextWatcher(mVipPrice1));
        }

        mEtItemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Regenerates the pinyin code from the initials of the name on every change,
                // overwriting any manual entry; an empty name clears it.
                mPYCode.setText(TextUtils.isEmpty(s.toString()) ? "" : PinyingUtil.stringArrayToString(PinyingUtil.getHeadByString(s.toString())));
            }
        });

        // Started after selectUnit has been set from the edited item, so onPostExecute can show
        // its name.
        task();

        // The cloud toggle starts from the value saved in Sp, and each click writes the new state
        // back.
        img_useYun.setSelected(Sp.getYunCode());
        img_useYun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_useYun.setSelected(!img_useYun.isSelected());
                Sp.setYunCode(img_useYun.isSelected());
            }
        });
    }

    private void selectAll() {
        // Attaches one shared two-decimal watcher to the price and initial stock fields, and
        // long-press select-all to the three price fields.
        TwoDecimalTextWatcher twoDecimalTextWatcher = new TwoDecimalTextWatcher();
        mVipPrice1.addTextChangedListener(twoDecimalTextWatcher);
        mPurchasePrice.addTextChangedListener(twoDecimalTextWatcher);
        mEtRetailPrice.addTextChangedListener(twoDecimalTextWatcher);
        mInitStock.addTextChangedListener(twoDecimalTextWatcher);
        SelectAllOnLongClickListener longClickListener = new SelectAllOnLongClickListener();
        mVipPrice1.setOnLongClickListener(longClickListener);
        mPurchasePrice.setOnLongClickListener(longClickListener);
        mEtRetailPrice.setOnLongClickListener(longClickListener);
    }

    @Override
    public void onSuccess(BarCodeInfoBean info) {
        if (info.getData() != null) {
            BarCodeInfoBean.DataBean data = info.getData();
            tv_unit.setText(data.getUnitName());
            POS_Unit unit = POS_UnitRead.mapName(data.getUnitName());
            if (unit != null)
                selectUnit = unit;
            // Setting the name also regenerates the pinyin code through the name watcher.
            mEtItemName.setText(data.getItemName());
            mSpecification.setText(data.getSpecification());

        }
    }


    @Override
    public void onFailure(OkHttpException e) {

    }

    private void setOnKeyListener(View... views) {
        for (View view : views) {
            // The fragment itself handles keys for every field passed in.
            view.setOnKeyListener(this);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // On key-up, Enter moves focus down a fixed chain from code to initial stock. On the code
        // field it also starts the barcode lookup while the cloud toggle is selected. Enter is
        // consumed for every registered field, including the initial stock field, which moves
        // focus nowhere; key-down events return false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                switch (view.getId()) {
                    case R.id.etItemCode:
                        mEtItemName.requestFocus();
                        if (img_useYun.isSelected())
                            VersionRequest.getBarCodeInfo(getContext(), mEtItemCode.getText().toString(), this);
                        break;
                    case R.id.etItemName:
                        mPYCode.requestFocus();
                        break;
                    case R.id.PYCode:
                        mSpecification.requestFocus();
                        break;
                    case R.id.Specification:
                        mPointValue.requestFocus();
                        break;
                    case R.id.PointValue:
                        mPurchasePrice.requestFocus();
                        break;
                    case R.id.PurchasePrice:
                        mEtRetailPrice.requestFocus();
                        break;
                    case R.id.etRetailPrice:
                        mVipPrice1.requestFocus();
                        break;
                    case R.id.VipPrice1:
                        mMinStock.requestFocus();
                        break;
                    case R.id.MinStock:
                        mMaxStock.requestFocus();
                        break;
                    case R.id.MaxStock:
                        mInitStock.requestFocus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
        return false;
    }

    private void selectType(int position) {
        // Maps the chosen label to a type and adjusts the form. Combo shows the table and locks
        // the stock fields, service hides the table and locks them, and normal unlocks min and
        // max. In add mode, choosing combo builds a fresh MyAdapter over mItems, replacing any
        // earlier table and its quantity edits.
        switch (dropDownType.getItem(position)) {
            case "组合":
                mMinStock.setEnabled(false);
                mMaxStock.setEnabled(false);
                mInitStock.setEnabled(false);
                selectItemType = ItemType.G;
                mTable.setVisibility(View.VISIBLE);
                mTvTable.setVisibility(View.VISIBLE);
                if (isAdd) {
                    adapter = new MyAdapter(getContext(), mItems);
                    mTable.setAdapter(adapter);
                }
                break;
            case "普通":
                selectItemType = ItemType.N;
                mTable.setVisibility(View.GONE);
                mTvTable.setVisibility(View.GONE);
                mMinStock.setEnabled(true);
                mMaxStock.setEnabled(true);
                // For normal, the initial stock becomes editable on add. When editing an item
                // stored as service it stays locked, and an item already stored as normal keeps
                // the locked state from setView.
                if (mPosItem != null) {
                    ItemType itemType = mPosItem.getItemType();
                    if (ItemType.S.compareTo(itemType) == 0) {
                        mInitStock.setEnabled(false);
                    }
                } else {
                    mInitStock.setEnabled(true);
                }
                break;
            case "服务":
                selectItemType = ItemType.S;
                mTable.setVisibility(View.GONE);
                mTvTable.setVisibility(View.GONE);
                mMinStock.setEnabled(false);
                mMaxStock.setEnabled(false);
                mInitStock.setEnabled(false);
                break;
        }
    }

    private void buildTypeList(boolean isN, boolean isS, boolean isG) {
        // Entries are added in the order normal, service, combo, so a position's meaning depends
        // on the flags. Example: (false, false, true) makes position 0 the combo entry, which is
        // why setView selects 0 for combos.
        ArrayList<String> data = new ArrayList<>();
        if (isN) data.add("普通");
        if (isS) data.add("服务");
        if (isG) data.add("组合");
        dropDownType.setItemsData(data);
    }
}
