/*
 * Shows every staff record from POS_StaffRead in a five-column grid inside a dialog that the user
 * cannot cancel. A boolean argument picks one of two modes. In select mode a tap on a row sends
 * that staff to the parent fragment and closes the dialog. In management mode a tap does nothing.
 * The add menu item and the right swipe edit item appear only when C.posStaff.isPERMISSION员工管理()
 * is true. Both open StaffFragment, and its callback either appends the new staff or replaces the
 * edited staff in the adapter's list, so the list is never reloaded.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.BaseRVDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.List;

public class StaffsFragment extends BaseRVDialogFragment<POS_Staff> {

    /**
     * Reader that createDataList uses to fetch all staff rows.
     */
    private POS_StaffRead pos_staffRead;

    /**
     * True when the dialog was opened to pick a staff. onCreate reads it from the "data" argument,
     * and it decides the toolbar title and what a row tap does.
     */
    private boolean isSelect;

    /**
     * Stores the mode in the argument Bundle under "data" so that it survives fragment
     * re-creation. onCreate reads it back from there.
     */
    public static StaffsFragment newInstance(boolean isSelect){
        Bundle bundle = new Bundle();
        bundle.putBoolean("data",isSelect);
        StaffsFragment fragment = new StaffsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Picks the title from isSelect, which onCreate has already filled from the arguments.
        mToolbar.setTitle(isSelect?"选择员工":"员工管理");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_staffRead = new POS_StaffRead();
        isSelect = getArguments().getBoolean("data");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it closes through dismiss,
        // for example after a selection.
        setCancelable(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds menu item id 1 only when the permission check passes. onOptionsItemSelected matches
        // that same id.
        if(C.posStaff.isPERMISSION员工管理()){
            menu.add(1,1,1, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==1){
            // Passing null opens StaffFragment to create a staff. The callback expects objects[0]
            // to be the new POS_Staff and appends it to the adapter.
            StaffFragment fragment = StaffFragment.newInstance(null);
            fragment.show(getChildFragmentManager(),fragment.getClass().getName());
            fragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... objects) {
                    mAdapter.insertData((POS_Staff)objects[0]);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Without the permission no swipe item is created, so rows cannot be swiped open
                // for editing.
                if(!C.posStaff.isPERMISSION员工管理()){
                    return;
                }
                // Width comes from the dp_70 dimension in pixels. MATCH_PARENT height keeps the
                // button as tall as the row.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;
                // 3. WRAP_CONTENT，自身高度，不推荐;
                rightMenu.addMenuItem(new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_green)
                        .setText("修改")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Five columns, so 12 staff fill two full rows and leave two cards in a third.
        return new GridLayoutManager(getContext(), 5);
    }

    @Override
    protected List<POS_Staff> createDataList() {
        // Loaded once when the base class asks for the list. Later adds and edits change the
        // adapter's list in place.
        return pos_staffRead.getAll();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    @Override
    protected SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Closes the swiped row first so that it is reset before the edit dialog opens on
                // top.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // The adapter position indexes the adapter's own list, which is the same list the
                // edit callback changes.
                POS_Staff item = (POS_Staff) mAdapter.getData().get(adapterPosition);
                if(direction==-1){// 右侧菜单
                    /**
                     * 修改员工
                     */
                    StaffFragment fragment = StaffFragment.newInstance(item);
                    fragment.show(getChildFragmentManager(),fragment.getClass().getName());
                    fragment.setListener(new MyOnClickListener() {
                        @Override
                        public void onClick(Object... objects) {
                            // Removing and then adding at the same index replaces the entry
                            // without changing the list size. For example, editing row 3 swaps
                            // index 3, and notifyItemChanged redraws only that card.
                            mAdapter.getData().remove(adapterPosition);
                            mAdapter.getData().add(adapterPosition,(POS_Staff)objects[0]);
                            mAdapter.notifyItemChanged(adapterPosition);
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Only select mode reacts to taps. The chosen staff goes to the parent under "data" with
        // request and result codes 0, so the dialog must be shown from a parent fragment's child
        // manager.
        if(isSelect){
            Intent intent = new Intent();
            intent.putExtra("data",mAdapter.getItem(position));
            getParentFragment().onActivityResult(0,0,intent);
            dismiss();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_staffs;
    }

    @Override
    protected boolean isLongPressDragEnabled() {
        // Turns off long-press drag reordering of the staff cards.
        return false;
    }

    /**
     * Binds each POS_Staff to a staff_item card showing the disabled state, phone number, and name
     * with code.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.dViewHolder, POS_Staff> {
        @Override
        public dViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false); //Item
            return new dViewHolder(view);
        }

        @Override
        public void onBindViewHolder(dViewHolder holder, int position) {
            POS_Staff pos_staff = getItem(position);
            // Shows the enum constant name of the disabled state as the text.
            holder.disable.setText(pos_staff.getDisabled().name());
            holder.telNo.setText(pos_staff.getTelNo());
            // Appends the code in full-width brackets. For example, name A with code 001 shows as
            // A（001）.
            holder.name.setText(pos_staff.getStaffName().concat("（").concat(pos_staff.getStaffCode()).concat("）"));
        }

        class dViewHolder extends BaseViewHolder{
            public TextView name;
            public TextView telNo;
            public TextView disable;

            /**
             * Left empty. The views are found by the overload below, which needs the item view
             * passed to the constructor.
             */
            @Override
            protected void bindViews() {

            }

            private void bindViews(View view){
                name = view.findViewById(R.id.Name);
                telNo = view.findViewById(R.id.TelNo);
                disable = view.findViewById(R.id.Disable);
            }

            /**
             * Looks up the three TextViews right after the base constructor, so they are set
             * before onBindViewHolder uses them.
             */
            public dViewHolder(View view){
                super(view);
                bindViews(view);
            }
        }
    }
}
