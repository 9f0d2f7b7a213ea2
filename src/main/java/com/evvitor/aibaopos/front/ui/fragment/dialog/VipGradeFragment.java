/*
 * Lists customer grades in a dialog built on BaseRVDialogFragment, highlights the grade passed in,
 * and gives the tapped grade and the whole list to the listener. A menu item opens
 * VipGradeAddAndUpdateFragment for a new grade, and a right swipe item opens it for an existing
 * one. Its result is inserted into, or replaces a row in, the adapter's list, so the list passed
 * back includes edits made in this dialog. The list comes from the arguments, or from
 * POS_CustGradeRead.getNoDelete when none was given.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.BaseRVDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员等级：点击选择，菜单新增，右滑修改。回调 (选中的等级, 等级列表)
 */
public class VipGradeFragment extends BaseRVDialogFragment<POS_CustGrade> {
    /**
     * Read from the arguments in onAttach and used only for highlighting; tapping a row does not
     * change it.
     */
    private POS_CustGrade mSelected;
    /**
     * Must be set before a row is tapped, since onItemClick calls it.
     */
    private MyOnClickListener listener;

    /**
     * grades 为 null 时读取未删除的等级
     */
    public static VipGradeFragment newInstance(ArrayList<POS_CustGrade> grades, POS_CustGrade selected) {
        Bundle args = new Bundle();
        // Either value may be null; a null list makes createDataList read from storage.
        args.putSerializable("data", grades);
        args.putSerializable("data2", selected);
        VipGradeFragment fragment = new VipGradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach, before any rows are bound, so the first binding can highlight it.
        mSelected = (POS_CustGrade) getArguments().getSerializable("data2");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("会员等级");
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected List<POS_CustGrade> createDataList() {
        List<POS_CustGrade> grades = (List<POS_CustGrade>) getArguments().getSerializable("data");
        return grades != null ? grades : new POS_CustGradeRead().getNoDelete();
    }

    @Override
    protected boolean isLongPressDragEnabled() {
        // Long-press drag reordering is turned off.
        return false;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the tapped grade and the full current list, then closes.
        listener.onClick(mAdapter.getItem(position), mAdapter.getData());
        dismiss();
    }

    @Override
    public SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Adds one "修改" item to the right swipe menu; no left menu items are created.
                swipeRightMenu.addMenuItem(new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_green)
                        .setText("修改")
                        .setTextColor(Color.WHITE)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_40))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };
    }

    @Override
    protected SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Closes the swipe menu before the editor opens.
                menuBridge.closeMenu();
                edit(menuBridge.getAdapterPosition());
            }
        };
    }

    /**
     * position 为 -1 时新增
     */
    private void edit(final int position) {
        // A null grade tells the editor to create a new one.
        VipGradeAddAndUpdateFragment fragment = VipGradeAddAndUpdateFragment.newInstance(position < 0 ? null : mAdapter.getItem(position));
        fragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... o) {
                POS_CustGrade grade = (POS_CustGrade) o[0];
                // position is fixed when the editor opens: -1 inserts the returned grade, and any
                // other value replaces the grade at that index.
                if (position < 0) {
                    mAdapter.insertData(grade);
                } else {
                    mAdapter.getData().set(position, grade);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
        fragment.show(getChildFragmentManager(), null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Uses 111 as the group, id and order; onOptionsItemSelected matches the same id.
        menu.add(111, 111, 111, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 111) {
            edit(-1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class MyAdapter extends BaseAdapter<MyAdapter.H, POS_CustGrade> {
        @Override
        public H onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.simple_list_item_1, viewGroup, false);
            view.setBackgroundResource(R.drawable.rv_item_selector);
            return new H(view);
        }

        @Override
        public void onBindViewHolder(H h, int i) {
            POS_CustGrade grade = getItem(i);
            h.tv.setText(grade.getGradeName());
            // Highlighting compares ids, so a grade replaced by an edit stays highlighted as long
            // as its id is the same.
            h.itemView.setSelected(mSelected != null && mSelected.getId().equals(grade.getId()));
        }

        class H extends BaseViewHolder {
            TextView tv;

            public H(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                tv = findViewById(android.R.id.text1);
            }
        }
    }
}
