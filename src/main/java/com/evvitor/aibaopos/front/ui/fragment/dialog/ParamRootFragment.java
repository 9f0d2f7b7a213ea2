/*
 * Shows a parameter settings screen in which a RadioGroup chooses which child fragment fills
 * fragment_container. newInstance stores the id of the button to check under the "data" argument.
 * initView attaches the change listener first and then checks that button, or the basic button
 * when no id was given, so opening the screen already loads a page through the listener. Most tabs
 * map straight to one fragment class, but the payment tab picks between a register page and a bind
 * page depending on whether a service token is stored. The rb_data button is hidden when C.isYun
 * is false.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.ClearFragment;
import com.evvitor.aibaopos.front.ui.fragment.DataHandleFragment;
import com.evvitor.aibaopos.front.ui.fragment.DifferentFragment;
import com.evvitor.aibaopos.front.ui.fragment.GetBackFragment;
import com.evvitor.aibaopos.front.ui.fragment.HardwareFragment;
import com.evvitor.aibaopos.front.ui.fragment.ParamBasicFragment;
import com.evvitor.aibaopos.front.ui.fragment.ParamPointFragment;
import com.evvitor.aibaopos.front.ui.fragment.PayBindFragment;
import com.evvitor.aibaopos.front.ui.fragment.PayRegisterFragment;
import com.evvitor.aibaopos.front.ui.fragment.PrinterFragment;
import com.evvitor.aibaopos.front.ui.fragment.RuleFragment;
import com.evvitor.aibaopos.front.ui.fragment.StoreFragment;
import com.evvitor.aibaopos.front.ui.fragment.VersionFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;

/**
 * des:参数母界面
 */
public class ParamRootFragment extends MyFragment {

    /**
     * The group whose checked id decides which child fragment is shown in fragment_container.
     */
    private RadioGroup mRg;
    private RadioButton mRb_base;
    private RadioButton mRb_point;
    private RadioButton mRb_payment;
    private RadioButton mRb_store;
    private RadioButton mRb_clear;
    private RadioButton mRb_hardware;
    private FrameLayout mFragment_container;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_param_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        setSupportActionBar();
        mRg = (RadioGroup) findViewById(R.id.rg);
        mRb_base = (RadioButton) findViewById(R.id.rb_base);
        mRb_point = (RadioButton) findViewById(R.id.rb_point);
        mRb_payment = (RadioButton) findViewById(R.id.rb_payment);
        mRb_store = (RadioButton) findViewById(R.id.rb_store);
        mRb_clear = (RadioButton) findViewById(R.id.rb_clear);
        mRb_hardware = (RadioButton) findViewById(R.id.rb_hardware);
        mFragment_container = (FrameLayout) findViewById(R.id.fragment_container);
    }

    @Override
    protected void initView() {
        super.initView();

        // The listener is attached before any button is checked below, so the initial setChecked
        // call already loads the first child page; checking first would leave the container empty
        // on open.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case builds a fresh fragment, and replace() removes whatever child was in
                // the container, so only one page is live at a time; an id with no case changes
                // nothing.
                switch (checkedId) {
                    case R.id.rb_base:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new ParamBasicFragment()).commit();
                        break;
                    case R.id.rb_point:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new ParamPointFragment()).commit();
                        break;
                    case R.id.rb_payment:
                        // Payment is the only tab whose page depends on stored state, see pay().
                        pay();
                        break;
                    case R.id.rb_store:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new StoreFragment()).commit();
                        break;
                    case R.id.rb_clear:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new ClearFragment()).commit();
                        break;
                    case R.id.rb_hardware:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new HardwareFragment()).commit();
                        break;
                    case R.id.rb_data:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new DataHandleFragment()).commit();
                        break;
                    case R.id.rb_getback:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new GetBackFragment()).commit();
                        break;
                    case R.id.rb_different:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new DifferentFragment()).commit();
                        break;
                    case R.id.rb_rule:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new RuleFragment()).commit();
                        break;
                    case R.id.rb_printer:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new PrinterFragment()).commit();
                        break;
                    case R.id.rb_version:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new VersionFragment()).commit();
                        break;

                }
            }
        });

        // Reads the button id stored by newInstance, where -1 means none was given; getArguments()
        // is used directly, so the fragment is meant to be created through newInstance.
        int data = getArguments().getInt("data", -1);
        RadioButton rb = null;
        if (data != -1) {
            // The id is looked up in this fragment's layout; if it is not found, nothing is
            // checked and the container stays empty, and a found view is cast to RadioButton, so
            // the id must name a button.
            View viewById = findViewById(data);
            if (viewById != null) {
                rb = (RadioButton) viewById;

                rb.setChecked(true);
            }

        } else {
            // With no id given, the basic button is checked, which loads ParamBasicFragment
            // through the listener.
            rb = mRb_base;
            rb.setChecked(true);
        }

        // The rb_data button is hidden here, after the initial selection has already been made.
        if (!C.isYun) {
            findViewById(R.id.rb_data).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the id of the button to check under the "data" key that initView reads; for example
     * R.id.rb_printer opens the printer page when the screen is shown.
     */
    public static ParamRootFragment newInstance(@IdRes int checkRadioButton) {

        Bundle bundle = new Bundle();
        bundle.putInt("data", checkRadioButton);
        ParamRootFragment paramRootFragment = new ParamRootFragment();
        paramRootFragment.setArguments(bundle);
        return paramRootFragment;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so the register page shows when no
     * service token is stored and the bind page shows otherwise.
     */
    public void pay() {
        if (TextUtils.isEmpty(Sp.getServiceToken())) {
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new PayRegisterFragment()).commit();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new PayBindFragment()).commit();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
