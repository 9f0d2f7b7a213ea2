/*
 * Edits three settings stored through Sp: an on/off switch, a welcome text and a duration chosen
 * from ten fixed second values. bindViews loads the stored values into the views, including
 * selecting the drop-down item that matches the stored duration. The save button writes all three
 * back at once. onItemClick and selectDuration map in opposite directions between list positions
 * and milliseconds, so a new option must go into both and into the label list at the same
 * position.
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

import java.util.ArrayList;

public class DifferentFragment extends MyFragment implements XCDropDownListView.OnItemClickListener {

    private Switch aSwitch;
    private Button button;
    private EditText et_welcome;
    private XCDropDownListView dropDownListView;
    /**
     * Duration in milliseconds as last set by onItemClick. It starts at 0 and is the value written
     * to Sp on save.
     */
    private int duration;

    @Override
    protected void bindViews() {
        super.bindViews();
        aSwitch = (Switch) findViewById(R.id.different);
        aSwitch.setChecked(Sp.getDifferent());
        button = (Button) findViewById(R.id.button);
        // Clicks go to this fragment as listener, and onMultiClick tells the button apart by its
        // id.
        button.setOnClickListener(this);
        et_welcome = (EditText) findViewById(R.id.et_welcome);
        et_welcome.setText(Sp.getWelcome());
        dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);

        // Labels are in seconds while stored values are in milliseconds. Position i here matches
        // case i in onItemClick; for example, position 2, "10秒", gives 10000.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("5秒");
        strings.add("7秒");
        strings.add("10秒");
        strings.add("12秒");
        strings.add("15秒");
        strings.add("17秒");
        strings.add("20秒");
        strings.add("30秒");
        strings.add("50秒");
        strings.add("60秒");
        dropDownListView.setItemsData(strings);
        dropDownListView.setOnItemClickListener(this);
        // Runs after the list is filled, since selecting an index needs the items in place.
        selectDuration(Sp.getDuration());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_different;
    }

    @Override
    public void onMultiClick(View v) {
        // The base handling runs first for every view, then the save branch for the button.
        super.onMultiClick(v);
        if (v.getId() == R.id.button){
            //保存数据
            Sp.setDifferent(aSwitch.isChecked());
            Sp.setWelcome(et_welcome.getText().toString());
            Sp.setDuration(duration);
            // Values are written only here, and the toast tells the user a restart is needed for
            // them to apply.
            T.showLong("保存成功，需要重启程序才生效");
        }
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                // Positions 0 to 9 map to the listed seconds times 1000; any other position leaves
                // duration unchanged.
                duration = 5000;
                break;
            case 1:
                duration = 7000;
                break;
            case 2:
                duration = 10000;
                break;
            case 3:
                duration = 12000;
                break;
            case 4:
                duration = 15000;
                break;
            case 5:
                duration = 17000;
                break;
            case 6:
                duration = 20000;
                break;
            case 7:
                duration = 30000;
                break;
            case 8:
                duration = 50000;
                break;
            case 9:
                duration = 60000;
                break;
            default:
                break;
        }
    }

    private void selectDuration(int duration) {
        // A stored value that is not one of the ten options matches no case and leaves the
        // selection as it was.
        switch (duration) {
            case 5000:
                dropDownListView.selectItem(0);
                break;
            case 7000:
                dropDownListView.selectItem(1);
                break;
            case 10000:
                dropDownListView.selectItem(2);
                break;
            case 12000:
                dropDownListView.selectItem(3);
                break;
            case 15000:
                dropDownListView.selectItem(4);
                break;
            case 17000:
                dropDownListView.selectItem(5);
                break;
            case 20000:
                dropDownListView.selectItem(6);
                break;
            case 30000:
                dropDownListView.selectItem(7);
                break;
            case 50000:
                dropDownListView.selectItem(8);
                break;
            case 60000:
                dropDownListView.selectItem(9);
                break;
            default:
        }
    }
}
