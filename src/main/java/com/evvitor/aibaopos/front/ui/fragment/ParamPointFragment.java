/*
 * Edits the customer points settings, which are all POS_StoreParam rows: points on/off, points
 * type, points scope and consume amount. onAttach creates the reader and writer, and initView
 * starts task, which loads the four rows in the background and then fills the widgets. Listeners
 * are attached only after that, so filling the widgets does not write back. Each choice is written
 * through the fragment's thread pool as it changes, except the consume amount, which is saved once
 * in onDestroyView.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.baselibrary.util.KeyBoardUtils;

public class ParamPointFragment extends MyFragment {
    private RadioGroup mByPointType, mByPointScope;
    private RadioButton mByPointType0, mByPointType1, mByPointScope0, mByPointScope1;
    private EditText mConsumeAmt;
    private Switch mOpenCustPoint;
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_param_point;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mOpenCustPoint = (Switch) findViewById(R.id.OpenCustPoint);
        mByPointType = (RadioGroup) findViewById(R.id.ByPointType);
        mByPointType0 = (RadioButton) findViewById(R.id.ByPointType0);
        mConsumeAmt = (EditText) findViewById(R.id.ConsumeAmt);
        mByPointType1 = (RadioButton) findViewById(R.id.ByPointType1);
        mByPointScope = (RadioGroup) findViewById(R.id.ByPointScope);
        mByPointScope0 = (RadioButton) findViewById(R.id.ByPointScope0);
        mByPointScope1 = (RadioButton) findViewById(R.id.ByPointScope1);
    }

    @Override
    protected void initView() {
        super.initView();

        task();
    }

    private void setListener(){
        mByPointScope.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Here the value is set inside the pool task, while the type listener
                        // below sets it on the UI thread; scope button 0 stores "0" and any other
                        // stores "1".
                        byPointScope.setParamValue(checkedId == mByPointScope0.getId() ? "0" : "1");
                        POS_StoreParamWrite.update(byPointScope);
                    }
                });
            }
        });
        mByPointType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // Consume amount is editable only for type 0; type 1 disables it.
                boolean b= checkedId == mByPointType0.getId();
                byPointType.setParamValue(checkedId == mByPointType0.getId() ? "0" : "1");
                mConsumeAmt.setEnabled(b);
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        POS_StoreParamWrite.update(byPointType);
                    }
                });
            }
        });
    }
    /**
     * Enables the type and scope buttons together with the points switch. The consume amount field
     * also needs type 0 checked, so switching points on with type 1 selected leaves it disabled.
     */
    private void setOpenCustPoint(boolean b){
        mByPointScope0.setEnabled(b);
        mByPointScope1.setEnabled(b);
        mByPointType0.setEnabled(b);
        mByPointType1.setEnabled(b);
        if(b){
            mConsumeAmt.setEnabled(mByPointType0.isChecked());
        }else {
            mConsumeAmt.setEnabled(false);
        }


    }

    /**
     * Created in onAttach, which runs before the view exists, so task can use them.
     */
    private POS_StoreParamRead POS_StoreParamRead;
    private POS_StoreParamWrite POS_StoreParamWrite;

    private POS_StoreParam  openCustPoint, byPointType, byPointScope, consumeAmt;
    private void task(){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                openCustPoint = POS_StoreParamRead.OpenCustPoint();
                byPointType = POS_StoreParamRead.ByPointType();
                byPointScope = POS_StoreParamRead.ByPointScope();
                consumeAmt = POS_StoreParamRead.ConsumeAmt();
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                //初始化数据
                boolean t = "Y".equals(openCustPoint.getParamValue());
                // Points on is stored as "Y"/"N".
                mOpenCustPoint.setChecked(t);

                setOpenCustPoint(t);
                mOpenCustPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        setOpenCustPoint(isChecked);
                        mThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                openCustPoint.setParamValue(isChecked ? "Y" : "N");
                                POS_StoreParamWrite.update(openCustPoint);
                            }
                        });
                    }
                });
                // Any value other than "0" selects type 1, and the scope below follows the same
                // rule.
                if("0".equals(byPointType.getParamValue())){
                    mConsumeAmt.setEnabled(true);
                    mByPointType0.setChecked(true);
                }else {
                    mByPointType1.setChecked(true);
                    mConsumeAmt.setEnabled(false);
                }

                ("0".equals(byPointScope.getParamValue()) ? mByPointScope0 : mByPointScope1).setChecked(true);

                // Shown as stored; onDestroyView compares the edited text back to this value.
                mConsumeAmt.setText(consumeAmt.getParamValue());
                setListener();
            }
        }.execute();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // consumeAmt is null if the view is torn down before task finishes, and then nothing is
        // saved. Otherwise the text is saved only when it differs from the stored value. A parse
        // failure gives 0 and the sign is dropped, so "-20" saves "20" and "abc" saves "0".
        final String s = mConsumeAmt.getText().toString().trim();
        if(consumeAmt != null && !s.equals(consumeAmt.getParamValue())){
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    try {
                        i = Math.abs(Integer.parseInt(s));
                    }catch (NumberFormatException e){}
                    consumeAmt.setParamValue(i+"");
                    POS_StoreParamWrite.update(consumeAmt);
                }
            });
        }
        KeyBoardUtils.closeKeybord(mActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        POS_StoreParamRead = new POS_StoreParamRead();
        POS_StoreParamWrite = new POS_StoreParamWrite();
    }
}
