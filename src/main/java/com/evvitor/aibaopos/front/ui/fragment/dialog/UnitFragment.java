/*
 * Lets the user pick, add, rename and delete goods units shown in a six-column grid, reading
 * through POS_UnitRead and writing through POS_UnitWrite. Tapping a unit hands it, together with
 * the whole list, to the listener set through setListener, then closes the dialog. Swiping opens a
 * delete item on the left and an edit item on the right. Both refuse system units, and delete also
 * refuses units that items still use. Adds and renames check the name against pos_unitRead's
 * lookup, and after a successful write they refresh it with initMap, so later duplicate checks see
 * the change.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.Dialog;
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
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.DialogBaseUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.List;

/**
 * mAdapter, mActivity, mToolbar and mHandler are inherited; the create methods below supply the
 * layout manager, the rows and the adapter.
 */
public class UnitFragment extends  BaseRVDialogFragment<POS_Unit> {

    /**
     * Created in onAttach; createDataList and the add and rename handlers all use it, so none of
     * them may run before attach.
     */
    private POS_UnitRead pos_unitRead;

    public static UnitFragment newInstance() {
        return new UnitFragment();
    }

    @Override
    public SwipeMenuCreator getSwipeMenuCreator() {
        // Both items share the width from dimen_50 and take the full item height. The left item is
        // reported as direction 1 and the right as direction -1 in the click listener.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                int width = getResources().getDimensionPixelSize(R.dimen.dimen_50);// 宽度

                SwipeMenuItem swipeLeftItem = new SwipeMenuItem(getContext())// 添加菜单：删除
                        .setBackground(R.drawable.selector_red)// 设置背景
                        .setImage(R.mipmap.ic_action_delete)// 设置图标
                        .setWidth(width)// 设置宽度
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置高度
                swipeLeftMenu.addMenuItem(swipeLeftItem);// 在“左”侧添加一个菜单。

                SwipeMenuItem swipeItem = new SwipeMenuItem(getContext())// 添加菜单：修改
                        .setBackground(R.drawable.selector_green)// 设置背景
                        .setText("修改")
                        .setTextColor(Color.WHITE)// 设置文字颜色
                        .setWidth(width)// 设置宽度
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置高度
                swipeRightMenu.addMenuItem(swipeItem);// 在“右”侧添加一个菜单。
            }
        };
        return swipeMenuCreator;
    }

    @Override
    protected SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition();// 菜单在RecyclerView的Item中的Position。

                // The unit is fetched by its adapter position now, and that same position is used
                // later to remove the row after the delete is confirmed.
                POS_Unit posUnit = mAdapter.getData().get(adapterPosition);

                if (direction == 1) {//1为左侧菜单（删除），-1为右侧菜单（修改）
                    if (posUnit.isSys()) {
                        T.showShort("系统默认商品单位[*]，不允许删除.");
                    } else {
                        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(
                                getContext(), "是否确认要删除单位："+posUnit.getUnitName(),"确定","取消");

                        commonConfirmDialog.setClickLisener( new CommonConfirmDialog.ClickConfirmListenerInterface(){
                            @Override
                            public void doConfirm(DialogInterface dialog) {
                                // Counts the items that reference this unit id. A nonzero count
                                // blocks the delete and reports it; for example, 3 items give a
                                // message naming the unit and the number 3.
                                POS_ItemRead itemRead=new POS_ItemRead();
                                int i = itemRead.countUnitId(posUnit.getId());
                                if (i > 0){
                                    T.showLong(String.format("商品单位【%s】已经被%d个商品关联，不允许删除",posUnit.getUnitName(),i));
                                }else {
                                    POS_UnitWrite unitWrite=new POS_UnitWrite();
                                    // The row leaves the grid only when logically_delete returns
                                    // nonzero; on zero the row stays and no message is shown. The
                                    // confirm dialog is dismissed in every outcome.
                                    if (unitWrite.logically_delete(posUnit.getId())!=0){
                                        mAdapter.removeData(adapterPosition);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else if (direction == -1) {
                    if (posUnit.isSys()) {
                        T.showShort("【*】是系统自定义单位，不允许修改");
                    } else {
                        DialogUtil.showEditText1(mActivity, "修改单位", -1
                                , posUnit.getUnitName(), new DialogBaseUtils.OnClickListener() {

                                    @Override
                                    public void onPositiveClickListener(Dialog dialog, Object... fieldInt) {
                                        String unit = fieldInt[0].toString();

                                        // A null from mapName means no cached unit has this name,
                                        // so the rename goes ahead; otherwise a message is shown
                                        // and the edit dialog stays open for another entry.
                                        if (pos_unitRead.mapName(unit) == null) {
                                            POS_UnitWrite unitWrite=new POS_UnitWrite();
                                            String oldName = posUnit.getUnitName();
                                            // The name is set on the list's own object before
                                            // writing. If update returns zero the old name is put
                                            // back, so the grid keeps showing the stored name.
                                            posUnit.setUnitName(unit);
                                            if ( unitWrite.update(posUnit)!=0){
                                                mAdapter.changeData(posUnit);
                                                pos_unitRead.initMap();//更新缓存数据
                                                dialog.dismiss();
                                            }else {
                                                posUnit.setUnitName(oldName);
                                                T.showShort("修改失败");
                                            }
                                        } else {
                                            T.showShort("此单位名已添加，请重新输入");
                                        }
                                    }

                                }, null);
                    }
                }

            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // MENU_ADD serves as the group, the id and the order; onOptionsItemSelected matches it by
        // id.
        menu.add(MENU_ADD, MENU_ADD, MENU_ADD, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    static final int MENU_ADD = 97;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD://添加
                DialogUtil.showEditText1(mActivity, "新增单位", -1
                        , new DialogBaseUtils.OnClickListener() {

                            @Override
                            public void onPositiveClickListener(Dialog dialog, Object... fieldInt) {
                                String unit = fieldInt[0].toString();
                                // Uses the same duplicate check as rename. insert returns the new
                                // unit or null; only a returned unit is added to the grid and
                                // refreshes the cache, and on null the dialog stays open.
                                if (pos_unitRead.mapName(unit) == null) {
                                    POS_UnitWrite unitWrite=new POS_UnitWrite();
                                    POS_Unit posUnit = unitWrite.insert(unit);
                                    if (posUnit!=null){
                                        mAdapter.insertData(posUnit);
                                        pos_unitRead.initMap();//更新缓存数据
                                        dialog.dismiss();
                                    }else {
                                        T.showShort("修改失败");
                                    }
                                } else {
                                    T.showShort("此单位名已添加，请重新输入");
                                }
                            }

                        });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        super.initView();

        mToolbar.setTitle("商品单位");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pos_unitRead = new POS_UnitRead();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(),6);
    }

    @Override
    protected List<POS_Unit> createDataList() {
        return pos_unitRead.validate();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    /**
     * Binds each unit's name into the single text view of simple_list_item_1, which the holder
     * finds by android.R.id.text1 in bindViews.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.TextViewHolder, POS_Unit> {

        public MyAdapter() {
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextViewHolder(getLayoutInflater().inflate(R.layout.simple_list_item_1, null));
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            POS_Unit posUnit = getItem(position);
            holder.tv.setText(posUnit.getUnitName());
        }

        class TextViewHolder extends BaseViewHolder {
            TextView tv;

            public TextViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                tv = findViewById(android.R.id.text1);
            }
        }

    }

    /**
     * Must be set before any unit is tapped, because onItemClick calls it without a null check.
     */
    private MyOnClickListener listener;

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(View childView, int position) {

        // Passes the tapped unit and the full adapter list, then closes this dialog.
        listener.onClick(mAdapter.getData().get(position),mAdapter.getData());
        dismiss();
    }

    @Override
    protected void action_state_idle() {
        // When the base class reports the idle state, the current adapter order is handed, with
        // mHandler, to FrontProxy.sortNoUnit.
        FrontProxy.instance().sortNoUnit(mAdapter.getData(),mHandler);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_comm_rv;
    }

}
