/*
 * Shows the store's product categories in a three-column swipeable grid and lets the user pick,
 * add, rename, soft-delete and reorder them. Rows come from the shared POS_CategoryRead.CATEGORIES
 * list. Swiping a row reveals a delete button on the left and a 修改 button on the right, and both
 * paths write through POS_CategoryWrite before touching the adapter, so the list matches the
 * database. Adding and renaming go through a CategoryAddAndUpdateFragment child dialog whose
 * callback does the write. After each successful change, and on detach when rows were dragged, the
 * main activity's item list is refreshed; the caller learns of a pick or of the 全部 choice through
 * the listener set with setListener.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.BaseRVDialogFragment;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.Date;
import java.util.List;

/**
 * 商品类别
 */
public class CategoryFragment extends BaseRVDialogFragment<POS_Category> {
    /**
     * Taken from the static MainActivity.mMainActivity in onAttach and used to refresh
     * mainItemFragment after changes.
     */
    private MainActivity mainActivity;
    /**
     * Read from the "data" argument in onAttach; true makes the toolbar offer 全部, false makes it
     * offer 新增.
     */
    private boolean isAll;

    /**
     * Factory that stores isAll under the "data" key; onAttach reads that bundle directly, so the
     * fragment has to be created through this method.
     */
    public static CategoryFragment newInstance(boolean isAll) {
        Bundle args = new Bundle();
        args.putBoolean("data", isAll);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }
    @Override
    protected void bindViews() {
        super.bindViews();
    }
    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("商品类别");
    }
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three category cells per row.
        return new GridLayoutManager(getContext(),3);
    }
    @Override
    protected List<POS_Category> createDataList() {
        // Hands the adapter the shared category list held by POS_CategoryRead rather than running
        // a new query.
        return POS_CategoryRead.CATEGORIES;
    }
    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    /**
     * 菜单点击事件
     * @return
     */
    @Override
    protected SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Closes the swiped menu first, so the row snaps back whichever action follows.
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
                menuBridge.getPosition();
                // The adapter position indexes straight into the adapter's data list, so it must
                // still match the row when the button is tapped.
                final POS_Category c = (POS_Category) mAdapter.getData().get(adapterPosition);
                // -1 opens the edit dialog and 1 starts deletion, matching the 修改 button put in
                // the right menu and the delete icon put in the left menu by getSwipeMenuCreator.
                if (direction == -1) {
                    //点击修改按钮
                    dialog(c);
                }else if (direction == 1) {
                    //点击了删除按钮
                    String msg = null;
                    POS_ItemRead iRead = new POS_ItemRead();//用来判断类别下是否有商品
                    // Checks run in order: system categories are refused first, then any category
                    // with items counted under its id; only an empty, non-system category reaches
                    // the confirm dialog.
                    if (c.getIsSys()){//不能删除系统类别
                        msg = "系统自定义类["+c.getCateName()+"]不允许删除";
                    }else if (iRead.getCategoryIdCount(c.getId()) == 0) {  //类别下没有商品
                        new CommonConfirmDialog(getContext(), "是否确认要删除类别："+c.getCateName(), "确定", "取消")
                                .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                    @Override
                                    public void doConfirm(DialogInterface iDialog) {
                                        // Old values are kept so the in-memory object can be
                                        // restored if the write fails.
                                        String oldTime = c.getLastUpdateTime();
                                        int oldIsDelete = c.getIsDelete();
                                        c.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                        // Deletion is soft: the row is marked with isDelete 1 and
                                        // a new timestamp and written with update, not removed
                                        // from the table.
                                        c.setIsDelete(1);
                                        int code;
                                        // A result of 0 means no row changed; only in that case
                                        // does the category stay in the list with its old fields
                                        // put back.
                                        if (new POS_CategoryWrite().update(c) != 0){
                                            // Removal and the item-removed notification use the
                                            // same position captured when the menu was tapped.
                                            mAdapter.getData().remove(adapterPosition);
                                            mAdapter.notifyItemRemoved(adapterPosition);
                                            mainActivity.mainItemFragment.notifyDataSetChanged();
                                            code = R.string.delete_success;
                                        }else{
                                            c.setLastUpdateTime(oldTime);
                                            c.setIsDelete(oldIsDelete);
                                            code = R.string.delete_failure;
                                        }
                                        T.showShort(code);
                                        iDialog.dismiss();
                                    }
                                }).show();
                        // Returns so the generic toast below is skipped; the confirm callback
                        // shows its own result.
                        return;
                    }else{
                        msg = "该类别有商品，不允许删除";
                    }
                    T.showShort(msg);
                }
            }
        };
    }
    /**
     * Binds each category to the platform simple_list_item_1 layout and shows only its name in
     * text1.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.H,POS_Category>{
        @Override
        public H onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new H(getLayoutInflater().inflate(R.layout.simple_list_item_1,null));
        }
        @Override
        public void onBindViewHolder(H h, int i) {
            POS_Category category = getItem(i);
            h.tv.setText(category.getCateName());
        }
        class H extends BaseViewHolder{
            TextView tv;
            public H(View itemView) {
                super(itemView);
            }
            @Override
            protected void bindViews() {
                tv = (TextView) findViewById(android.R.id.text1);
            }
        }
    }
    /**
     * 创建Menu
     */
    @Override
    public SwipeMenuCreator getSwipeMenuCreator() {
         return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Both buttons are as wide as the dp_40 dimension and stretch to the full row
                // height.
                int width =  getResources().getDimensionPixelSize(R.dimen.dp_40);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_action_delete)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeLeftMenu.addMenuItem(deleteItem);

                SwipeMenuItem closeItem = new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_green)
                        .setText("修改")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 添加或修改
     *
     */
    public void dialog(final POS_Category category){
        // A null category means add; otherwise the given object is edited in place, and its
        // current name is passed to prefill the child dialog.
        final boolean isAdd = category == null;
        final CategoryAddAndUpdateFragment fragment = CategoryAddAndUpdateFragment.newInstance(category==null?null:category.getCateName());
        fragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... view) {
                // One timestamp serves both the created and last-update fields, so a new row gets
                // matching values.
                Date sysDate = new Date();
                POS_Category c;
                if (isAdd){
                    // The new code is the largest existing code plus one, e.g. a max of 7 gives
                    // code "8" and sort number 8, so new categories sort last.
                    String sCode = "" + (new POS_CategoryRead().getMaxCateCode() + 1);//获取最大的类别顺序号
                    c = new POS_Category();
                        c.setId(SqlUtils.getUUID());
                        // New categories are top level (parent "0") and belong to the current
                        // store and signed-in staff member.
                        c.setPId("0");
                        c.setStoreId(C.StoreId);
                        c.setCreatedBy(C.posStaff.getId());
                        c.setSortNo(Integer.parseInt(sCode));
                        c.setCateCode(sCode);
                        c.setCreatedTime( DateUtil.parseDateToStr(sysDate,"yyyy-MM-dd HH:mm:ss"));
                }else{
                    c = category;
                }
                // Name and time are saved before they are overwritten, so a failed update can roll
                // the shared object back.
                String oldName = c.getCateName();
                String oldTime = c.getLastUpdateTime();
                // The child dialog passes the entered name as the first callback argument.
                c.setCateName((String) view[0]);
                c.setLastUpdateTime( DateUtil.parseDateToStr(sysDate,"yyyy-MM-dd HH:mm:ss"));
                POS_CategoryWrite categoryWrite = new POS_CategoryWrite();
                int code;
                if (isAdd) {
                    // insert signals failure with -1; in that case the child dialog stays open and
                    // nothing is added to the list.
                    if (categoryWrite.insert(c) == -1) {
                        code = R.string.add_failure;
                        T.showShort(code);
                        return;
                    }
                    T.showShort(R.string.add_success);
                    mAdapter.insertData(c);
                }else{
                    // For edits a 0 result means nothing was written; the name and timestamp are
                    // restored and the dialog stays open.
                    if(categoryWrite.update(c) == 0){
                        c.setCateName(oldName);
                        c.setLastUpdateTime(oldTime);
                        code = R.string.update_failure;
                        T.showShort(code);
                        return;
                    }
                    T.showShort(R.string.update_success);
                    // The edited object is already in the list, so a full refresh is enough to
                    // show the new name.
                    mAdapter.notifyDataSetChanged();
                }
                // Reached only on success: refreshes the main screen's items and closes the child
                // dialog.
                mainActivity.mainItemFragment.notifyDataSetChanged();
                fragment.dismiss();
            }
        });
        fragment.show(getChildFragmentManager(),null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        int id;
        String title;
        // Exactly one toolbar action is added; its id also serves as group and order, and
        // onOptionsItemSelected routes on 111 and 222.
        if (isAll){
            title = "全部";
            id = 222;
        }else{
            title = "新增";
            id = 111;
        }
        menu.add(id, id, id, title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 111){
            dialog(null);
            return true;
        } else if(item.getItemId() == 222){
            // 全部 calls the listener with no arguments, which sets it apart from a category pick,
            // then closes the picker.
            if(listener != null) listener.onClick();
            dismiss();return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = MainActivity.mMainActivity;
        Bundle arguments = getArguments();
        isAll = arguments.getBoolean("data");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // isItemMove comes from the base class; when rows were dragged, the current order of the
        // adapter list is written back as sort numbers.
        if (isItemMove){

            mainActivity.mainItemFragment.notifyDataSetChanged();
            //更新排序
            new POS_CategoryWrite().sortNo(mAdapter.getData());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
       // Passes the tapped category to the listener and closes; a listener has to be set before
       // any row can be tapped.
       listener.onClick(mAdapter.getData().get(position));dismiss();
    }

    /**
     * Receives either a chosen category or, from 全部, no argument.
     */
    private MyOnClickListener listener;
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }
}
