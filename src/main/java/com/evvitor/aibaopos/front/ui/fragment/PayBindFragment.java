/*
 * Shows the stored service number and turns two buttons into links that open payment application
 * pages in the browser. Both pages receive the service number, read from Sp in initView, as the
 * StoreId parameter.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.util.T;

public class PayBindFragment extends MyFragment {
    private EditText mServiceNo;
    private Button mBt_wx, mBt_zfb;
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pay_bind;
    }

    @Override
    protected void bindViews() {
        mServiceNo = (EditText) findViewById(R.id.serviceNo);
        mBt_wx = (Button) findViewById(R.id.bt_wx);
        mBt_zfb = (Button) findViewById(R.id.bt_zfb);
    }

    private String serviceNo;
    @Override
    protected void initView() {
        super.initView();
        // Routes both buttons to onMultiClick.
        setViewClick(mBt_wx, mBt_zfb);
        serviceNo = Sp.getServiceNo();
        mServiceNo.setText(serviceNo);
    }


    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_wx:// 微信
                // If no app can handle the VIEW intent, startActivity throws; the catch shows a
                // toast instead of crashing.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // StoreId uses the serviceNo field loaded in initView, not the current text of
                    // mServiceNo.
                    Uri uri = Uri.parse("http://www.pay-portal.example:88/sellerpad/wxpayapply/index?StoreId=" + serviceNo);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    T.showShort("打开失败，请安装浏览器！");
                }
                break;
            case R.id.bt_zfb:// 支付宝
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse("http://www.pay-portal.example:88/sellerpad/alipayapply/index?StoreId=" + serviceNo);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    T.showShort("打开失败，请安装浏览器！");
                }
                break;

            // Any other click falls through to MyFragment's handling.
            default:
                super.onMultiClick(v);
                break;
        }
    }

}
