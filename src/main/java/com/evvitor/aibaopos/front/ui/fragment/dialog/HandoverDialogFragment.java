/*
 * Shows a shift-handover dialog for a staff member's open handover header, totals the shift's
 * sales, returns, voids, recharges and free amounts since the header's start time, and on confirm
 * saves the closed header and its detail rows. The static show method loads the header off the UI
 * thread and opens the dialog only when one is found, passing it through the arguments bundle that
 * onAttach reads back. The view hooks fill the screen with zero placeholders, then a delayed
 * background query overwrites the totals strings that exit later parses. exit writes everything in
 * one transaction, may print a receipt, and from the main screen uploads data before the app
 * exits; onDestroyView closes the cursors.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustRechargeLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.List;

/**
 * 交班
 */

public class HandoverDialogFragment extends MyDialogFragment {
    public HandoverDialogFragment() {
    }

    private TextView mTTLAmtView;
    private TextView mTTLRechargeAmtView;
    private TextView mttLFreeView;
    private ListView mRecyclerView;
    private TextView mStaffName;
    private TextView mPOSId;
    private TextView mStartTime;
    private TextView PettyCash;
    private TextView mEndTime;
    private TextView TTLSalesAmtView;
    private TextView mTTLReturnAmtView;
    private TextView TTLVoidAmtView;
    private CustomProgress progressDialog;
    private Toolbar toolbar;
    private POS_HandoverH pos_handoverH;
    /**
     * Per-payment rows queried from startTime; it backs the list adapter and is passed to
     * printing, so it stays open until onDestroyView closes it.
     */
    private Cursor payInfo;
    private Cursor summarize;
    private CheckBox HOIsNeedPrint;
    private Date endTime;
    /**
     * Two-decimal strings that start at 0.00 and are overwritten by the summary task; exit parses
     * them with Double.parseDouble, so they must stay numeric text, and they are still 0.00 if
     * handover is pressed before the task finishes.
     */
    private String ttlAmt = "0.00";
    private String ttlSalesAmt = "0.00";
    private String ttlReturnAmt = "0.00";
    private String ttlVoidAmt = "0.00";
    private String ttLRecharge = "0.00";
    private String ttLFree = "0.00";
    private String startTime;
    /**
     * Store parameter row whose value the print checkbox mirrors as "Y" or "N".
     */
    private POS_StoreParam hoIsNeedPrint;
    private Button mBt_cancel;
    private Button mBtn_exit;
    private Button mBtn_handover;

