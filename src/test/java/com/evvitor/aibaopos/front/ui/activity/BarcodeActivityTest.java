package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.BarcodeListFragment;
import com.evvitor.aibaopos.front.ui.fragment.BarcodeSetupFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BarcodeFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BarcodeItemFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeScalesRead;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** scale PLUs for items, sending them to a barcode scale, and setting the scales up. */
public class BarcodeActivityTest extends AppHost {
    private final List<ServerSocket> scales = new ArrayList<>();

    @After
    public void closeScales() throws IOException {
        for (ServerSocket s : scales) s.close();
    }

    /** Stands in for a barcode scale on host:4001 and keeps what every connection sends. */
    private StringBuffer scale(String host) throws IOException {
        ServerSocket server = new ServerSocket(4001, 50, InetAddress.getByName(host));
        scales.add(server);
        StringBuffer got = new StringBuffer();
        Thread t = new Thread(() -> {
            try {
                while (true) try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) got.append(new String(b, 0, n, "ISO-8859-1"));
                }
            } catch (IOException closed) {
            }
        });
        t.setDaemon(true);
        t.start();
        return got;
    }

    private static BarcodeActivity submit(MainActivity main, MainEditFragment edit) {
        click(edit.getView().findViewById(R.id.submit));
        return next(main, BarcodeActivity.class);
    }

    private static String save(BarcodeItemFragment f, String code, String plu, String hotKey) {
        type(f.getDialog().findViewById(R.id.et_code), code);
        type(f.getDialog().findViewById(R.id.et_plu), plu);
        type(f.getDialog().findViewById(R.id.et_hotKey), hotKey);
        menu(f, BarcodeItemFragment.RESULT_OK);
        return ShadowToast.getTextOfLatestToast();
    }

    private static BarcodeSetupFragment setupTab(BarcodeActivity a) {
        click(a.findViewById(R.id.rb_setup));
        return find(a, BarcodeSetupFragment.class);
    }

    private static void addScale(BarcodeActivity a, String name, String ip) {
        click(find(a, BarcodeSetupFragment.class).getView().findViewById(R.id.btn_add));
        BarcodeFragment f = find(a, BarcodeFragment.class);
        type(f.getDialog().findViewById(R.id.et_name), name);
        type(f.getDialog().findViewById(R.id.et_ip), ip);
        click(f.getDialog().findViewById(R.id.bt_save));
    }

    @Test
    public void assignPluAndSendPluAndHotKeysToScale() throws Exception {
        StringBuffer got = scale("127.0.0.1");
        MainActivity main = till();
        item("6900001", "可乐", 3.5, 0);
        item("6900002", "绿茶", 4, 0);
        MainEditFragment edit = editPanel(main, MainEditFragment.Type.BARCODE);
        scan(main, "6900001");
        assertEquals(main.getString(R.string.save_success), save(find(main, BarcodeItemFragment.class), "1", "1", "1"));
        scan(main, "6900002");
        BarcodeItemFragment tea = find(main, BarcodeItemFragment.class);
        assertEquals("PLU冲突", save(tea, "1", "1", "3"));
        save(tea, "1", "2", "3");
        assertTrue(ShadowToast.showedToast("秤重货号被占用，请重新输入"));
        assertEquals(main.getString(R.string.save_success), save(tea, "2", "2", "3"));
        POS_Barcode b = new POS_BarcodeRead().code("00002");
        assertEquals(2, b.getPLU());
        assertEquals("绿茶", b.getPosItem().getItemName());

        BarcodeActivity a = submit(main, edit);
        setupTab(a);
        addScale(a, "前台秤", "127.0.0.1");
        click(a.findViewById(R.id.rb_item));
        BarcodeListFragment list = find(a, BarcodeListFragment.class);
        View download = list.getView().findViewById(R.id.bt_download);
        until("the scale and the PLUs", () -> download.isEnabled() && shown(list.getView().findViewById(R.id.table)).contains("绿茶"));
        click(download);
        until("the hot keys sent", () -> got.toString().contains("!0L00A"));
        String sent = got.toString();
        assertTrue(sent, sent.startsWith("!0V0001A2200001000350100000000"));
        assertTrue(sent, sent.contains("B31413254CDE\r\n\u0003!0V0002A2200002000400"));
        assertTrue(sent, sent.endsWith("!0L00A000100000002B\r\n\u0003"));
    }

    @Test
    public void setupSearchesAddsDetectsAndSavesScales() throws Exception {
        StringBuffer found = scale("127.0.0.2");
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 127 | 1 << 24;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        MainActivity main = till();
        BarcodeActivity a = submit(main, editPanel(main, MainEditFragment.Type.BARCODE));
        BarcodeSetupFragment setup = setupTab(a);
        RecyclerView rv = setup.getView().findViewById(R.id.rv);

        click(setup.getView().findViewById(R.id.btn_search));
        until("the scale found", () -> shown(rv).equals("大华条码秤-0\n127.0.0.2\n点击连接\n"));
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        until("the scale stored", () -> shown(rv).contains("已连接"));

        addScale(a, "后台秤", "127.0.0.256");
        assertEquals("请输入正确的IP地址", ShadowToast.getTextOfLatestToast());
        Dialog add = find(a, BarcodeFragment.class).getDialog();
        type(add.findViewById(R.id.et_ip), "127.0.0.2");
        click(add.findViewById(R.id.bt_save));
        assertEquals("该IP地址已被占用", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.et_ip), "127.0.0.3");
        click(add.findViewById(R.id.bt_save));
        assertTrue(shown(rv), shown(rv).endsWith("后台秤\n127.0.0.3\n已断开\n"));
        assertEquals(2, new POS_BarcodeScalesRead().getAll().size());

        StringBuffer back = scale("127.0.0.3");
        click(setup.getView().findViewById(R.id.btn_detection));
        until("both connected", () -> shown(rv).equals("大华条码秤-0\n127.0.0.2\n已连接\n后台秤\n127.0.0.3\n已连接\n"));
        type(setup.getView().findViewById(R.id.et_remark), "欢迎光临");
        click(setup.getView().findViewById(R.id.bt_save));
        until("the upload", () -> ShadowToast.getTextOfLatestToast().startsWith("上传条码秤"));
        assertEquals("上传条码秤：大华条码秤-0、后台秤，成功", ShadowToast.getTextOfLatestToast());
        for (StringBuffer s : new StringBuffer[]{found, back}) {
            String sent = s.toString();
            assertTrue(sent, sent.matches("!0P\\d{10}\r\n\u0003!0Z01A\\d+0000B\r\n\u0003!0O[0-9]+\r\n\u0003!0T00A[0-9]+\r\n\u0003!0R00A[0-9]+\r\n\u0003"));
        }
        scales.get(0).close();
        click(setup.getView().findViewById(R.id.btn_detection));
        until("the first one gone", () -> shown(rv).startsWith("大华条码秤-0\n127.0.0.2\n已断开\n"));
    }
}
