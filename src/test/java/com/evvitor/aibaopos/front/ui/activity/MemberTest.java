/*
 * Drives the member dialogs of the till in a cloud store and in a stand-alone store. The local
 * results are checked through the POS_* readers and q(), and the cloud ones through cloudGet,
 * which reads the cloud's HTTP API. The private helpers run the user's steps, often waiting with
 * until because the work finishes asynchronously. These steps are turning points on, making an
 * exchange rule from the edit panel, selling to the picked member, starting the upload service,
 * and searching a member. In cloud mode, members and grades are marked as uploaded at once; in
 * stand-alone mode they stay pending, and recharge and exchange are refused.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.service.AutoUploadService;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.ParamPointFragment;
import com.evvitor.aibaopos.front.ui.fragment.RuleFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RechargeDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RuleEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPAddDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPCustexUseFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VipGradeAddAndUpdateFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VipGradeFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VipListFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Members: add, edit, list, grades, recharge, point exchange, exchange rules, points settings. */
@Config(qualifiers = "w1600dp-h900dp")
public class MemberTest extends CloudHost {

    /**
     * The form is checked in order: a missing name is refused before the mobile number is checked.
     */
    @Test
    public void cloudMemberAddRefusesMissingNameAndBadMobile() throws Exception {
        MainActivity main = cloudTill();
        VIPAddDialogFragment add = openAdd(main);
        grade(main, add, "金卡", true);
        Dialog d = add.getDialog();
        type(d.findViewById(R.id.CustCode), "V001");
        type(d.findViewById(R.id.CustMobile), "13900000001");
        menu(add, R.id.action_save);
        assertEquals("请输入会员姓名", ShadowToast.getTextOfLatestToast());
        type(d.findViewById(R.id.CustName), "张三");
        // "12345" is not accepted as a mobile number, so saving shows the mobile number error.
        type(d.findViewById(R.id.CustMobile), "12345");
        menu(add, R.id.action_save);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(d.findViewById(R.id.CustMobile), "13900000001");
        menu(add, R.id.action_save);
        until("the member stored", () -> new POS_CustomerRead().isCustCode("V001"));
        POS_Customer c = customer("V001");
        // In cloud mode the member is sent at once, so IsUpload is 1, and a point balance row is
        // made with it.
        assertEquals(1, c.getIsUpload());
        assertNotNull(c.getPos_custPointBalance());
        // The cloud's member list, read over HTTP, holds the new name.
        assertTrue(cloudGet("api/posCustfee/getlist?flag=true&condition=V001").contains("\"CustName\":\"张三\""));
    }