    public static void show(
            BaseActivity activity,
            FragmentManager manager,
            @NonNull String staffId,
            @NonNull String postingStaffId,
            @NonNull String PostingStaffName) {
        if (staffId == null)
            throw new NullPointerException("缺少 StaffId 参数");
        if (postingStaffId == null)
            throw new NullPointerException("缺少 postingStaffId 参数");

        new AsyncTask<Void, Void, POS_HandoverH>() {
            @Override
            protected void onPreExecute() {
                activity.showProgressDialog();
            }

            @Override
            protected POS_HandoverH doInBackground(Void... params) {
                // A null header from status0 means nothing is waiting to be handed over for this
                // staff id.
                POS_HandoverH handoverH = new POS_HandoverHRead().status0(staffId);
                if (handoverH == null) {
                    // doInBackground runs off the UI thread, so the toast has to be posted back to
                    // it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort("未查询到需要交班的信息");
                        }
                    });
                    Logger.d("未查询到需要交班的信息，StaffId：" + staffId);
                    return null;
                }
                // The posting staff is set on the header before the dialog exists, so exit later
                // saves it along with the totals.
                handoverH.setPostingStaffId(postingStaffId);
                handoverH.setPostingStaffName(PostingStaffName);
                return handoverH;
            }

            @Override
            protected void onPostExecute(POS_HandoverH handoverH) {
                activity.dismissProgressDialog();
                // No dialog is shown in this case; the toast was already posted from the
                // background step.
                if (handoverH == null) {
                    return;
                }
                HandoverDialogFragment instance = new HandoverDialogFragment();
                Bundle bundle = new Bundle();
                // The header travels as a Serializable argument, so it can be read back from the
                // arguments if the fragment is recreated.
                bundle.putSerializable("pos_handoverH", handoverH);
                instance.setArguments(bundle);
                instance.show(manager, null);
            }
        }.execute();
    }

    @Override
    public void onAttach(Context context) {
        // Read before super.onAttach so pos_handoverH is set before the view hooks run.
        pos_handoverH = (POS_HandoverH) getArguments().getSerializable("pos_handoverH");
        super.onAttach(context);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Back and outside taps no longer close the dialog; only the cancel button does.
        getDialog().setCancelable(false);
        mTTLAmtView = (TextView) findViewById(R.id.TTLAmt);
        mRecyclerView = (ListView) findViewById(R.id.recyclerView);
        mStaffName = (TextView) findViewById(R.id.StaffName);
        mPOSId = (TextView) findViewById(R.id.POSId);
        mStartTime = (TextView) findViewById(R.id.StartTime);
        PettyCash = (TextView) findViewById(R.id.PettyCash);
        mEndTime = (TextView) findViewById(R.id.endTime);
        TTLSalesAmtView = (TextView) findViewById(R.id.TTLSalesAmt);
        mTTLRechargeAmtView = (TextView) findViewById(R.id.TTLRechargeAmt);
        mttLFreeView = (TextView) findViewById(R.id.TTLFree);
        mTTLReturnAmtView = (TextView) findViewById(R.id.TTLReturnAmt);
        TTLVoidAmtView = (TextView) findViewById(R.id.TTLVoidAmt);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        HOIsNeedPrint = (CheckBox) findViewById(R.id.HOIsNeedPrint);
        mBtn_handover = (Button) findViewById(R.id.btn_handover);
        mBtn_exit = (Button) findViewById(R.id.btn_exit);
        mBt_cancel = (Button) findViewById(R.id.bt_cancel);

        Vu.setBackgroundTintList(
                mBtn_handover,
                mBtn_exit,
                mBt_cancel);

        hoIsNeedPrint = new POS_StoreParamRead().HOIsNeedPrint();
        // Only the exact value "Y" checks the box; any other value, null included, leaves it
        // unchecked.
        HOIsNeedPrint.setChecked("Y".equals(hoIsNeedPrint.getParamValue()));
        // Each toggle is written straight back to the store parameter, so the print choice
        // persists beyond this dialog.
        HOIsNeedPrint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hoIsNeedPrint.setParamValue(HOIsNeedPrint.isChecked() ? "Y" : "N");
            new POS_StoreParamWrite().update(hoIsNeedPrint);
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setViewClick(mBt_cancel, mBtn_exit, mBtn_handover);
        setView();
    }

    @Override
    public void onMultiClick(View v) {
        // Cancel closes without saving, the exit button quits the app without a handover, and only
        // the handover button saves through exit().
        if (v == mBt_cancel) {
            dismiss();
        } else if (v == mBtn_exit) {
            MyApp.getContext().exit();
        } else if (v == mBtn_handover) {
            exit();
        } else {
            super.onMultiClick(v);
        }
    }

    private synchronized void exit() {
        // The header update and detail inserts run in one transaction on PosHelper's writable
        // database; a -1 result returns false before setTransactionSuccessful, so the finally
        // block ends the transaction without committing.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                SQLiteDatabase db = PosHelper.instance().getWrite();
                try {
                    db.beginTransaction();

                    // All four timestamps reuse endTime fixed in setView, so the saved end time
                    // matches the one displayed.
                    pos_handoverH.setEndTime(DateUtil.parseDateToStr(endTime, "yyyy-MM-dd HH:mm:ss"));
                    pos_handoverH.setPostingTime(DateUtil.parseDateToStr(endTime, "yyyy-MM-dd HH:mm:ss"));
                    pos_handoverH.setHandoverDate(DateUtil.parseDateToStr(endTime, "yyyy-MM-dd HH:mm:ss"));
                    pos_handoverH.setLastUpdateTime(DateUtil.parseDateToStr(endTime, "yyyy-MM-dd HH:mm:ss"));
                    pos_handoverH.setTTLAmt(Double.parseDouble(ttlAmt));
                    pos_handoverH.setTTLSalesAmt(Double.parseDouble(ttlSalesAmt));
                    pos_handoverH.setTTLVoidAmt(Double.parseDouble(ttlVoidAmt));
                    pos_handoverH.setTTLReturntAmt(Double.parseDouble(ttlReturnAmt));
                    pos_handoverH.setTTLRechargeAmt(Double.parseDouble(ttLRecharge));
                    pos_handoverH.setTTLFreeAmt(Double.parseDouble(ttLFree));
                    pos_handoverH.setStatus(1);

                    if (new POS_HandoverHWrite().update(pos_handoverH) == -1) {
                        return false;
                    }

                    POS_HandoverDetailRead POS_HandoverDetailRead = new POS_HandoverDetailRead();
                    POS_HandoverDetailWrite handoverDetailWrite = new POS_HandoverDetailWrite();

                    // Detail rows for the shift come from handoverExit(startTime); each gets a
                    // fresh UUID, the header id as both HandoverId and DocId, and the current
                    // store id before insert.
                    for (POS_HandoverDetail handoverDetail : POS_HandoverDetailRead.handoverExit(startTime)) {
                        handoverDetail.setId(SqlUtils.getUUID());
                        handoverDetail.setHandoverId(pos_handoverH.getId());
                        handoverDetail.setDocId(pos_handoverH.getId());
                        handoverDetail.setStoreId(C.StoreId);
                        if (handoverDetailWrite.insert(handoverDetail) == -1) {
                            return false;
                        }
                    }
                    // Commit happens here; after endTransaction the finally block's inTransaction
                    // check is false, so the transaction is not ended twice.
                    db.setTransactionSuccessful();
                    db.endTransaction();

                    // Printing runs after the commit on this background thread and reads the
                    // checkbox state and the payInfo cursor.
                    if (HOIsNeedPrint.isChecked()) {
                        PrintUtils.handover(mActivity, pos_handoverH, payInfo, false);
                    }

                    return true;
                } catch (NumberFormatException e) {
                    Logger.e(e, "交班并退出");
                    db.endTransaction();
                    return false;
                } finally {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                mActivity.dismissProgressDialog();
                // The dialog closes on both outcomes; after a successful handover from any other
                // activity, the app keeps running.
                dismiss();
                if (isSuccess) {
                    // Only upload the data and exit when handing over from the main screen
                    if (getActivity() instanceof MainActivity) {
                        uploadAndExit();
                    }
                } else {
                    T.showShort("交班失败");
                }
            }
        }.execute();
    }

    /**
     * In cloud mode (C.isYun) an auto-upload runs and the app exits once it finishes or its login
     * fails; otherwise the app exits at once.
     */
    private void uploadAndExit() {
        if (C.isYun) {
            UploadDataUtils utils = new UploadDataUtils(getContext()) {
                @Override
                public boolean isAutoUpload() {
                    return true;
                }
            };

            utils.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                @Override
                public void onPreExecute() {
                    progressDialog = CustomProgress.show(getContext(), "数据上传中，请稍等...", false, null);
                }

                @Override
                public void onProgressUpdate(int handState, List<TableBean> syncClass, String msg) {
                    StringBuffer syncState = new StringBuffer();
                    for (TableBean table : syncClass) {
                        // Each table line is inserted at index 0, so the log lists tables in
                        // reverse order: tables A then B log as B's line above A's.
                        syncState.insert(0,
                                "状态：" + (handState == 1 ? "成功" : "失败")
                                        + "; 同步数量：" + table.getDataList().size()
                                        + "; 表：" + table.getTableName()
                                        + "; " + msg + "\n");
                    }
                    L.d(syncState.toString());
                }

                @Override
                public void onPostExecute(boolean isSuccess) {
                    // progressDialog is created in onPreExecute of this same listener, so it
                    // exists by the time the upload finishes.
                    progressDialog.dismiss();
                    MyApp.getContext().exit();
                }

                @Override
                public void onLoginFail(OkHttpException e) {
                    MyApp.getContext().exit();
                }
            });
            utils.executeUpdate();
        } else {
            MyApp.getContext().exit();
        }
    }

    private void setView() {
        // The button label differs when the host is LoginActivity, matching onPostExecute, which
        // only uploads and exits from MainActivity.
        mBtn_handover.setText(mActivity instanceof LoginActivity ? "交班" : "交班并退出");
        // End time is captured once here, when the view is set up, not when the handover is
        // confirmed.
        endTime = new Date();
        mEndTime.setText(DateUtil.parseDateToStr(endTime, "yyyy-MM-dd HH:mm:ss"));
        startTime = pos_handoverH.getStartTime();
        mStartTime.setText(startTime);
        mStaffName.setText(pos_handoverH.getStaffName() + "（" + pos_handoverH.getStaffCode() + "）");
        mPOSId.setText(pos_handoverH.getPOSId());
        PettyCash.setText(Decimal.money￥(C.currency, pos_handoverH.getPettyCash()));
        // Zero placeholders shown until the summary task fills in real totals.
        TTLSalesAmtView.setText(C.currency + "0.00");
        mTTLRechargeAmtView.setText(C.currency + "0.00");
        mttLFreeView.setText(C.currency + "0.00");
        mTTLReturnAmtView.setText(C.currency + "0.00");
        TTLVoidAmtView.setText(C.currency + "0.00");
        mTTLAmtView.setText(C.currency + "0.00");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Items are Booleans from moving payInfo to each row; getView then reads the columns of
        // whichever row the cursor sits on.
        final ArrayAdapter<Boolean> adapter = new ArrayAdapter<Boolean>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public int getCount() {
                // Dereferences payInfo, so the adapter is only attached after the background query
                // has set the cursor.
                return payInfo.getCount();
            }

            @Nullable
            @Override
            public Boolean getItem(int position) {
                // Returns whether the row exists and, as a side effect, leaves payInfo on that row
                // for getView.
                return payInfo.moveToPosition(position);
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // A false result leaves the default empty text view, since the cursor did not
                // reach a row.
                if (getItem(position)) {
                    tv.setTextColor(getResources().getColor(R.color.text_red));
                    tv.setText(payInfo.getString(payInfo.getColumnIndex("PayName")) + "(" + payInfo.getString(payInfo.getColumnIndex("PayCode")) + ")" + C.currency + Decimal.getTwoDecimals(payInfo.getFloat(payInfo.getColumnIndex("PayAmt"))));
                }
                return tv;
            }
        };

        // The load starts 300 ms after the activity is created, posted on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, Cursor>() {
                    @Override
                    protected void onPreExecute() {
                        mActivity.showProgressDialog();
                    }

                    @Override
                    protected Cursor doInBackground(Void... params) {
                        Read payRead = new Read();
                        payInfo = payRead.payInfo(startTime);
                        // getCount makes the SQLite cursor run its query here on the background
                        // thread rather than later on the UI thread.
                        payInfo.getCount();
                        summarize = payRead.handoverSummarize(startTime);
                        summarize.getCount();
                        /**
                         * 交班 充值数据查询
                         */
                        return new POS_CustRechargeLedgerRead().getHandoverRechargeSum(startTime);
                    }

                    @Override
                    protected void onPostExecute(Cursor rechargeInfo) {

                        // Each summary row holds a sales type name in column 0 and its amount in
                        // column 1; only S, R and V are used and other types are ignored.
                        while (summarize.moveToNext()) {
                            String saleType = summarize.getString(0);
                            String ttlAmt = Decimal.getTwoDecimals(summarize.getFloat(1));
                            if (SalesType.S.name().equals(saleType)) {
                                ttlSalesAmt = ttlAmt;
                                TTLSalesAmtView.setText(C.currency + ttlAmt);
                            } else if (SalesType.R.name().equals(saleType)) {
                                ttlReturnAmt = ttlAmt;
                                mTTLReturnAmtView.setText(C.currency + ttlAmt);
                            } else if (SalesType.V.name().equals(saleType)) {
                                ttlVoidAmt = ttlAmt;
                                TTLVoidAmtView.setText(C.currency + ttlAmt);
                            }
                        }

                        // Column 0 is the recharge sum and column 1 the free amount; with several
                        // rows, the last row's values win.
                        while (rechargeInfo.moveToNext()) {
                            String ttLRechargeStr = Decimal.getTwoDecimals(rechargeInfo.getString(0));
                            ttLRecharge = ttLRechargeStr;
                            mTTLRechargeAmtView.setText(C.currency + ttLRechargeStr);

                            String ttLFreeStr = Decimal.getTwoDecimals(rechargeInfo.getString(1));
                            ttLFree = ttLFreeStr;
                            mttLFreeView.setText(C.currency + ttLFreeStr);
                        }
                        rechargeInfo.close();

                        // Total is sales plus returns plus voids plus petty cash; for example
                        // 100.00 + 20.00 + 5.00 + 50 gives 175.00, with recharge and free amounts
                        // left out.
                        ttlAmt = Decimal.getTwoDecimals(Double.parseDouble(ttlSalesAmt) + Double.parseDouble(ttlReturnAmt) + Double.parseDouble(ttlVoidAmt) + pos_handoverH.getPettyCash());
                        mTTLAmtView.setText(C.currency + ttlAmt);
                        mRecyclerView.setAdapter(adapter);
                        mActivity.dismissProgressDialog();
                    }
                }.execute();
                // The cash box is opened on the shared thread pool, alongside the summary task.
                C.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        PrintUtils.openCashbox(getContext());
                    }
                });
            }
        }, 300);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both cursors are closed and nulled here; the recharge cursor is already closed in
        // onPostExecute.
        if (payInfo != null) {
            payInfo.close();
            payInfo = null;
        }
        if (summarize != null) {
            summarize.close();
            summarize = null;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_handover_dialog;
    }
}
