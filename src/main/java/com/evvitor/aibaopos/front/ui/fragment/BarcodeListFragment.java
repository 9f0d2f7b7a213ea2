/*
 * Shows every stored barcode record in a fixed-header table, lets the user pick a barcode scale
 * from a drop-down, and pushes the listed records to that scale or sends them to the printer.
 * initView wires the buttons, starts a delayed background load of the scale list and builds the
 * table adapter, which starts its own delayed background load of the barcode rows. The download
 * and print buttons both work on whatever rows the adapter currently holds, and download also
 * needs the scale chosen in the drop-down. The scale list is reloaded each time the fragment is
 * shown again, which resets the choice to the first scale.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BarcodeItemFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeScalesRead;
import com.evvitor.aibaopos.utils.BarcodeUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BarcodeListFragment extends MyFragment {
    /**
     * Holds the rows shown in mTable; download, print and onActivityResult all read or change its
     * data.
     */
    private TextSampleTableAdapter<POS_Barcode> mAdapter;
    /**
     * Set only by a non-empty scale load, so drop-down positions index straight into it.
     */
    private List<POS_BarcodeScales> scales;
    /**
     * The scale that download sends to; set to the first scale after each non-empty load and
     * replaced when the user picks another entry.
     */
    private POS_BarcodeScales selectedBarcodeScales;

    private TableFixHeaders mTable;

    private POS_BarcodeRead barcodeRead;

    private XCDropDownListView dropDownListView;
    private Button mBt_download;
    private Button mBt_print;
    private Button mBt_add;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeRead = new POS_BarcodeRead();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        dropDownListView = (XCDropDownListView) findViewById(R.id.sp);
        mBt_download = (Button) findViewById(R.id.bt_download);
        mBt_print = (Button) findViewById(R.id.bt_print);
        mBt_add = (Button) findViewById(R.id.bt_add);

        mTable = (TableFixHeaders) findViewById(R.id.table);
    }

    @Override
    protected void initView() {
        super.initView();

        setViewClick(mBt_download, mBt_print, mBt_add);

        dropDownListView.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The drop-down items are built from scales in the same order, so the clicked
                // position maps to the matching scale.
                selectedBarcodeScales = scales.get(position);
            }
        });

        // The scale load is started before the table is built; both run later on mHandler, the
        // scales after 200 ms and the rows after 300 ms.
        setDropDownListView();

        adapter();
    }

    @Override
    public void onMultiClick(View view) {
        if(view == mBt_download){
            //同步数据到条码称
            download();
        }else if(view == mBt_add){
            //添加数据
            mActivity.finish();
            MainActivity.mMainActivity.setEditorStatus(true, MainEditFragment.Type.BARCODE);
        }else if(view == mBt_print){
            //打印条码
            if(mAdapter.getData().size() > 0)
            new AsyncTask<Void, Void, Integer>(){

                @Override
                protected void onPreExecute() {
                    mActivity.showProgressDialog();
                }

                @Override
                protected Integer doInBackground(Void... voids) {
                    return PrintUtils.barcode(getContext(), mAdapter.getData());
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    // The count returned by PrintUtils is not read; this step only closes the
                    // dialog.
                    mActivity.dismissProgressDialog();
                }
            }.execute();
        }else{
            super.onMultiClick(view);
        }
    }

    /**
     * Connects to the selected scale by its IP on a worker thread, sends each row as a PLU in
     * table order, then sends the hot keys for the whole list in one call. Any exception is logged
     * and turns the result into false, and the toast in onPostExecute reports success or failure.
     */
    private void download() {
        new AsyncTask<Void, Void, Boolean>(){

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                BarcodeUtils barcodeUtils = null;
                try {
                    barcodeUtils = new BarcodeUtils();
                    barcodeUtils.open(selectedBarcodeScales.getIP());
                    List<POS_Barcode> barcodes = mAdapter.getData();
                    //逐个下载PLU
                    for(POS_Barcode barcode:barcodes){
                        barcodeUtils.sendPLU(barcode);
                    }

                    //下载HOTKey
                    barcodeUtils.sendHotKey(mAdapter.getData());

                    return true;
                } catch (Exception e) {
                    Logger.e("条码秤商品下载失败", e);
                    return false;
                } finally {
                    // Close errors are swallowed so they cannot replace the result already chosen
                    // in the try or catch block.
                    try {
                        barcodeUtils.close();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                T.showShort(aBoolean ? "同步成功" : "同步失败，请检查条码秤是否连接成功");
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    private void adapter() {
        // Seven columns are declared here, and getCellString below must return a value for each
        // index from 0 to 6 in the same order.
        mAdapter = new RadioTextSampleTableAdapter<POS_Barcode>(getContext(), new ArrayList<POS_Barcode>()){
            {
                addColumnPanel("商品名称", 180, Gravity.START);
                addColumnPanel("称重货号", 90);
                addColumnPanel("PLU");
                addColumnPanel("热键", 40);
                addColumnPanel("单价");
                addColumnPanel("最后更新时间", 90);
                addColumnPanel("最后更新人", 100, Gravity.END);
            }

            @Override
            public String getCellString(int row, int column, POS_Barcode data) {
                switch(column){
                    case 0:
                        return data.getPosItem().getItemName();
                    case 1:
                        return data.getCode();
                    case 2:
                        return String.valueOf(data.getPLU());
                    case 3:
                        return String.valueOf(data.getHotKey());
                    case 4:
                        // The retail price comes from the related item and is formatted to two
                        // decimals by Decimal.getTwoDecimals.
                        return Decimal.getTwoDecimals(data.getPosItem().getRetailPrice());
                    case 5:
                        return data.getLastUpdateTime();
                    case 6:
                        return data.getLastUpdateBy();
                    default:
                        // Any column index outside 0 to 6 throws, so adding a column panel needs a
                        // matching case here.
                        throw new NullPointerException("item没有内容");
                }
            }

            @Override
            public boolean onClick(POS_Barcode data, int row, int column) {
                // The row is looked up by index; a found row opens a BarcodeItemFragment dialog
                // for its related item and reports the click as handled, while a missing row falls
                // back to the default handling.
                POS_Barcode item = getItem(row);
                if(null != item){
                    BarcodeItemFragment.newInstance(item.getPosItem()).show(getChildFragmentManager(), null);
                }else{
                    return super.onClick(data, row, column);
                }
                return true;
            }

        };

        mTable.setAdapter(mAdapter);

        // Builds the adapter with an empty list first, then fills it after 300 ms with all barcode
        // rows read on a worker thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, List<POS_Barcode>>(){

                    @Override
                    protected List<POS_Barcode> doInBackground(Void... voids) {
                        List<POS_Barcode> all = barcodeRead.getAll();
                        //预先加载关联商品
                        for(POS_Barcode b:all){
                            // Each related item is fetched here on the worker thread, so cells 0
                            // and 4 do not fetch it when the table is drawn.
                            b.getPosItem();
                        }
                        return all;
                    }

                    @Override
                    protected void onPostExecute(List<POS_Barcode> posBarcodes) {
                        mAdapter.setDates(posBarcodes);
                    }
                }.execute();
            }
        }, 300);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_barcode_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 182 is handled: the Serializable extra "data" is cast to POS_Barcode
        // and passed to changeDate, and every other code goes to the superclass.
        if(resultCode == 182){
            mAdapter.changeDate((POS_Barcode) data.getSerializableExtra("data"));
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //下拉框数据刷新
        if(!hidden)
            setDropDownListView();
    }

    private void setDropDownListView() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, List<POS_BarcodeScales>>(){

                    @Override
                    protected List<POS_BarcodeScales> doInBackground(Void... voids) {
                        return new POS_BarcodeScalesRead().getAll();
                    }

                    @Override
                    protected void onPostExecute(List<POS_BarcodeScales> result) {
                        ArrayList<String> list = new ArrayList<>();
                        // With no scales the drop-down is hidden, download is disabled and a toast
                        // is shown; scales and the selection keep whatever values they had before.
                        if(result.size() == 0){
                            dropDownListView.setVisibility(View.INVISIBLE);

                            mBt_download.setEnabled(false);
                            T.showShort("请先连接条码秤");
                            return;
                        }else{
                            dropDownListView.setVisibility(View.VISIBLE);
                            mBt_download.setEnabled(true);
                        }
                        scales = result;
                        for(POS_BarcodeScales scale : scales){
                            list.add(scale.getName());
                        }
                        // After a non-empty load the first scale is selected, so a download made
                        // without touching the drop-down goes to scales.get(0).
                        selectedBarcodeScales = scales.get(0);
                        dropDownListView.setItemsData(list);
                    }
                }.execute();

            }
        }, 200);
    }
}
