/*
 * Screen for printing product tags for a list of items passed in through the launching Intent,
 * with per-item counts from a second extra. A context menu on the template label picks a TagType.
 * setType stores it and switches the visible inputs: remark, date, or a grid of weighed items.
 * Regular templates print the whole batch from the submit button through PrintUtils on a
 * background task. Weighing templates hide that button and print one item at a time: a grid click
 * looks up a barcode, a dialog may collect one, and results come back through onActivityResult to
 * tag称重.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BarcodeItemFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeRead;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.TagType;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PrintTagActivity extends MyActivity {

    private LinearLayout mLl_weight;
    private TextView mTv_template;
    private TextView mTv_items;
    private EditText mEt_num;
    private Button bt_submit;
    private LinearLayout mLl_date;
    private TextView mTv_date;
    /**
     * Items passed as the "data" extra; initView reads element 0 and must find at least one entry.
     */
    private ArrayList<POS_Item> mItems;
    /**
     * Subset of mItems whose MeasureFlag equals Z; filled in initView and shown in the weighing
     * grid.
     */
    private ArrayList<POS_Item> mWeightItem;
    private RecyclerView mList;
    private MyAdapter myAdapter;
    private ImageView mIv_preview;
    /**
     * Current template; it drives which views setType shows and which PrintUtils call the print
     * tasks make.
     */
    private TagType mType;
    /**
     * Remark printed on 普通 and 称重 tags; the TextWatcher keeps it equal to the remark field.
     */
    private String tagRemark = "谢谢惠顾";
    /**
     * Created lazily the first time a weighing template is chosen; tagWeight uses it to find an
     * item's barcode.
     */
    private POS_BarcodeRead barcodeRead;
    private LinearLayout mLl_remark;
    private EditText mEt_remark;
    /**
     * Per-item print counts from the "data2" extra, keyed by item id; a present entry overrides
     * the typed count.
     */
    private HashMap<String, Integer> mNum;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_print_tag;
    }

    @Override
    protected void bindViews(Bundle state) {
        mLl_weight = findViewById(R.id.ll_weight);
        mList = findViewById(android.R.id.list);
        mIv_preview = findViewById(R.id.iv_preview);
        mTv_template = findViewById(R.id.tv_template);
        mTv_items = findViewById(R.id.tv_items);
        mEt_num = findViewById(R.id.et_num);
        bt_submit = findViewById(R.id.bt_submit);
        mLl_date = findViewById(R.id.ll_date);
        mTv_date = findViewById(R.id.tv_date);
        mLl_remark = findViewById(R.id.ll_remark);
        mEt_remark = findViewById(R.id.et_remark);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Restores the last saved template before building the item summary, so the matching inputs
     * are visible from the start.
     */
    @Override
    protected void initView() {
        setViewClick(mEt_num, mTv_template, bt_submit, mLl_date);

        setType(Sp.getTagType());

        // Summary text begins with the first item's name. With 4 items of which 2 are weighed, it
        // reads the name, then "等4种商品", then "；其中称重商品有2个".
        mTv_items.setText(mItems.get(0).getItemName());
        mWeightItem = new ArrayList<>();
        for (POS_Item mItem : mItems) {
            if (MeasureFlag.Z.compareTo(mItem.getMeasureFlag()) == 0) {
                mWeightItem.add(mItem);
            }
        }
        if (mItems.size() > 1) {
            mTv_items.append(String.format("等%d种商品", mItems.size()));
            if (mWeightItem.size() > 0) {
                mTv_items.append("；其中称重商品有" + mWeightItem.size() + "个");
            }
        }
        // Long-press and a plain click on the template label both open the template menu; the
        // click goes through onMultiClick.
        registerForContextMenu(mTv_template);
        mTv_template.setOnClickListener(this);

        mEt_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls in setType, so tagRemark always
                // matches the field.
                tagRemark = s.toString();
            }
        });

        weightView();
    }

    /**
     * Builds a three-column grid of weighed items; with none, the list keeps no adapter or click
     * handler.
     */
    private void weightView() {
        if (mWeightItem.size() == 0) {
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(PrintTagActivity.this, R.color.default_bg_dark)));
        myAdapter = new MyAdapter(mWeightItem);
        mList.setAdapter(myAdapter);

        ItemClickSupport.addTo(mList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                POS_Item item = myAdapter.getItem(position);
                // In weighing mode each tap starts printing one item, going through the barcode
                // lookup first.
                tagWeight(item);
            }
        });
    }

    /**
     * Shows only each item's name in the platform's single-text row layout.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.ItemViewHolder, POS_Item> {

        public MyAdapter() {
        }

        public MyAdapter(List<POS_Item> mDatas) {
            super(mDatas);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so row layout params come from the RecyclerView's layout
            // manager rather than the parent.
            View inflate = getLayoutInflater().inflate(R.layout.simple_list_item_1, null);
            return new ItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            POS_Item item = getItem(position);
            holder.tv.setText(item.getItemName());
        }

        class ItemViewHolder extends BaseViewHolder {

            TextView tv;

            public ItemViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                tv = (TextView) this.findViewById(android.R.id.text1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registrations from initView and weightView; removeFrom runs even when
        // weightView returned early.
        unregisterForContextMenu(mTv_template);
        ItemClickSupport.removeFrom(mList);

        // Only the 普通4_3 and 普通5_3 templates write the remark back; for any other type the stored
        // remark stays as it was.
        switch (mType) {
            case 普通4_3:
            case 普通5_3:
                Sp.setTagRemark(tagRemark);
                break;
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (mEt_num == v) {
            // Selects the whole count so that typing replaces it.
            mEt_num.setSelection(0, mEt_num.getText().length());
        } else if (mTv_template == v) {
            mTv_template.showContextMenu();
        } else if (bt_submit == v) {
            submitPrint();
        } else if (mLl_date == v) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date; the month from Calendar is zero-based and is
            // passed to DateUtil unchanged.
            DatePickerDialog datePickerDialog = new DatePickerDialog(PrintTagActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    mTv_date.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Each menu item's id is its TagType ordinal, which lets onContextItemSelected map the
        // selection back with values()[id].
        menu.setHeaderTitle("选择打印模板");
        menu.add(0, TagType.普通3_2.ordinal(), TagType.普通3_2.ordinal(), TagType.普通3_2.getDesc());
        menu.add(0, TagType.普通4_3.ordinal(), TagType.普通4_3.ordinal(), TagType.普通4_3.getDesc());
        menu.add(0, TagType.普通5_3.ordinal(), TagType.普通5_3.ordinal(), TagType.普通5_3.getDesc());
        menu.add(0, TagType.称重4_3.ordinal(), TagType.称重4_3.ordinal(), TagType.称重4_3.getDesc());
        menu.add(0, TagType.称重5_3.ordinal(), TagType.称重5_3.ordinal(), TagType.称重5_3.getDesc());
        menu.add(0, TagType.鲜食4_3.ordinal(), TagType.鲜食4_3.ordinal(), TagType.鲜食4_3.getDesc());
        menu.add(0, TagType.鲜食5_3.ordinal(), TagType.鲜食5_3.ordinal(), TagType.鲜食5_3.getDesc());
        menu.add(0, TagType.标价签75_40.ordinal(), TagType.标价签75_40.ordinal(), TagType.标价签75_40.getDesc());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Works only because every item id was set from an ordinal in onCreateContextMenu; an item
        // added with another id would index the wrong type or go out of range.
        setType(TagType.values()[item.getItemId()]);
        return super.onContextItemSelected(item);
    }

    /**
     * Saves the chosen type so the next visit opens with it. It resets the submit button to
     * visible and the weight list to hidden, then each case shows only that template's inputs and
     * preview image.
     */
    private void setType(TagType type) {
        mType = type;
        Sp.setTagType(mType);
        mTv_template.setText(mType.getDesc());
        bt_submit.setVisibility(View.VISIBLE);
        mLl_weight.setVisibility(View.GONE);

        switch (mType) {
            case 普通3_2:
                mLl_remark.setVisibility(View.GONE);
                mLl_date.setVisibility(View.GONE);
                mIv_preview.setImageResource(R.mipmap.tag30x20);
                break;
            case 普通4_3:
                mLl_date.setVisibility(View.GONE);
                mLl_remark.setVisibility(View.VISIBLE);
                // The remark field is reloaded from storage, which also updates tagRemark through
                // the TextWatcher.
                tagRemark = Sp.getTagRemark();
                mEt_remark.setText(tagRemark);
                mIv_preview.setImageResource(R.mipmap.tag40x30);
                break;
            case 普通5_3:
                mLl_date.setVisibility(View.GONE);
                mLl_remark.setVisibility(View.VISIBLE);
                tagRemark = Sp.getTagRemark();
                mEt_remark.setText(tagRemark);
                mIv_preview.setImageResource(R.mipmap.tag50x30);
                break;
            case 鲜食4_3:
                mLl_remark.setVisibility(View.GONE);
                mLl_date.setVisibility(View.VISIBLE);
                // Fresh-food templates default the date to today in yyyy-MM-dd; the picker can
                // change it later.
                mTv_date.setText(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
                mIv_preview.setImageResource(R.mipmap.tag_fresh40x30);
                break;
            case 鲜食5_3:
                mLl_remark.setVisibility(View.GONE);
                mLl_date.setVisibility(View.VISIBLE);
                mTv_date.setText(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
                mIv_preview.setImageResource(R.mipmap.tag_fresh50x30);
                break;
            case 称重4_3:
                mLl_weight.setVisibility(View.VISIBLE);
                mLl_date.setVisibility(View.GONE);
                mLl_remark.setVisibility(View.VISIBLE);
                mIv_preview.setImageResource(R.mipmap.tag_weight40x30);
                // Weighing templates print through grid clicks, so the batch submit button is
                // hidden.
                bt_submit.setVisibility(View.GONE);
                tagRemark = Sp.getTagRemark();
                mEt_remark.setText(tagRemark);
                // Created here because weighing mode is the only one whose grid clicks call
                // tagWeight.
                if (barcodeRead == null) {
                    barcodeRead = new POS_BarcodeRead();
                }
                break;
            case 称重5_3:
                mLl_weight.setVisibility(View.VISIBLE);
                mLl_date.setVisibility(View.GONE);
                mLl_remark.setVisibility(View.VISIBLE);
                mIv_preview.setImageResource(R.mipmap.tag_weight50x30);
                bt_submit.setVisibility(View.GONE);
                tagRemark = Sp.getTagRemark();
                mEt_remark.setText(tagRemark);
                if (barcodeRead == null) {
                    barcodeRead = new POS_BarcodeRead();
                }
                break;
            case 标价签75_40:
                mLl_date.setVisibility(View.GONE);
                mLl_remark.setVisibility(View.GONE);
                mIv_preview.setImageResource(R.mipmap.tag75x40);
                break;
        }
    }

    /**
     * The extras are read before super.onCreate, so mItems and mNum are already set by the time
     * initView reads them.
     */
    @Override
    protected void onCreate(Bundle state) {
        Intent intent = getIntent();
        mItems = (ArrayList<POS_Item>) intent.getSerializableExtra("data");
        mNum = (HashMap<String, Integer>) intent.getSerializableExtra("data2");
        super.onCreate(state);
    }

    /**
     * Prints every item with the current non-weighing template on a background task and shows a
     * progress dialog for its duration.
     */
    private void submitPrint() {
        // Widget text is read here on the UI thread; doInBackground uses only these copies.
        final String numText = mEt_num.getText().toString();
        final String dateText = mTv_date.getText().toString();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Count rule: a per-item entry in mNum wins, otherwise the typed count is used.
                // With "3" typed and mNum holding A→5, item A prints 5 and item B prints 3.
                int entered = 0;
                try {
                    entered = Integer.parseInt(numText);
                } catch (NumberFormatException e) {
                    // Without a valid count, an item with no count of its own cannot be printed,
                    // so the batch is refused before anything prints.
                    for (POS_Item item : mItems) {
                        // A null result means invalid count input, and onPostExecute shows the
                        // count message instead of a printer error.
                        if (mNum.get(item.getId()) == null) return null;
                    }
                }
                for (POS_Item item : mItems) {
                    // a per-item count overrides the entered one
                    Integer def = mNum.get(item.getId());
                    int num = def != null ? def : entered;
                    // A count of zero or less skips the item without failing the batch.
                    if (num > 0) {
                        // The weighing types have no case in this switch, so they would keep -1
                        // and report failure; the submit button is hidden for them.
                        int print = -1;
                        switch (mType) {
                            case 普通3_2:
                                print = PrintUtils.tag普通3_2(num, item);
                                break;
                            case 普通4_3:
                                // The 5_3 variants reuse the 4_3 routines, passing 40 or 50 as the
                                // first argument.
                                print = PrintUtils.tag普通4_3(40, num, item, tagRemark);
                                break;
                            case 普通5_3:
                                print = PrintUtils.tag普通4_3(50, num, item, tagRemark);
                                break;
                            case 鲜食4_3:
                                print = PrintUtils.tag鲜食4_3(40, num, item, dateText);
                                break;
                            case 鲜食5_3:
                                print = PrintUtils.tag鲜食4_3(50, num, item, dateText);
                                break;
                            case 标价签75_40:
                                print = PrintUtils.tag标价签75_40(num, item);
                                break;
                        }
                        if (print < 0) {
                            // Stops at the first failed print; items earlier in the list have
                            // already been sent to the printer.
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // null means bad count, true means all printed, false means a printer call failed.
                // Only success sets RESULT_CLEAR for the caller.
                if (aBoolean == null) {
                    T.showLong("请输入正确的打印数量");
                } else if (aBoolean) {
                    setResult(MainEditFragment.RESULT_CLEAR);
                } else {
                    T.showLong("打印失败，请检查有没有插好标签打印机");
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Prints a single weighed sales line with its barcode using the current 称重 template, following
     * the same count rule and result handling as submitPrint.
     */
    private void tag称重(POS_SalesDetail item, POS_Barcode barcode) {
        // The count text is read on the UI thread before the task starts, so the background code
        // never reads the widget.
        final String numText = mEt_num.getText().toString();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                int num = 0;
                try {
                    num = Integer.parseInt(numText);
                } catch (NumberFormatException e) {
                    // Without a valid count and no count of its own, nothing could be printed.
                    if (mNum.get(item.getItemId()) == null) return null;
                }
                Integer def = mNum.get(item.getItemId());
                if (def != null) {
                    num = def;
                }
                if (num > 0) {
                    int print = -1;
                    // Only the two 称重 types print here; any other type leaves print at -1 and the
                    // task reports failure.
                    switch (mType) {
                        case 称重4_3:
                            print = PrintUtils.tag称重4_3(40, num, item, barcode, tagRemark);
                            break;
                        case 称重5_3:
                            print = PrintUtils.tag称重4_3(50, num, item, barcode, tagRemark);
                            break;
                    }
                    if (print < 0) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean == null) {
                    T.showLong("请输入正确的打印数量");
                } else if (aBoolean) {
                    setResult(MainEditFragment.RESULT_CLEAR);
                } else {
                    T.showLong("打印失败，请检查有没有插好标签打印机");
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Weighing items need a barcode. When the lookup finds none, the barcode dialog opens;
     * otherwise the weight dialog opens directly.
     */
    private void tagWeight(POS_Item item) {
        POS_Barcode barcode = barcodeRead.itemId(item.getId());
        if (barcode == null) {
            BarcodeItemFragment.newInstance(item).show(getSupportFragmentManager(), null);
        } else {
            weightFragment(item, barcode);
        }
    }

    /**
     * Wraps the item in a fresh POS_SalesDetail so WeightFragment gets the sales line type it
     * takes.
     */
    private void weightFragment(POS_Item item, POS_Barcode code) {
        POS_SalesDetail salesDetail = new POS_SalesDetail();
        salesDetail.setPOS_Item(item);
        WeightFragment.newInstance(salesDetail, code).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 182 carries a barcode ("data") and an item ("data2") and moves on to the weight
        // dialog. Result 551 carries a sales line ("data") and a barcode ("data4") and prints the
        // tag. Any other result code is ignored.
        if (resultCode == 182) {
            POS_Barcode barcode = (POS_Barcode) data.getSerializableExtra("data");
            POS_Item pos_item = (POS_Item) data.getSerializableExtra("data2");
            weightFragment(pos_item, barcode);
        } else if (resultCode == 551) {
            tag称重((POS_SalesDetail) data.getSerializableExtra("data"), (POS_Barcode) data.getSerializableExtra("data4"));
        }
    }
}
