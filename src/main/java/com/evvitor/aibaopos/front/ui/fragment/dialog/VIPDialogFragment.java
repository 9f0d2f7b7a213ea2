/*
 * Runs a non-cancelable member lookup dialog: the user types a mobile number or customer code,
 * picks a matching member, and on confirm hands that member to the listener set through
 * setListener. Pressing Enter, the keyboard Go action or the find button calls findPosCust. When
 * C.isYun is set, findPosCust queries the server and falls back to the local database through
 * find() if the request fails. A single hit fills the form through setPOS_Customer, while several
 * hits open VIPSearchListFragment, whose pick comes back to the same method. The chosen member is
 * kept in pos_customer and shared by the confirm, recharge and rule-use actions, which refuse a
 * member whose status is Status.N. Child dialogs for adding, listing, recharging and rule use
 * report back through listeners that update pos_customer and the shown totals.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.CustexruledetailInfoBean;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.KeywordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the MyDialogFragment hooks bindViews, getLayoutRes, initView, onKeyUp and
 * onMultiClick. Every view field below is assigned only in bindViews, so the other methods rely on
 * it having run first.
 */
public class VIPDialogFragment extends MyDialogFragment {
    /**
     * Drop-down adapter for the search box. It reads posCustomers directly rather than keeping its
     * own items, so any change to that list must be followed by notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter;
    private AutoCompleteTextView mCheck_vip_text;
    private Button mFind_btn, mAll_btn, mRecharge_btn, mCustexrule_btn;
    private Button mCheck_vip, mNew_add_btn, vip_cancel;
    private EditText mCustCode, mCustName, mCustMobile, mSex, mGradeName, mDiscount, mEmail, mAddress, mRemark;
    private TextView mTTLRecharge, mTTLPoints;
    private POS_CustomerRead pos_customerRead;
    /**
     * Last term passed to search(), used by getView to highlight matches in drop-down rows; it
     * stays null until search runs.
     */
    private String keyword;
    private Toolbar toolbar;
    private CheckBox cb_accurate;

