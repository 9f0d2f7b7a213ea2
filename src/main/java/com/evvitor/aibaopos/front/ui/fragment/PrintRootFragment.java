/*
 * Hosts two child fragments, sales receipts and handover slips, chosen with a radio group, under a
 * toolbar with a SearchView. Search submit, search close and the reprint menu item are forwarded
 * to whichever child is active, through the listener field that the radio handler reassigns on
 * each switch. initView is called from onCreateView and ends by checking the sales button, which
 * builds the first child. The SearchView listeners are attached later, in onActivityCreated. The
 * reprint item exists only while C.isReceiptPrinter is true.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PrintHandoverFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PrintSalesFragment;
import com.evvitor.aibaopos.utils.C;

public class PrintRootFragment extends MyFragment {

    private RadioGroup mRg_root;
    private RadioButton mRb_sales;
    private RadioButton mRb_handover;

    private Toolbar toolbar;
    private SearchView mSearchView;
    private PrintSalesFragment printSalesFragment;
    private PrintHandoverFragment printHandoverFragment;

    protected void bindViews(View v) {
        mRg_root = (RadioGroup) v.findViewById(R.id.rg_root);
        mRb_sales = (RadioButton) v.findViewById(R.id.rb_sales);
        mRb_handover = (RadioButton) v.findViewById(R.id.rb_handover);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mSearchView = (SearchView) toolbar.findViewById(R.id.search_view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_print_root, null);
        bindViews(v);
        initView();
        return v;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);

        // The sales branch hides the handover child if one exists. It shows the existing sales
        // child, or creates one and puts it in fl_content with replace.
        mRg_root.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_sales:
                    //销售小票
                    mSearchView.setQueryHint("销售单号（模糊查询）");
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    if (printHandoverFragment != null)
                        ft.hide(printHandoverFragment);
                    if (printSalesFragment != null)
                        ft.show(printSalesFragment).commit();
                    else {
                        printSalesFragment = new PrintSalesFragment();
                        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, printSalesFragment).commit();
                    }
                    // Assigning the child here requires each child fragment type to implement
                    // Listener, so search and print events go to the visible child.
                    listener = printSalesFragment;
                    break;
                case R.id.rb_handover:
                    //交接班单
                    mSearchView.setQueryHint("交接班编号/员工编号");
                    FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
                    // The handover child is added rather than used to replace the sales child, so
                    // the sales child stays in the container hidden and keeps its state between
                    // switches.
                    ft2.hide(printSalesFragment);
                    if (printHandoverFragment == null) {
                        printHandoverFragment = new PrintHandoverFragment();
                        ft2.add(R.id.fl_content, printHandoverFragment).show(printHandoverFragment);
                    } else
                        ft2.show(printHandoverFragment);
                    listener = printHandoverFragment;
                    ft2.commit();
                    break;
            }


        });

        // Checking the button fires the handler above, so the sales child is created and set as
        // listener during initView.
        mRb_sales.setChecked(true);
    }

    private void initSearchView() {

        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView carry out its default submit action after
                // the child has received the query.
                listener.onQueryTextSubmit(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        mSearchView.setOnCloseListener(() -> {
            listener.onClose();
            // Returning false lets the SearchView's default close behaviour, clearing and
            // collapsing, go ahead after the child is told.
            return false;
        });
    }


    /**
     * The active child, set by the radio handler. It is null until the first check in initView.
     */
    Listener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSearchView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item id 0 is the id that onOptionsItemSelected matches, and the item is always shown as
        // an action.
        if (C.isReceiptPrinter)
            menu.add(0, 0, 0, "重印").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                listener.onPrint();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The contract each child fragment implements to receive the query text, the close of the
     * search and the reprint request.
     */
    public interface Listener {
        void onQueryTextSubmit(String key);

        void onClose();

        void onPrint();
    }

}
