/*
 * Shows the items of one category in a five-column grid where cells can be swiped, dragged and
 * tapped. Item lists are cached per category id in a static map that every instance shares. The
 * first notifyDataSetChanged loads the list on a background thread and then attaches the adapter.
 * Tapping a cell sells the item, either by broadcasting it or through the weight dialog, or opens
 * the editor for the add cell. Saved edits, deletions and drag reorders update both the adapter
 * and the cache, and changes to another category's cached list are announced with a broadcast
 * named after that category.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.adapter.ItemAdapter;
import com.evvitor.aibaopos.front.ui.activity.GrossProfitActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ItemDescFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportSalesDetailFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StockDescFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.aibaopos.view.widget.MySwipeMenuRecyclerView;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Taps on grid cells arrive through the SwipeItemClickListener callback onItemClick.
 */
public class ItemGridFragment extends MyFragment  implements SwipeItemClickListener {
    /**
     * Comes from getParentFragment in onAttach, so this fragment must be hosted by a
     * MainItemFragment or the cast fails; it is passed to every ItemAdapter this fragment builds.
     */
    private MainItemFragment parentFragment;
    /**
     * Registered in onCreateView and set to null once it is unregistered, so a second
     * onDestroyView does not unregister it again.
     */
    private MyFragment.MyReceiver notify;
    private POS_Category posCategory;
    private POS_ItemRead pos_itemRead;
    private ItemAdapter mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Read only when recyclerView() builds the layout manager, so changing it affects only grids
     * built afterwards.
     */
    public static int SPAN_COUNT = 5;
    private MySwipeMenuRecyclerView mRecyclerView;
    /**
     * With a category id appended this becomes the per-category refresh action; for example, id
     * "12" gives "ACTION_ITEM_ADD12".
     */
    public static final String NAME = "ACTION_ITEM_ADD";
    /**
     * Keyed by category id and static, so cached lists outlive any one fragment and other
     * instances can append to a list this grid displays.
     */
    public static final HashMap<String, List<POS_Item>> pos_itemMap = new HashMap<>();
    AsyncTask<Void,Void,List<POS_Item>> mAsyncTask;
    /**
     * Holds a scroll target asked for before the adapter existed; onPostExecute in setData applies
     * it.
     */
    private POS_Item moveItem;
    /**
     * Starts true so the first notifyDataSetChanged loads data; each call then clears it, and only
     * forceNotifyDataSetChanged or a call made before onAttach sets it again.
     */
    public boolean isRefresh=true;
    /**
     * Menu positions follow the order in which MySwipeMenuCreator adds entries: on the right, 0 is
     * report, 1 is edit and 2 is stock; on the left, 0 is delete and 2 is gross profit.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, so it also closes when no branch below matches.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // A position with no item gives null and the tap is ignored.
            final POS_Item posItem = mAdapter.getItem(adapterPosition);
            if(posItem!=null){
                if(direction==-1){//右侧菜单
                    if(menuPosition==0){//报表
                        ReportSalesDetailFragment.newInstance(null,posItem).show(getChildFragmentManager(),null);
                        return;
                    }
                    if(menuPosition==1){//编辑
                        showDesc(mAdapter.getItem(adapterPosition));
                        return;
                    }
                    if(menuPosition==2){//库存
                        StockDescFragment.newInstance(posItem).show(getChildFragmentManager(),null);
                        return;
                    }
                }else if(direction==1){//左侧菜单
                    if(menuPosition==0){//删除
                        // Nothing is deleted until the user confirms; the result comes back to
                        // handleMessage as message 201.
                        new CommonConfirmDialog(getContext(),"是否确认要删除","确定","取消")
                                .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                    @Override
                                    public void doConfirm(DialogInterface dialog) {
                                        delete(posItem);
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    if(menuPosition==2){//毛利
                        Intent intent = new Intent(getContext(), GrossProfitActivity.class);
                        // The gross-profit screen receives only the item code, under the "data"
                        // extra.
                        intent.putExtra("data",posItem.getItemCode());
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * onAttach reads the category back from "salesDetails" without a null check, so fragments must
     * be created through this factory.
     */
    public static ItemGridFragment newInstance(POS_Category posCategory){
        ItemGridFragment fragment = new ItemGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("salesDetails",posCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Looks in the shared cache first and reads from the database only on a miss, then caches the
     * result. It returns the cached list itself, so callers that remove from it change the cache.
     */
    public synchronized List<POS_Item>   getData(){
        List<POS_Item> pos_items = pos_itemMap.get(posCategory.getId());
        if(pos_items==null){
            pos_items = pos_itemRead.getCategoryId(posCategory.getId());
            pos_itemMap.put(posCategory.getId(),pos_items);
        }
        return pos_items;
    }

    /**
     * Sets the flag again so the next notifyDataSetChanged call is not skipped.
     */
    public void forceNotifyDataSetChanged(){
        isRefresh=true;
        notifyDataSetChanged();
    }
    /**
     * Acts at most once per arming of isRefresh. If an adapter exists it is refreshed. Before
     * onAttach there is no category, so the flag is set again and a later call retries. Otherwise
     * setData loads the list asynchronously.
     */
    public void notifyDataSetChanged(){
        if(isRefresh){
            isRefresh=false;
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }else {
                if(posCategory==null){
                    isRefresh=true;
                    return;
                }
                setData();
            }
        }

    }

    /**
     * Finds the cell through indexOf, which uses POS_Item.equals; an item that is not in the list
     * is ignored.
     */
    public void notifyItemChanged(POS_Item pos_item) {
        if(mAdapter!=null){
            int p = mAdapter.getData().indexOf(pos_item);
            if(p!=-1)
            mAdapter.notifyItemChanged(p);
        }

    }

    public void changeData(POS_Item pos_item) {
        if(mAdapter!=null){
            mAdapter.changeData(pos_item);
        }
    }
    public void removeData(POS_Item pos_item) {
        if(mAdapter!=null){
            mAdapter.removeData(pos_item);
        }
    }

    public void insertData(POS_Item pos_item){
        if(mAdapter!=null&&pos_item!=null){
            mAdapter.insertData(pos_item);
        }
    }
    /**
     * Returns the item's index after scrolling to it and starting the flip animation, or -1. If
     * the adapter does not exist yet, the item is stored and -1 is returned; setData calls this
     * method again once the adapter is ready. moveItem is cleared first so that retry does not
     * store it again.
     */
    public int moveToPosition(POS_Item pos_item) {
        if(mAdapter!=null){
            moveItem =null;
            int p = mAdapter.getData().indexOf(pos_item);
            if(p!=-1) {
                gridLayoutManager.scrollToPosition(p);
                startAnim(p);
            }
            return p;
        }else {
            moveItem =pos_item;
        }
        return -1;

    }

    /**
     * Waits 300 ms so the scrolled row can be laid out, then turns the cell's root view from 0 to
     * 360 degrees around Y over 500 ms and back once, about one second in all. If the cell has no
     * view holder, for example because it is off screen, the lookup throws and the animation is
     * cancelled.
     */
    private void startAnim(final int move) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.setRepeatCount(1);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            float v = (float) animation.getAnimatedValue();
                            mRecyclerView.findViewHolderForAdapterPosition(move).itemView.findViewById(R.id.root).setRotationY(v);
                        } catch (Exception e) {
                            animator.cancel();
                        }
                    }
                });
                animator.start();
            }
        }, 300);

    }

    private MySwipeMenuCreator swipeMenuCreator;
    /**
     * Deletion runs through FrontProxy, which reports to mHandler; success arrives in
     * handleMessage as what 201 with the item array in obj.
     */
    private void delete(POS_Item  ...posItems) {
        FrontProxy.instance().deleteItem(mHandler,posItems);
    }



    /**
     * On 201 each deleted item is removed from the adapter, or from the cached list if the grid
     * was never built, so a later load does not show it again.
     */
    @Override
    protected void handleMessage(Message data){
        switch (data.what){
            case 201://删除成功
                for (POS_Item posItem1 : ((POS_Item[])data.obj)) {
                    if(mAdapter!=null){
                        mAdapter.removeData(posItem1);
                    }else {
                        getData().remove(posItem1);
                    }
                }
                break;
            default:
                super.handleMessage(data);
        }
    }

    @Override
    protected int getLayoutRes() {
        return  R.layout.fragment_item_grid;
    }


    /**
     * A position equal to the cached list's size is the trailing add cell. Adding is throttled
     * against fast clicks and needs item-management permission. In editor mode a tap only toggles
     * the cell's checkbox. Items whose status is "1" are not sold and a toast is shown. Items with
     * measure flag Z open the weight dialog, and all other items are broadcast straight away.
     */
    @Override
    public void onItemClick(View itemView, int position) {
         // Reads the map directly, which relies on this category's list already being cached; it
         // is cached once setData has built the adapter.
         if(pos_itemMap.get(posCategory.getId()).size()==position){
             if(!OnMultiClickListener.isNoFastClick()){
                 return;
             }
             if(C.posStaff.isPERMISSION商品管理()){
                 showDesc(null);
             }else {
                 T.showShort(getString(R.string.toast_none_permission));
             }
         }else {
             final POS_Item posItem = mAdapter.getItem(position);
             if(posItem==null){
                 return;
             }
             if(MainActivity.mMainActivity.isEditorStatus()){
                 CheckBox editorStatus = (CheckBox) itemView.findViewById(R.id.editorStatus);
                 editorStatus.setChecked(!editorStatus.isChecked());
                 return;
             }

             if(!"1".equals(posItem.getStatus())){
                 if(posItem.getMeasureFlag().compareTo(MeasureFlag.Z)==0){
                     if(!OnMultiClickListener.isNoFastClick()){
                         return;
                     }
                     WeightFragment.newInstance(posItem).show(getChildFragmentManager(),null);
                 }else {
                     sendBroadcast(posItem);
                 }
             }else {
                 T.showShort(getString(R.string.halt_sales));
             }
        }
    }

    /**
     * Sends the item under "data" with the plain "ACTION_ITEM_ADD" action, with no category
     * suffix.
     */
    private void sendBroadcast(POS_Item posItem) {
        Intent intent = new Intent("ACTION_ITEM_ADD");
        intent.putExtra("data",posItem);
        mActivity.sendBroadcast(intent);
    }

    /**
     * A null item opens the editor in create mode. On success messages[0] is the saved item and
     * messages[1] its category. If the category is unchanged, the item is changed in or inserted
     * into this grid. If it differs, an edited item is removed here and appended to the other
     * category's cached list, and that category is told through NAME plus its id.
     */
    private void showDesc(final POS_Item posItem) {
        ItemDescFragment itemDescFragment = ItemDescFragment.newInstance(posCategory,posItem,posItem==null);
        itemDescFragment.show(getFragmentManager(),null);
        itemDescFragment.setListener(new MySuccessListener() {
            @Override
            public void success(Object... messages) {
                POS_Item res = (POS_Item)messages[0];
                POS_Category newPosCategory = (POS_Category)messages[1];
                if (newPosCategory.equals(posCategory)) {
                    if (posItem != null) {
                        mAdapter.changeData(res);
                    } else {
                        mAdapter.insertData(res);
                    }
                }else {
                    // If the target category's list was never cached, nothing is appended or
                    // broadcast; that category reads the item from the database when it first
                    // loads.
                    List<POS_Item> pos_items = pos_itemMap.get(newPosCategory.getId());
                    if (posItem != null) {
                        // The edited item moved to another category, so it leaves this grid.
                        mAdapter.removeData(res);
                    }
                    if(pos_items!=null){
                        if (posItem != null) {
                            // The edited item goes into that category's list.
                            pos_items.add(res);
                        } else {
                            pos_items.add(res);
                        }
                        // The receiving grid reports the appended item as inserted; see onReceive.
                        mActivity.sendBroadcast(new Intent(NAME.concat(newPosCategory.getId())));
                    }
                }
            }

            @Override
            public void fail(Object... messages) {

            }
        });
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The grid must have the id android.R.id.list in fragment_item_grid.
        mRecyclerView = (MySwipeMenuRecyclerView)findViewById(android.R.id.list);
    }

    /**
     * Registers this category's refresh receiver before inflating. This depends on posCategory
     * having been set in onAttach, and onDestroyView unregisters it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        notify = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NAME.concat(posCategory.getId()));
        mActivity.registerReceiver(notify,filter);
        return super.onCreateView(inflater, container,savedInstanceState);
    }

    /**
     * No adapter is set here; the grid stays empty until notifyDataSetChanged triggers setData.
     */
    @Override
    protected void initView() {
        super.initView();
        recyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(notify!=null) {
            mActivity.unregisterReceiver(notify);
            notify=null;
        }
    }

    /**
     * Taps go to onItemClick, swipe-menu taps go to mMenuItemClickListener, and drags go to the
     * move and state listeners set up below.
     */
    private void recyclerView() {
        mRecyclerView.setSwipeItemClickListener(this);
            gridLayoutManager = new GridLayoutManager(getContext(),SPAN_COUNT);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。

        mRecyclerView.addItemDecoration(new GridLayoutSpacesItemDecoration(5, 5));

        swipeMenuCreator = new MySwipeMenuCreator();
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setOnItemMoveListener(getItemMoveListener());
        mRecyclerView.setOnItemStateChangedListener(getOnItemStateChangedListener());

        // A long press starts a drag, and each step of the drag is saved through onItemMove.
        mRecyclerView.setLongPressDragEnabled(true);// 拖拽排序，默认关闭。
    }


    /**
     * Positions are shifted by the header count to index the data list. A move that involves the
     * add cell, at index count, is refused. Adjacent swaps carry the item to its target; for
     * example, moving from 1 to 4 swaps (1,2), (2,3) and (3,4), so items 2 to 4 shift left by one.
     * The full order is saved after every step.
     */
    protected  OnItemMoveListener getItemMoveListener(){
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                int count = mAdapter.getData().size();
                if(fromPosition==count||toPosition==count){//不允许拖动最后一个item
                    return false;
                }
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mAdapter.getData(), i, i - 1);
                    }
                }
                mAdapter.notifyItemMoved(fromPosition, toPosition);

                FrontProxy.instance().sortPOS_Item(mAdapter.getData(),mHandler);

                return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不接受換位置。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
    }

    /**
     * A dragged cell takes the drag colour, and its normal selector background is restored when
     * the drag goes idle.
     */
    protected OnItemStateChangedListener getOnItemStateChangedListener(){
        return new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if(actionState == OnItemStateChangedListener.ACTION_STATE_DRAG){
                    viewHolder.itemView.setBackgroundResource(R.color.rv_item_drag);
                }else if(actionState == OnItemStateChangedListener.ACTION_STATE_IDLE){
                    viewHolder.itemView.setBackgroundResource(R.drawable.rv_item_selector);
                }
            }
        };
    }


    /**
     * Uses the same cache-or-load logic as getData, but the database read runs off the main
     * thread. A new ItemAdapter is built around the list on the main thread, and any
     * moveToPosition request made while loading is then applied.
     */
    private void setData() {
        mAsyncTask = new AsyncTask<Void, Void,List<POS_Item>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected List<POS_Item> doInBackground(Void... params) {
                List<POS_Item> posItems = pos_itemMap.get(posCategory.getId());
                if(posItems==null){
                    posItems = pos_itemRead.getCategoryId(posCategory.getId());
                    pos_itemMap.put(posCategory.getId(),posItems);
                }
                return posItems;
            }
            @Override
            protected void onPostExecute(List<POS_Item> posItems) {
                super.onPostExecute(posItems);
                mAdapter = new ItemAdapter(posItems,parentFragment,posCategory.getId());
                mRecyclerView.setAdapter(mAdapter);
                // moveToPosition clears moveItem, so the pending request runs only once.
                if(moveItem !=null){
                    moveToPosition(moveItem);
                }
            }
        };
        mAsyncTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs before onCreateView, which needs posCategory to build the receiver's action.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        parentFragment = (MainItemFragment) getParentFragment();
        posCategory = (POS_Category) bundle.getSerializable("salesDetails");
        pos_itemRead = new POS_ItemRead();
    }
    /**
     * Only this category's action is handled. If the adapter is not built yet, the broadcast is
     * ignored, because the cached list already holds the item and will be shown on load.
     */
    @Override
    protected void onReceive(Context context,Intent intent) {
        String action = intent.getAction();
        if(NAME.concat(posCategory.getId()).equals(action)&&mAdapter!=null){
            // Another fragment has appended an item to this category's cached list. The new last
            // item, just before the trailing add cell, is reported as inserted.
            mAdapter.notifyItemInserted(mAdapter.getItemCount()-2);
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * When the result code is 551, the returned intent is broadcast unchanged, whatever the
     * request code; its own action decides which receivers get it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==551){
            mActivity.sendBroadcast(data);
        }
    }

    /**
     * Cells with view type 0 get no menu. The order of entries here fixes the positions that
     * mMenuItemClickListener switches on.
     */
    class MySwipeMenuCreator implements SwipeMenuCreator {
        MainItemFragment parentFragment;
        public void setParentFragment(MainItemFragment parentFragment){
            this.parentFragment = parentFragment;
        }

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            if(viewType!=0) {
                // All menu entries share this width and fill the cell's height.
                int width =  ItemGridFragment.this.getResources().getDimensionPixelSize(R.dimen.dimen_50);
                SwipeMenuItem deleteItem = new SwipeMenuItem(ItemGridFragment.this.getContext())
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_action_delete)
                        .setWidth(width)
                        .setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                leftMenu.addMenuItem(deleteItem);

                SwipeMenuItem zeroPrintItem = new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_green)
                        .setText("打印")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                leftMenu.addMenuItem(zeroPrintItem);

                SwipeMenuItem itemDesc = new SwipeMenuItem(ItemGridFragment.this.getContext())
                        .setBackground(R.drawable.selector_red)
                        .setText("毛利")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                leftMenu.addMenuItem(itemDesc);


                SwipeMenuItem openItem = new SwipeMenuItem(ItemGridFragment.this.getContext())
                        .setBackground(R.drawable.selector_red)
                        .setText("报表")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(openItem); // 在RecyclerView的右侧添加一个Item，多个Item依次向右排列。

                SwipeMenuItem setItem = new SwipeMenuItem(ItemGridFragment.this.getContext())
                        .setBackground(R.drawable.selector_green)
                        .setText("编辑")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(setItem); // 在RecyclerView的右侧添加一个Item，多个Item依次向右排列。

                // Only cells with view type 2 get a stock entry, so right-menu position 2 exists
                // only for those cells.
                if(viewType==2) {
                    SwipeMenuItem zeroAddStockItem = new SwipeMenuItem(getContext())
                            .setBackground(R.drawable.selector_red)
                            .setText("库存")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(zeroAddStockItem); // 在RecyclerView的右侧添加一个Item，多个Item依次向右排列。
                }
            }
        }


    }



}
