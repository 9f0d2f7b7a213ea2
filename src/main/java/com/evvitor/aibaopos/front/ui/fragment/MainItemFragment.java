/*
 * Shows the item catalogue as one pager tab per category and lets staff select items across tabs
 * to delete, move to another category, add to a promotion or build a meal, and lets them import or
 * export the catalogue. setAdapter loads the categories off the main thread and rebuilds
 * fragmentHashMap, which maps a category id to its grid page. The pager adapter reads that map by
 * position through mCategoryList. Selected items are kept in selectItems, grouped by category id,
 * while isAlls and mSelectPage track the select-all state of the current tab. Writes go through
 * FrontProxy with mHandler, and handleMessage clears the selection and refreshes the grids when
 * their result codes arrive.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ItemDescFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PromAddFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.excel.ItemExcel;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
商品管理界面
 */
public class MainItemFragment extends MyFragment {


    /**
     * Actions registered for in onCreate. setSelectItem and handleMessage send other bare action
     * names such as "ACTION_ITEM_REMOVE", which do not equal the full-path ACTION_ITEM_REMOVE
     * here.
     */
    public static final String ACTION_ITEM_UPDATE = "com.evvitor.aibaopos.front.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE";
    public static final String ACTION_ITEM_REMOVE = "com.evvitor.aibaopos.front.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE";
    public static final String ACTION_SELECT_ITEM_REMOVE_ALL = "ACTION_SELECT_ITEM_REMOVE_ALL";


    private Button mBtn_import;
    private Button btn_move;
    private Button btn_ItemCommeal;
    private Button mBtn_repertory;
    private Button mBtn_export;
    private Button mBtn_delete;
    private TextView mTv_selectCount;
    private Button mBtn_promotion;
    private View mll_mycollection_bottom_dialog;
    private TextView mSelect_all;
    private TabLayout mTab;
    private ViewPager mVp;

    /**
     * One grid page per category id. It is filled in setAdapter's onPostExecute and reconciled
     * against mCategoryList in notifyDataSetChanged.
     */
    private HashMap<String, ItemGridFragment> fragmentHashMap;
    private FragmentStatePagerAdapter mAdapter;
    private MainActivity activity;



