/*
 * Checks the upload cycle of a cloud-registered till end to end. A settings change leaves a
 * POS_StoreParam row waiting for upload. The clock is then advanced so the delayed start fires,
 * and the recorded service intent is run by hand. The test waits for both the upload and the next
 * alarm, compares the cloud copy of the row, and fires that alarm to see the service requested
 * again.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.service.AutoUploadService;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** in cloud mode the till starts the upload service after 60 s; it uploads, sets a 5-minute alarm, and the alarm starts it again. */
public class AutoUploadTest extends CloudHost {

    @Test
    public void serviceUploadsAndAlarmStartsItAgain() throws Exception {
        MainActivity main = registerTill(till());
        // Toggling the handover option changes the NeedHandover parameter, which is the row later
        // found in the cloud with value "1".
        click(settings(main, R.id.rb_base).findViewById(R.id.handover));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoUploadService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService calls, so the service is built and started here
        // with the recorded intent.
        Robolectric.buildService(AutoUploadService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        until("the upload and the next alarm", () -> "0".equals(q("SELECT COUNT(*) FROM POS_StoreParam WHERE IsUpload = 0")) && alarms.peekNextScheduledAlarm() != null);
        JsonObject param = cloudRows("POS_StoreParam").get(new POS_StoreParamRead().NeedHandover().getId());
        assertEquals("1", param.get("ParamValue").getAsString());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The alarm should fire about five minutes from now, 5 × 60 × 1000 = 300000 ms, within a
        // 10 s margin.
        assertEquals(SystemClock.elapsedRealtime() + 5 * 60 * 1000, alarm.triggerAtTime, 10000);
        alarms.fireAlarm(alarm);
        idle();
        assertEquals(AutoUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