    @Test
    public void standAloneMemberAddIsLocalAndCloudJobsRefused() throws Exception {
        MainActivity main = till();
        VIPDialogFragment vip = openVip(main);
        // F2 released in the member dialog opens the add dialog.
        vip.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));
        idle();
        VIPAddDialogFragment add = find(main, VIPAddDialogFragment.class);
        grade(main, add, "普通", true);
        fill(add, "L001", "李四", "13900000002");
        until("the member stored", () -> new POS_CustomerRead().isCustCode("L001"));
        // In stand-alone mode the member stays local, with IsUpload 0.
        assertEquals(0, customer("L001").getIsUpload());
        assertNotNull(customer("L001").getPos_custPointBalance());
        // Recharge and point exchange both show the same stand-alone refusal, and neither dialog
        // opens.
        for (int button : new int[]{R.id.recharge_btn, R.id.Custexrule_btn}) {
            click(vip.getDialog().findViewById(button));
            assertEquals("对不起，单机版不具备此功能，请升级至云", ShadowToast.getTextOfLatestToast());
        }
        assertNull(find(main, RechargeDialogFragment.class));
        assertNull(find(main, VIPCustexUseFragment.class));
    }

    @Test
    public void memberListShowsSearchesAndAddsMembers() throws Exception {
        MainActivity main = till();
        VipListFragment list = openList(main);
        // Menu item 11 of the list opens the add dialog; the grade is set only for the first
        // member.
        menu(list, 11);
        VIPAddDialogFragment add = find(main, VIPAddDialogFragment.class);
        grade(main, add, "普通", true);
        fill(add, "L001", "李四", "13900000002");
        menu(list, 11);
        fill(find(main, VIPAddDialogFragment.class), "L002", "王五", "13900000003");
        View rows = list.getDialog().findViewById(R.id.recyclerView);
        until("both members listed", () -> withText(rows, "李四") != null && withText(rows, "王五") != null);
        // Searching by 王五's mobile leaves 李四 out of the list.
        search(list.getDialog(), "13900000003");
        until("the search", () -> withText(rows, "李四") == null);
        assertNotNull(withText(rows, "王五"));
    }

    @Test
    public void memberEditedThroughCloud() throws Exception {
        MainActivity main = cloudTill();
        VIPAddDialogFragment add = openAdd(main);
        grade(main, add, "金卡", true);
        fill(add, "V001", "张三", "13900000001");
        until("the member stored", () -> new POS_CustomerRead().isCustCode("V001"));
        // The member dialog is closed before the list is opened.
        click(find(main, VIPDialogFragment.class).getDialog().findViewById(R.id.vip_cancel));
        VipListFragment list = openList(main);
        View rows = list.getDialog().findViewById(R.id.recyclerView);
        until("the member listed", () -> withText(rows, "张三") != null);
        clickText(rows, "张三");
        // With the row selected, menu item 10 opens the add dialog as an editor for that member.
        menu(list, 10);
        VIPAddDialogFragment edit = find(main, VIPAddDialogFragment.class);
        type(edit.getDialog().findViewById(R.id.CustName), "张三丰");
        menu(edit, R.id.action_save);
        until("the edit stored", () -> "张三丰".equals(customer("V001").getCustName()));
        assertTrue(cloudGet("api/posCustfee/getlist?flag=true&condition=V001").contains("\"CustName\":\"张三丰\""));
        until("the list refreshed", () -> withText(rows, "张三丰") != null);
    }

    @Test
    public void gradeAddedAndEditedThroughCloudDuplicateNameRefused() throws Exception {
        MainActivity main = cloudTill();
        VIPAddDialogFragment add = openAdd(main);
        POS_CustGrade gold = grade(main, add, "金卡", true);
        // The new grade is uploaded at once and counts points.
        assertEquals(1, gold.getIsUpload());
        assertTrue(gold.getIsPoint());
        assertTrue(cloudGet("api/posCustgrade/page?storeId=" + C.StoreId).contains("\"GradeName\":\"金卡\""));

        touchUp(add.getDialog().findViewById(R.id.tv_grade));
        VipGradeFragment grades = find(main, VipGradeFragment.class);
        menu(grades, 111);
        VipGradeAddAndUpdateFragment again = find(main, VipGradeAddAndUpdateFragment.class);
        type(again.getDialog().findViewById(R.id.GradeName), "金卡");
        // Menu item 6564 saves; an existing grade name is refused.
        again.onOptionsItemSelected(new RoboMenuItem(6564));
        assertEquals("名称重复，请重新填写", ShadowToast.getTextOfLatestToast());
        again.dismiss();
        idle();

        swipeEdit(withText(grades.getDialog().findViewById(android.R.id.list), "金卡"));
        VipGradeAddAndUpdateFragment edit = find(main, VipGradeAddAndUpdateFragment.class);
        Dialog d = edit.getDialog();
        assertEquals("金卡", text(d.findViewById(R.id.GradeName)));
        // The rename, the discount type chosen by its enum ordinal and a rate of 90 are saved
        // together.
        type(d.findViewById(R.id.GradeName), "白金卡");
        ((XCDropDownListView) d.findViewById(R.id.drop_down_list_view)).selectItem(DiscountType.零售折扣价.ordinal());
        type(d.findViewById(R.id.DiscountRate), "90");
        edit.onOptionsItemSelected(new RoboMenuItem(6564));
        until("the edit stored", () -> new POS_CustGradeRead().gradeName("白金卡") != null);
        // The rate is 90 locally and shows as the string "90" in the cloud page.
        assertEquals(90, new POS_CustGradeRead().gradeName("白金卡").getDiscountRate(), 0);
        String page = cloudGet("api/posCustgrade/page?storeId=" + C.StoreId);
        assertTrue(page, page.contains("\"GradeName\":\"白金卡\"") && page.contains("\"DiscountRate\":\"90\""));
        assertNotNull(withText(grades.getDialog().findViewById(android.R.id.list), "白金卡"));
    }

    @Test
    public void rechargeByPlanInCashRaisesBalance() throws Exception {
        MainActivity main = cloudTill();
        VIPAddDialogFragment add = openAdd(main);
        POS_CustGrade gold = grade(main, add, "金卡", true);
        fill(add, "V001", "张三", "13900000001");
        until("the member stored", () -> new POS_CustomerRead().isCustCode("V001"));
        // Adds a plan on the cloud for this grade: 100 paid and 10 free.
        cloud.addRechargePlan(gold.getId(), "充100送10", 100, 10);
        VIPDialogFragment vip = find(main, VIPDialogFragment.class);
        click(vip.getDialog().findViewById(R.id.recharge_btn));
        Dialog d = find(main, RechargeDialogFragment.class).getDialog();
        // Confirming with no amount or plan chosen is refused.
        click(d.findViewById(R.id.img_confirm));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        View plans = d.findViewById(R.id.custreactList);
        until("the grade's plan", () -> withText(plans, "充100") != null);
        clickText(plans, "充100");
        click(d.findViewById(R.id.img_confirm));
        until("the recharge recorded", () -> q("SELECT COUNT(*) FROM POS_CustRechargeLedger").equals("1"));
        // The ledger row holds 100 paid, 10 free, a balance of 0 before, the plan's name, and the
        // RB payment.
        assertEquals("100.0,10.0,0.0,充100送10,RB", q("SELECT RechargeAmt||','||FreeAmt||','||PreBalanceAmt||','||RechargeName||','||P.PayCode"
                + " FROM POS_CustRechargeLedger L JOIN POS_Payment P ON P.Id=L.PayId"));
        // The recharge total is 100 + 10 = 110, locally and in the dialog.
        assertEquals(110, customer("V001").getPos_custPointBalance().getTTLRecharge(), 0.001);
        assertEquals("110.0", text(vip.getDialog().findViewById(R.id.TTLRecharge)));

        // a cloud member found with no point balance row on this till is recharged all the same
        new POS_CustPointBalanceWrite().delete(null, null);
        // Searching the member again makes the missing point balance row before the second
        // recharge.
        search(vip.getDialog(), "13900000001");
        until("the balance row made", () -> customer("V001").getPos_custPointBalance() != null);
        click(vip.getDialog().findViewById(R.id.recharge_btn));
        Dialog again = find(main, RechargeDialogFragment.class).getDialog();
        View plansAgain = again.findViewById(R.id.custreactList);
        until("the grade's plan", () -> withText(plansAgain, "充100") != null);
        clickText(plansAgain, "充100");
        click(again.findViewById(R.id.img_confirm));
        until("the second recharge recorded", () -> q("SELECT COUNT(*) FROM POS_CustRechargeLedger").equals("2"));
        // After the second recorded recharge the total reads 110 again, not 220.
        assertEquals(110, customer("V001").getPos_custPointBalance().getTTLRecharge(), 0.001);
    }

    @Test
    public void pointsExchangedByRuleAndRedeemedByHandThroughCloud() throws Exception {
        MainActivity main = cloudTill();
        // The item is priced 25 and has a rule of 20 points for one exchange.
        item("6900001", "可乐", 25, 10);
        pointsOn(main, null);
        rule(main, "6900001", "20");
        VIPAddDialogFragment add = openAdd(main);
        grade(main, add, "金卡", true);
        fill(add, "V001", "张三", "13900000001");
        until("the member stored", () -> new POS_CustomerRead().isCustCode("V001"));
        sell(main, "30");
        // The sale's point ledger is uploaded, after which the member is searched anew and shows
        // 25 points.
        upload(main);

        Dialog d = search(openVip(main), "13900000001");
        assertEquals("25", text(d.findViewById(R.id.TTLPoints)));
        click(d.findViewById(R.id.Custexrule_btn));
        VIPCustexUseFragment use = find(main, VIPCustexUseFragment.class);
        // Menu item 10 exchanges; with no item chosen it is refused.
        use.onOptionsItemSelected(new RoboMenuItem(10));
        assertEquals("请选择需要兑换的商品", ShadowToast.getTextOfLatestToast());
        clickText(use.getDialog().findViewById(R.id.fl_content), "可乐");
        use.onOptionsItemSelected(new RoboMenuItem(10));
        // Exchanging the item by its rule takes 20 of the 25 points, leaving 5.
        until("the exchange", () -> customer("V001").getPos_custPointBalance().getTTLPoints() == 5);
        assertEquals("5", text(d.findViewById(R.id.TTLPoints)));
        // The exchange detail is type A for 20 points, joined to the item's stock row, which shows
        // 8.
        assertEquals("A,20.0,8.0", q("SELECT ExchangeType||','||PointValue||','||S.Qty FROM POS_CustExItemDetail E JOIN POS_Stock S ON S.ItemId=E.ItemId"));
        assertTrue(cloudGet("api/posCustfee/getlist?flag=true&condition=V001").contains("\"TTLPoints\":5"));

        click(d.findViewById(R.id.Custexrule_btn));
        use = find(main, VIPCustexUseFragment.class);
        clickText(use.getDialog().findViewById(R.id.fl_content), "可乐");
        use.onOptionsItemSelected(new RoboMenuItem(10));
        // 5 points are fewer than the rule's 20, so the exchange is refused.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // The manual mode takes a typed point value and remark instead of an item.
        click(use.getDialog().findViewById(R.id.rb_unauto));
        View manual = use.getDialog().findViewById(R.id.fl_content);
        type(manual.findViewById(R.id.et_point), "0");
        use.onOptionsItemSelected(new RoboMenuItem(10));
        // A value of 0 is refused.
        assertEquals("积分值不能小于等于0", ShadowToast.getTextOfLatestToast());
        type(manual.findViewById(R.id.et_point), "3");
        type(manual.findViewById(R.id.et_remark), "抵扣");
        use.onOptionsItemSelected(new RoboMenuItem(10));
        // Redeeming 3 by hand leaves 5 - 3 = 2, stored as type M with the remark.
        until("the redeem", () -> customer("V001").getPos_custPointBalance().getTTLPoints() == 2);
        assertEquals("M,3.0,抵扣", q("SELECT ExchangeType||','||PointValue||','||Remark FROM POS_CustExItemDetail WHERE ExchangeType='M'"));
        assertTrue(cloudGet("api/posCustfee/getlist?flag=true&condition=V001").contains("\"TTLPoints\":2"));
        click(d.findViewById(R.id.Custexrule_btn));
        use = find(main, VIPCustexUseFragment.class);
        click(use.getDialog().findViewById(R.id.rb_unauto));
        type(use.getDialog().findViewById(R.id.fl_content).findViewById(R.id.et_point), "3");
        use.onOptionsItemSelected(new RoboMenuItem(10));
        // 3 is more than the 2 points left, so it is refused.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeRulesAddedSavedSearchedAndDeleted() throws Exception {
        MainActivity main = till();
        POS_Item cola = item("6900001", "可乐", 3, 10);
        rule(main, "6900001", "20");
        // Gives the point value of the rule that holds the item and whether the detail row is
        // deleted, as "value,IsDelete".
        String detail = "SELECT R.PointValue||','||D.IsDelete FROM POS_CustExRuleDetail D JOIN POS_CustExRule R ON R.Id=D.ExRuleId WHERE D.ItemId='" + cola.getId() + "'";
        assertEquals("20,0", q(detail));

        // Edit mode plus a scan and submit opens the rule editor for the item that already has a
        // rule.
        click(main.findViewById(R.id.EditorStatus));
        scan(main, "6900001");
        click(find(main, MainEditFragment.class).getView().findViewById(R.id.submit));
        RuleEditFragment edit = find(main, RuleEditFragment.class);
        TextView desc = edit.getDialog().findViewById(R.id.tv_desc);
        until("the description", () -> desc.length() > 0);
        // The description names the item and its current value of 20.
        assertEquals("已选1个商品，共有1个商品已设置兑换积分值\n可乐，兑换积分值：20；", desc.getText().toString());
        type(edit.getDialog().findViewById(R.id.et_PointValue), "30");
        idle();
        // Menu item 210 followed by the confirm moves the item to a new rule of 30.
        edit.onOptionsItemSelected(new RoboMenuItem(210));
        confirm();
        until("the item moved to the new rule", () -> "30,0".equals(q(detail)));

        ParamActivity p = settings(main, R.id.rb_rule);
        View rules = find(p, RuleFragment.class).getView();
        assertNotNull(withText(rules.findViewById(R.id.rule_recycler), "20"));
        type(rules.findViewById(R.id.et_point), "30");
        click(rules.findViewById(R.id.btn_search));
        // Searching for 30 hides the rule of 20.
        until("the search", () -> withText(rules.findViewById(R.id.rule_recycler), "20") == null);
        click(rules.findViewById(R.id.rule_recycler).findViewById(R.id.fl_select));
        click(rules.findViewById(R.id.btn_delete));
        confirm();
        // Deleting marks the detail row deleted and removes the rule of 30; the rule of 20 is
        // kept.
        until("the rule deleted", () -> "30,1".equals(q(detail)));
        assertNull(new POS_CustExRuleRead().getItem("30"));
        assertNotNull(new POS_CustExRuleRead().getItem("20"));
    }

    @Test
    public void pointSettingsStoredAndPointsEarnedOnSale() throws Exception {
        MainActivity main = till();
        // The item is set to earn points.
        item("6900001", "可乐", 25, 10, i -> i.setIsPoint(true));
        pointsOn(main, "10");
        VIPAddDialogFragment add = openAdd(main);
        grade(main, add, "普通", true);
        fill(add, "L001", "李四", "13900000002");
        until("the member stored", () -> new POS_CustomerRead().isCustCode("L001"));
        sell(main, "30");
        // A sale of 25 at 10 per point gives 2 points; the half point is not counted.
        assertEquals("2", q("SELECT PointValue FROM POS_CustPointLedger"));
        assertEquals(2, customer("L001").getPos_custPointBalance().getTTLPoints());
        // 按货品 with 0 per point earns nothing.
        pointsOn(main, "0", R.id.ByPointScope1);
        // The member is found again in a new member dialog for the second sale.
        search(openVip(main), "13900000002");
        sell(main, "30");
        // The sum is still 2, so the second sale added no points.
        assertEquals("2", q("SELECT SUM(PointValue) FROM POS_CustPointLedger"));
        assertEquals(2, customer("L001").getPos_custPointBalance().getTTLPoints());
    }

    // ---- helpers: the steps a user takes ----

    /** Settings › 积分: points on (and the amount per point, when given, and the options tapped); leaving the page stores the amount. */
    private void pointsOn(MainActivity main, String consumeAmt, int... options) throws Exception {
        ParamActivity p = settings(main, R.id.rb_point);
        View v = find(p, ParamPointFragment.class).getView();
        // Waits until the page has loaded its values before changing any of them.
        until("the settings", () -> ((TextView) v.findViewById(R.id.ConsumeAmt)).length() > 0);
        // The switch is clicked only when it is off, since a click toggles it.
        if (!((Checkable) v.findViewById(R.id.OpenCustPoint)).isChecked()) click(v.findViewById(R.id.OpenCustPoint));
        if (consumeAmt != null) type(v.findViewById(R.id.ConsumeAmt), consumeAmt);
        for (int option : options) click(v.findViewById(option));
        // Leaving the page for the base tab is what stores the values; the wait checks the stored
        // params.
        click(p.findViewById(R.id.rb_base));
        until("the settings stored", () -> "Y".equals(new POS_StoreParamRead().OpenCustPoint().getParamValue())
                && (consumeAmt == null || consumeAmt.equals(new POS_StoreParamRead().ConsumeAmt().getParamValue())));
        p.finish();
    }

    /** Settings › 兑换规则 › 新增: the till's edit panel in rule mode, the item scanned, 提交, points, 去重保存. */
    private void rule(MainActivity main, String code, String points) throws Exception {
        ParamActivity p = settings(main, R.id.rb_rule);
        // The add button hands over to the till's edit panel, where the item is scanned and
        // submitted.
        click(find(p, RuleFragment.class).getView().findViewById(R.id.btn_add));
        scan(main, code);
        click(find(main, MainEditFragment.class).getView().findViewById(R.id.submit));
        RuleEditFragment edit = find(main, RuleEditFragment.class);
        type(edit.getDialog().findViewById(R.id.et_PointValue), points);
        idle();
        // Menu item 211 saves; the wait ends when the rule exists and the editor has closed.
        edit.onOptionsItemSelected(new RoboMenuItem(211));
        until("the rule", () -> new POS_CustExRuleRead().getItem(points) != null && find(main, RuleEditFragment.class) == null);
        // Leaves the edit panel's rule mode, so the following scans sell again.
        click(main.findViewById(R.id.EditorStatus));
    }

    /** The member picked in the open member dialog is confirmed, the scanned item is sold for cash. */
    private void sell(MainActivity main, String pay) throws Exception {
        // Confirms the member picked in the member dialog so the sale is booked to them.
        click(find(main, VIPDialogFragment.class).getDialog().findViewById(R.id.check_vip));
        scan(main, "6900001");
        checkout(main, null, pay);
    }

    /** A minute after the till opens it starts the upload service. */
    private void upload(MainActivity main) throws Exception {
        // Moves the clock 60 seconds so the till queues the upload service, which is then built
        // and started by hand from that intent.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        idle();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(AutoUploadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AutoUploadService.class, service).create().startCommand(0, 1);
        // The upload is done when no point ledger row is pending.
        until("the upload", () -> "0".equals(q("SELECT COUNT(*) FROM POS_CustPointLedger WHERE IsUpload=0")));
    }

    private static Dialog search(VIPDialogFragment vip, String mobile) throws Exception {
        Dialog d = vip.getDialog();
        search(d, mobile);
        // The member is found when the dialog shows the searched mobile number.
        until("the member found", () -> mobile.equals(text(d.findViewById(R.id.CustMobile))));
        return d;
    }

    private VipListFragment openList(MainActivity main) {
        menu(main, R.id.action_vip_list);
        return find(main, VipListFragment.class);
    }

    private static POS_Customer customer(String code) {
        // The same string is passed as both mobile and code, so either one finds the member.
        return new POS_CustomerRead().custMobileOrCustCode(code, code);
    }

    private String cloudGet(String path) throws Exception {
        try (Scanner s = new Scanner(new URL("http://127.0.0.1:" + cloud.getPort() + "/" + path).openStream(), "UTF-8")) {
            // The delimiter "\\A" makes the Scanner return the whole response body as one token.
            return s.useDelimiter("\\A").next();
        }
    }
}