    /**
     * Registered with the host activity in onCreate and unregistered in onDestroy. The two calls
     * must stay paired, or the receiver outlives the fragment.
     */
    private MyReceiver myReceiver;



    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_item;
    }


    @Override
    protected void bindViews() {
        super.bindViews();
        mBtn_import = (Button) findViewById(R.id.btn_import);
        mBtn_export = (Button) findViewById(R.id.btn_export);
        mVp = (ViewPager) findViewById(R.id.vp);
        mTv_selectCount = (TextView) findViewById(R.id.tv_selectCount);
        mTab = (TabLayout) findViewById(R.id.tab);
        mll_mycollection_bottom_dialog = findViewById(R.id.ll_mycollection_bottom_dialog);
        mSelect_all = (TextView) findViewById(R.id.select_all);
        mBtn_delete = (Button) findViewById(R.id.btn_delete);
        mBtn_repertory = (Button) findViewById(R.id.btn_repertory);
        mBtn_promotion = (Button) findViewById(R.id.btn_promotion);
        btn_move = (Button) findViewById(R.id.btn_move);
        btn_ItemCommeal = (Button) findViewById(R.id.btn_ItemCommeal);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the field's initial map, so each creation starts with no selection.
        selectItems = new HashMap<>();
        fragmentHashMap = new HashMap<>();

        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ITEM_REMOVE);
        filter.addAction(ACTION_ITEM_UPDATE);
        filter.addAction(ACTION_SELECT_ITEM_REMOVE_ALL);
        getActivity().registerReceiver(myReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on the same activity used for registration.
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // Dispatches on the action of an incoming broadcast.
        switch (intent.getAction()) {

            //修改商品
            case ACTION_ITEM_UPDATE:
                // "data" carries the edited item and "data2" carries its category id from before
                // the edit.
                POS_Item item = (POS_Item) intent.getSerializableExtra("data");
                String oldCategoryId = intent.getStringExtra("data2");
                // The lookup uses the item's new category, so this is the destination page.
                ItemGridFragment itemGridFragment = fragmentHashMap.get(item.getCategoryId());

                //没修改商品分类
                if (item.getCategoryId().equals(oldCategoryId))
                    itemGridFragment.changeData(item);

                //修改了商品分类
                else {
                    // The category changed, so the item is inserted into the new page's grid and
                    // then removed from the old page's grid.
                    itemGridFragment.insertData(item);
                    ItemGridFragment fromFragment = fragmentHashMap.get(oldCategoryId);
                    fromFragment.removeData(item);
                }
                break;

            //删除商品
            case ACTION_ITEM_REMOVE:

                item = (POS_Item) intent.getSerializableExtra("data");
                // The grid is refreshed only if the item really was selected, because
                // setSelectItem returns false when nothing was removed.
                boolean remove = setSelectItem(item, false);
                if (remove) {
                    isSelectAll();
                    ItemGridFragment gridFragment = fragmentHashMap.get(item.getCategoryId());
                    gridFragment.notifyItemChanged(item);
                }
                break;

            //选择商品全部移除
            case ACTION_SELECT_ITEM_REMOVE_ALL:
                // Clearing happens only in editor mode, where the bottom selection bar is visible.
                if (activity.isEditorStatus())
                    selectClear();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // Without the first staff permission, the item-editing buttons are disabled; the second
        // permission gates only promotion. The repertory button is never disabled here.
        if (!C.posStaff.isPERMISSION商品管理()) {
            mBtn_delete.setEnabled(false);
            btn_move.setEnabled(false);
            btn_ItemCommeal.setEnabled(false);
            mBtn_import.setEnabled(false);
            mBtn_export.setEnabled(false);
        }
        if (!C.posStaff.isPERMISSION促销管理())
            mBtn_promotion.setEnabled(false);

        setViewClick(mBtn_delete, mBtn_promotion, mBtn_repertory, btn_move, btn_ItemCommeal,mBtn_import,mBtn_export);

        setView();
    }

    @Override
    public void onMultiClick(View view) {
        //删除
        if (view == mBtn_delete) {
            // Delete, meal and move stop with a toast when the selection count reads "0".
            // Promotion opens even with nothing selected.
            if (isNon())
                return;
            delete();
        }

        //促销
        else if (view == mBtn_promotion) {
            PromAddFragment.newInstanceAdd(selectMapToList()).show(getChildFragmentManager(), null);
        }
        //一键做餐
        else if (view == btn_ItemCommeal) {
            if (isNon())
                return;
            // The meal is built in the category of the tab currently shown, from every selected
            // item on any tab.
            itemCommeal(mCategoryList.get(mSelectPage), selectMapToList());
        }
        //移动到其他分类
        else if (view == btn_move) {
            if (isNon())
                return;
            moveItemCategory();
        }

        //全选
        else if (view == mSelect_all) {
            setAll();
        }

        //按钮导入
        else if (view == mBtn_import) {
            ItemExcel itemExcel = new ItemExcel();
            // The confirmation shows the path ItemExcel reads from. Importing happens only after
            // the user confirms.
            new CommonConfirmDialog(getContext(), "导入文件路径："
                    .concat(itemExcel.getPath())
                    .concat(" 导入将更新商品资料库，是否确认导入？")
                    , "确定", "取消")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                            new AsyncTask<Void, Void, Boolean>() {

                                @Override
                                protected void onPreExecute() {
                                    mActivity.showProgressDialog();
                                }

                                @Override
                                protected Boolean doInBackground(Void... voids) {
                                    // Import receives mHandler. A null or empty result skips the
                                    // database write, and isSuccess stays false.
                                    ArrayList<POS_Item> posItems = itemExcel.Import(mHandler);
                                    boolean isSuccess = false;

                                    if (posItems != null && posItems.size() != 0) {
                                        FrontProxy.instance().importItem(posItems, mHandler);
                                        isSuccess = true;
                                    }

                                    return isSuccess;
                                }

                                // Nothing happens on completion; the 202 branch of handleMessage
                                // dismisses the progress dialog after a successful import.
                                @Override
                                protected void onPostExecute(Boolean isSuccess) {

                                }
                            }.execute();
                            dialog.dismiss();
                        }
                    }).show();
        }

        //按钮导出
        else if (view == mBtn_export) {
            new ItemExcel().exportExecute(mActivity);
        } else
            super.onMultiClick(view);
    }

    //一键做餐
    private void itemCommeal(POS_Category pos_category, ArrayList<POS_Item> posItems) {
        // The final true flag is passed through to ItemDescFragment as given. On success the
        // listener gets the new item and its category.
        ItemDescFragment fragment = ItemDescFragment.newInstance(
                pos_category, posItems, true);
        fragment.setListener(new MySuccessListener() {
            @Override
            public void success(Object... args) {
                POS_Item item = (POS_Item) args[0];
                POS_Category category = (POS_Category) args[1];

                // The new item goes into the grid of the category the dialog returned, which can
                // differ from the tab shown.
                ItemGridFragment itemGridFragment = fragmentHashMap.get(category.getId());
                itemGridFragment.insertData(item);
            }

            @Override
            public void fail(Object... args) {

            }

        });
        fragment.show(getChildFragmentManager(), null);
    }

    //排除未选中数量
    private boolean isNon() {
        // This relies on the count label, which isSelectAll and selectClear keep in step with
        // selectItems. Before either runs, the text is whatever the layout set.
        boolean isNon = "0".equals(mTv_selectCount.getText().toString());
        if (isNon)
            T.showShort("请选择商品！");
        return isNon;
    }


    /**
     * Index into both mCategoryList and the tabs. It is updated by page swipes and by
     * moveToPosition.
     */
    int mSelectPage = 0;
    private ViewPager.SimpleOnPageChangeListener pageChangeListener;


    /*
    ==========================================分类栏设置=========================================
     */
    @SuppressLint("StaticFieldLeak")
    private void setView() {
        //分类栏
        page();

        //全选按钮
        setViewClick(mSelect_all);
    }

    /**
     * Builds the adapter and listener before any categories exist. Pages appear once setAdapter
     * fills fragmentHashMap and notifies.
     */
    private void page() {
        mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                // The count comes from the map, not the list, so it stays 0 until the async load
                // finishes.
                return fragmentHashMap.size();
            }

            @Override
            public ItemGridFragment getItem(int position) {
                // Position maps to a category through mCategoryList, and that category id picks
                // the page, so the two collections must hold the same ids.
                String categoryId = mCategoryList.get(position).getId();
                return fragmentHashMap.get(categoryId);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                // Example: position 0 with category name "Drinks" gives "(1)Drinks".
                return "(" + (position + 1) + ")" + mCategoryList.get(position).getCateName();
            }


            //类别变化回调方法
            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so
                // added or removed categories show up.
                return POSITION_NONE;
            }
        };


        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            //选择页变化回调方法
            @Override
            public void onPageSelected(int position) {
                mSelectPage = position;

                //每次选择菜单项都重绘
                ItemGridFragment fragment = (ItemGridFragment) mAdapter.getItem(position);
                fragment.notifyDataSetChanged();

                //处于编辑状态时
                if (activity.isEditorStatus())
                    isSelectAll();
            }
        };

        // The listener is attached before the adapter, and the tabs are linked to the pager before
        // data loads; setAdapter then fills it asynchronously.
        mVp.addOnPageChangeListener(pageChangeListener);
        mVp.setAdapter(mAdapter);
        mTab.setupWithViewPager(mVp);

        setAdapter();
    }


    private List<POS_Category> mCategoryList;

    private void setAdapter() {
        new AsyncTask<Void, Void, List<POS_Category>>() {

            @Override
            protected List<POS_Category> doInBackground(Void... voids) {
                //POS_CategoryRead查询数据库
                POS_CategoryRead posCategoryRead = new POS_CategoryRead();
                // mCategoryList is assigned on the worker thread, before onPostExecute and the
                // adapter read it.
                mCategoryList = posCategoryRead.getAll();
                return mCategoryList;
            }

            @Override
            protected void onPostExecute(List<POS_Category> categoryList) {
                // The shared static item cache is cleared along with the pages, so every grid
                // reloads its category.
                ItemGridFragment.pos_itemMap.clear();
                fragmentHashMap.clear();

                for (POS_Category category : categoryList) {
                    fragmentHashMap.put(category.getId(), ItemGridFragment.newInstance(category));
                }
                mAdapter.notifyDataSetChanged();
                // Keeping every page offscreen means none is destroyed while swiping; with 8
                // categories the limit is 8.
                mVp.setOffscreenPageLimit(mCategoryList.size());

                // After 500 ms the current tab's selection logic runs again, because swiping alone
                // does not fire onPageSelected for the first page.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageChangeListener.onPageSelected(mSelectPage);
                    }
                },500);
            }
        }.execute();
    }

    /**
     * Reconciles fragmentHashMap with mCategoryList: pages are created for new ids and dropped for
     * ids no longer listed, and existing pages are kept.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            //增加分类
            for (POS_Category posCategory : mCategoryList) {
                if (!fragmentHashMap.containsKey(posCategory.getId()))
                    fragmentHashMap.put(posCategory.getId(), ItemGridFragment.newInstance(posCategory));
            }

            //删除分类
            boolean isExist;
            // Stale keys are collected first and removed afterwards, since removing while
            // iterating keySet would throw ConcurrentModificationException.
            ArrayList<String> removeKey = new ArrayList<>();

            for (String categoryId : fragmentHashMap.keySet()) {
                isExist = false;

                for (POS_Category posCategory : mCategoryList) {
                    if (categoryId.equals(posCategory.getId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist)
                    removeKey.add(categoryId);
            }
            //处理要删除的分类
            for (String key : removeKey) {
                fragmentHashMap.remove(key);
            }

            mAdapter.notifyDataSetChanged();
            mVp.setOffscreenPageLimit(mCategoryList.size());
        }
    }

    /*
    =======================================商品栏（多选，删除）=======================================
     */
    private HashMap<String, List<POS_Item>> selectItems = new HashMap<>();

    //每个分类页是否已全选
    private boolean[] isAlls;


    /*
    ==============================================进出处理====================================
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws; editor state is read from it.
        activity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /*
    ==============================================商品选中处理====================================
     */
    //全选
    public void setAll() {
        // Toggles selection of every item on the current tab. The per-item work runs on a worker
        // thread behind a progress dialog.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Example: if isAlls says the tab is fully selected, isAll becomes false and every
                // item is deselected; otherwise every item is selected.
                boolean isAll = !isAlls[mSelectPage];
                String key = mCategoryList.get(mSelectPage).getId();
                setSelectItem(key, isAll);
                return key;
            }

            @Override
            protected void onPostExecute(String categoryId) {
                isSelectAll();
                ItemGridFragment itemGridFragment = fragmentHashMap.get(categoryId);
                // isRefresh is set before the grid is notified, so it redraws its selection marks.
                itemGridFragment.isRefresh = true;
                itemGridFragment.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    //是否全选
    public boolean isSelectAll() {
        // A tab counts as all selected when its selected list has as many items as its grid's
        // data. A tab with no list is not all selected.
        String categoryId = mCategoryList.get(mSelectPage).getId();
        List<POS_Item> posItems = selectItems.get(categoryId);

        boolean isAll;
        if (posItems == null)
            isAll = false;
        else {
            ItemGridFragment itemGridFragment = fragmentHashMap.get(categoryId);
            isAll = posItems.size() == itemGridFragment.getData().size();
        }
        // If isAlls is still null or shorter than the page index, the catch allocates a new array
        // sized to the categories. That discards earlier flags before storing this one.
        try {
            isAlls[mSelectPage] = isAll;
        } catch (Exception e) {
            isAlls = new boolean[mCategoryList.size()];
            isAlls[mSelectPage] = isAll;
        }

        mSelect_all.setText(isAll ? "取消" : "全选");
        // The count covers selections on all tabs, not just this one.
        mTv_selectCount.setText("" + selectCount());
        return isAll;
    }

    //清除选择商品
    public void selectClear() {
        // Drops every selection and resets the per-tab flags and labels.
        selectItems.clear();
        isAlls = new boolean[mCategoryList.size()];

        mTv_selectCount.setText("0");
        mSelect_all.setText("全选");

        for (String categoryId : fragmentHashMap.keySet()) {
            ItemGridFragment itemGridFragment = fragmentHashMap.get(categoryId);
            itemGridFragment.isRefresh = true;
        }
        // Every page is flagged for refresh, but only the current page is notified now; the others
        // redraw through onPageSelected.
        ItemGridFragment fragment = (ItemGridFragment) mAdapter.getItem(mSelectPage);
        fragment.notifyDataSetChanged();
    }

    //修改编辑状态
    public void setEditorStatus(boolean isEditorStatus) {
        // Visibility follows the activity's editor state, not the parameter. isAlls is allocated
        // here only if missing.
        if (activity.isEditorStatus()) {
            mll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            if (isAlls == null)
                isAlls = new boolean[mCategoryList.size()];
        } else
            mll_mycollection_bottom_dialog.setVisibility(View.GONE);

        //更新选择按钮
        for (String categoryId : fragmentHashMap.keySet()) {
            ItemGridFragment itemGridFragment = fragmentHashMap.get(categoryId);
            itemGridFragment.isRefresh = true;
        }
        ItemGridFragment fragment = (ItemGridFragment) mAdapter.getItem(mSelectPage);
        fragment.notifyDataSetChanged();
    }

    private void selectPage(int position) {
        // Wraps around: with 5 tabs, -1 becomes 4 and 5 becomes 0. With no tabs, getTabAt returns
        // null.
        if (position < 0)
            position = mTab.getTabCount() - 1;
        else if (position >= mTab.getTabCount()) {
            position = 0;
        }
        mTab.getTabAt(position).select();
    }


    public boolean containsSelect(POS_Item posItem) {
        // Membership uses POS_Item's equals within the item's own category list.
        List<POS_Item> posItems = selectItems.get(posItem.getCategoryId());
        return posItems != null && posItems.contains(posItem);
    }

    public int selectCount() {
        // The full flattened list is rebuilt on every call.
        return selectMapToList().size();
    }

    public ArrayList<POS_Item> selectMapToList() {
        // Flattens the selection in HashMap key order, so the item order across categories is not
        // fixed.
        Set<String> keys = selectItems.keySet();
        ArrayList<POS_Item> posItems = new ArrayList<>();
        for (String key : keys) {
            posItems.addAll(selectItems.get(key));
        }
        return posItems;
    }

    //添加或移除选中商品
    public boolean setSelectItem(POS_Item posItem, boolean isSelect) {
        // Returns true only when the selection actually changed: null input, re-adding a selected
        // item, or removing an unselected one all return false.
        if (posItem == null)
            return false;

        boolean isAdd = false;
        String categoryId = posItem.getCategoryId();
        List<POS_Item> posItems = selectItems.get(categoryId);

        //容器重新分配
        if (posItems == null) {
            // An empty list is created for the category even on a removal, so a key can exist with
            // no items.
            posItems = new ArrayList<>();
            selectItems.put(categoryId, posItems);
        }

        //被选中
        if (isSelect) {
            if (posItems.contains(posItem))
                return isAdd;
            isAdd = posItems.add(posItem);
            if (isAdd) {
                // Each real addition or removal is broadcast with the item in "data".
                Intent intent = new Intent("ACTION_ITEM_ADD");
                intent.putExtra("data", posItem);
                mActivity.sendBroadcast(intent);
            }
        }
        //未被选中
        else {
            isAdd = posItems.remove(posItem);
            if (isAdd) {
                Intent intent = new Intent("ACTION_ITEM_REMOVE");
                intent.putExtra("data", posItem);
                mActivity.sendBroadcast(intent);
            }
        }

        return isAdd;
    }

    /**
     * Applies the single-item method to every item in the category's grid, so each change is
     * broadcast one by one.
     */
    public void setSelectItem(String categoryId, boolean isSelect) {
        ItemGridFragment itemGridFragment = fragmentHashMap.get(categoryId);
        List<POS_Item> posItems = itemGridFragment.getData();

        for (POS_Item posItem : posItems) {
            setSelectItem(posItem, isSelect);
        }
    }

    public void notifyItemChanged(POS_Item posItem) {
        ItemGridFragment itemGridFragment = fragmentHashMap.get(posItem.getCategoryId());
        if (itemGridFragment != null)
            itemGridFragment.notifyItemChanged(posItem);
    }

    /**
     * Finds the tab index of the item's category, defaulting to 0 when none matches, and records
     * it in mSelectPage without switching tabs.
     */
    public int moveToPosition(POS_Item item) {
        ItemGridFragment itemGridFragment = fragmentHashMap.get(item.getCategoryId());
        int categoryPosiiton = 0;

        //查找商品所在分类的位置
        for (int i = 0; i < mCategoryList.size(); i++) {
            POS_Category category = mCategoryList.get(i);
            if (category.getId().equals(item.getCategoryId())) {
                categoryPosiiton = i;
                break;
            }
        }

        if (categoryPosiiton != mSelectPage)
            mSelectPage = categoryPosiiton;

        // The result is whatever the grid reports for the item's position.
        return itemGridFragment.moveToPosition(item);
    }


    //移动商品
    public void moveItemCategory() {
        // The selected items move into the category of the tab currently shown. The 255 branch of
        // handleMessage clears the selection afterwards.
        mActivity.showProgressDialog();
        ArrayList<POS_Item> posItems = selectMapToList();
        String categoryId = mCategoryList.get(mSelectPage).getId();

        FrontProxy.instance().moveItemCategory(posItems, categoryId, mHandler);
    }

    //删除商品
    private void delete() {
        // Deleting requires confirmation. All selected items across tabs are passed to FrontProxy
        // at once.
        new CommonConfirmDialog(getContext(), "是否确认要删除已选商品?"
                , "确定", "取消")
                .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        mActivity.showProgressDialog();
                        ArrayList<POS_Item> posItems = selectMapToList();
                        FrontProxy.instance().deleteItem(mHandler, posItems.toArray(new POS_Item[posItems.size()]));
                        dialog.dismiss();
                    }
                }).show();
    }

    //消息提示
    @Override

    protected void handleMessage(Message msg) {
        // 255 follows a successful move, 201 a successful delete and 202 a successful import, as
        // their toasts show. 200 does nothing, and any other code falls to the base handler.
        if(msg.what == 200) {

        }else if(msg.what == 255){
            T.showShort("移动成功");
            List<POS_Item> posItems = (List<POS_Item>) msg.obj;
            String categoryId = mCategoryList.get(mSelectPage).getId();

            selectClear();

            mActivity.sendBroadcast(new Intent("ACTION_ITEM_REMOVE_ALL"));
            mActivity.dismissProgressDialog();
        }else if(msg.what == 201){
            T.showShort("删除成功");
            // The cached items must be removed before selectClear, because selectClear empties
            // selectItems, which selectMapToList reads.
            ArrayList<POS_Item> posItems = selectMapToList();
            Set<String> keys = new HashSet<String>();
            for (POS_Item posItem : posItems) {
                keys.add(posItem.getCategoryId());
                ItemGridFragment.pos_itemMap.get(posItem.getCategoryId()).remove(posItem);
            }

            selectClear();
            mActivity.dismissProgressDialog();

            mActivity.sendBroadcast(new Intent("ACTION_ITEM_REMOVE_ALL"));
        }else if(msg.what == 202) {
            T.showShort("商品导入成功");
            // After an import, the selection is reset and setAdapter reloads every category and
            // page.
            selectItems.clear();
            mTv_selectCount.setText("0");
            mSelect_all.setText("全选");
            setAdapter();
            mActivity.sendBroadcast(new Intent("ACTION_ITEM_REMOVE_ALL"));
            mActivity.dismissProgressDialog();
        }else{
            super.handleMessage(msg);
            mActivity.dismissProgressDialog();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // DPAD left and right step through the tabs with wrap-around and consume the key; other
        // keys go to the base class.
        switch (keyCode) {
            //减
            case KeyEvent.KEYCODE_DPAD_LEFT:
                selectPage(mTab.getSelectedTabPosition() - 1);
                return true;
            //加
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                selectPage(mTab.getSelectedTabPosition() + 1);
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
}
