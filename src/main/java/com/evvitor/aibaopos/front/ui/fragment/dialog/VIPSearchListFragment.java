/*
 * Shows a pickable list of customers (members), starting from the list passed to newInstance, and
 * lets the user search it. Enter, the IME Go action and the find button all run findPosCust. When
 * C.isYun is set it asks the server first and falls back to the local fuzzy lookup in an AsyncTask
 * if that fails; otherwise it searches locally. A single match is confirmed at once, while other
 * results replace the contents of mData. Confirming, through menu item 10 or the F1 key, hands
 * selectedCustomer to the listener and dismisses the dialog.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.adapter.VipSearchListAdapter;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;

public class VIPSearchListFragment extends MyDialogFragment {
    private AutoCompleteTextView mCheck_vip_text;
    private Button mFind_btn;
    /**
     * Search results are written into this same list in place (clear then addAll), and the adapter
     * is then notified; the list object itself is never replaced.
     */
    private List<POS_Customer> mData;
    private VipSearchListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Set either by tapping a row or by a search that finds exactly one match; it is cleared at
     * the start of every search.
     */
    private POS_Customer selectedCustomer;
    private MyOnClickListener listener;
    private POS_CustomerRead pos_customerRead;

    public static VIPSearchListFragment newInstance(ArrayList<POS_Customer> data) {
        Bundle args = new Bundle();
        args.putSerializable("customers", data);
        VIPSearchListFragment fragment = new VIPSearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_customerRead = new POS_CustomerRead();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mCheck_vip_text = (AutoCompleteTextView) findViewById(R.id.check_vip_text);
        mFind_btn = (Button) findViewById(R.id.find_btn);
        mData = (List<POS_Customer>) getArguments().getSerializable("customers");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(LinearLayout.VERTICAL, Color.parseColor("#e7e7e7")));

        mAdapter = new VipSearchListAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        // A row tap only marks the selection; the customer is not returned until confirm runs.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                setSelectPayType(position);
            }
        });

        mCheck_vip_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            // Enter is routed through the find button so it follows the same
                            // onMultiClick path as a tap; returning true consumes the key.
                            mFind_btn.performClick();
                            return true;
                    }
                }
                return false;
            }
        });

        // The fragment itself is the click listener, so the button is handled in onMultiClick.
        mFind_btn.setOnClickListener(this);
        mCheck_vip_text.requestFocus();
    }

    private void setSelectPayType(int position) {
        // Checks only the upper bound, so a click whose position is past the current results (for
        // example after a search shrank the list) is ignored.
        if (position < mData.size()) {
            selectedCustomer = mData.get(position);
            mAdapter.setSelectedAndNotifyItemChanged(position);
        }

    }


    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 10 is the one matched in onOptionsItemSelected.
        menu.add(0, 10, 0, "确认F1").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 10) {
            confirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // F1 confirms, but the event is still passed on to the base class.
            case KeyEvent.KEYCODE_F1:
                confirm();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void confirm() {
        // Without a selection, a toast asks the user to choose a member and the dialog stays open.
        if (selectedCustomer == null) {
            T.showShort("请选择要消费的会员");
            return;
        }

        if (listener != null) {
            listener.onClick(selectedCustomer);
        }
        dismiss();
    }


    @Override
    public void onMultiClick(View v) {
        if (mFind_btn == v) {
            findPosCust();
        } else {
            super.onMultiClick(v);
        }
    }

    private void findPosCust() {
        // Clearing the old selection first means confirm after a new search can never return a
        // customer from the previous results.
        selectedCustomer = null;
        mAdapter.setSelected(-1);
        String text = mCheck_vip_text.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // Empty or whitespace-only input skips both searches and just shows a prompt.
            if (C.isYun) {
                VersionRequest.getPosCustfeelist(getContext(), text, false, new DisposeDataListener<PosCustfeeBean>() {
                    @Override
                    public void onSuccess(PosCustfeeBean customfeeBean) {
                        // The response can arrive after the dialog has been removed, and touching
                        // views or the context then would fail, so it is dropped.
                        if (!isAdded()) return;
                        if (customfeeBean.getPOS_Customer().size() == 0) {
                            T.showShort("没找到会员");
                        } else {
                            // Exactly one hit is taken as the answer and confirmed without showing
                            // the list.
                            if (customfeeBean.getPOS_Customer().size() == 1) {
                                selectedCustomer = customfeeBean.getPOS_Customer().get(0);
                                confirm();
                            } else {
                                mData.clear();
                                mData.addAll(customfeeBean.getPOS_Customer());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        if (!isAdded()) return;
                        // Any network or server error falls back to the local database search with
                        // the same text.
                        find();
                    }
                });
            } else {
                find();
            }
        } else {
            T.showLong("请输入");
            mCheck_vip_text.requestFocus();
        }
    }

    private AsyncTask<String, Void, List<POS_Customer>> task2;

    private void find() {
        // The text is read again here because find is also reached from the network failure
        // callback, after the user may have edited the box.
        String str = mCheck_vip_text.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            // Cancelling the previous search means its onPostExecute is not delivered, so only the
            // newest query's results reach the list.
            if (task2 != null) {
                task2.cancel(true);
                task2 = null;
            }
            task2 = new AsyncTask<String, Void, List<POS_Customer>>() {

                @Override
                protected List<POS_Customer> doInBackground(String... params) {
                    String str = params[0];
                    // Runs off the main thread; params[0] is the string passed to execute below.
                    List<POS_Customer> all = pos_customerRead.fuzzy(str);
                    return all;
                }

                @Override
                protected void onPostExecute(List<POS_Customer> all) {
                    // One match auto-confirms. Zero matches empty the visible list, and several
                    // matches replace it.
                    if (all.size() == 1) {
                        selectedCustomer = all.get(0);
                        confirm();
                    } else {
                        mData.clear();
                        mData.addAll(all);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
            task2.execute(str);
        } else {
            T.showLong("请输入");
            mCheck_vip_text.requestFocus();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The IME Go action follows the same path as the hardware Enter key.
        mCheck_vip_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mFind_btn.performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a pending search from updating views after they are destroyed.
        if (task2 != null) {
            task2.cancel(true);
            task2 = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vip_searchlist_fragment_dialog;
    }
}
