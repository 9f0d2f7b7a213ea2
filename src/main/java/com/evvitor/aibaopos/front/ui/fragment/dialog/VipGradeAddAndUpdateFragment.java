/*
 * Dialog for creating a customer grade or editing an existing one. newInstance stores an add flag
 * under "data" and, in edit mode, the grade under "data2", and onAttach reads both back. The
 * drop-down lists DiscountType names in declaration order, so a position maps straight to
 * types[position]; onItemClick turns a pick into selectType and enables the rate field only for
 * 零售折扣价. The menu action runs submit, which validates the input and fills in a POS_CustGrade. In
 * cloud mode (C.isYun) the grade goes to the server first and is written locally only after
 * success; otherwise it is written locally at once, and the listener is called only after a
 * successful local write.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.TextWatcher0_100;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Date;

public class VipGradeAddAndUpdateFragment extends MyDialogFragment implements XCDropDownListView.OnItemClickListener {
    private EditText mGradeName;
    private Spinner mDiscountType;
    private EditText mDiscountRate;
    private Switch mIsPoint;
    private POS_CustGrade mCustGrade;
    private boolean isAdd;
    private MyOnClickListener listener;
    private XCDropDownListView dropDownListView;
    private ArrayList<String> list = new ArrayList<>();
    /**
     * The drop-down is built from this same array in the same order, so list position, array index
     * and ordinal all agree.
     */
    DiscountType[] types = DiscountType.values();
    /**
     * Written only by onItemClick; submit reads it for the rate check and for the saved type.
     */
    private DiscountType selectType;

    public static VipGradeAddAndUpdateFragment newInstance(POS_CustGrade custGrade) {
        Bundle args = new Bundle();
        if (custGrade == null) {
            args.putBoolean("data", true);
        } else {
            args.putBoolean("data", false);
            args.putSerializable("data2", custGrade);
        }
        VipGradeAddAndUpdateFragment fragment = new VipGradeAddAndUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // True when newInstance got a null grade; only in edit mode is "data2" present and read.
        isAdd = args.getBoolean("data");
        if (!isAdd) {
            mCustGrade = (POS_CustGrade) args.getSerializable("data2");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_grade_add;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mGradeName = (EditText) findViewById(R.id.GradeName);
        mDiscountType = (Spinner) findViewById(R.id.DiscountType);
        mDiscountRate = (EditText) findViewById(R.id.DiscountRate);
        mIsPoint = (Switch) findViewById(R.id.IsPoint);
        dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);


        for (DiscountType type : types) {
            list.add(type.name());
        }
        dropDownListView.setItemsData(list);
        dropDownListView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        discountType();
        if (!isAdd) {
            mGradeName.setText(mCustGrade.getGradeName());
            DiscountType discountType = mCustGrade.getDiscountType();
            // onItemClick is also called directly so selectType and the rate field's enabled state
            // match the stored grade, not just the visible selection.
            dropDownListView.selectItem(discountType.ordinal());
            onItemClick(discountType.ordinal());
            // The stored rate is shown only for the 零售折扣价 type; for other types the field stays
            // empty and disabled.
            if (DiscountType.零售折扣价.compareTo(discountType) == 0) {
                mDiscountRate.setText(mCustGrade.getDiscountRate() + "");
            }
            mIsPoint.setChecked(mCustGrade.getIsPoint());
        } else {
            dropDownListView.selectItem(0);
        }
        // The keyboard is opened on the name field after a 300 ms delay through the base class's
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mGradeName, getContext());
            }
        }, 300);
    }

    private void discountType() {
        mDiscountRate.addTextChangedListener(new TextWatcher0_100());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Id 6564 is the one checked in onOptionsItemSelected; the label depends on add or edit
        // mode.
        menu.add(6564, 6564, 6564, isAdd ? "新增" : "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 6564) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        String msg = "";
        String gradeName = mGradeName.getText().toString().trim();
        if (TextUtils.isEmpty(gradeName)) {
            T.showShort("请输入级别名称");
            mGradeName.requestFocus();
            return;
        }

        //判断名称
        if (mCustGrade == null || !gradeName.equals(mCustGrade.getGradeName())) {
            POS_CustGrade pos_custGrade = new POS_CustGradeRead().gradeName(gradeName);
            if (pos_custGrade != null) {
                mGradeName.requestFocus();
                msg = "名称重复，请重新填写";
                T.showShort(msg);
                return;
            }
        }

        // Stays 0 unless the type is 零售折扣价. For that type the raw, untrimmed field text must parse
        // as an int: "85" passes, while "", "8.5" or " 85" show the prompt and abort.
        int discountRate = 0;
        if (DiscountType.零售折扣价.compareTo(selectType) == 0) {
            //判断折扣率
            msg = "请输入折扣率";
            try {
                discountRate = Integer.parseInt(mDiscountRate.getText().toString());
            } catch (NumberFormatException e) {
                T.showShort(msg);
                return;
            }
        }
        //构造对象
        POS_CustGrade custGrade = null;
        String code = null;
        String uuid = null;
        Date date = new Date();
        // Adding creates a fresh UUID and creation stamp; editing mutates the mCustGrade instance
        // in place and keeps its id.
        if (isAdd) {
            custGrade = new POS_CustGrade();
            uuid = SqlUtils.getUUID();
            custGrade.setId(uuid);

            custGrade.setCreatedBy(C.posStaff.getId());
            custGrade.setCreatedTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
            custGrade.setStoreId(C.StoreId);
        } else {
            custGrade = mCustGrade;
            uuid = mCustGrade.getId();
        }
        //生成编号
        custGrade.setLastUpdateBy(C.posStaff.getId());
        custGrade.setLastUpdateTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));

        // The grade code is the current epoch milliseconds, regenerated on every submit including
        // edits; for example, a date with getTime() 1500000000000 gives code "1500000000000".
        code = date.getTime() + "";
        custGrade.setGradeCode(code);
        custGrade.setDiscountType(selectType);
        custGrade.setGradeName(gradeName);
        custGrade.setDiscountRate(discountRate);
        custGrade.setIsPoint(mIsPoint.isChecked());

        //保存和更新
        if (isAdd) {
            if (C.isYun) {
                // An effectively-final copy is needed so the anonymous callback can capture it.
                POS_CustGrade finalCustGrade = custGrade;
                // The server receives the type both as its ordinal string and as its enum name,
                // plus the rate as a string.
                VersionRequest.addPosCustgrade(getContext(), uuid, C.StoreId, code, gradeName, selectType.ordinal() + "",
                        selectType.name(), mIsPoint.isChecked(), discountRate + "", new DisposeDataListener<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                // The IsUpload flag is 1 once the server accepted the grade, and 0
                                // in local-only mode.
                                insertPos_custGrade(finalCustGrade, 1);
                            }

                            @Override
                            public void onFailure(OkHttpException e) {
                                // When the server rejects the grade, nothing is written locally
                                // and the dialog stays open.
                                T.showShort("新增失败");
                            }
                        });
            }else {
                insertPos_custGrade(custGrade, 0);
            }

        } else {
            if (C.isYun) {
                POS_CustGrade finalCustGrade1 = custGrade;
                VersionRequest.modifyPosCustgrade(getContext(), uuid, C.StoreId, code, gradeName, selectType.ordinal() + "", selectType.name(),
                        mIsPoint.isChecked(), discountRate + "", new DisposeDataListener<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                updatePos_custGrade(finalCustGrade1);
                            }

                            @Override
                            public void onFailure(OkHttpException e) {
                                // When the server update fails, the local row is left unchanged,
                                // though mCustGrade has already been changed in memory.
                                T.showShort("更新失败");
                            }
                        });
            } else {
                updatePos_custGrade(custGrade);
            }

        }


    }

    private void insertPos_custGrade(POS_CustGrade custGrade, int IsUpload) {
        POS_CustGradeWrite custGradeWrite = new POS_CustGradeWrite();
        custGrade.setIsUpload(IsUpload);
        long insert = custGradeWrite.insert(custGrade);
        // -1 from insert is treated as failure; any other value counts as success, notifies the
        // listener and closes the dialog.
        if (insert == -1) {
            T.showShort("新增失败");
        } else {
            T.showShort("新增成功");
            listener.onClick(custGrade);
            dismiss();
        }
    }

    private void updatePos_custGrade(POS_CustGrade custGrade) {
        POS_CustGradeWrite custGradeWrite = new POS_CustGradeWrite();
        // The last-update fields are stamped again here, just before the write, on top of the
        // values submit already set.
        custGrade.setLastUpdateBy(C.posStaff.getId());
        custGrade.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));

        long update = custGradeWrite.update(custGrade);
        // A result of 0 (no rows changed) is treated as failure and keeps the dialog open.
        if (update == 0) {
            T.showShort("更新失败");
        } else {
            T.showShort("更新成功");
            listener.onClick(custGrade);
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position) {
        // position indexes types directly, which is valid only because the drop-down was filled
        // from that array in order.
        selectType = types[position];
        if (DiscountType.零售折扣价.compareTo(selectType) == 0) {
            mDiscountRate.setEnabled(true);
        }else {
            mDiscountRate.setEnabled(false);
        }

    }
}
