/*
 * Searches customers on a background task and shows them in a selectable list. With a listener
 * set, it returns the chosen customer; without one, it opens VIPAddDialogFragment to add or edit.
 * The mode depends on whether setListener was called before the view and menu are built. Each
 * callback from the editor runs find() again with the current search text.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.adapter.VipSearchListAdapter;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会员列表：设置了 listener 时为选择会员，否则为会员管理（新增、修改）
 */
public class VipListFragment extends MyDialogFragment {
    private AutoCompleteTextView mCheck_vip_text;
    private Button mFind_btn;
    private RecyclerView mRecyclerView;
    private VipSearchListAdapter mAdapter;
    /**
     * Final and refilled in onPostExecute; the adapter is built over this list.
     */
    private final List<POS_Customer> mData = new ArrayList<>();
    private MyOnClickListener listener;

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vip_searchlist_fragment_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mCheck_vip_text = findViewById(R.id.check_vip_text);
        mFind_btn = findViewById(R.id.find_btn);
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title changes only in management mode, so the listener must already be set when
        // initView runs.
        if (listener == null) mToolbar.setTitle("会员管理");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(LinearLayout.VERTICAL, Color.parseColor("#e7e7e7")));
        mAdapter = new VipSearchListAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        // The first tap selects a row, and a second tap on the same row calls ok().
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // 再点已选中的会员即确认（管理模式为修改）
                if (position == mAdapter.getSelected()) ok();
                else mAdapter.setSelectedAndNotifyItemChanged(position);
            }
        });
        // Pressing Enter in the search box triggers the find button.
        mCheck_vip_text.setOnKeyListener(new EnterOnKeyListener(mFind_btn));
        setViewClick(mFind_btn);
        find();
    }

    @Override
    public void onMultiClick(View v) {
        if (mFind_btn == v) find();
        else super.onMultiClick(v);
    }

    /**
     * 空白列出全部未删除会员；卡号或手机号精确匹配优先，否则模糊查询
     */
    private void find() {
        // The lookup runs in doInBackground, and the list changes only in onPostExecute, on the
        // main thread.
        new AsyncTask<String, Void, List<POS_Customer>>() {
            @Override
            protected List<POS_Customer> doInBackground(String... params) {
                POS_CustomerRead read = new POS_CustomerRead();
                // Empty text after trimming lists the customers returned by getDelete0.
                if (TextUtils.isEmpty(params[0])) return read.getDelete0();
                // The same text is tried both as a mobile number and as a customer code.
                POS_Customer customer = read.custMobileOrCustCode(params[0], params[0]);
                // An exact match becomes a one-item list; otherwise the fuzzy search result is
                // used.
                return customer != null ? Collections.singletonList(customer) : read.fuzzy(params[0]);
            }

            @Override
            protected void onPostExecute(List<POS_Customer> list) {
                mData.clear();
                mData.addAll(list);
                // Exactly one result is selected automatically so that F1 or a tap confirms it at
                // once; otherwise nothing is selected (-1).
                mAdapter.setSelected(list.size() == 1 ? 0 : -1);
                mAdapter.notifyDataSetChanged();
            }
        }.execute(mCheck_vip_text.getText().toString().trim());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item 10 calls ok() in both modes, and item 11, add, exists only in management mode.
        if (listener == null) {
            menu.add(0, 11, 0, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, 10, 1, "修改F1").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.add(0, 10, 0, "确认F1").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 10) {
            ok();
            return true;
        } else if (item.getItemId() == 11) {
            edit(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // F1 does the same as menu item 10.
        if (keyCode == KeyEvent.KEYCODE_F1) {
            ok();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void ok() {
        // Null when no row is selected.
        POS_Customer customer = mAdapter.getSelectItem();
        if (customer == null) {
            T.showShort("请选择会员");
        } else if (listener == null) {
            edit(customer);
        } else {
            listener.onClick(customer);
            dismiss();
        }
    }

    /**
     * null 为新增会员，保存后刷新列表
     */
    private void edit(POS_Customer customer) {
        // The second argument is true only when adding a new customer.
        VIPAddDialogFragment fragment = VIPAddDialogFragment.newInstance(customer, customer == null);
        fragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... data) {
                // Any callback from the editor refreshes the list, whatever data it carries.
                find();
            }
        });
        fragment.show(getChildFragmentManager(), null);
    }
}
