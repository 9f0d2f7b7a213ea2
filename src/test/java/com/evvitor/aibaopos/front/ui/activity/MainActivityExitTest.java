/*
 * Tests the double Back exit in cloud mode. Re-sorting the items leaves exactly one POS_Item row
 * pending upload. The first Back only arms the exit, and the second one uploads and kills the
 * process. The pending count is then read after freshDevice, once with the cloud up and once with
 * it stopped.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.os.Process;

import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityExitTest extends CloudHost {

    /** in cloud mode Back twice first uploads what is pending (a re-ordered item), then the app exits. */
    @Test
    public void backTwiceUploadsThenExits() throws Exception {
        MainActivity main = cloudTill();
        // Re-sorting all items marks one item row as not uploaded, which gives the exit something
        // to send.
        FrontProxy.instance().sortPOS_Item(new POS_ItemRead().getAll(), null);
        until("the re-order", () -> "1".equals(q("SELECT COUNT(*) FROM POS_Item WHERE IsUpload = 0")));
        main.onBackPressed();
        idle();
        // One Back press alone does not finish the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        until("the exit", () -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
        freshDevice();
        // No row is left pending, so the upload ran before the process was killed.
        assertEquals("0", q("SELECT COUNT(*) FROM POS_Item WHERE IsUpload = 0"));
    }

    /** with the cloud unreachable the upload fails, the row stays pending, and the app still exits. */
    @Test
    public void backTwiceExitsWhenTheUploadFails() throws Exception {
        MainActivity main = cloudTill();
        FrontProxy.instance().sortPOS_Item(new POS_ItemRead().getAll(), null);
        until("the re-order", () -> "1".equals(q("SELECT COUNT(*) FROM POS_Item WHERE IsUpload = 0")));
        // Stopping the cloud makes the upload on exit fail.
        cloud.stop();
        main.onBackPressed();
        idle();
        main.onBackPressed();
        until("the exit", () -> ShadowProcess.wasKilled(Process.myPid()));
        freshDevice();
        // The re-ordered item is still pending after the failed upload.
        assertEquals("1", q("SELECT COUNT(*) FROM POS_Item WHERE IsUpload = 0"));
    }
}
