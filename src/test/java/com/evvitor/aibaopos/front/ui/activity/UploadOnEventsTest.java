/*
 * Runs a cloud-mode till with the handover and upload-now settings on and checks the fake cloud's
 * tables after each event.
 */
package com.evvitor.aibaopos.front.ui.activity;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** in cloud mode pending rows are uploaded after a sale (upload-now set), and after a handover (on exit: MainActivityExitTest). */
public class UploadOnEventsTest extends CloudHost {

    @Test
    public void uploadsAfterSaleAndHandover() throws Exception {
        MainActivity main = till();
        // The handover setting is switched on before the till is registered, and upload-now after.
        click(settings(main, R.id.rb_base).findViewById(R.id.handover));
        main = registerTill(main);
        click(settings(main, R.id.rb_base).findViewById(R.id.uploadNow));
        item("6901234", "矿泉水", 2, 0);
        scan(main, "6901234");
        checkout(main, null, "2");
        // Waits until no rows are pending, then checks that the sale header reached the cloud.
        until("the sale uploaded", () -> pending() == 0);
        assertTrue(cloudRows("POS_SalesH").containsKey(new POS_SalesHRead().getAll().get(0).getId()));

        String shift = new POS_HandoverHRead().status0().getId();
        handover(main);
        // The shift that was open before the handover is stored in the cloud with Status 1.
        assertEquals(1, cloudRows("POS_HandoverH").get(shift).get("Status").getAsInt());
    }
}
