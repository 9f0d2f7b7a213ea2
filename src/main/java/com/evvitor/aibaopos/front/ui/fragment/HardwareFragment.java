/*
 * Shows the electronic scale and customer display settings stored in Sp and writes them all back
 * to Sp when the button is clicked. The dropdown choices are kept in mScaleBaud, mGuestBaud and
 * mGuestWay by item-click listeners, and saving writes those fields rather than reading the
 * dropdowns again. After saving, the user is only told that a restart is needed.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.util.T;

import java.util.Arrays;
import java.util.List;

/**
 * 硬件设置：电子秤、客显
 */
public class HardwareFragment extends MyFragment {

    /**
     * Both baud dropdowns offer these rates as text. A stored int rate is matched by its decimal
     * text, so 9600 finds index 2, and a rate not in this list gives index -1.
     */
    private static final List<String> BAUDS = Arrays.asList("2400", "4800", "9600", "19200", "38400", "57600", "115200");

    private Switch mScaleOpen, mScaleAccumulation, mScaleAuto;
    private EditText mScalePort, mScaleWeight, mGuestPort;
    private Button button;
    /**
     * Assigned only inside the dropdown click listeners; these fields, not the values first read
     * from Sp, are what the save step writes.
     */
    private int mScaleBaud, mGuestBaud;
    private String mGuestWay;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hardware;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mScaleOpen = findViewById(R.id.sw_scale_open);
        mScaleAccumulation = findViewById(R.id.sw_scale_accumulation);
        mScaleAuto = findViewById(R.id.sw_scale_auto);
        mScalePort = findViewById(R.id.et_scale_port);
        mScaleWeight = findViewById(R.id.et_scale_weight);
        mGuestPort = findViewById(R.id.et_guest_port);
        button = findViewById(R.id.button);
        XCDropDownListView scaleBaud = findViewById(R.id.dd_scale_baud);
        XCDropDownListView guestBaud = findViewById(R.id.dd_guest_baud);
        XCDropDownListView guestWay = findViewById(R.id.dd_guest_way);

        mScaleOpen.setChecked(Sp.isOpenElectronicScale());
        mScaleAccumulation.setChecked(Sp.isElectronicScaleAccumulation());
        mScaleAuto.setChecked(Sp.isElectronicScaleAuto());
        mScalePort.setText(Sp.getPortElectronicScale());
        // The float threshold is shown as plain text, for example 0.5 becomes "0.5", and
        // Float.parseFloat reads it back on save.
        mScaleWeight.setText(String.valueOf(Sp.getElectronicScaleWeight()));
        mGuestPort.setText(Sp.getPortGuestShow());

        scaleBaud.setItemsData(BAUDS);
        // Turns the clicked position into an int rate, for example position 6 gives 115200.
        scaleBaud.setOnItemClickListener(position -> mScaleBaud = Integer.parseInt(BAUDS.get(position)));
        scaleBaud.selectItem(BAUDS.indexOf(String.valueOf(Sp.getBaudElectronicScale())));
        guestBaud.setItemsData(BAUDS);
        guestBaud.setOnItemClickListener(position -> mGuestBaud = Integer.parseInt(BAUDS.get(position)));
        guestBaud.selectItem(BAUDS.indexOf(String.valueOf(Sp.getBaudGuestShow())));
        // "当前商品单价"与Sp.isUnitWayGuestShow()比较的文字一致
        final List<String> ways = Arrays.asList("当前商品单价", "合计金额");
        guestWay.setItemsData(ways);
        guestWay.setOnItemClickListener(position -> mGuestWay = ways.get(position));
        // The stored display mode is matched against the two texts by exact string equality.
        guestWay.selectItem(ways.indexOf(Sp.getWayGuestShow()));

        setViewClick(button);
    }

    @Override
    public void onMultiClick(View v) {
        super.onMultiClick(v);
        if (v == button) {
            float weight;
            // The weight is parsed before any setting is written, so text like "abc" or an empty
            // field leaves every stored setting unchanged.
            try {
                weight = Float.parseFloat(mScaleWeight.getText().toString());
            } catch (NumberFormatException e) {
                T.showShort("请输入正确的无效阈值");
                return;
            }
            Sp.setOpenElectronicScale(mScaleOpen.isChecked());
            Sp.setElectronicScaleAccumulation(mScaleAccumulation.isChecked());
            Sp.setElectronicScaleAuto(mScaleAuto.isChecked());
            Sp.setPortElectronicScale(mScalePort.getText().toString());
            // Stores whatever rate the scale dropdown listener last held.
            Sp.setBaudElectronicScale(mScaleBaud);
            Sp.setElectronicScaleWeight(weight);
            Sp.setPortGuestShow(mGuestPort.getText().toString());
            Sp.setBaudGuestShow(mGuestBaud);
            Sp.setWayGuestShow(mGuestWay);
            // 客显串口在登录时打开
            T.showShort(R.string.setup_restart);
        }
    }
}
