/*
 * Shows the customer exchange rules in one list and, when a rule's detail is clicked, the items
 * linked to that rule in a second list. The search button replaces the rule list with the result
 * of a search on the point field's text, run in a background task. The delete button asks for
 * confirmation, then passes the adapter's selected rules and the fragment's handler to FrontProxy.
 * A handler message with what 200 reloads every rule, clears the adapter's selection map and
 * empties the item list. Both lists are objects the fragment owns and changes in place, so each
 * change is followed by notifyDataSetChanged.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.adapter.RuleItemListAdapter;
import com.evvitor.aibaopos.front.adapter.RuleListAdapter;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分规则
 */

public class RuleFragment extends MyFragment {
    /**
     * Same list object that RuleListAdapter receives; after initView it is only cleared and
     * refilled, never reassigned, so the adapter always shows its current contents.
     */
    private List<POS_CustExRule> mData;

    private POS_CustExRuleRead pos_custExRuleRead;
    private RecyclerView ruleRecycler;
    private RecyclerView itemRecycler;
    private RuleListAdapter mAdapter;
    private RuleItemListAdapter itemListAdapter;
    /**
     * Items of the rule whose detail was last clicked; shared by reference with itemListAdapter
     * and emptied after a delete.
     */
    private List<POS_Item> pos_items;
    private EditText et_point;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rule;
    }


    @Override
    protected void bindViews() {
        super.bindViews();
        ruleRecycler = (RecyclerView) findViewById(R.id.rule_recycler);
        itemRecycler = (RecyclerView) findViewById(R.id.item_recycler);
        et_point = (EditText) findViewById(R.id.et_point);
    }


    @Override
    protected void initView() {
        super.initView();

        pos_custExRuleRead = new POS_CustExRuleRead();
        // All rules are read once here, before the adapter is built on this same list.
        mData = pos_custExRuleRead.getAll();

        pos_items = new ArrayList<>();
        setViewClick(findViewById(R.id.btn_search), findViewById(R.id.btn_add), findViewById(R.id.btn_delete));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        ruleRecycler.setLayoutManager(manager);
        ruleRecycler.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        // Only the adapter's detail callback loads the linked items.
        mAdapter = new RuleListAdapter(mData, new RuleListAdapter.OnItemDetailClickListener() {
            @Override
            public void onItemDetailClicked(int position) {
                setSelectPayType(position);
            }
        });
        ruleRecycler.setAdapter(mAdapter);
        // Plain row clicks do nothing.
        ItemClickSupport.addTo(ruleRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });


        LinearLayoutManager itemManager = new LinearLayoutManager(getContext());
        itemRecycler.setLayoutManager(itemManager);
        itemRecycler.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        itemListAdapter = new RuleItemListAdapter(getContext(), pos_items);
        itemRecycler.setAdapter(itemListAdapter);
    }

    private void setSelectPayType(int position) {
        // A position equal to or past mData.size() is ignored, and the item list keeps what it
        // showed.
        if (position < mData.size()) {
            pos_items.clear();
            pos_items.addAll(new POS_ItemRead().getItemByRuleId(mData.get(position).getId()));
            itemListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onMultiClick(View v) {
        super.onMultiClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                // The current activity is finished first, then the static MainActivity instance is
                // switched into editing mode for the RULE type.
                mActivity.finish();
                MainActivity.mMainActivity.setEditorStatus(true, MainEditFragment.Type.RULE);
                break;
            case R.id.btn_delete:
                new CommonConfirmDialog(getContext(), "是否删除积分规则?", "删除", "取消")
                        .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface confirmDialog) {
                                confirmDialog.dismiss();
                                delete();
                            }
                        }).show();
                break;
            case R.id.btn_search:
                search();
                break;
        }
    }


    private void search() {
        // The point text is read when execute is called, and strings[0] carries it into the
        // background query.
        new AsyncTask<String, Void, List<POS_CustExRule>>() {
            @Override
            protected List<POS_CustExRule> doInBackground(String... strings) {
                return pos_custExRuleRead.search(strings[0]);
            }

            @Override
            protected void onPostExecute(List<POS_CustExRule> posCustExRules) {
                super.onPostExecute(posCustExRules);
                mData.clear();
                mData.addAll(posCustExRules);
                // The map is cleared with the refill so that no earlier selection carries over to
                // the new rows.
                mAdapter.getMap().clear();
                mAdapter.notifyDataSetChanged();
            }
        }.execute(et_point.getText().toString());
    }


    private void delete() {
        // An empty map means nothing is selected, so the proxy is never called.
        if (mAdapter.getMap().size() == 0) {
            T.showShort("请选择需要删除的规则");
            return;
        }
        // The result comes back later as a message on mHandler and is handled in handleMessage.
        FrontProxy.instance().deleteRule(mHandler, mAdapter.getSelectedCustExRule());
    }


    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == 200) {
            mData.clear();
            mData.addAll(pos_custExRuleRead.getAll());
            mAdapter.getMap().clear();
            mAdapter.notifyDataSetChanged();
            // The items shown may belong to a rule that was just deleted, so the item list is
            // emptied.
            clearItemList();
        } else {
            // Any other message code goes to the base class handling.
            super.handleMessage(msg);
        }
    }


    private void clearItemList() {
        pos_items.clear();
        itemListAdapter.notifyDataSetChanged();
    }


}
