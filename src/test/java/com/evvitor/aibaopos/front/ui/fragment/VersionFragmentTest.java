/*
 * Drives the update path twice against the fake cloud. The first update is offered while the login
 * activity starts, and the second comes from the check button on the version settings page. The
 * cloud's version is set relative to the installed version code, so code + 1 and code + 2 count as
 * newer and code itself counts as current. Each accepted offer must end in an ACTION_VIEW intent,
 * and installed() checks that the file behind it holds exactly the bytes the cloud was given.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;
import com.evvitor.aibaopos.utils.excel.ItemExcel;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.util.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** a newer version offered by the cloud is shown at login and in settings › version, downloaded and handed to the installer. */
public class VersionFragmentTest extends AppHost {

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        int code = AppUtils.getVersionCode(RuntimeEnvironment.getApplication());
        // Advertising code + 1 makes the cloud exactly one version ahead of the running build,
        // which is enough to raise the offer; the three bytes are the download body compared
        // later.
        cloud().setVersion(String.valueOf(code + 1), "修正若干问题", new byte[]{1, 2, 3});
        LoginActivity login = localStore();
        // The offer arrives as a started activity, so the test polls until one is queued and only
        // then takes it with next().
        until("the update check", () -> shadowOf(login).peekNextStartedActivity() != null);
        VersionActivityDialog offer = next(login, VersionActivityDialog.class);
        assertEquals("发现新版本\n修正若干问题", text(offer.findViewById(R.id.tv_confirm_dialog_content)));
        assertEquals("取消,确定", text(offer.findViewById(R.id.btn_cancel)) + "," + text(offer.findViewById(R.id.btn_confirm)));
        click(offer.findViewById(R.id.btn_confirm));
        assertArrayEquals(new byte[]{1, 2, 3}, installed(offer));

        MainActivity main = login(login, "1001", "1001");
        ParamActivity settings = settings(main, R.id.rb_version);
        TextView check = find(settings, VersionFragment.class).getView().findViewById(R.id.btn_update);
        // A cloud version equal to the installed code must produce the 当前版本为最新版 toast and no
        // offer.
        cloud.setVersion(String.valueOf(code), "", new byte[0]);
        click(check);
        until("the answer", () -> "当前版本为最新版".equals(ShadowToast.getTextOfLatestToast()));
        // code + 2 is newer again, but from settings the offer is a CommonConfirmDialog rather
        // than the activity dialog seen at login, so the wait checks the dialog type.
        cloud.setVersion(String.valueOf(code + 2), "", new byte[]{4, 5});
        click(check);
        until("the offer", () -> ShadowDialog.getLatestDialog() instanceof CommonConfirmDialog);
        confirm();
        assertArrayEquals(new byte[]{4, 5}, installed(settings));
        // Accepting the update from settings must also export the item backup, which is announced
        // by a toast that names ItemExcel's path.
        until("the item backup", () -> ShadowToast.showedToast("导出成功，文件路径：" + new ItemExcel().getPath()));
    }

    /** The APK the activity handed to the package installer. */
    private static byte[] installed(Activity from) throws Exception {
        // The intent may start asynchronously after the download, so this polls first; peek leaves
        // the intent queued for getNextStartedActivity to consume.
        until("the installer", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent install = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The path of the intent's data URI points at the downloaded file on disk, so reading it
        // proves the bytes written match the cloud payload.
        return Files.readAllBytes(new File(install.getData().getPath()).toPath());
    }
}
