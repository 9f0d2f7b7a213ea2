/*
 * Takes a customer's payment code, typed or sent by a scanner that ends with Enter, plus an
 * amount, and submits a scan-code payment through PayRequest.scanCode. http checks both inputs,
 * uses the code's first two digits to choose WeChat or Alipay, and stamps a fresh sellId on the
 * trade. On success the listener gets the amount text and payCode, and the fragment closes. An
 * error with code 9999 whose message lacks 40004 opens a modal that polls
 * PayRequest.getTradeStatus every second for the same sellId. The poll, a one-second Timer and the
 * modal's OK button share isDismiss, second and activeOk, and each can stop the others.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.PayRequest;
import com.evvitor.aibaopos.http.bean.GetTradeStatus;
import com.evvitor.aibaopos.http.bean.ScanCode;
import com.evvitor.baselibrary.callback.MaxTextWatcher;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.Timer;
import java.util.TimerTask;

public class ScanCodePayFragment extends MyDialogFragment {


    private Toolbar mToolbar;
    private EditText mEt_authCode;
    private EditText mEt_sellAmount;
    /**
     * Id of the last submitted trade. Null or empty means no trade is pending, so the status-query
     * item submits a new payment instead of polling. It is cleared after a definitive failure.
     */
    private String sellId;

    private MyOnClickListener listener;
    private double sellAmount;
    /**
     * Upper bound handed to the amount field's MaxTextWatcher.
     */
    private double mMax;
    /**
     * WX or ZFB, set by http from the code prefix and passed to the listener on success.
     */
    private String payCode;
    /**
     * When false the amount field is disabled, so http charges the preset sellAmount text.
     */
    private boolean canModify;
    private TextView tv_hint;

    /**
     * The two-argument form leaves the amount editable.
     */
    public static ScanCodePayFragment newInstance(double sellAmount, double max) {
        return newInstance(sellAmount, max, true);
    }

    /**
     * Values go in the arguments Bundle under data, data2 and data3, so they survive fragment
     * re-creation and are read back in onCreate.
     */
    public static ScanCodePayFragment newInstance(double sellAmount, double max, boolean canModify) {
        Bundle args = new Bundle();
        args.putDouble("data", sellAmount);
        args.putDouble("data2", max);
        args.putBoolean("data3", canModify);
        ScanCodePayFragment fragment = new ScanCodePayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mToolbar = findViewById(R.id.toolbar);
        mEt_authCode = findViewById(R.id.et_authCode);
        mEt_sellAmount = findViewById(R.id.tv_sellAmount);
        tv_hint = findViewById(R.id.tv_hint);
        // Depends on canModify having already been read from the arguments in onCreate.
        mEt_sellAmount.setEnabled(canModify);
    }

    /**
     * Must be set before the fragment can close, because onMenuHome and both success paths call it
     * without a null check.
     */
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        sellAmount = bundle.getDouble("data");
        mMax = bundle.getDouble("data2");
        // Defaults to true if the key is absent.
        canModify = bundle.getBoolean("data3", true);
    }

    @Override
    protected void initView() {
        super.initView();
        setView();
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard for both fields before super tears the views down.
        KeyBoardUtils.closeKeybord(mEt_authCode, getContext());
        KeyBoardUtils.closeKeybord(mEt_sellAmount, getContext());
        super.onDestroyView();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void setView() {
        // Watchers are attached before setText, so the preset amount, formatted to two decimals,
        // also passes through them.
        mEt_sellAmount.addTextChangedListener(new TwoDecimalTextWatcher());
        mEt_sellAmount.addTextChangedListener(new MaxTextWatcher(mMax, "仅允许现金支付找零，其它支付金额不能大于应收金额。"));
        mEt_sellAmount.setText(Decimal.getTwoDecimals(sellAmount));
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // 当扫描枪扫描到条形码
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String authCode = mEt_authCode.getText().toString();
            // Codes shorter than 16 characters fall through to the default handling, so a partial
            // entry does not submit.
            if (authCode.length() >= 16) {
                // http receives the code as its argument, so clearing the field afterwards does
                // not affect the request.
                http(authCode);
                KeyBoardUtils.closeKeybord(mEt_authCode, getContext());
                tv_hint.setText("");
                mEt_authCode.setText("");

                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Confirm (11) always submits a new payment. Status query (10) polls only when a trade id
        // exists; otherwise it also submits.
        if (item.getItemId() == 11) {
            http(mEt_authCode.getText().toString());
            return true;
        } else if (item.getItemId() == 10) {
            if (TextUtils.isEmpty(sellId)) {
                http(mEt_authCode.getText().toString());
                return true;
            } else {
                dialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item ids 10 and 11 here must match the checks in onOptionsItemSelected.
        menu.add(10, 10, 10, "支付状态查询").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(11, 11, 11, "确认支付").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected boolean onMenuHome() {
        // Notifies the listener through its no-argument onClick before closing.
        listener.onClick();
        dismiss();
        return true;
    }

    private void http(String authCode) {
        // Empty or non-numeric text leaves the amount at 0, which the check below rejects. For
        // example, "0.004" also fails because it is under 0.01.
        double sellAmount = 0;
        try {
            sellAmount = Double.parseDouble(mEt_sellAmount.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (sellAmount < 0.01) {
            T.showShort("请输入待支付金额");
            mEt_sellAmount.requestFocus();
            return;
        }
        authCode = authCode.trim();
        if (authCode.length() >= 16) {

        } else {
            T.showShort("请输入正确的付款二维码");
            mEt_authCode.requestFocus();
            return;
        }
        double parseInt;
        boolean isWeChat;
        try {
             // For example, "134..." parses to 13 and selects WeChat, and "28..." parses to 28 and
             // selects Alipay. A non-numeric prefix throws and is rejected.
             parseInt = Double.parseDouble(authCode.substring(0, 2));
            // 付款码前两位：10-15 为微信，25-30 为支付宝
            if (10 <= parseInt && parseInt <= 15) {
                isWeChat = true;
                payCode = "WX";
            } else if (25 <= parseInt && parseInt <= 30) {
                isWeChat = false;
                payCode = "ZFB";
            } else {
                T.showShort("请输入正确的付款二维码");
                mEt_authCode.requestFocus();
                return;
            }
        } catch (NumberFormatException e) {
            T.showShort("请输入正确的付款二维码");
            mEt_authCode.requestFocus();
            return;
        }
        // Each submission gets a fresh time-based id. The status poll queries by this id, so it
        // must be set before the request goes out.
        sellId = "S" + System.currentTimeMillis();
        PayRequest.scanCode(getContext(), isWeChat, sellAmount, sellId, "AiBao", authCode, new DisposeDataListener<ScanCode>() {
            @Override
            public void onSuccess(ScanCode scanCode) {
                listener.onClick(mEt_sellAmount.getText().toString(),payCode);
                dismiss();
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Code -1 returns with no message and no state change, so sellId stays set.
                if (e.getEcode() == -1) {
                    return;
                }
                String message = e.getEmsg();
                // 9999 without 40004 in the message counts as not yet settled and hands over to
                // the polling dialog. Any other error shows the message and clears sellId, so the
                // next attempt starts a new trade.
                if (e.getEcode() == 9999) {
                    if (!message.contains("40004")) {
                        dialog();
                    } else {
                        T.showLong(message);
                        sellId = null;
                    }
                } else {
                    T.showLong(message);
                    sellId = null;
                }
            }
        });
    }

    /**
     * State shared by the timer ticks, the OK button and the status poll. isDismiss stops both
     * loops, second counts elapsed ticks, and activeOk marks which dialog's poll may keep running.
     */
    boolean isDismiss = false;
    int second = 0;
    private Button activeOk;

    private void dialog() {
        // Reset on each open, so a new dialog does not inherit a stopped state or an old count.
        isDismiss = false;
        second = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancelable, so the dialog closes only through bt_ok, whether clicked by the user, by
        // the timeout or on a final trade status.
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.pay_dialog_gettradestatus, null);
        builder.setView(view);
        AlertDialog show = builder.show();
        Button bt_ok = view.findViewById(R.id.bt_ok);
        // Replacing activeOk makes any poll chain from an earlier dialog stop at its next check.
        activeOk = bt_ok;
        TextView tv_time = view.findViewById(R.id.tv_time);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick is handed to mHandler rather than touching views from the Timer's own
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDismiss) return;
                        // The first tick sets second to 1. The 60th tick, about a minute after
                        // opening, exceeds 59 and clicks OK, which sets isDismiss and ends further
                        // ticks and polls.
                        if (++second > 59) {
                            bt_ok.performClick();
                            T.showLong("等待支付，支付超时");
                            T.showShort("请检查微信或支付宝是否判定成功");
                            return;
                        }
                        tv_time.setText(second + "秒");
                    }
                });
            }
        };
        Timer timer = new Timer();
        // First tick after one second, then every second until the OK handler cancels the timer.
        timer.schedule(timerTask, 1000, 1000);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEt_authCode.setText("");
                isDismiss = true;
                timer.cancel();
                show.dismiss();
            }
        });
        // Starts the first status query immediately; its callbacks schedule the later ones.
        getTradeStatus(bt_ok);
    }

    private void getTradeStatus(Button bt_ok) {
        // Stops the chain once the dialog is closed or a newer dialog has taken over.
        if (isDismiss || bt_ok != activeOk) return;
        PayRequest.getTradeStatus(getContext(), sellId, new DisposeDataListener<GetTradeStatus>() {
            @Override
            public void onSuccess(GetTradeStatus getTradeStatus) {
                // Only the newer-dialog check is repeated here, so a reply already in flight when
                // the timeout fires still acts on status 1 or 3.
                if (bt_ok != activeOk) return;
                int sellStatus = getTradeStatus.getSellStatus();
                // Status 1 finishes the sale like a direct success. Status 3 resets the screen for
                // a new scan and shows a failure hint. Any other value queries again after one
                // second.
                if (sellStatus == 1) {
                    isDismiss = true;
                    bt_ok.performClick();
                    listener.onClick(mEt_sellAmount.getText().toString(),payCode);
                    dismiss();
                } else if (sellStatus == 3) {
                    isDismiss = true;
                    bt_ok.performClick();
                    mEt_authCode.setText("");
                    sellId = null;
                    mEt_authCode.requestFocus();
                    tv_hint.setText("支付失败");
                    T.showLong("支付失败");
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTradeStatus(bt_ok);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Request errors keep polling at the same one-second pace; only isDismiss or a
                // newer dialog ends the loop.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTradeStatus(bt_ok);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        // Returned to the base class as this dialog's layout.
        return R.layout.fragment_san_code_pay;
    }


}
