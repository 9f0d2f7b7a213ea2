/*
 * Robolectric tests that drive the till as a user would through the AppHost helpers: they save a
 * setting on a settings page, log in again so a fresh MainActivity reads it, then sell and inspect
 * what the display shows. The pole test points the guest port at an empty file and checks its
 * length after a cash sale. The second-screen test finds the OrderDifferentPresentation among
 * Robolectric's shown dialogs and reads its views while the cart fills and after checkout.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.DifferentFragment;
import com.evvitor.aibaopos.front.ui.fragment.HardwareFragment;
import com.evvitor.aibaopos.view.dialog.OrderDifferentPresentation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** the pole display on the serial port set in 硬件设置, and the second-screen display set in 副屏设置. */
public class CustomerDisplayTest extends AppHost {

    @Test
    public void poleDisplayOnTheSetPortLeavesTheSaleWholeAndGetsNoFrames() throws Exception {
        // The port is a plain empty file in the app's cache directory, so its length afterwards
        // tells how many bytes the app wrote to it.
        File port = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ttyGuest");
        port.createNewFile();
        MainActivity main = till();
        View hardware = find(settings(main, R.id.rb_hardware), HardwareFragment.class).getView();
        type(hardware.findViewById(R.id.et_guest_port), port.getPath());
        click(hardware.findViewById(R.id.button));
        // A new LoginActivity and login give a fresh MainActivity, which is the one that reads the
        // saved port setting.
        main = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "1001", "1001");
        item("6901234", "矿泉水", 12.3, 10);
        scan(main, "6901234");
        checkout(main, null, "20");
        idle();
        // Zero bytes: the whole sale goes through and nothing reaches the port file.
        assertEquals(0, port.length());
    }

    @Test
    public void secondScreenShowsCartLinesTotalsAndChange() throws Exception {
        // The presentation needs a second display to show on; the qualifier string sets that
        // display's size.
        ShadowDisplayManager.addDisplay("w800dp-h480dp");
        MainActivity main = till();
        View different = find(settings(main, R.id.rb_different), DifferentFragment.class).getView();
        ((Switch) different.findViewById(R.id.different)).setChecked(true);
        type(different.findViewById(R.id.et_welcome), "欢迎光临本店");
        click(different.findViewById(R.id.button));
        assertEquals("保存成功，需要重启程序才生效", ShadowToast.getTextOfLatestToast());
        main = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "1001", "1001");
        Dialog screen = null;
        // Scans every shown dialog and keeps the last one that is the customer-facing
        // presentation.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof OrderDifferentPresentation) screen = d;
        assertNotNull(screen);
        assertEquals("欢迎光临本店", text(screen.findViewById(R.id.tv_welcome)));

        item("6901234", "矿泉水", 12.3, 10);
        item("6901235", "可乐", 3.5, 10);
        scan(main, "6901234");
        scan(main, "6901235");
        scan(main, "6901235");
        // Three scans give three rows even though two of them are the same barcode; the total is
        // 12.30 + 3.50 + 3.50 = 19.30 for a quantity of 3.00.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("可乐", text(screen.findViewById(R.id.tv_item_last)));
        assertEquals("3.00", text(screen.findViewById(R.id.tv_salesQtys)));
        assertEquals("￥19.30", text(screen.findViewById(R.id.tv_salesPrices)));
        checkout(main, null, "20");
        idle();
        // After checkout the cart list on the second screen is empty and the change panel is shown
        // instead.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_dueIn).getVisibility());
        // The change is 20 paid minus 19.30 due, which gives 0.70.
        assertEquals("0.70", text(screen.findViewById(R.id.tv_dueIn)));
    }
}
