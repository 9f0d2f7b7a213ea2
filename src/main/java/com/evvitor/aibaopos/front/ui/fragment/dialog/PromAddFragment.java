/*
 * Shows a dialog for creating a promotion plan, or for viewing an existing one and then
 * terminating or deleting it. The factory methods store an add flag and a payload in the
 * arguments. onAttach turns these into the item list, and initView builds the spinners, date and
 * time pickers and the item table, then fills and locks the form in edit mode. The options menu
 * depends on the mode and the record's status, and submit validates the form and passes a new
 * header plus the per-item special prices to FrontProxy. mItems and the adapter's pos_promItems
 * are parallel lists that must stay index-aligned, because table rows read both by the same index.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PromAddFragment extends MyDialogFragment {
    /**
     * Form fields for the header record; in edit mode they are filled from pos_promH and then
     * disabled by setEnabled(false).
     */
    private EditText mPromName, mPromRemark,mCreatedBy,mCreatedTime,mPromNo,mFullAmount, mReduceAmount;
    private TextView mFullAmount_asterisk;
    private RadioGroup mReductItemType;
    private RadioButton mReductItemType_All;
    private Spinner mPromType, mReduceMultiple;
    /**
     * Items shown as table rows; row index n here matches entry n of the adapter's pos_promItems.
     */
    private ArrayList<POS_Item> mItems;
    private CheckBox mEFMon, mEFTue, mEFWed
            , mEFFri, mEFSat, mEFSun,
            mEFThu;
    private TextView mPromStartDate, mPromEndDate, mPromStartTime, mPromEndTime,mTv_ReduceAmount;
    private LinearLayout mll_full,mll_ReduceMultiple,mll_full_discount;
    private EditText mEt_find;
    /**
     * True when built by newInstanceAdd; it chooses between the create flow and the
     * view/terminate/delete flow everywhere in this class.
     */
    private boolean isAdd;
    private MyAdapter adapter;
    private Button mBt_find;
    /**
     * The record being viewed in edit mode; it stays null in add mode.
     */
    private POS_PromH pos_promH;
    private TableFixHeaders mTable;
    /**
     * Receives "终止" or "删除" after a terminate or delete succeeds; it is dereferenced without a
     * null check, so setListener must be called before either action.
     */
    private MyOnClickListener listener;

    /**
     * Edit mode: "data" is false and "data2" holds the existing header record, which onAttach
     * casts back to POS_PromH.
     */
    public static PromAddFragment newInstanceEdit(POS_PromH pos_promH) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("data",false);
        bundle.putSerializable("data2",pos_promH);
        PromAddFragment fragment = new PromAddFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Add mode: "data" is true and "data2" holds the items to include, which onAttach casts back
     * to a list.
     */
    public static PromAddFragment newInstanceAdd(ArrayList<POS_Item> pos_Items) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("data",true);
        bundle.putSerializable("data2",pos_Items);
        PromAddFragment fragment = new PromAddFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        isAdd = arguments.getBoolean("data");
        Serializable serializable = arguments.getSerializable("data2");
        // In add mode the caller's list is used directly as the table data.
        if(isAdd) mItems = (ArrayList<POS_Item>) serializable;
        else {
            pos_promH = (POS_PromH) serializable;
            mItems = new ArrayList<>();
            POS_ItemRead posItemRead = new POS_ItemRead();
            // Each promotion item is resolved to its item record in the same order, so mItems[n]
            // matches getPOS_PromItem()[n]; the adapter relies on this when it receives both
            // lists.
            for (POS_PromItem pos_promItem : pos_promH.getPOS_PromItem()) {
                POS_Item pos_item = posItemRead.getId(pos_promItem.getItemId());
                mItems.add(pos_item);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_promotion_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mCreatedTime = findViewById(R.id.CreatedTime);
        mCreatedBy = findViewById(R.id.CreatedBy);
        mPromNo = findViewById(R.id.PromNo);
        mPromName = findViewById(R.id.PromName);
        mPromType = findViewById(R.id.PromType);
        mEFMon = findViewById(R.id.EFMon);
        mEFTue = findViewById(R.id.EFTue);
        mEFWed = findViewById(R.id.EFWed);
        mEFThu = findViewById(R.id.EFThu);
        mEFFri = findViewById(R.id.EFFri);
        mEFSat = findViewById(R.id.EFSat);
        mEFSun = findViewById(R.id.EFSun);
        mPromStartDate = findViewById(R.id.PromStartDate);
        mPromEndDate = findViewById(R.id.PromEndDate);
        mPromStartTime = findViewById(R.id.PromStartTime);
        mPromEndTime = findViewById(R.id.PromEndTime);
        mPromRemark = findViewById(R.id.PromRemark);
        mEt_find = findViewById(R.id.et_find);
        mBt_find = findViewById(R.id.bt_find);
        mTable = findViewById(R.id.table);
        mll_full_discount = findViewById(R.id.ll_full_discount);
        mll_ReduceMultiple = findViewById(R.id.ll_ReduceMultiple);
        mTv_ReduceAmount = findViewById(R.id.tv_ReduceAmount);
        mFullAmount_asterisk = findViewById(R.id.FullAmount_asterisk);
        mll_full = findViewById(R.id.ll_full);
        mFullAmount = findViewById(R.id.FullAmount);
        mReduceAmount = findViewById(R.id.ReduceAmount);
        mReduceMultiple = findViewById(R.id.ReduceMultiple);
        mReductItemType = findViewById(R.id.ReductItemType);
        mReductItemType_All = findViewById(R.id.ReductItemType_All);
    }

    @Override
    protected void initView() {
        super.initView();
        timeView();
        // The adapter takes its count and labels from PromType.values(), so a spinner position
        // always equals an enum ordinal; setSelection(ordinal()) and values()[position] below
        // depend on this.
        mPromType.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_text) {
            @Override
            public int getCount() {
                return PromType.values().length;
            }

            @Nullable
            @Override
            public String getItem(int position) {
                return PromType.values()[position].getDesc();
            }
        });

        mPromType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // S and C take per-item special prices from the table, while F and D use the
                // amount fields instead, so each pair toggles the opposite block.
                switch (PromType.values()[position]) {
                    case S:
                    case C:
                        mll_full_discount.setVisibility(View.GONE);
                        mTable.setVisibility(View.VISIBLE);
                        break;
                    case F:
                    case D:
                        mll_full_discount.setVisibility(View.VISIBLE);
                        mTable.setVisibility(View.GONE);

                        // F uses the reduce-amount label, marks the full amount as required and
                        // shows the reduce-multiple row; D uses the discount-rate label, hints
                        // that the rate is a percentage from 0 to 100 and that an empty full
                        // amount means no limit, and hides both the asterisk and the multiple row.
                        if(PromType.F.compareTo(PromType.values()[position])==0) {
                            mTv_ReduceAmount.setText("减金额：");
                            mFullAmount_asterisk.setVisibility(View.VISIBLE);
                            mReduceAmount.setHint("");
                            mFullAmount.setHint("");
                            mll_ReduceMultiple.setVisibility(View.VISIBLE);
                        }else{
                            mTv_ReduceAmount.setText("折扣率：");
                            mReduceAmount.setHint("百分比0-100");
                            mFullAmount.setHint("不填不做限制");
                            mFullAmount_asterisk.setVisibility(View.GONE);
                            mll_ReduceMultiple.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The selected position is saved as the ReduceMultiple value in submit and restored with
        // setSelection in edit mode, so position 0 is the first label and 1 the second.
        mReduceMultiple.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_text, new String[]{"无限次","仅一次"}) {
        });

        // Runs before the edit-mode setSelection calls, so an add with an empty list defaults to
        // type F, while edit mode then overrides the type with the stored one.
        itemView();
        if(isAdd){
            mCreatedBy.setText(C.posStaff.getStaffName());
            mCreatedTime.setText(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
            // The current epoch milliseconds serve as the promotion code for a new plan.
            mPromNo.setText(System.currentTimeMillis() + "");
            // The keyboard opens after a 300 ms delay on the base class's handler, giving the
            // dialog time to show before focus moves to the name field.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.openKeybord(mPromName,getContext());
                }
            },300);

        }
        else{
            // Edit mode restores stored values; amounts are formatted to two decimals, and the
            // type is selected by ordinal so the listener above switches the visible blocks.
            mReduceMultiple.setSelection(pos_promH.getReduceMultiple());
            mReduceAmount.setText(Decimal.getTwoDecimals(pos_promH.getReduceAmount()));
            mFullAmount.setText(Decimal.getTwoDecimals(pos_promH.getFullAmount()));
            mPromType.setSelection(pos_promH.getPromType().ordinal());



            POS_Staff staff = pos_promH.getStaff();
            mCreatedBy.setText(staff==null?"":staff.getStaffName());
            mCreatedTime.setText(pos_promH.getCreatedTimeS());
            mPromNo.setText(pos_promH.getPromCode());
            mPromName.setText(pos_promH.getPromName());
            mEFFri.setChecked(pos_promH.getEFFri());
            mEFMon.setChecked(pos_promH.getEFMon());
            mEFSat.setChecked(pos_promH.getEFSat());
            mEFSun.setChecked(pos_promH.getEFSun());
            mEFThu.setChecked(pos_promH.getEFThu());
            mEFTue.setChecked(pos_promH.getEFTue());
            mEFWed.setChecked(pos_promH.getEFWed());
            mPromStartDate.setText(pos_promH.getPromStartDateS());
            mPromEndDate.setText(pos_promH.getPromEndDateS());
            mPromStartTime.setText(pos_promH.getPromStartTime());
            mPromEndTime.setText(pos_promH.getPromEndTime());
            mPromRemark.setText(pos_promH.getPromRemark());
            // A viewed plan is read-only; only the terminate or delete options can change it.
            setEnabled(false);
        }
    }

    /**
     * Toggles every editable form control; the created-by, created-time and code fields are not
     * touched here.
     */
    private void setEnabled(boolean enabled) {
        mPromName.setEnabled(enabled);
        mEFFri.setEnabled(enabled);
        mEFFri.setEnabled(enabled);
        mEFMon.setEnabled(enabled);
        mEFSat.setEnabled(enabled);
        mEFSun.setEnabled(enabled);
        mEFThu.setEnabled(enabled);
        mEFTue.setEnabled(enabled);
        mEFWed.setEnabled(enabled);
        mPromStartDate.setEnabled(enabled);
        mPromEndDate.setEnabled(enabled);
        mPromStartTime.setEnabled(enabled);
        mPromEndTime.setEnabled(enabled);
        mPromRemark.setEnabled(enabled);
        mPromType.setEnabled(enabled);
        mReduceMultiple.setEnabled(enabled);
        mReduceAmount.setEnabled(enabled);
        mFullAmount.setEnabled(enabled);
    }

    private void itemView() {

        if(isAdd) {
            // With no items there is nothing to price per item, so the type defaults to F, whose
            // amount fields replace the table.
            if(mItems.size() == 0) mPromType.setSelection(PromType.F.ordinal());
            // The two-argument constructor builds one empty POS_PromItem per item, while the
            // three-argument one reuses the stored promotion items.
            adapter = new MyAdapter(getContext(), mItems);//添加
        }else {
            adapter = new MyAdapter(getContext(), mItems,pos_promH.getPOS_PromItem());//编辑
        }
        mTable.setAdapter(adapter);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // getView tags every cell with its row index; -1 marks a header row, which has no item and
        // so gets no menu.
        int index = (int) v.getTag();
        // Rows can only be removed while creating a plan.
        if (index == -1 || !isAdd) {
            return;
        }
        POS_Item pos_Item = mItems.get(index);
        if (pos_Item != null) {
            menu.setHeaderTitle(pos_Item.getItemName());
            MenuItem onOff = menu.add(0, 0, 0, "删除");
            // The cell view is stored as the action view so onContextItemSelected can read back
            // its row tag.
            onOff.setActionView(v);
            onOff.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    onContextItemSelected(menuItem);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Id 0 is the single delete entry added in onCreateContextMenu.
        switch (item.getItemId()) {
            case 0:
                View actionView = item.getActionView();
                int index = (int) actionView.getTag();
                // remove drops the row from both parallel lists together, so the remaining indexes
                // stay aligned.
                adapter.remove(index);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * desc:时间
     */
    private void timeView() {
        Date date = new Date();
        mPromStartDate.setText(DateUtil.parseDateToStr(date, "yyyy-MM-dd"));
        // The picker opens on the date parsed from the field's current text; the listener receives
        // a 0-based month, so it adds 1 when writing, and month index 2 becomes "3".
        mPromStartDate.setOnClickListener(v -> {//日期
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.parseStrToDate(mPromStartDate.getText().toString(), "yyyy-MM-dd"));
            new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    mPromStartDate.setText(i + "-" + (i1 + 1) + "-" + i2);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        // Both dates start as today, so a new plan that is saved untouched runs for a single day.
        mPromEndDate.setText(DateUtil.parseDateToStr(date, "yyyy-MM-dd"));
        mPromEndDate.setOnClickListener(v -> {// 日期
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.parseStrToDate(mPromEndDate.getText().toString(), "yyyy-MM-dd"));
            new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    mPromEndDate.setText(DateUtil.parseDateToStr(i, i1, i2));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        // The time fields get no default here; the picker is seeded by parsing the field as
        // "HH:mm" and runs in 24-hour mode.
        mPromStartTime.setOnClickListener(v -> {//时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.parseStrToDate(mPromStartTime.getText().toString(), "HH:mm"));
            new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int i, int i1) {
                    mPromStartTime.setText(DateUtil.parseTimeToStr(i, i1));
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        });
        mPromEndTime.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.parseStrToDate(mPromEndTime.getText().toString(), "HH:mm"));
            new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int i, int i1) {
                    mPromEndTime.setText(DateUtil.parseTimeToStr(i, i1));
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        });
    }

    /**
     * Table adapter with five columns: code, name, retail price, member price and an editable
     * special price. pos_promItems runs parallel to the row data, and column 4 reads and writes
     * its entry for the row.
     */
    public class MyAdapter extends TextSampleTableAdapter<POS_Item> {

        private List<POS_PromItem> pos_promItems;

        /**
         * Add mode: each item gets a fresh POS_PromItem linked to it, so the two lists start with
         * equal length and order.
         */
        public MyAdapter(Context context, List<POS_Item> data) {
            super(context, data);
            addColumnPanel("商品条码", 120);
            addColumnPanel("商品名称", 240);
            addColumnPanel("零售价");
            addColumnPanel("会员价");
            addColumnPanel("特价",100);
            pos_promItems = new ArrayList<>();
            for (POS_Item posItem : data) {
                POS_PromItem pos_promItem = new POS_PromItem();
                pos_promItem.setPos_item(posItem);
                pos_promItems.add(pos_promItem);
            }
        }

        /**
         * Edit mode: the stored promotion items are used as they are; onAttach built data in the
         * same order, so the indexes match.
         */
        public MyAdapter(Context context, List<POS_Item> data, List<POS_PromItem> pos_promItems) {
            super(context, data);
            addColumnPanel("商品条码", 120);
            addColumnPanel("商品名称", 240);
            addColumnPanel("零售价");
            addColumnPanel("会员价");
            addColumnPanel("特价",100);
            this.pos_promItems = pos_promItems;
        }

        public List<POS_PromItem> getPos_promItems() {
            return pos_promItems;
        }

        /**
         * Both lists must be removed at the same index; removing from only one would shift later
         * rows onto the wrong special price.
         */
        public void remove(int index) {
            getData().remove(index);
            pos_promItems.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public String getCellString(int row, int rowHeader, POS_Item pos_item) {
            double val = 0.00;
            switch (rowHeader) {
                case 0:
                    return pos_item.getItemCode();
                case 1:
                    return pos_item.getItemName();
                case 2:
                    val = pos_item.getRetailPrice();
                    break;
                case 3:
                    val = pos_item.getVipPrice1();
                    break;
                case 4:
                    // The special price comes from the parallel promotion item, not from the item
                    // record.
                    val = pos_promItems.get(row).getItemValue();
                    break;
                default:
                    return "";
            }
            return Decimal.getTwoDecimals(val);
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {

            View view = super.getView(row, column, convertView, parent);
            // The row index is kept in the tag for the context menu; registering every cell lets a
            // long press on any cell offer removal of its row.
            view.setTag(row);
            //长按事件
            registerForContextMenu(view);
            if (getItemViewType(row, column) == 4) {
                EditText et = view.findViewById(android.R.id.text1);
                // Calling getCellString with column 4 - 2 = 2 gives the retail price, so a special
                // price that differs from retail is shown in red. For example, 10.00 against 12.50
                // is red, while 12.50 against 12.50 uses the normal text color.
                if (!Decimal.getTwoDecimals(pos_promItems.get(row).getItemValue()).equalsIgnoreCase(Decimal.getTwoDecimals(getCellString(row, column - 2, (POS_Item) getItem(row)))))
                    et.setTextColor(getContext().getResources().getColor(R.color.red_normal));
                else
                    et.setTextColor(getContext().getResources().getColor(R.color.text_color));
                // Only a new plan allows editing prices; in edit mode the cell is disabled.
                if(isAdd) {
                    et.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditTextKeyboardDialog editTextKeyboardDialog = new EditTextKeyboardDialog(getContext(), "修改金额", new EditTextKeyboardDialog.OnCallBack() {
                                @Override
                                public void onCallBack(DialogInterface dialogInterface, String editText) {
                                    // The typed text is shown formatted and recolored against the
                                    // retail price in the same way as above.
                                    et.setText(Decimal.getTwoDecimals(editText));
                                    if (!Decimal.getTwoDecimals(editText).equalsIgnoreCase(Decimal.getTwoDecimals(getCellString(row, column - 2, (POS_Item) getItem(row)))))
                                        et.setTextColor(getContext().getResources().getColor(R.color.red_normal));
                                    else
                                        et.setTextColor(getContext().getResources().getColor(R.color.text_color));
                                    // The raw text is parsed into the row's promotion item, which
                                    // is the value submit later sends for S and C plans.
                                    pos_promItems.get(row).setItemValue(Double.parseDouble(editText));
                                    dialogInterface.dismiss();
                                }
                            });
                            // Restricts the keyboard dialog to numbers with a decimal point.
                            editTextKeyboardDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            editTextKeyboardDialog.show();
                        }
                    });
                }else et.setEnabled(false);
            }
            return view;
        }

        @Override
        public int getLayoutResource(int row, int column) {
            // Column-4 cells in data rows are inflated from an EditText layout instead of the
            // default text layout.
            if (getItemViewType(row, column) == 4) //这里用type控制布局
                return R.layout.item_table_editview;
            return super.getLayoutResource(row, column);
        }

        @Override
        public int getViewTypeCount() {
            // Adds one view type for the editable special-price cell, so recycled views of the
            // default type are never reused for it.
            return super.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Header rows (row -1) keep the default type, so only data cells in column 4 become
            // editable.
            if (row > -1 && column == 4)
                return 4;   //这里用type控制布局
            return super.getItemViewType(row, column);
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Returns early when isOwn() is false, so no items are added for this fragment in that
        // case.
        if(!isOwn())return;
        int index;
        String desc;
        if(isAdd) {
            // Add mode shows "列表" (id 10) and "保存" (id 11); onOptionsItemSelected dispatches on
            // these same ids.
            menu.add(10, 10, 10, "列表").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            index = 11;
            desc = "保存";
        }else {
            // An approved plan can be terminated (id 22) and a terminated plan can be deleted (id
            // 33); any other status gets no extra action.
            if(PromStatus.已审核.compareTo(pos_promH.getStatus())==0){//可以终止
                index = 22;
                desc = "终止";
            }else if(PromStatus.终止.compareTo(pos_promH.getStatus())==0) {//可以删除
                index = 33;
                desc = "删除";
            }else return;
         }
        menu.add(index, index, index, desc).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!isOwn())return super.onOptionsItemSelected(item);
        if (item.getItemId() == 11) {//保存
            submit();
        } else if (item.getItemId() == 10) {
            // Opens PromPlanFragment for the type currently selected in the spinner, mapping the
            // position through the enum ordinal.
            PromPlanFragment.newInstance(PromType.values()[mPromType.getSelectedItemPosition()]).show(getChildFragmentManager(), null);
        }else if (item.getItemId() == 22) {
            new CommonConfirmDialog(getContext(), "是否确认终止？", "确定", "取消")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                        // The status is changed on the held record before the write, so the record
                        // stays marked as terminated in memory even if update does not return 1.
                        new AsyncTask<Void, Void, Long>() {
                                @Override
                                protected Long doInBackground(Void... voids) {
                                    pos_promH.setStatus(PromStatus.终止);
                                    long aLong = new POS_PromHWrite().update(pos_promH);
                                    // A result of 1 is treated as success, and only then are
                                    // initValid called on the header and item readers.
                                    if (aLong == 1) {
                                        new POS_PromHRead().initValid();
                                        new POS_PromItemRead().initValid();
                                    }
                                    return aLong;
                                }

                                @Override
                                protected void onPostExecute(Long i) {
                                    if (i == 1) {
                                        T.showShort("终止成功");
                                        listener.onClick("终止");
                                        // Rebuilds the menu so the now-terminated plan offers
                                        // delete instead of terminate; this dialog stays open,
                                        // unlike the delete branch.
                                        mActivity.supportInvalidateOptionsMenu();
                                        dialog.dismiss();
                                    }

                                }
                            }.execute();
                        }
                    }).show();
        }
        else if (item.getItemId() == 33) {
            new CommonConfirmDialog(getContext(), "是否确认要删除促销计划？", "确定", "取消")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                            // Unlike termination, the logical delete runs directly in the confirm
                            // callback, and on a result of 1 both the confirm dialog and this
                            // dialog close.
                            if (new POS_PromHWrite().logically_delete(pos_promH.getId()) == 1) {
                                T.showShort("删除成功");
                                listener.onClick("删除");
                                dialog.dismiss();
                                dismiss();
                            }
                        }
                    }).show();

        }

        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog cannot be cancelled, so it closes only through code paths such as a
        // successful save or delete.
        setCancelable(false);
    }

    @Override
    protected void handleMessage(Message msg) {
        // A message with what 200 is treated as a successful save: it reports success and closes
        // the dialog; any other message goes to the base class.
        if(msg.what == 200){
            T.showShort(getString(R.string.save_success));
            dismiss();
            return;
        }
        super.handleMessage(msg);
    }

    /**
     * Validates the form and builds a new header with a fresh UUID, approved status and the
     * current staff as creator and approver. F and D plans are saved without item rows, and S and
     * C plans with the table's promotion items. Each failed check stops the method with a message
     * and saves nothing.
     */
    private void submit() {
        String msg = "";
        String promName = mPromName.getText().toString().trim();//名称
        if (TextUtils.isEmpty(promName)) {
            T.showShort("促销名称不允许为空");
            return;
        }
        String promCode = mPromNo.getText().toString().trim();
        String promRemark = mPromRemark.getText().toString().trim();
        Date startDate = DateUtil.parseStrToDate(mPromStartDate.getText().toString().trim(), "yyyy-MM-dd");//开始日期
        Date endDate = DateUtil.parseStrToDate(mPromEndDate.getText().toString().trim(), "yyyy-MM-dd");//结束日期
        String startTime = mPromStartTime.getText().toString().trim();//开始时间
        String endTime = mPromEndTime.getText().toString().trim();//结束时间

        String id = SqlUtils.getUUID();
        String posId = C.StoreId;

        POS_PromH pos_promh = new POS_PromH();
        pos_promh.setCreatedBy(C.posStaff.getId());
        // This value is replaced further down, where the created time is stamped with the current
        // time.
        pos_promh.setCreatedTime(mCreatedTime.getText().toString());
        pos_promh.setLastUpdateTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));

        pos_promh.setId(id);
        pos_promh.setStoreId(posId);
        pos_promh.setStatus(PromStatus.已审核);
        pos_promh.setPromCode(promCode);
        pos_promh.setPromName(promName);
        pos_promh.setPromRemark(promRemark);
        pos_promh.setPromStartDate(DateUtil.parseDateToStr(startDate,"yyyy-MM-dd HH:mm:ss"));
        pos_promh.setPromEndDate(DateUtil.parseDateToStr(endDate, "yyyy-MM-dd HH:mm:ss"));
        pos_promh.setPromStartTime(startTime);
        pos_promh.setPromEndTime(endTime);
        pos_promh.setEFMon(mEFMon.isChecked());
        pos_promh.setEFTue(mEFTue.isChecked());
        pos_promh.setEFWed(mEFWed.isChecked());
        pos_promh.setEFThu(mEFThu.isChecked());
        pos_promh.setEFFri(mEFFri.isChecked());
        pos_promh.setEFSat(mEFSat.isChecked());
        pos_promh.setEFSun(mEFSun.isChecked());
        PromType promType = PromType.values()[mPromType.getSelectedItemPosition()];
        pos_promh.setPromType(promType);
        // Stores the reduce-multiple spinner position as an index: 0 for the first label, 1 for
        // the second.
        pos_promh.setReduceMultiple(mReduceMultiple.getSelectedItemPosition());
        pos_promh.setCreatedByAccount(C.posStaff.getStaffCode());
        pos_promh.setAprrovedByAccount(C.posStaff.getStaffCode());
        pos_promh.setCreatedTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        pos_promh.setAprrovedTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));

        if(PromType.F.compareTo(promType)==0 || PromType.D.compareTo(promType)==0  ){//满减
            double fullAmount = 0;

            double reduceAmount;
            // An empty or unparsable full amount silently becomes 0.
            try {
                fullAmount = Double.parseDouble(mFullAmount.getText().toString());
            } catch (Exception e) {
            }
            // F needs a nonzero full amount, while D accepts 0 as no limit. For example, D with an
            // empty full amount and a rate of 85 passes, but F with an empty full amount ends with
            // the "消费金额不允许为空" message.
            if(PromType.F.compareTo(promType)!=0 || fullAmount != 0){

                try {
                    reduceAmount = Double.parseDouble(mReduceAmount.getText().toString());
                    // A zero amount, or for D a rate outside 0 to 100, goes to the same catch as a
                    // parse failure, so each case shows the type's validation message.
                    if(reduceAmount == 0) throw new Exception();
                    if(PromType.D.compareTo(promType)==0 && (reduceAmount < 0 || reduceAmount > 100)) throw new Exception();
                } catch (Exception e) {
                    msg = PromType.F.compareTo(promType)==0?"减金额不允许为空":"折扣率不允许为空，并且大于0或小于100之间";
                    T.showShort(msg);
                    return;
                }
                pos_promh.setReductItemType(ReductItemType.ALL);
                pos_promh.setFullAmount(fullAmount);
                pos_promh.setReduceAmount(reduceAmount);
                // Header-only save; mHandler is passed so the proxy can report back, and
                // handleMessage closes the dialog only on what == 200.
                FrontProxy
                        .instance().addProm(pos_promh, null, mHandler);
                return;
            }else msg = "消费金额不允许为空";

        }else {
            // S and C plans need at least one row in the table, and the adapter's promotion items
            // carry the special prices entered in column 4.
            if (adapter.getPos_promItems().size()!= 0) {
                    FrontProxy
                            .instance().addProm(pos_promh, adapter.getPos_promItems(), mHandler);
                    return;
                }
            else msg = "请选择促销明细";
        }
        // Reached only when validation failed without returning earlier; msg holds the message
        // chosen by that branch.
        T.showShort(msg);
    }

}
