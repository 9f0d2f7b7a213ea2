/*
 * Shows promotion headers as a full-screen five-column grid, filtered by the promotion type picked
 * with radio buttons. The type passed to newInstance decides which button starts checked. Checking
 * a button fires onCheckedChanged, which maps it to a PromType and calls setAdapter. setAdapter
 * loads the matching promotions in the background and installs a new adapter. Tapping a cell opens
 * PromAddFragment for that promotion, and its callback either removes the cell or marks it
 * terminated.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.view.decoration.GridItemDecoration;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;

import java.util.List;

public class PromPlanFragment extends MyDialogFragment implements ItemClickSupport.OnItemClickListener {

    private RecyclerView mRv;
    private RadioGroup mPromType;
    private RadioButton mPromTypeA;
    private RadioButton mPromTypeS;
    private RadioButton mPromTypeC;
    private RadioButton mPromTypeF;
    private RadioButton mPromTypeD;

    private MyAdapter adapter;

    private POS_PromHRead pos_promHRead;//促销主

    /**
     * The type is stored under "data"; a null type starts the dialog on the All button.
     */
    public static PromPlanFragment newInstance(PromType type) {
        Bundle args = new Bundle();
        args.putSerializable("data", type);
        PromPlanFragment fragment = new PromPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mRv = (RecyclerView) findViewById(android.R.id.list);
        mPromType = (RadioGroup) findViewById(R.id.PromType);
        mPromTypeA = (RadioButton) findViewById(R.id.PromTypeA);//全部
        mPromTypeS = (RadioButton) findViewById(R.id.PromTypeS);//单品
        mPromTypeC = (RadioButton) findViewById(R.id.PromTypeC);//分类
        mPromTypeF = (RadioButton) findViewById(R.id.PromTypeF);//满减
        mPromTypeD = (RadioButton) findViewById(R.id.PromTypeD);//折扣
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_promHRead = new POS_PromHRead();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fullScreen();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_prom_plan;
    }

    @Override
    protected void initView() {
        super.initView();
        // A span count of 5 matches the GridItemDecoration(5) added below.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        mRv.setLayoutManager(layoutManager);
        mRv.setHasFixedSize(true);
        mRv.addItemDecoration(new GridItemDecoration(5));
        // Attached here and detached in onDestroyView.
        ItemClickSupport.addTo(mRv).setOnItemClickListener(this);
        mPromType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stays null for the All button or any other id, so setAdapter passes null on to
                // promType.
                PromType type = null;
                switch (checkedId) {
                    case R.id.PromTypeS://单品
                        type = PromType.S;
                        break;
                    case R.id.PromTypeC://分类
                        type = PromType.C;
                        break;
                    case R.id.PromTypeF://满减
                        type = PromType.F;
                        break;
                    case R.id.PromTypeD://折扣
                        type = PromType.D;
                        break;
                }
                setAdapter(type);
            }
        });

        // A null argument selects All. A type other than S, C, F or D returns before any button is
        // checked, so no list is loaded.
        PromType data = (PromType) getArguments()
                .getSerializable("data");
        RadioButton button = null;
        if (data != null) {
            switch (data) {
                case S://单品
                    button = mPromTypeS;
                    break;
                case C://分类
                    button = mPromTypeC;
                    break;
                case F://满减
                    button = mPromTypeF;
                    break;
                case D://折扣
                    button = mPromTypeD;
                    break;
                default:
                    return;
            }
        } else {
            button = mPromTypeA;
        }
        // When this changes the button's state, the group listener fires, and that triggers the
        // first load.
        button.setChecked(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ItemClickSupport.removeFrom(mRv);
    }

    private void setAdapter(PromType type) {
        // Each call starts a new task without cancelling earlier ones; the adapter is replaced on
        // the UI thread when the task finishes.
        new AsyncTask<PromType, Void, List<POS_PromH>>() {

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected List<POS_PromH> doInBackground(PromType... types) {
                // types[0] is the value passed to execute below, which may be null.
                return pos_promHRead.promType(types[0]);
            }

            @Override
            protected void onPostExecute(List<POS_PromH> promHS) {
                // A fresh adapter is built for every load, and onItemClicked reads from whichever
                // adapter is current.
                adapter = new MyAdapter(promHS);
                mRv.setAdapter(adapter);
                mActivity.dismissProgressDialog();
            }
        }.execute(type);
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
        // The item and its position are captured at tap time, and the callback below changes that
        // same entry.
        final POS_PromH pos_promH = adapter.getItem(position);
        PromAddFragment promAddFragment = PromAddFragment.newInstanceEdit(pos_promH);
        promAddFragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... obj) {
                // The first callback argument is compared by its string form. The delete label
                // removes the row; any other value sets the status to PromStatus.终止 on the same
                // object and redraws only that row.
                if ("删除".equals(obj[0].toString())) {
                    adapter.removeData(position);
                } else {
                    pos_promH.setStatus(PromStatus.终止);
                    adapter.notifyItemChanged(position);
                }

            }
        });
        promAddFragment.show(getChildFragmentManager(), null);
    }


    /**
     * Binds each promotion's name, start and end date strings, and status into the prom_item
     * layout.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.dViewHolder, POS_PromH> {

        public MyAdapter(List<POS_PromH> data) {
            super(data);
        }

        @Override
        public dViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prom_item, parent, false);
            return new dViewHolder(view);
        }

        @Override
        public void onBindViewHolder(dViewHolder holder, int position) {
            POS_PromH item = getItem(position);
            holder.name.setText(item.getPromName());
            holder.start.setText(item.getPromStartDateS());
            holder.end.setText(item.getPromEndDateS());
            // The status is shown as its enum constant name.
            holder.status.setText(item.getStatus().name());
        }

        class dViewHolder extends BaseViewHolder {
            public TextView name;
            public TextView start;
            public TextView status;
            public TextView end;

            public dViewHolder(View itemView) {
                super(itemView);
                bindViews(itemView);
            }


            /**
             * Views are bound here from the constructor; the overridden no-argument bindViews
             * below does nothing.
             */
            private void bindViews(View view) {
                name = (TextView) view.findViewById(R.id.Name);
                start = (TextView) view.findViewById(R.id.start);
                end = (TextView) view.findViewById(R.id.end);
                status = (TextView) view.findViewById(R.id.Status);
            }
            @Override
            protected void bindViews() {

            }
        }
    }

}
