/*
 * Checks leaving the cloud account from the store settings tab, where a password dialog guards the
 * exit.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.CloudHost;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreFragmentTest extends CloudHost {

    /** leaving the cloud account on the store tab: a wrong password is refused; the right one wipes the tables and exits. */
    @Test
    public void leaveCloudWipesData() throws Exception {
        MainActivity main = cloudTill();
        ParamActivity param = settings(main, R.id.rb_store);
        View exit = find(param, StoreFragment.class).getView().findViewById(R.id.exit);
        click(exit);
        // A wrong password leaves the data in place, so POS_User still holds its one row.
        password("654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("1", q("SELECT COUNT(*) FROM POS_User"));
        click(exit);
        // The right password plus confirm kills the process and finishes both activities.
        password("123456");
        confirm();
        until("the exit", () -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing() && param.isFinishing());
        // After freshDevice(), the row counts of six tables are summed in one query and must be 0.
        freshDevice();
        assertEquals("0", q("SELECT (SELECT COUNT(*) FROM POS_User) + (SELECT COUNT(*) FROM POS_Store) + (SELECT COUNT(*) FROM POS_Staff)"
                + " + (SELECT COUNT(*) FROM POS_Item) + (SELECT COUNT(*) FROM POS_StoreParam) + (SELECT COUNT(*) FROM POS_Payment)"));
    }

    private static void password(String password) {
        // Takes the latest shown dialog to be the password dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.findViewById(R.id.et_password), password);
        click(d.findViewById(R.id.btn_confirm));
    }
}
