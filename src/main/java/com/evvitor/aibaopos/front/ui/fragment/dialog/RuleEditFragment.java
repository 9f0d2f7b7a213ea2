/*
 * Sets the points-exchange value for a group of selected items. Shortly after setup, a background
 * task loads the existing rule details for those items into pos_custExRuleDetails and shows a
 * summary of how many items are selected and how many already have a value. The two menu actions
 * pass the entered value, the remark, the loaded details and the items to FrontProxy.pointRule:
 * save-all only after a confirmation and with isAll true, dedup save directly with isAll false.
 * The result comes back through handleMessage, where code 200 closes the dialog and tells the
 * parent fragment to clear.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员积分规则编辑界面
 */

public class RuleEditFragment extends MyDialogFragment {

    private EditText mEt_PointValue, mEt_remark;
    private TextView tv_desc;
    /**
     * Filled by the background task in initView and later handed, as loaded, to pointRule.
     */
    private List<POS_CustExRuleDetail> pos_custExRuleDetails;

    /**
     * 210 is the group and order for both menu entries; save-all uses id 210 and dedup save uses
     * id 211.
     */
    final private int MENU_SAVE = 210;//保存全部的标识

    private ArrayList<POS_Item> mItems;//当前选中的item数组

    public static RuleEditFragment newInstance(List<POS_Item> pos_items) {
        Bundle args = new Bundle();
        // The list must be Serializable, and onCreate casts it back to ArrayList, so callers pass
        // an ArrayList.
        args.putSerializable("data", (Serializable) pos_items);
        RuleEditFragment fragment = new RuleEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mItems = (ArrayList<POS_Item>) getArguments().getSerializable("data");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rule_edit;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mEt_PointValue = (EditText) findViewById(R.id.et_PointValue);
        mEt_remark = (EditText) findViewById(R.id.et_remark);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void initView() {
        super.initView();

        // The load starts 300 ms after initView, and the summary text stays empty until it
        // finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, String>() {//生成描述性信息 已选择几个商品 ，共有多少个商品已设置兑换积分值
                    @Override
                    protected void onPreExecute() {
                        mActivity.showProgressDialog();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // Item id maps to its item so each stored detail can be labelled with the
                        // item's name.
                        HashMap<String, POS_Item> map = new HashMap<>();
                        for (POS_Item mItem : mItems) {
                            map.put(mItem.getId(), mItem);
                        }

                        POS_CustExRuleDetailRead detailRead = new POS_CustExRuleDetailRead();
                        pos_custExRuleDetails = detailRead.get(mItems);

                        StringBuilder stringBuilder = new StringBuilder();
                        int size = 0;//已设置的个数
                        if (pos_custExRuleDetails.size() > 0) {
                            for (POS_CustExRuleDetail ruleDetail : pos_custExRuleDetails) {
                                // Deleted details are neither listed nor counted as already set.
                                if (ruleDetail.getIsDelete()) continue;
                                // map.get expects each returned detail's item id to belong to one
                                // of the selected items.
                                stringBuilder
                                        .append(map.get(ruleDetail.getItemId()).getItemName())//商品名称
                                        .append("，兑换积分值：")
                                        .append(ruleDetail.getDefine2())//兑换积分值
                                        .append("；");
                                size++;
                            }
                        }
                        // The header is prepended after the loop because the count is known only
                        // then. With 3 items selected and 2 already set, it reads
                        // "已选3个商品，共有2个商品已设置兑换积分值".
                        stringBuilder.insert(0, "已选" + mItems.size() + "个商品，" +
                                "共有" + size + "个商品已设置兑换积分值\n");
                        return stringBuilder.toString();
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        tv_desc.setText(s);
                        mActivity.dismissProgressDialog();
                    }
                }.execute();
            }
        }, 300);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.add(MENU_SAVE, MENU_SAVE, MENU_SAVE, "全部保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(MENU_SAVE, MENU_SAVE  + 1, MENU_SAVE, "去重保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 210 saves for all items (isAll true); id 211 saves with duplicates removed (isAll
        // false).
        if (MENU_SAVE == item.getItemId()) {
            submit(true);//覆盖所有
            return true;
        } else if (MENU_SAVE + 1 == item.getItemId()) {
            submit(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 新增或修改
     */
    private void submit(final boolean isAll) {
        // Taps that come too soon after the last one are ignored.
        if (!OnMultiClickListener.isNoFastClick()) return;

        int m;
        // Empty or non-numeric input becomes 0 and is rejected below, together with a typed 0;
        // negative numbers pass.
        try {
            m = Integer.parseInt(mEt_PointValue.getText().toString());
        } catch (NumberFormatException e) {
            m = 0;
        }
        if (m == 0) {
            T.showShort("请输入积分值");
            mEt_PointValue.requestFocus();
            return;
        }

        POS_CustExRuleRead ruleRead = new POS_CustExRuleRead();
        // An existing rule header is looked up by the point value as a string and updated if one
        // is found; otherwise a new header is filled in.
        POS_CustExRule ruleH = ruleRead.getItem(m + "");
        if (ruleH == null) {
            //新增
            ruleH = new POS_CustExRule();
        }
        final POS_CustExRule finalRuleH = ruleH;
        finalRuleH.setPointValue(m);
        finalRuleH.setRemark(mEt_remark.getText().toString().trim());

        // Save-all waits for the confirm button, and only doConfirm calls pointRule; the dismiss
        // after it closes just the confirmation dialog.
        if (isAll) {
            CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(getContext(), "请确认是否设置所有商品？", "确定", "取消");
            commonConfirmDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    //覆盖所有
                    FrontProxy.instance().pointRule(mHandler, finalRuleH, pos_custExRuleDetails, mItems, isAll);

                    dialog.dismiss();
                }
            });
            commonConfirmDialog.show();
        } else {
            FrontProxy.instance().pointRule(mHandler, finalRuleH, pos_custExRuleDetails, mItems, isAll);
        }
    }

    /**
     * 处理消息
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // 200 is handled as a successful save; every other code goes to the base handler.
            case 200:
                T.showShort("更新成功");
                dismiss();
                //通知父Fragment
                getParentFragment().onActivityResult(0, MainEditFragment.RESULT_CLEAR, null);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
