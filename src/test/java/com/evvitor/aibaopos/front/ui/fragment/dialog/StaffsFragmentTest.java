/*
 * Adds staff 2002 from 员工管理 with report and return permissions, after a first try with the code
 * 1001 is refused as taken. An edit then removes the return permission and adds settings. Logging
 * in as 2002 builds a menu holding only the granted entries. Finally the staff is set to 禁用, and a
 * login with it fails.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** staff added and edited from 员工管理; a taken code is refused; the new staff's permissions gate the till's menu; a disabled staff cannot log in. */
public class StaffsFragmentTest extends AppHost {

    @Test
    public void addEditStaffAndPermissionsGateMenu() throws Exception {
        MainActivity main = till();
        menu(main, R.id.action_staff);
        StaffsFragment staffs = find(main, StaffsFragment.class);
        // Menu item 1 opens an empty staff form, and item 0 saves it.
        menu(main, 1);
        StaffFragment form = find(main, StaffFragment.class);
        View v = form.getView();
        // Code 1001 is already taken, so the first save keeps the form open and shows the
        // taken-code toast.
        fillStaff(form, "1001", "小王", "2002");
        menu(main, 0);
        assertEquals("该工号已存在，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(main, StaffFragment.class));
        // Changing only the code to 2002 lets the same form save.
        type(v.findViewById(R.id.Code), "2002");
        ((CheckBox) v.findViewById(R.id.cb_报表查询)).setChecked(true);
        ((CheckBox) v.findViewById(R.id.cb_06有单退货)).setChecked(true);
        menu(main, 0);
        assertNull(find(main, StaffFragment.class));
        POS_Staff added = new POS_StaffRead().staffCode("2002");
        // The stored password is the MD5Utils encoding of the entered 2002, not the plain text.
        assertEquals(MD5Utils.encode("2002"), added.getPassword());
        RecyclerView list = staffs.getView().findViewById(android.R.id.list);
        // The list has two rows, the existing staff and the new one, and the new one sits at
        // position 1.
        assertEquals(2, list.getAdapter().getItemCount());

        swipeEdit(list.findViewHolderForAdapterPosition(1).itemView);
        form = find(main, StaffFragment.class);
        v = form.getView();
        // On edit the code field is disabled, so a staff's code cannot be changed after creation.
        assertFalse(v.findViewById(R.id.Code).isEnabled());
        ((CheckBox) v.findViewById(R.id.cb_06有单退货)).setChecked(false);
        ((CheckBox) v.findViewById(R.id.cb_设置)).setChecked(true);
        menu(main, 0);
        assertNull(find(main, StaffFragment.class));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity his = login(login, "2002", "2002");
        // Passing a fresh MenuBuilder to onCreateOptionsMenu shows which items the logged-in
        // staff's permissions keep.
        MenuBuilder menu = new MenuBuilder(his);
        his.onCreateOptionsMenu(menu);
        // Report and settings were granted and appear; returns was removed on edit, and staff, VIP
        // list and void were never granted, so all four are missing.
        assertNotNull(menu.findItem(R.id.action_report_day));
        assertNotNull(menu.findItem(R.id.action_param));
        assertNull(menu.findItem(R.id.action_sales_return));
        assertNull(menu.findItem(R.id.action_staff));
        assertNull(menu.findItem(R.id.action_vip_list));
        assertNull(menu.findItem(R.id.action_cancel_ticker));

        swipeEdit(list.findViewHolderForAdapterPosition(1).itemView);
        ((Spinner) find(main, StaffFragment.class).getView().findViewById(R.id.Disable)).setSelection(Disabled.禁用.ordinal());
        menu(main, 0);
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "2002", "2002");
        // A disabled staff is not found at login, which gives the 没有查询到该账号 toast.
        assertEquals("没有查询到该账号", ShadowToast.getTextOfLatestToast());
    }
}
