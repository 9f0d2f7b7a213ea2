package com.evvitor.aibaopos.front.ui.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.service.AutoUploadService;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.http.bean.SMSBean;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** I4: in cloud mode the till starts the upload service after 60 s; it uploads, sets a 5-minute alarm, and the alarm starts it again. */
public class AutoUploadTest extends AppHost {

    @Test
    public void serviceUploadsAndAlarmStartsItAgain() throws Exception {
        MainActivity main = register(till());
        ParamActivity.LauncherActivity(main, -1);
        click(next(main, ParamActivity.class).findViewById(R.id.handover));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoUploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AutoUploadService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        until("the upload and the next alarm", () -> pending() == 0 && alarms.peekNextScheduledAlarm() != null);
        JsonObject param = cloudRows("POS_StoreParam").get(new POS_StoreParamRead().NeedHandover().getId());
        assertEquals("1", param.get("ParamValue").getAsString());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(SystemClock.elapsedRealtime() + 5 * 60 * 1000, alarm.triggerAtTime, 10000);
        alarms.fireAlarm(alarm);
        idle();
        assertEquals(AutoUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Registers the store on the cloud stand-in from the till's 云 entry; the app starts again and staff 1001 logs in. */
    private MainActivity register(MainActivity main) throws Exception {
        cloud();
        click(main.findViewById(R.id.tv_yun));
        RegisterFragment reg = find(main, RegisterFragment.class);
        Dialog d = reg.getDialog();
        type(d.findViewById(R.id.et_storeName), "云端店铺");
        type(d.findViewById(R.id.et_userName), "cloud01");
        type(d.findViewById(R.id.et_password), "123456");
        type(d.findViewById(R.id.et_password_again), "123456");
        type(d.findViewById(R.id.et_mobile), "13800000000");
        click(d.findViewById(R.id.btn_getcode));
        until("the SMS code", () -> field(reg, "smsBean") != null);
        type(d.findViewById(R.id.et_code), ((SMSBean) field(reg, "smsBean")).getData().getCode());
        click(d.findViewById(R.id.btn_register));
        until("the upload after registering", main::isFinishing);
        return login(next(next(main, LocalCloudSelecterActivity.class), LoginActivity.class), "1001", "1001");
    }

    /** Store parameter rows still flagged IsUpload = 0. */
    private int pending() {
        try (Cursor c = PosHelper.instance().getRead().rawQuery("SELECT COUNT(*) FROM POS_StoreParam WHERE IsUpload = 0", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, JsonObject> cloudRows(String table) throws Exception {
        return ((Map<String, Map<String, JsonObject>>) field(cloud, "db")).get(table);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
