/*
 * Manages barcode scales on the local network that answer TCP connections on port 4001, keeping
 * each scale's status in the RecyclerView adapter that is shared by all paths. On startup, saved
 * scales are read from the database off the main thread, and each one is probed. A subnet search
 * probes every host behind the gateway and adds new responders as unsaved entries. Tapping an
 * unsaved entry stores it and re-probes it, and tapping a saved one opens the edit dialog. Save
 * pushes time, remark text, parameters and tags to each connected scale. All probe results return
 * to the main thread through mHandler before the adapter is touched.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.receive.NetworkChangedReceiver;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BarcodeFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeScalesRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BarcodeScalesWrite;
import com.evvitor.aibaopos.utils.BarcodeUtils;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.util.NetUtils;
import com.evvitor.baselibrary.util.T;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BarcodeSetupFragment extends MyFragment implements ItemClickSupport.OnItemClickListener {

    private Button mBtn_search;
    private Button mBtn_add;
    private RecyclerView mRv;
    private MyAdapter mAdapter;
    /**
     * Database reader, created in onCreate so it exists before initView starts the background
     * load.
     */
    private POS_BarcodeScalesRead pos_barcodeScalesRead;
    private View pb_search;
    private EditText mEt_remark;
    private Button mBt_save;
    private Button btn_detection;
    /**
     * Shared scheduler for every probe, created lazily on the first probe and shut down in
     * onDestroy.
     */
    private ScheduledExecutorService mPool;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_barcodeScalesRead = new POS_BarcodeScalesRead();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mBtn_search = findViewById(R.id.btn_search);
        mBtn_add = findViewById(R.id.btn_add);
        mRv = findViewById(R.id.rv);
        pb_search = findViewById(R.id.pb_search);
        mEt_remark = findViewById(R.id.et_remark);
        mBt_save = findViewById(R.id.bt_save);
        btn_detection = findViewById(R.id.btn_detection);
    }

    @Override
    protected void initView() {
        super.initView();
        setViewClick(mBtn_search, mBtn_add, mBt_save,btn_detection);
        mEt_remark.setText(Sp.getBarcodeRemark());
        mRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRv.setHasFixedSize(true);
        // Item taps go to onItemClicked, which decides between saving a found scale and editing a
        // saved one.
        ItemClickSupport.addTo(mRv).setOnItemClickListener(this);

        // The adapter is created only in onPostExecute, so mAdapter stays null until the saved
        // list has loaded; later adapter calls rely on that.
        new AsyncTask<Void, Void, List<POS_BarcodeScales>>() {

            @Override
            protected List<POS_BarcodeScales> doInBackground(Void... params) {
                return pos_barcodeScalesRead.getAll();
            }

            @Override
            protected void onPostExecute(List<POS_BarcodeScales> data) {
                mAdapter = new MyAdapter(data);
                mRv.setAdapter(mAdapter);
                // Every saved scale is re-probed after 300 ms, so its shown status reflects
                // whether it is reachable now.
                for (POS_BarcodeScales bean : data) {
                    socket(bean.getIP(), bean, 300);
                }
            }
        }.execute();

    }

    // Probes every host address of the given subnet prefix for a scale
    private void search(String ip) {
        // For a prefix that ends in a dot, i runs from 255 down to 2, giving 254 probes at i*10 ms
        // each: host 2 fires at 20 ms and host 255 at 2550 ms, which spreads the connects over
        // time.
        for (int i = 255; i > 1; --i) {
            socket(ip + i, null, i * 10);
        }
    }

    /**
     * A null bean means a discovery probe, where only a success matters; a non-null bean is a
     * saved scale whose status is set to 1 or 2 by the outcome. The delay is in milliseconds.
     */
    private void socket(String ip, POS_BarcodeScales bean, int delay) {
        if (mPool == null) {
            // 122 threads let many of the 2 s connect attempts run at the same time during a
            // subnet scan.
            mPool = Executors.newScheduledThreadPool(122);
        }

        mPool.schedule(new Runnable() {
            @Override
            public void run() {
                Socket s = null;
                try {
                    s = new Socket();
                    // A connection accepted within 2000 ms counts as a scale being present;
                    // nothing is sent over this socket.
                    s.connect(new InetSocketAddress(ip, 4001), 2000);
                    // Adapter changes are posted to the main thread because this runnable runs on
                    // a pool thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (BarcodeSetupFragment.this) {
                                if (bean == null) {
                                    POS_BarcodeScales bean2 = new POS_BarcodeScales();
                                    bean2.setId(SqlUtils.getUUID());
                                    bean2.setBrand("大华");
                                    // The suffix is the list size before insertion, so with three
                                    // entries the new one is named with 3.
                                    bean2.setName("大华条码秤-" + mAdapter.getData().size());
                                    bean2.setIP(ip);
                                    boolean exist = false;
                                    // Matching by IP keeps repeated searches from adding the same
                                    // scale twice, including scales already saved.
                                    for (POS_BarcodeScales bean3 : mAdapter.getData()) {
                                        if (bean2.getIP().equals(bean3.getIP())) {
                                            exist = true;
                                            break;
                                        }
                                    }
                                    if (exist) return;
                                    // Status 0 marks a scale that has been found but not saved,
                                    // shown as tap-to-connect.
                                    bean2.setStatus(0);
                                    mAdapter.insertData(bean2);
                                } else {
                                    bean.setStatus(1);
                                    mAdapter.changeData(bean);
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    // Failed discovery probes are silent, since most addresses in a scan do not
                    // answer.
                    if (bean == null) return;
                    bean.setStatus(2);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.changeData(bean);
                        }
                    });
                } finally {
                    try {
                        s.close();
                    } catch (IOException e) {
                    }
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onMultiClick(View view) {
        if (mBtn_search == view) {
            // The gateway address is the base for the subnet scan, and an empty value means no
            // network.
            final String ip = NetUtils.getLocalGATE(getContext());
            if (TextUtils.isEmpty(ip)){
                T.showShort("请检查网线有没有插好");
                return;
            }
            mBtn_search.setVisibility(View.GONE);
            pb_search.setVisibility(View.VISIBLE);

            // The progress indicator is timed, not tied to the probes: the last probe starts at
            // 300 + 2550 ms and times out 2000 ms later at 4850 ms, which is just under this 5000
            // ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBtn_search.setVisibility(View.VISIBLE);
                    pb_search.setVisibility(View.GONE);
                    System.gc();
                }
            }, 5000);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cutting after the last dot keeps the dot, so search can append host numbers
                    // directly.
                    search(ip.substring(0, ip.lastIndexOf(".") + 1));
                }
            }, 300);

        } else if (mBtn_add == view) {
            // A null argument opens the dialog in add mode; onActivityResult handles its result
            // codes.
            BarcodeFragment.newInstance(null).show(getChildFragmentManager(), null);

        } else if (mBt_save == view) {
            save();
        }else if(btn_detection == view){
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                POS_BarcodeScales bean = mAdapter.getItem(i);
                // Unsaved (status 0) entries are skipped, so only saved scales are re-checked.
                if ( bean.getStatus() == 0) continue;
                socket(bean.getIP(), bean, 0);
            }
        } else {
            super.onMultiClick(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so network changes are handled only while
        // the fragment is started.
        NetworkChangedReceiver.register(new NetworkChangedReceiver.Changed() {
            @Override
            public void onReceive(int status) {
                // -1 is treated as network loss: every saved scale is shown as disconnected
                // without probing.
                if (status == -1) {
                    for (POS_BarcodeScales bean : mAdapter.getData()) {
                        if (bean.getStatus() != 0) bean.setStatus(2);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any other status re-probes all saved scales immediately.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        POS_BarcodeScales bean = mAdapter.getItem(i);
                        if (bean.getStatus() == 0) continue;
                        socket(bean.getIP(), bean, 0);
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkChangedReceiver.unregister();
    }

    private void save() {
        new AsyncTask<Void, Void, Void>() {
            private String remark;
            private String names;
            private List<POS_BarcodeScales> scales;

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
                // These steps run on the main thread. The remark is persisted before upload, and
                // the list is copied so that adapter changes during the upload do not affect the
                // loop.
                remark = mEt_remark.getText().toString().trim();
                Sp.setBarcodeRemark(remark);
                names = "";
                scales = new ArrayList<>(mAdapter.getData());
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (final POS_BarcodeScales bean : scales) {
                    // Only scales in status 1 (connected) receive data.
                    if (bean.getStatus() != 1) continue;
                    BarcodeUtils barcodeUtils = new BarcodeUtils();
                    try {
                        try {
                            barcodeUtils.open(bean.getIP());
                        } catch (Exception e) {
                            // Only a failed connection marks the scale as disconnected
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bean.setStatus(2);
                                    mAdapter.changeData(bean);
                                }
                            });
                            // Rethrowing skips the send steps for this scale; the outer catch logs
                            // it and the loop moves on.
                            throw e;
                        }
                        // The send steps run in a fixed order on the one open connection, and an
                        // exception at any step leaves this scale out of names.
                        barcodeUtils.sendTime();
                        barcodeUtils.sendText(remark);
                        barcodeUtils.sendParam();
                        barcodeUtils.sendTag();
                        // Each success appends its name and a separator, for example two scales
                        // give A、B、.
                        names += bean.getName().concat("、");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Closing is attempted whether or not the sends succeeded, and close
                            // errors are ignored.
                            barcodeUtils.close();
                        } catch (Exception e) {
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Empty names means no scale succeeded; otherwise the trailing separator is
                // dropped, turning A、B、 into A、B.
                T.showLong(TextUtils.isEmpty(names) ? "上传条码秤失败，请重新检测连接或添加条码秤" :
                        ("上传条码秤：" + names.substring(0, names.length() - 1) + "，成功"));
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog returns the changed scale as a serializable extra named data, and the result
        // code picks update, insert or removal in the adapter.
        POS_BarcodeScales bean = (POS_BarcodeScales) data.getSerializableExtra("data");
        switch (resultCode) {
            case BarcodeFragment.RESULT_MODIFICATION:
                mAdapter.changeData(bean);
                break;
            case BarcodeFragment.RESULT_ADD:
                mAdapter.insertData(bean);
                break;
            case BarcodeFragment.RESULT_DELETE:
                mAdapter.removeData(bean);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops new probes from being scheduled; probes already running finish on their
        // own.
        if (mPool != null) mPool.shutdown();
    }

    @Override
    public void onItemClicked(RecyclerView parent, int position, View v) {
        POS_BarcodeScales bean = mAdapter.getItem(position);
        // A found but unsaved scale is marked connected, written to the database, then probed to
        // confirm its real status.
        if (bean.getStatus() == 0) {
            bean.setStatus(1);
            mAdapter.changeData(bean);
            // The write returns -1 on failure, and in that case no probe is started.
            if (new POS_BarcodeScalesWrite().insert(bean) != -1) {
                socket(bean.getIP(), bean, 0);
            } else {
                T.showShort("插入数据库失败");
            }
            return;
        }
        // Saved scales open the edit dialog with the tapped bean.
        BarcodeFragment.newInstance(bean).show(getChildFragmentManager(), null);
    }

    /**
     * Adapter over the scale list, which is the state shared by the probes, the network receiver,
     * save and the dialog results.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.H, POS_BarcodeScales> {

        public MyAdapter(List<POS_BarcodeScales> data) {
            super(data);
        }

        @NonNull
        @Override
        public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ascfb_search, parent, false);
            return new H(v);
        }

        @Override
        public void onBindViewHolder(@NonNull H holder, int position) {
            POS_BarcodeScales bean = getItem(position);
            holder.tv_ip.setText(bean.getIP());
            holder.tv_name.setText(bean.getName());
            // Status 0 is shown in gray as tap-to-connect, 2 in red as disconnected, and any other
            // value in blue as connected.
            if (bean.getStatus() == 0) {
                holder.tv_status.setText("点击连接");
                holder.tv_status.setTextColor(holder.tv_status.getResources().getColor(android.R.color.darker_gray));
            } else if (bean.getStatus() == 2) {
                holder.tv_status.setText("已断开");
                holder.tv_status.setTextColor(holder.tv_status.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                holder.tv_status.setText("已连接");
                holder.tv_status.setTextColor(holder.tv_status.getResources().getColor(android.R.color.holo_blue_dark));
            }
        }

        /**
         * The holder finds its three text views in bindViews; onBindViewHolder relies on them
         * being set.
         */
        class H extends BaseViewHolder {
            private TextView tv_name;
            private TextView tv_ip;
            private TextView tv_status;

            public H(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                tv_name = findViewById(R.id.tv_name);
                tv_ip = findViewById(R.id.tv_ip);
                tv_status = findViewById(R.id.tv_status);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_acsfb;
    }
}