    @Override
    protected void bindViews() {
        super.bindViews();
        this.mCheck_vip_text = (AutoCompleteTextView) findViewById(R.id.check_vip_text);
        this.mFind_btn = (Button) findViewById(R.id.find_btn);
        this.mAll_btn = (Button) findViewById(R.id.all_btn);
        this.mRecharge_btn = (Button) findViewById(R.id.recharge_btn);
        this.mCustexrule_btn = (Button) findViewById(R.id.Custexrule_btn);
        this.mCheck_vip = (Button) findViewById(R.id.check_vip);
        this.mNew_add_btn = (Button) findViewById(R.id.new_add_btn);
        this.vip_cancel = (Button) findViewById(R.id.vip_cancel);

        this.mCustCode = (EditText) findViewById(R.id.CustCode);
        this.mCustName = (EditText) findViewById(R.id.CustName);
        this.mCustMobile = (EditText) findViewById(R.id.CustMobile);
        this.mSex = (EditText) findViewById(R.id.Sex);
        this.mGradeName = (EditText) findViewById(R.id.GradeName);
        this.mDiscount = (EditText) findViewById(R.id.Discount);
        this.mEmail = (EditText) findViewById(R.id.Email);
        this.mAddress = (EditText) findViewById(R.id.Address);
        this.mRemark = (EditText) findViewById(R.id.remark);
        this.mTTLRecharge = (TextView) findViewById(R.id.TTLRecharge);
        this.mTTLPoints = (TextView) findViewById(R.id.TTLPoints);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.cb_accurate = (CheckBox) findViewById(R.id.cb_accurate);
        // A hardware Enter or numpad Enter in the search box acts as the find button. Only
        // ACTION_DOWN is matched, so one key press triggers a single search and not one for the
        // down and one for the up event. Returning true consumes the key.
        mCheck_vip_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    mFind_btn.performClick();
                    return true;
                }
                return false;
            }
        });
        // The exact-match checkbox starts from the stored preference and writes every toggle back.
        // findPosCust and find read the checkbox at search time, so the current tick applies to
        // the next search.
        cb_accurate.setChecked(Sp.isAccurate());
        cb_accurate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sp.setAccurate(isChecked);
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before any search; both search and find call it from
        // background threads.
        this.pos_customerRead = new POS_CustomerRead();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vip_fragment_dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        // Staff without member-management permission cannot add members; the F2 key and the menu
        // item repeat the same permission check.
        if (!C.posStaff.isPERMISSION会员管理()) mNew_add_btn.setEnabled(false);
        // onMultiClick tells these buttons apart by identity, so each one listed here must have a
        // branch there.
        setViewClick(this.mNew_add_btn, this.mFind_btn, this.mAll_btn, this.mRecharge_btn, this.mCustexrule_btn, this.mCheck_vip, this.vip_cancel);
        Vu.setBackgroundTintList(this.mNew_add_btn, this.mFind_btn, this.mAll_btn, this.mCheck_vip);
        setSupportActionBar(toolbar);
        setAutoCompleteTextView();
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Function keys mirror the buttons: F1 confirms, F2 adds (permission gated), F5 opens rule
        // use and F6 opens recharge.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                this.mCheck_vip.performClick();
                break;
            case KeyEvent.KEYCODE_F2:
                if (C.posStaff.isPERMISSION会员管理()) this.mNew_add_btn.performClick();
                break;
            case KeyEvent.KEYCODE_F5:
                this.mCustexrule_btn.performClick();
                break;
            case KeyEvent.KEYCODE_F6:
                this.mRecharge_btn.performClick();
                break;
            default:
                break;
        }
        // Every key, handled or not, is still passed on to the base class.
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Backing list for the drop-down. search's onPostExecute replaces its contents in place, and
     * the positions in onItemClick index into it.
     */
    private List<POS_Customer> posCustomers = new ArrayList<>();

    private void setAutoCompleteTextView() {
        mCheck_vip_text.requestFocus();
        // getCount and getItem are overridden so the adapter reads posCustomers. Each row reads
        // mobile then code in full-width brackets, so mobile M with code V001 shows as "M（V001）".
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public int getCount() {
                return posCustomers.size();
            }

            @Nullable
            @Override
            public String getItem(int position) {
                POS_Customer item = posCustomers.get(position);
                return item.getCustMobile().concat("（").concat(item.getCustCode().concat("）"));
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The base view is the simple_list_item_1 TextView. Its text is replaced with the
                // row text run through KeywordUtil.matcherSearchTitle with the current keyword.
                TextView view = (TextView) super.getView(position, convertView, parent);
                String text = getItem(position);
                view.setText(KeywordUtil.matcherSearchTitle(text, keyword));
                return view;
            }
        };
        mCheck_vip_text.setAdapter(adapter);
        mCheck_vip_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Fills the form from the picked drop-down row. Unlike setPOS_Customer, it reads recharge
        // and points from the point-balance record and prefixes the recharge with C.currency.
        // pos_customer is assigned last, so a null row clears the selection.
        mCheck_vip_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                POS_Customer posCustomer = posCustomers.get(position);
                if (posCustomer != null) {
                    mCustCode.setText(posCustomer.getCustCode());
                    mCustName.setText(posCustomer.getCustName());
                    mCustMobile.setText(posCustomer.getCustMobile());
                    mSex.setText(posCustomer.getSex().getDesc());
                    mAddress.setText(posCustomer.getAddr());
                    mRemark.setText(posCustomer.getRemark());
                    mEmail.setText(posCustomer.getEmail());
                    mTTLRecharge.setText(C.currency + String.valueOf(posCustomer.getPos_custPointBalance().getTTLRecharge()));
                    mTTLPoints.setText(String.valueOf(posCustomer.getPos_custPointBalance().getTTLPoints()));

                    POS_CustGrade posCustGrade = posCustomer.getPOS_CustGrade();
                    mGradeName.setText(posCustGrade.getGradeName());
                    String text = "";
                    // Discount text depends on grade type. None and member price show the type
                    // name, and retail discount shows the rate with a percent sign, so rate 85
                    // gives "零售价折扣率：85%". Any other type leaves the field empty.
                    if (posCustGrade.getDiscountType() == DiscountType.无) {
                        text = "折扣：" + posCustGrade.getDiscountType().name();
                    } else if (posCustGrade.getDiscountType() == DiscountType.会员价) {
                        text = "折扣类型：" + posCustGrade.getDiscountType().name();
                    } else if (posCustGrade.getDiscountType() == DiscountType.零售折扣价) {
                        text = "零售价折扣率：" + posCustGrade.getDiscountRate() + "%";
                    }
                    mDiscount.setText(text);
                    // Hides the soft keyboard once the form is filled so the details stay visible.
                    KeyBoardUtils.closeKeybord(mCheck_vip_text, getContext());

                } else {
                    com.evvitor.baselibrary.util.T.showLong("手机号码或者会员卡号不存在");
                    mCheck_vip_text.requestFocus();
                    mCheck_vip_text.selectAll();
                }
                pos_customer = posCustomer;
            }
        });


    }

    /**
     * The one drop-down search that may be in flight; it is kept so that a newer search can cancel
     * it.
     */
    private AsyncTask<String, Void, List<POS_Customer>> task;

    /**
     * 模糊查询会员
     */
    private void search(String keyword) {
        // The keyword is stored before the query so that rows rendered from the new results
        // highlight the new term.
        this.keyword = keyword;
        // Cancelling the earlier task stops its onPostExecute from running, so a slower old query
        // cannot overwrite newer results.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        task = new AsyncTask<String, Void, List<POS_Customer>>() {
            @Override
            protected List<POS_Customer> doInBackground(String... params) {
                String keyword = params[0];
                // Runs on a worker thread. onPostExecute runs on the UI thread, where it swaps the
                // list contents and refreshes the adapter.
                return pos_customerRead.fuzzy(keyword);
            }

            @Override
            protected void onPostExecute(List<POS_Customer> list) {
                posCustomers.clear();
                posCustomers.addAll(list);
                adapter.notifyDataSetChanged();
            }
        };
        task.execute(keyword);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item ids 0, 1 and 2 are the ones onOptionsItemSelected maps to confirm, add and cancel.
        // The labels carry the matching key name.
        menu.add(0, 0, 0, "确认" + "F1").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 1, 1, "新增会员" + "F2").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, 2, "取消" + "ESC").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            mCheck_vip.performClick();
        } else if (item.getItemId() == 1) {
            // Re-checks the permission because the menu item is shown regardless of whether the
            // add button is enabled.
            if (C.posStaff.isPERMISSION会员管理()) mNew_add_btn.performClick();
        } else if (item.getItemId() == 2) {
            vip_cancel.performClick();
        } else {
            // Only ids 0 to 2 are handled here and return true; any other item goes to the base
            // class.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Receives the confirmed member; it is set by the caller through setListener, and confirm does
     * nothing while it is null.
     */
    private MyOnClickListener listener;

    @Override
    public void onMultiClick(View v) {
        // Each branch either acts and returns, or sets message. The short toast at the end shows
        // that message, so every path that reaches the end assigns it.
        String message;
        if (mNew_add_btn == v) {  //新增会员
            // A member created in the add dialog goes through setPOS_Customer and becomes the
            // current selection.
            VIPAddDialogFragment vipAddDialogFragment = VIPAddDialogFragment.newInstance(null, true);
            vipAddDialogFragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... data) {
                    POS_Customer posCustomer = (POS_Customer) data[0];
                    setPOS_Customer(posCustomer);
                }
            });
            vipAddDialogFragment.show(getChildFragmentManager(), null);
            return;
        } else if (mFind_btn == v) {  //查找会员
            findPosCust();
            return;
        } else if (mCheck_vip == v) { //确认
            if (listener == null) return;
            if (pos_customer != null) {
                // Only an explicit Status.N blocks confirmation; a member with a null status
                // counts as enabled. Otherwise the member goes to the listener and the dialog
                // closes.
                if (pos_customer.getStatus() != null && pos_customer.getStatus().compareTo(Status.N) == 0) {
                    message = "会员被禁用，请联系管理员！";
                } else {
                    listener.onClick(pos_customer);
                    dismiss();

                    return;
                }
            } else {
                message = "请选择会员";
            }
        } else if (vip_cancel == v) {   //取消
            dismiss();
            return;
        } else if (mCustexrule_btn == v) {    //规则使用
            // Rule use and recharge need C.isYun. Without it the message says the standalone
            // edition lacks the feature. With it, a member must be selected and not have Status.N.
            if (C.isYun) {
                if (pos_customer != null) {
                    if (pos_customer.getStatus() == null || pos_customer.getStatus().compareTo(Status.N) != 0) {
                        findCustexrule();
                        return;
                    }
                    message = "会员被禁用，请联系管理员！";
                } else {
                    message = "请选择会员";
                }
            } else {
                message = "对不起，单机版不具备此功能，请升级至云";
            }
        } else if (mRecharge_btn == v) {
            if (C.isYun) {
                if (pos_customer != null) {
                    if (pos_customer.getStatus() == null || pos_customer.getStatus().compareTo(Status.N) != 0) {
                        RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance(pos_customer);
                        // The recharge dialog reports the new recharge total as a Double in
                        // data[0]. It is stored on pos_customer and shown without the currency
                        // prefix; a failure changes nothing.
                        rechargeDialogFragment.setListener(new MySuccessListener() {
                            @Override
                            public void success(Object... data) {
                                double TTLRecharge = (Double) data[0];
                                pos_customer.setTTLRecharge(TTLRecharge);
                                mTTLRecharge.setText(TTLRecharge + "");
                            }

                            @Override
                            public void fail(Object... data) {

                            }
                        });
                        rechargeDialogFragment.show(getChildFragmentManager(), null);
                        return;
                    }
                    message = "会员被禁用，请联系管理员！";
                } else {
                    message = "请选择会员";
                }
            } else {
                message = "对不起，单机版不具备此功能，请升级至云";
            }
        } else if (mAll_btn == v) {
            VipListFragment vipListFragment = new VipListFragment();
            // A member picked from the full list becomes the selection through setPOS_Customer,
            // the same as a search result.
            vipListFragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... data) {
                    POS_Customer posCustomer = (POS_Customer) data[0];
                    setPOS_Customer(posCustomer);
                }
            });
            vipListFragment.show(getChildFragmentManager(), null);
            return;
        } else {
            super.onMultiClick(v);
            return;
        }
        // Reached only from branches that set message: a disabled member, no selection, or the
        // feature being unavailable.
        com.evvitor.baselibrary.util.T.showShort(message);
    }

    /**
     * 查找会员，云版本失败时改查本地
     */
    private void findPosCust() {
        // The trimmed box text is the key; an empty box shows a prompt and refocuses the box.
        String custNoMobile = this.mCheck_vip_text.getText().toString().trim();
        if (!TextUtils.isEmpty(custNoMobile)) {
            if (C.isYun) {
                VersionRequest.getPosCustfeelist(getContext(), custNoMobile, cb_accurate.isChecked(), new DisposeDataListener<PosCustfeeBean>() {
                    @Override
                    public void onSuccess(PosCustfeeBean posCustfeeBean) {
                        // A null body or an empty list means not found, with no local fallback.
                        // One result is selected directly, and several open the pick list. Only
                        // onFailure falls back to the local search in find().
                        if (posCustfeeBean != null && posCustfeeBean.getPOS_Customer().size() != 0) {
                            if (posCustfeeBean.getPOS_Customer().size() == 1) {
                                setPOS_Customer(posCustfeeBean.getPOS_Customer().get(0));
                            } else {
                                showSearchList(posCustfeeBean.getPOS_Customer());
                            }
                        } else {
                            com.evvitor.baselibrary.util.T.showShort("没找到会员");
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        find();
                    }
                });
            } else {
                find();
            }
        } else {
            com.evvitor.baselibrary.util.T.showLong("请输入");
            mCheck_vip_text.requestFocus();
        }
    }


    private AsyncTask<String, Void, List<POS_Customer>> task2;

    /**
     * 在本地数据库查找会员
     */
    private void find() {
        // find reads the box again instead of taking the key from findPosCust, so the local search
        // uses whatever text the box holds when it runs.
        String key = this.mCheck_vip_text.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            if (task2 != null) {
                task2.cancel(true);
                task2 = null;
            }
            // The checkbox is read here on the UI thread and captured as final, so doInBackground
            // never touches the view from its worker thread.
            final boolean accurate = cb_accurate.isChecked();
            task2 = new AsyncTask<String, Void, List<POS_Customer>>() {
                @Override
                protected List<POS_Customer> doInBackground(String... params) {
                    String key = params[0];
                    return pos_customerRead.fuzzy(key, accurate);
                }

                @Override
                protected void onPostExecute(List<POS_Customer> list) {
                    // Uses the same zero, one or many rule as the server path in findPosCust.
                    if (list.size() != 0) {
                        if (list.size() == 1) {
                            setPOS_Customer(list.get(0));
                        } else {
                            showSearchList(list);
                        }
                    } else {
                        com.evvitor.baselibrary.util.T.showShort("没找到会员");
                    }

                }
            };
            task2.execute(key);
        } else {
            com.evvitor.baselibrary.util.T.showLong("请输入");
            mCheck_vip_text.requestFocus();
        }
    }

    /**
     * 显示搜索列表
     */
    private void showSearchList(List<POS_Customer> data) {
        // The cast means data must be an ArrayList instance. The member picked in the list comes
        // back through setPOS_Customer.
        VIPSearchListFragment vipSearchListFragment = VIPSearchListFragment.newInstance((ArrayList) data);
        vipSearchListFragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... data) {
                POS_Customer posCustomer = (POS_Customer) data[0];
                setPOS_Customer(posCustomer);
            }
        });
        vipSearchListFragment.show(getChildFragmentManager(), null);
    }


    /**
     * 选中会员
     */
    private void setPOS_Customer(final POS_Customer posCustomer) {
        // A null member or one without a grade counts as not found. The toast shows, and the box
        // text is selected so it can be retyped; pos_customer is left unchanged.
        if (posCustomer != null && posCustomer.getPOS_CustGrade() != null) {
            // A cloud member not yet downloaded gets its point balance row, as a download would.
            if (posCustomer.getPos_custPointBalance() == null) new POS_CustPointBalanceWrite().insert(posCustomer);
            pos_customer = posCustomer;
            mCustCode.setText(posCustomer.getCustCode());
            mCustName.setText(posCustomer.getCustName());
            mCustMobile.setText(posCustomer.getCustMobile());
            mSex.setText(posCustomer.getSex().getDesc());
            mAddress.setText(posCustomer.getAddr());
            mRemark.setText(posCustomer.getRemark());
            mEmail.setText(posCustomer.getEmail());
            // Shows the member's own TTLRecharge if it is non-zero, then the point-balance
            // record's value, then 0. For example, a member value of 0 with a balance of 50.0
            // shows "50.0".
            mTTLRecharge.setText(String.valueOf(posCustomer.getTTLRecharge() != 0 ? posCustomer.getTTLRecharge() : (posCustomer.getPos_custPointBalance() != null ? posCustomer.getPos_custPointBalance().getTTLRecharge() : 0)));
            mTTLPoints.setText(String.valueOf(posCustomer.getPointBalance()));
            mGradeName.setText(posCustomer.getPOS_CustGrade().getGradeName());

            POS_CustGrade posCustGrade = posCustomer.getPOS_CustGrade();
            String text = "";
            if (posCustGrade.getDiscountType() == DiscountType.无) {
                text = "折扣：" + posCustGrade.getDiscountType().name();
            } else if (posCustGrade.getDiscountType() == DiscountType.会员价) {
                text = "折扣类型：" + posCustGrade.getDiscountType().name();
            } else if (posCustGrade.getDiscountType() == DiscountType.零售折扣价) {
                text = "零售价折扣率：" + posCustGrade.getDiscountRate() + "%";
            }
            mDiscount.setText(text);
            KeyBoardUtils.closeKeybord(mCheck_vip_text, getContext());
        } else {
            com.evvitor.baselibrary.util.T.showLong("手机号码或者会员卡号不存在");
            mCheck_vip_text.requestFocus();
            mCheck_vip_text.selectAll();
        }
    }


    /**
     * The current selection, read by confirm, rule use and recharge. It is set by setPOS_Customer
     * and onItemClick and updated by the recharge and rule-use callbacks.
     */
    private POS_Customer pos_customer;

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside taps do not close the dialog, so closing goes through the
        // dismiss calls in onMultiClick.
        setCancelable(false);
        mCheck_vip_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's Go action starts a search, matching the hardware Enter
                // handler set in bindViews.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mFind_btn.performClick();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 查询门店的会员规则
     */
    private void findCustexrule() {

        Context context = getContext();

        // Rules are requested for the store in C.StoreId, not for the selected member; the member
        // is passed on only to the rule-use dialog.
        String storeId = C.StoreId;
        VersionRequest.findCustexrule(context, storeId, new DisposeDataListener<CustexruledetailInfoBean>() {
            @Override
            public void onSuccess(CustexruledetailInfoBean custfeebean) {
                // Registers the Default0 adapters for the Integer, Double and Long wrappers and
                // their primitives, so the rule items are parsed through them.
                Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class,
                        new IntegerDefault0Adapter()).registerTypeAdapter(int.class,
                        new IntegerDefault0Adapter()).registerTypeAdapter(Double.class,
                        new DoubleDefault0Adapter()).registerTypeAdapter(double.class,
                        new DoubleDefault0Adapter()).registerTypeAdapter(Long.class,
                        new LongDefault0Adapter()).registerTypeAdapter(long.class,
                        new LongDefault0Adapter()).enableComplexMapKeySerialization().create();
                // The anonymous TypeToken subclass keeps the generic List<ItemRule> type at
                // runtime, which a plain List.class could not express because of erasure.
                List<CustexruledetailInfoBean.ItemRule> rules=gson.fromJson(custfeebean.getData(),new TypeToken<List<CustexruledetailInfoBean.ItemRule>>() {
                }.getType());

                showItemRules(rules);
            }

            @Override
            public void onFailure(OkHttpException e) {
                // On failure only the request's error message is shown; the rule dialog does not
                // open.
                com.evvitor.baselibrary.util.T.showShort(e.getEmsg());
            }
        });
    }

    /**
     * 显示规则条目
     */
    private void showItemRules(List<CustexruledetailInfoBean.ItemRule> data) {
        // The rule-use dialog gets the rules and the current member. It reports the new points
        // total as an Integer in data[0], which is stored on pos_customer and shown.
        VIPCustexUseFragment vipCustexUseFragment = VIPCustexUseFragment.newInstance((ArrayList) data, pos_customer);
        vipCustexUseFragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... data) {
                int TTLPoints = (Integer) data[0];
                pos_customer.setTTLPoints(TTLPoints);
                mTTLPoints.setText("" + TTLPoints);

            }
        });
        vipCustexUseFragment.show(getChildFragmentManager(), null);
    }
}
