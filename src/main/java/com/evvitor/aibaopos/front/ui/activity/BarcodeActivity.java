/*
 * Shows a barcode list page and a barcode setup page in one container and switches between them
 * with a RadioGroup. bindViews looks up the views that initView later uses. initView reuses
 * fragments restored under their tags, adds the list fragment if absent, and installs a
 * checked-change listener that hides one fragment and shows the other, creating the setup fragment
 * the first time its tab is picked.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.front.ui.fragment.BarcodeListFragment;
import com.evvitor.aibaopos.front.ui.fragment.BarcodeSetupFragment;

public class BarcodeActivity extends MyActivity {

    private RadioGroup mRg;
    private RadioButton mRb_item;
    private RadioButton mRb_setup;
    private FrameLayout mFragment_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_acsfb;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        mFragment_container = findViewById(R.id.fragment_container);
        mRg = findViewById(R.id.rg);
        mRb_item = findViewById(R.id.rb_item);
        mRb_setup = findViewById(R.id.rb_setup);
    }

    /**
     * Both stay null until restored or created; the setup fragment can be null while the list tab
     * is active, which the listener checks.
     */
    private BarcodeListFragment barcodeListFragment;
    private BarcodeSetupFragment barcodeSetupFragment;

    @Override
    protected void initView() {
        // After recreation the fragment manager has already restored the fragments, so reuse them.
        barcodeListFragment = (BarcodeListFragment) getSupportFragmentManager().findFragmentByTag("barcode_list");
        barcodeSetupFragment = (BarcodeSetupFragment) getSupportFragmentManager().findFragmentByTag("barcode_setup");
        // On a fresh start only the list fragment is added; its tag lets the lookup above find it
        // after recreation.
        if (barcodeListFragment == null) {
            barcodeListFragment = new BarcodeListFragment();
            getSupportFragmentManager().beginTransaction().add(mFragment_container.getId(), barcodeListFragment, "barcode_list").commit();
        }

        // Checked before the listener is attached, so no transaction runs for this initial state.
        mRb_item.setChecked(true);
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction;
                switch (checkedId) {
                    case R.id.rb_item:
                        transaction = getSupportFragmentManager().beginTransaction();
                        // The setup fragment does not exist yet if its tab was never selected.
                        if (barcodeSetupFragment != null)
                            transaction.hide(barcodeSetupFragment);
                        transaction.show(barcodeListFragment);
                        transaction.commit();
                        break;
                    case R.id.rb_setup:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.hide(barcodeListFragment);
                        // Created and added on first selection and only shown or hidden after
                        // that; a newly added fragment is visible, so no show call is needed.
                        if (barcodeSetupFragment == null) {
                            barcodeSetupFragment = new BarcodeSetupFragment();
                            transaction.add(mFragment_container.getId(), barcodeSetupFragment, "barcode_setup");
                        } else
                            transaction.show(barcodeSetupFragment);
                        transaction.commit();
                        break;
                }
            }
        });
    }
}
