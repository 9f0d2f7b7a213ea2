/*
 * Deletes stored data up to a chosen end date and empties the app's external cache directory once
 * the user confirms. onCreateView inflates the layout, binds the date field and button, routes the
 * button through setViewClick and seeds the date two months back. Pressing the button shows a
 * confirmation dialog, and only its confirm path starts the background work. The task's boolean
 * result picks the success or failure toast.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.dao.write.Write;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.SDCardUtils;
import com.evvitor.baselibrary.util.T;

import java.io.File;
import java.util.Calendar;

public class ClearFragment extends MyFragment {

    private EditText mEt_endDate;
    private Button mBt_ok;

    /**
     * Looks up views in the given root, which onCreateView passes right after inflating.
     */
    protected void bindViews(View view) {
        mEt_endDate = (EditText) view.findViewById(R.id.et_endDate);
        mBt_ok = (Button) view.findViewById(R.id.bt_ok);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear, container, false);
        bindViews(view);
        setViewClick(mBt_ok);
        setView();
        return view;
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_ok) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    private void submit() {
        new CommonConfirmDialog(getContext(), "清除数据不能再恢复，您确定要清除数据吗？", "确定", "取消")
                .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        // The database clear and the cache deletion both run off the main thread.
                        // The end date is read from the field when execute is called.
                        new AsyncTask<String, Void, Boolean>() {
                            private String endDate;

                            @Override
                            protected void onPreExecute() {
                                mActivity.showProgressDialog();
                            }

                            @Override
                            protected Boolean doInBackground(String... params) {
                                try {
                                    endDate = params[0];
                                    new Write().clear(endDate);
                                    File externalCacheDir = getContext().getExternalCacheDir();
                                    // The result is the outcome of the cache deletion. Any
                                    // exception, including one from the database clear, gives
                                    // false.
                                    return SDCardUtils.delAllFile(externalCacheDir.getAbsolutePath());
                                } catch (Exception e){
                                    return false;
                                }
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                T.showShort(aBoolean? "数据清除成功":"数据清除失败");
                                mActivity.dismissProgressDialog();
                            }
                        }.execute(mEt_endDate.getText().toString());
                        // The confirm dialog closes right away while the task keeps running behind
                        // the progress dialog.
                        dialog.dismiss();
                    }
                }).show();

    }

    private void setView() {
        final Calendar c= Calendar.getInstance();
        // Calendar months are zero-based, so two months back from January gives -2, which the
        // branch maps to 10 (November) of the previous year. The day of month is kept from today.
        int month = c.get(Calendar.MONTH) - 2;
        int year = c.get(Calendar.YEAR);
        if (month < 0){
            month += 12;
            year -= 1;
        }
        mEt_endDate.setText(DateUtil.parseDateToStr(year,month,c.get(Calendar.DAY_OF_MONTH)));

        // Final copies let the click listener reuse the computed year and month as the picker's
        // start. The picker therefore opens at that computed date, not at the field's current
        // text.
        final int finalMonth = month;
        final int finalYear = year;
        mEt_endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picked date replaces the field text, with the picker's zero-based
                        // month passed straight through.
                        mEt_endDate.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
                    }
                }, finalYear, finalMonth, c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }
}
