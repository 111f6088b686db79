/*
 * Drives the app's venue, class, card, privilege and QR-scan screens end to end under Robolectric,
 * after @Before has signed a user in with a phone number built from the clock. Every test follows
 * one pattern: tap a view, take the intent the app asked to start with host.awaitStarted, launch
 * it with host.start, then assert on the shown texts, toasts, activity results or the server log.
 * The helpers near the end find list rows by their text, scrolling lists as needed. They also pick
 * dates, open launcher shortcuts, turn a text into a QR picture fed to the scan screen's album
 * pick, and build Bluetooth advertisement bytes for the gym screens.
 */
package cn.priravex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.custom.dialog.selectdialog.LoopView;
import cn.priravex.host.Host;
import cn.priravex.ui.storereport.SingleTrainningActivity;

/** Venues, classes, cards, privileges and QR scan, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VenueJobsTest {
    /**
     * A gym equipment code as scanned. The gym tests scan it, and
     * scannedCodesOpenTheScreenOfTheirKind checks that it opens MoTieActivity.
     */
    private static final String GYM_CODE = "https://cmsapi.example/w?p=cwiMG11MD01Mk1";
    /**
     * JUnit makes a new test instance for each test, so this Host is shared by the helpers and the
     * test only within one test.
     */
    private final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        // Gives every media data source a default MediaInfo, since Robolectric's ShadowMediaPlayer
        // otherwise has no info for the sources the screens set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Builds an 11-digit number from 137 and the clock's last eight digits, zero-padded: a
        // nanoTime ending in 00042017 gives 13700042017, so separate runs rarely reuse a number.
        host.signIn(String.format("137%08d", System.nanoTime() % 100_000_000L));
        // the splash's own timer opens its next screen after 3 s; the job starts after it
        host.settle(Duration.ofSeconds(4));
        // Drops the intents started during sign-in and the splash, so each test's awaitStarted
        // sees only what its own taps start.
        shadowOf(host.app()).clearNextStartedActivities();
        // Forgets sign-in toasts, so getTextOfLatestToast checks, including the null check in
        // deviceReportCodeBindsTheReportWithTheFilledAnswers, see only the test's own toasts.
        ShadowToast.reset();
    }

    /**
     * Switches the primary venue to CWI望京馆 (site 12) and checks that the home tab follows it. It
     * then books a visit there and sees the venue detail turn to its pending state.
     */
    @Test
    public void switchPrimaryVenueOpenItsDetailAndBookAVisit() {
        // The tab extra of 1 opens the home page on the tab that holds btn_switch_site and
        // tv_site_name, used below.
        Activity home = host.start(new Intent(host.app(), HomePage.class).putExtra("tab", 1));
        host.shoot();
        home.findViewById(R.id.btn_switch_site).performClick();
        Activity select = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.shoot();
        assertEquals("切换场馆", text(select, R.id.tv_title));
        row(select, "CWI望京馆").findViewById(R.id.ll_switch_site).performClick();
        // Gives the row click time to bring up its confirm dialog before the dialog is looked for.
        host.settle(Duration.ofMillis(300));
        host.clickText(host.showingDialog().getWindow().getDecorView(), "确定");
        host.settle(Duration.ofSeconds(1));
        assertTrue(select.isFinishing());
        // The selection screen closes itself, and the stored primary site becomes 12, the id the
        // later site_id extra uses for the same venue.
        assertEquals(12, UserManager.getInstance(host.app()).getPrimarySite());

        // resumeTop must bring back the same home instance, now showing the new venue's name and
        // its 康复训练 row.
        assertEquals(home, host.resumeTop());
        assertEquals("CWI望京馆", text(home, R.id.tv_site_name));
        assertNotNull(row(home, "康复训练"));
        home.findViewById(R.id.tv_site_name).performClick();
        Activity detail = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        // Before booking, the button offers 体验一下; after the booking below, a fresh detail of site
        // 12 shows 分配中 instead.
        assertEquals("体验一下", text(detail, R.id.btn_subscribe));
        host.shoot();
        detail.findViewById(R.id.btn_subscribe).performClick();
        Activity book = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertEquals("CWI望京馆", text(book, R.id.tv_address_name));
        host.shoot();

        ((TextView) book.findViewById(R.id.et_name)).setText("张三");
        // The form's name, birth year, booking slot and option s2 are filled before submitting;
        // each dialog is taken from host.showingDialog right after the click that opens it.
        book.findViewById(R.id.rl_birth).performClick();
        Dialog birth = host.showingDialog();
        ((LoopView) birth.findViewById(R.id.loop_year)).setCurrentItem(10);
        birth.findViewById(R.id.tx_finish).performClick();
        book.findViewById(R.id.rl_subscribe).performClick();
        host.clickText(host.showingDialog().getWindow().getDecorView(), "确定");
        book.findViewById(R.id.s2).performClick();
        host.shoot();
        book.findViewById(R.id.btn_submit).performClick();
        host.settle(Duration.ofSeconds(1));
        // Success is reported in a dialog, not a toast.
        assertNotNull(Host.findText(host.showingDialog().getWindow().getDecorView(), "提交成功"));

        // A new detail screen for site 12 loads the venue state again, so 分配中 shows that the
        // booking was kept and not only drawn on the old screen.
        Activity again = host.start(new Intent(host.app(), StoreDetailActivity.class).putExtra("site_id", 12L));
        assertEquals("分配中", text(again, R.id.btn_subscribe));
    }

    /**
     * Registers com.autonavi.minimap as installed so the venue's address click offers that map.
     * The first list item must read 高德地图, and clicking it must start a route URI for that app.
     */
    @Test
    public void anInstalledMapAppIsOfferedForTheRouteToTheVenue() {
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(host.app().getPackageManager()).installPackage(amap);
        Activity detail = host.start(new Intent(host.app(), StoreDetailActivity.class).putExtra("site_id", 12L));
        // Lets the venue detail load before the address row is tapped.
        host.settle(Duration.ofSeconds(1));
        detail.findViewById(R.id.ll_address).performClick();
        android.widget.ListView maps = ((android.app.AlertDialog) host.showingDialog()).getListView();
        assertEquals("高德地图", maps.getAdapter().getItem(0));
        maps.performItemClick(null, 0, 0);
        assertTrue(host.awaitStarted(Duration.ofSeconds(1)).getDataString().startsWith("androidamap://route"));
    }

    /**
     * Opens the merchant page and the card list from the home venue tab, then a card's detail with
     * its description and counts.
     */
    @Test
    public void merchantAndItsCardsOpenTheirDetails() {
        Activity home = host.start(new Intent(host.app(), HomePage.class).putExtra("tab", 1));
        home.findViewById(R.id.ll_merchant_detail).performClick();
        Activity merchant = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertEquals("生活方式医学健康管理场馆", text(merchant, R.id.tv_merchant_intro));
        host.shoot();
        home.findViewById(R.id.ll_understand_card).performClick();
        Activity cards = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertEquals("CWI健康", text(cards, R.id.tv_merchant));
        host.shoot();
        row(cards, "家庭守护卡").performClick();
        Activity card = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        // The card detail fills its texts after a load, hence the settle before the asserts.
        host.settle(Duration.ofSeconds(1));
        assertEquals("全家共享的健康会员卡", text(card, R.id.tv_card_desc));
        // The counts are formatted into the labels: 2 privileges and 1 supported venue for 家庭守护卡.
        assertEquals("服务及权益(2个)", text(card, R.id.tv_privilege_num));
        assertEquals("支持的场馆(1家)", text(card, R.id.tv_support_site_num));
        host.shoot();
    }

    /**
     * Books 燃脂单车 for tomorrow at CWI国贸馆, finds it under my classes, then cancels it from the
     * detail screen, which is still open.
     */
    @Test
    public void reserveAClassSeeItInMyClassesAndCancelIt() {
        // The launcher's shortcut_course shortcut first opens a venue selection list.
        Activity select = host.start(shortcut("shortcut_course"));
        row(select, "CWI国贸馆").performClick();
        Activity classes = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        tomorrow(classes);
        host.shoot();
        row(classes, "燃脂单车").performClick();
        Activity detail = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertEquals("立即预约", text(detail, R.id.btn_bottom));
        host.shoot();
        detail.findViewById(R.id.btn_bottom).performClick();
        host.settle(Duration.ofSeconds(1));
        // After a booking, the same button becomes the cancel action.
        assertEquals("取消预约", text(detail, R.id.btn_bottom));

        // My classes is opened on the same date as the booking; the detail screen stays alive
        // below it and is tapped again afterwards.
        Activity mine = host.start(new Intent(host.app(), MyClassOrderActivity.class));
        tomorrow(mine);
        assertNotNull(row(mine, "燃脂单车"));
        host.shoot();

        detail.findViewById(R.id.btn_bottom).performClick();
        host.settle(Duration.ofMillis(300));
        // Cancelling asks for confirmation, and only 确定 makes it take effect, after which the
        // button offers booking again.
        host.clickText(host.showingDialog().getWindow().getDecorView(), "确定");
        host.settle(Duration.ofSeconds(1));
        assertEquals("立即预约", text(detail, R.id.btn_bottom));
    }

    /**
     * Hosts HealthNewsFragment alone in a plain FragmentActivity and checks that its title and one
     * category's record appear after loading.
     */
    @Test
    public void healthNewsShowsEachCategorysRecords() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the settle lets
        // its loads finish.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthNewsFragment()).commitNow();
        host.settle(Duration.ofSeconds(2));
        assertNotNull(Host.findText(page.getWindow().getDecorView(), "健康资讯"));
        assertNotNull(Host.findText(page.getWindow().getDecorView(), "久坐一小时，起身活动五分钟"));
    }

    /**
     * From today's intro card on the home page, opens the topic list and then the tenth topic,
     * whose pager has 11 tabs.
     */
    @Test
    public void todaysIntroCardOpensTheTenHealthyLifeTopics() {
        // There is no tab extra here, so the home page opens on its default tab, where
        // FragmentTodayAbout is looked up at any depth.
        FragmentActivity home = (FragmentActivity) host.start(new Intent(host.app(), HomePage.class));
        host.settle(Duration.ofSeconds(1));
        // requireView throws if the fragment has no view yet, which fails the test before any
        // click.
        fragment(home.getSupportFragmentManager(), FragmentTodayAbout.class).requireView().findViewById(R.id.tv_detail).performClick();
        Activity intro = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        intro.findViewById(R.id.tv_w10).performClick();
        // Waits up to 5 s for 寻求帮助 to appear, which marks the topic content as loaded.
        host.settleUntil(() -> Host.findText(intro.getWindow().getDecorView(), "寻求帮助") != null, Duration.ofSeconds(5));
        TabLayout tabs = intro.findViewById(R.id.tablayout);
        assertEquals(11, tabs.getTabCount());
        // Selecting the second tab (index 1) must show 1 in tv_index and make ll_index visible.
        tabs.getTabAt(1).select();
        host.settle(Duration.ofMillis(300));
        assertEquals("1", text(intro, R.id.tv_index));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.ll_index).getVisibility());
    }

    /**
     * Gives away the first of two bought cards: the share link carries a confer code, the card
     * list then holds one card, and the gift record lists the recipient.
     */
    @Test
    public void giveACardItLeavesMyCardsAndShowsInTheGiftRecord() {
        Activity cards = host.start(new Intent(host.app(), cn.priravex.ui.card.MyBoughtCardActivity.class));
        host.settle(Duration.ofSeconds(1));
        // 1/2 reads as page 1 of 2 cards; after the gift, a fresh screen must read 1/1.
        assertEquals("1/2", text(cards, R.id.tv_index));
        host.shoot();
        host.clickText(cards.getWindow().getDecorView(), "赠送给朋友");
        Activity gift = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.settle(Duration.ofSeconds(1));
        ((TextView) gift.findViewById(R.id.et_grantor)).setText("李四");
        ((TextView) gift.findViewById(R.id.et_donor)).setText("张三");
        host.shoot();
        gift.findViewById(R.id.btn_share).performClick();
        // The share screen gets the gift link as its shareUrl extra; the intent is only inspected,
        // never started.
        Intent share = host.awaitStarted(Duration.ofSeconds(2));
        assertTrue(share.getStringExtra("shareUrl").contains("confer_code="));

        // A fresh card screen, so the count comes from a reload and not from the old screen's
        // state.
        cards = host.start(new Intent(host.app(), cn.priravex.ui.card.MyBoughtCardActivity.class));
        host.settle(Duration.ofSeconds(1));
        assertEquals("1/1", text(cards, R.id.tv_index));
        cards.findViewById(R.id.tv_give_record).performClick();
        Activity record = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.settle(Duration.ofSeconds(1));
        // The record row is found by the name typed into et_grantor.
        assertNotNull(row(record, "李四"));
        host.shoot();
    }

    /**
     * Checks that the store list opened from my cards follows the card shown, and still does after
     * returning to the card screen.
     */
    @Test
    public void backOnMyCardsTheStoreListIsForTheCardShown() {
        Activity cards = host.start(new Intent(host.app(), cn.priravex.ui.card.MyBoughtCardActivity.class));
        host.settle(Duration.ofSeconds(1));
        androidx.viewpager.widget.ViewPager pager = cards.findViewById(R.id.vp);
        // Each time, the store list under the pager's first child view is tapped; the card_id of
        // the started intent tells which card it was for, and it defaults to 0 when absent.
        pager.getChildAt(0).findViewById(R.id.rv_store).performClick();
        long first = host.awaitStarted(Duration.ofSeconds(1)).getLongExtra("card_id", 0);
        // Jumps to the second card without animation, so the index reads 2/2 after a short settle.
        pager.setCurrentItem(1, false);
        host.settle(Duration.ofMillis(300));
        assertEquals("2/2", text(cards, R.id.tv_index));
        pager.getChildAt(0).findViewById(R.id.rv_store).performClick();
        long second = host.awaitStarted(Duration.ofSeconds(1)).getLongExtra("card_id", 0);
        // Different ids prove that the tap follows the shown page and not the first card.
        assertTrue(first != second);

        // resumeTop returns to the card screen; after its reload, the tap must still give the
        // second card's id and not fall back to the first.
        host.resumeTop();
        host.settle(Duration.ofSeconds(1));
        pager.getChildAt(0).findViewById(R.id.rv_store).performClick();
        assertEquals(second, host.awaitStarted(Duration.ofSeconds(1)).getLongExtra("card_id", 0));
    }

    /**
     * Opens the phone-doctor privilege from the treasure chest and checks that using it hands the
     * privilege's number to the dialer.
     */
    @Test
    public void phoneDoctorPrivilegeOpensTheDialer() {
        Activity chest = host.start(new Intent(host.app(), TreasureChestActivity.class));
        host.shoot();
        chest.findViewById(R.id.ll_phone_doctor).performClick();
        Activity privilege = host.start(host.awaitStarted(Duration.ofSeconds(2)));
        host.shoot();
        host.clickText(privilege.getWindow().getDecorView(), "拨打电话");
        // 拨打电话 opens a dialog, and only its 开始使用 button starts the dial intent.
        host.clickText(host.showingDialog().getWindow().getDecorView(), "开始使用");
        Intent dial = host.awaitStarted(Duration.ofSeconds(2));
        // ACTION_DIAL, not ACTION_CALL, so the number is only put into the dialer and no call is
        // placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0001", dial.getDataString());
    }

    /**
     * On the store list opened with from=1, next needs a picked venue and a closed venue refuses
     * the pick. An open venue's checkbox plus next returns its site id.
     */
    @Test
    public void storeListNeedsAPickAndKeepsClosedVenuesShut() {
        Activity list = host.start(new Intent(host.app(), StoreListActivity.class).putExtra("from", 1));
        host.shoot();
        list.findViewById(R.id.btn_next).performClick();
        // Without a pick, next only shows a toast.
        assertEquals("请先选择一个场馆", ShadowToast.getTextOfLatestToast());
        row(list, "CWI亦庄馆").performClick();
        assertEquals("场馆暂未开业", ShadowToast.getTextOfLatestToast());
        // A closed venue's row click shows a toast and starts nothing, so awaitStarted returns
        // null after its 500 ms.
        assertNull(host.awaitStarted(Duration.ofMillis(500)));
        // The open venue is picked through its row's checkbox, not through the row itself.
        row(list, "CWI国贸馆").findViewById(R.id.checkbox).performClick();
        host.settle(Duration.ofMillis(300));
        list.findViewById(R.id.btn_next).performClick();
        // The result code is 100, not RESULT_OK, and the picked venue comes back as site_id 11.
        assertEquals(100, shadowOf(list).getResultCode());
        assertEquals(11, shadowOf(list).getResultIntent().getLongExtra("site_id", 0));
    }

    /**
     * At site 11, without the My tab visited first, the members-only class's button dials the
     * venue's number instead of booking.
     */
    @Test
    public void membersOnlyClassOffersToCallTheVenue() {
        Activity classes = host.start(new Intent(host.app(), SiteClassActivity.class).putExtra("site_id", 11L));
        tomorrow(classes);
        row(classes, "正念瑜伽").performClick();
        Activity detail = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        detail.findViewById(R.id.btn_bottom).performClick();
        Intent dial = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65000011", dial.getDataString());
    }

    /**
     * The same class, but after the My tab has been opened and given 2 s. The detail shows 2 class
     * uses left, each booking takes one, and a cancel gives one back.
     */
    @Test
    public void membersOnlyClassUsesUpTheCardsClassBenefitAndGetsItBackOnCancel() {
        Activity home = host.start(new Intent(host.app(), HomePage.class));
        // Visiting the My tab is the only setup difference from
        // membersOnlyClassOffersToCallTheVenue; after it, the detail shows the card's remaining
        // class uses.
        home.findViewById(R.id.tab_my).performClick();
        host.settle(Duration.ofSeconds(2));
        Activity classes = host.start(new Intent(host.app(), SiteClassActivity.class).putExtra("site_id", 11L));
        Activity first = yoga(classes, 1);
        // The label and the count are two views joined here: 团课权益剩余次数: followed by 2.
        assertEquals("团课权益剩余次数: 2", text(first, R.id.tv_remain) + text(first, R.id.tv_remain_num));
        first.findViewById(R.id.btn_bottom).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("取消预约", text(first, R.id.btn_bottom));
        // After day 1's booking, day 2's detail shows 1 use left.
        Activity second = yoga(classes, 2);
        assertEquals("1", text(second, R.id.tv_remain_num));
        second.findViewById(R.id.btn_bottom).performClick();
        host.settle(Duration.ofSeconds(1));
        // With both uses spent (2, then 1, then 0), day 3's button reads 课程权益次数不足 instead of
        // offering a booking.
        assertEquals("课程权益次数不足", text(yoga(classes, 3), R.id.btn_bottom));

        // Cancels day 1 through the first detail screen, still open, which returns one use.
        first.findViewById(R.id.btn_bottom).performClick();
        host.settle(Duration.ofMillis(300));
        host.clickText(host.showingDialog().getWindow().getDecorView(), "确定");
        host.settle(Duration.ofSeconds(1));
        Activity third = yoga(classes, 3);
        assertEquals("立即预约", text(third, R.id.btn_bottom));
        // Trace: 2 minus two bookings plus one cancel leaves 1, so day 3 can be booked again.
        assertEquals("1", text(third, R.id.tv_remain_num));
    }

    /** Opens the members-only class 正念瑜伽 of a day of the date row (0 today). */
    private Activity yoga(Activity classes, int day) {
        ((RecyclerView) classes.findViewById(R.id.rv_date)).getChildAt(day).performClick();
        // Lets the chosen day's classes load before the row is searched.
        host.settle(Duration.ofSeconds(1));
        row(classes, "正念瑜伽").performClick();
        // Each call returns a newly started detail screen, while the earlier ones stay open.
        return host.start(host.awaitStarted(Duration.ofSeconds(1)));
    }

    /**
     * Opens the green-pass privilege twice. A four-character id is refused with a toast, a full id
     * opens the service and shows the 30-minute notice, and the next try is refused as used up.
     */
    @Test
    public void greenPassOpensOnceWithAValidIdCard() {
        Activity chest = host.start(new Intent(host.app(), TreasureChestActivity.class));
        chest.findViewById(R.id.ll_green_cross).performClick();
        host.settle(Duration.ofSeconds(1));
        // The privilege first shows a dialog, and its tv_right button leads to the privilege
        // screen.
        host.showingDialog().findViewById(R.id.tv_right).performClick();
        Activity privilege = host.start(host.awaitStarted(Duration.ofSeconds(2)));
        host.clickText(privilege.getWindow().getDecorView(), "开通服务");
        host.clickText(host.showingDialog().getWindow().getDecorView(), "开始使用");
        Dialog notice = host.showingDialog();
        // Ticks the notice's checkbox, then confirms, which brings up the form dialog reused below
        // for both tries.
        notice.findViewById(R.id.cb).performClick();
        notice.findViewById(R.id.btn_confirm).performClick();
        Dialog form = host.showingDialog();
        host.shoot();
        ((TextView) form.findViewById(R.id.et_name)).setText("张三");
        ((TextView) form.findViewById(R.id.et_id)).setText("1101");
        form.findViewById(R.id.btn_confirm).performClick();
        host.settle(Duration.ofSeconds(1));
        // The short id gets the generic failure toast, and the same form takes the next try.
        assertEquals("开通失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_id)).setText("11010519491231002X");
        form.findViewById(R.id.btn_confirm).performClick();
        host.settle(Duration.ofSeconds(1));
        assertNotNull(Host.findText(host.showingDialog().getWindow().getDecorView(), "在30分钟内绿通服务人员将会和您取得联系，请保持手机畅通。"));

        // Tapping the privilege again after it was opened now ends in a toast instead of the
        // privilege screen.
        chest.findViewById(R.id.ll_green_cross).performClick();
        host.settle(Duration.ofSeconds(1));
        host.showingDialog().findViewById(R.id.tv_right).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("此卡已使用完全国绿通，无法继续使用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A scanned venue sign-in code for site 11 opens no screen but asks in a dialog. Answering 是
     * makes site 11 primary, logs a sign-in call whose text holds status 1, and closes the current
     * screen.
     */
    @Test
    public void scanAVenueSignInCodeSwitchesThePrimaryVenueAndSignsIn() throws Exception {
        assertNull(scan("cwi://signIn?site_id=11"));
        host.clickText(host.showingDialog().getWindow().getDecorView(), "是");
        host.settle(Duration.ofSeconds(1));
        assertEquals(11, UserManager.getInstance(host.app()).getPrimarySite());
        assertTrue(Host.serverLog("/v1/site/signin").contains("{\"status\":1}"));
        assertTrue(host.current().isFinishing());
    }

    /**
     * Each kind of code opens its own screen: a cwi_device code passes its report number, and an
     * https link passes itself as url. The gym code opens MoTieActivity, and plain text opens
     * nothing but a dialog that shows it.
     */
    @Test
    public void scannedCodesOpenTheScreenOfTheirKind() throws Exception {
        assertEquals("R20261215", scan("cwi_device=R20261215").getStringExtra("reportNumber"));
        assertEquals("https://h5.priravex.cn/report", scan("https://h5.priravex.cn/report").getStringExtra("url"));
        assertEquals(MoTieActivity.class.getName(), scan(GYM_CODE).getComponent().getClassName());
        assertNull(scan("hello"));
        assertNotNull(Host.findText(host.showingDialog().getWindow().getDecorView(), "hello"));
    }

    /**
     * Binds a device report: the form opened by the cwi_device code gets a birth year and each of
     * eight answers confirmed before btn submits it.
     */
    @Test
    public void deviceReportCodeBindsTheReportWithTheFilledAnswers() throws Exception {
        Activity input = host.start(scan("cwi_device=R20261215"));
        host.shoot();
        input.findViewById(R.id.rl_birth).performClick();
        Dialog birth = host.showingDialog();
        ((LoopView) birth.findViewById(R.id.loop_year)).setCurrentItem(60);
        birth.findViewById(R.id.tx_finish).performClick();
        // Each answer row opens a dialog that is confirmed with 确定 without changing its value.
        for (int row : new int[]{R.id.rl_height, R.id.rl_weight, R.id.rl_smoke, R.id.rl_sport, R.id.rl_wine,
                R.id.rl_fast_food, R.id.rl_pressure, R.id.rl_sleep}) {
            input.findViewById(row).performClick();
            host.clickText(host.showingDialog().getWindow().getDecorView(), "确定");
        }
        input.findViewById(R.id.btn).performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(input.isFinishing());
        // Success closes the form with no toast at all; the reset in @Before makes null mean that
        // none was shown in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The gym code's screen names the machine; leaving before any data arrives shows the toast
     * 未生成数据 and closes the screen.
     */
    @Test
    public void gymEquipmentCodeListsTheMachinesActions() throws Exception {
        Activity gym = host.start(scan(GYM_CODE));
        host.settle(Duration.ofSeconds(1));
        assertEquals("高位下拉", text(gym, R.id.tv_instrument));
        host.shoot();
        gym.findViewById(R.id.iv_back).performClick();
        host.settle(Duration.ofMillis(300));
        assertEquals("未生成数据", ShadowToast.getTextOfLatestToast());
        assertTrue(gym.isFinishing());
    }

    /**
     * Feeds two Bluetooth advertisements from the counter stick and checks the totals; finishing
     * then saves the training and opens its report by id.
     */
    @Test
    public void gymEquipmentFramesMakeATrainingThatIsSaved() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enables the shadow adapter so the screen can start a Bluetooth LE scan.
        shadowOf(adapter).setEnabled(true);
        Activity gym = host.start(scan(GYM_CODE));
        // Waits up to 5 s for the screen to register its LE scan callback, since frames can only
        // be delivered through it.
        host.settleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), Duration.ofSeconds(5));
        BluetoothDevice stick = adapter.getRemoteDevice("AA:BB:CC:DD:EE:0A");
        // Counts 30 and then 41 arrive from one device address through the screen's callback, with
        // an RSSI of -60.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(stick, -60, stickFrame(30));
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(stick, -60, stickFrame(41));
        host.settle(Duration.ofMillis(300));
        assertEquals("12", text(gym, R.id.tv_total_group));
        assertEquals("180.00", text(gym, R.id.tv_total_calorie));
        assertEquals("20", text(gym, R.id.tv_licheng));
        host.shoot();
        gym.findViewById(R.id.iv_finish).performClick();
        // Finishing saves first: the toast and the report intent with a positive id show the save.
        Intent report = host.awaitStarted(Duration.ofSeconds(5));
        assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SingleTrainningActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getLongExtra("id", 0) > 0);
    }

    /**
     * A code for unknown equipment ends in the no-data exit; a valid code scanned after it must
     * still count frames as in gymEquipmentFramesMakeATrainingThatIsSaved.
     */
    @Test
    public void afterAnUnknownGymCodeTheRightOneCounts() throws Exception {
        Activity wrong = host.start(scan("https://cmsapi.example/w?p=cwiMG99MD01Mk1"));
        host.settle(Duration.ofSeconds(1));
        wrong.findViewById(R.id.iv_back).performClick();
        host.settle(Duration.ofMillis(300));
        assertEquals("未生成数据", ShadowToast.getTextOfLatestToast());
        // isDestroyed is stricter than the isFinishing used elsewhere: the first screen's teardown
        // must have run before the second scan.
        assertTrue(wrong.isDestroyed());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Activity gym = host.start(scan(GYM_CODE));
        host.settleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), Duration.ofSeconds(5));
        BluetoothDevice stick = adapter.getRemoteDevice("AA:BB:CC:DD:EE:0A");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(stick, -60, stickFrame(30));
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(stick, -60, stickFrame(41));
        host.settle(Duration.ofMillis(300));
        // The same two frames must give the same 12 as on a fresh start.
        assertEquals("12", text(gym, R.id.tv_total_group));
    }

    /**
     * Speed frames carry a running turn count that drops when the sensor restarts, and the screen
     * must add up the turns across each drop.
     */
    @Test
    public void gymSpeedFramesKeepTheDistanceAcrossSensorRestarts() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Activity gym = host.start(scan(GYM_CODE));
        host.settleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), Duration.ofSeconds(5));
        BluetoothDevice stick = adapter.getRemoteDevice("AA:BB:CC:DD:EE:0A");
        // 2000 turns from the first base, the sensor restarts, 1000 more, it restarts again, 200 more: 3200 turns of 1 m
        for (int turns : new int[]{1000, 3000, 500, 1500, 200}) {
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(stick, -60, speedFrame(turns));
        }
        host.settle(Duration.ofMillis(300));
        // The 3200 m are shown as 3.20, the total divided by 1000 with two decimals.
        assertEquals("3.20", text(gym, R.id.tv_total_group));
    }

    /** Stand-in magic stick 101 (a counter) of the gym's equipment: its advertisement, uncoded (password 0). */
    private static byte[] stickFrame(int count) {
        // A 20-byte array in which only the counter varies, written big-endian into bytes 14 to
        // 17: a count of 41 gives 0, 0, 0, 41.
        return new byte[]{19, (byte) 0xFF, 0x12, 4, 0, 0, 0, 0, 0, 0, 0, 101, 1, 0,
                (byte) (count >> 24), (byte) (count >> 16), (byte) (count >> 8), (byte) count, 90, -59};
    }

    /** The same stick as a rhythm timer (module 3): 1000 ms a turn and its turn count. */
    private static byte[] speedFrame(int turns) {
        // Same 20-byte layout; the turn count goes big-endian into bytes 16 and 17 and keeps only
        // its low 16 bits, so 3000 gives 0x0B, 0xB8.
        return new byte[]{19, (byte) 0xFF, 0x12, 4, 0, 0, 0, 0, 0, 0, 0, 101, 3, 0,
                0x03, (byte) 0xE8, (byte) (turns >> 8), (byte) turns, 90, -59};
    }

    /** The fragment of a type that a screen shows, at any depth. */
    private static Fragment fragment(FragmentManager manager, Class<?> type) {
        // Searches depth-first in the order the manager lists its fragments, checking each
        // fragment before its children; returns the first match, or null.
        for (Fragment shown : manager.getFragments()) {
            Fragment found = type.isInstance(shown) ? shown : fragment(shown.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The intent of one of the launcher shortcuts the app registered. */
    private Intent shortcut(String id) {
        // Looks only among dynamic shortcuts; a missing one fails the test with its id as the
        // message.
        for (ShortcutInfo shortcut : host.app().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (shortcut.getId().equals(id)) {
                return shortcut.getIntent();
            }
        }
        throw new AssertionError(id);
    }

    /** Scans a picture of a QR code on the scan screen (the launcher's sign-in shortcut); returns the screen it opens, if any. */
    private Intent scan(String text) throws Exception {
        // Each scan starts a new scan screen from the launcher's shortcut_scan shortcut.
        Activity scan = host.start(shortcut("shortcut_scan"));
        host.shoot();
        // 相册 asks for a picture through startActivityForResult; that intent is taken and answered
        // here instead of being started.
        host.clickText(scan.getWindow().getDecorView(), "相册");
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // Clears the started queue so that awaitStarted below returns what the scan opens, not the
        // picture pick.
        shadowOf(host.app()).clearNextStartedActivities();
        // Hands the pick back as RESULT_OK with the QR picture's URI as its data, as a gallery
        // would.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(qrImage(text)));
        // Returns null when nothing opens within 1 s, as for plain text or for a sign-in code that
        // asks in a dialog.
        return host.awaitStarted(Duration.ofSeconds(1));
    }

    /** Taps the second day of a screen's date row. */
    private void tomorrow(Activity activity) {
        RecyclerView dates = activity.findViewById(R.id.rv_date);
        // getChildAt counts laid-out rows, so index 1 is the second day only while the row starts
        // at its first day.
        dates.getChildAt(1).performClick();
        host.settle(Duration.ofSeconds(1));
    }

    /** A picture file holding a QR code of the text (as a person's photo of it would). */
    private Uri qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules are painted black and the rest white, giving a plain two-tone
                // picture.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Every call writes the same qr.png in the cache directory, replacing the previous code.
        File file = new File(host.app().getCacheDir(), "qr.png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /**
     * Throws when the id is not on the screen or is not a TextView, failing the test at that
     * point.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list row (a RecyclerView's child) that shows a text, scrolling the lists down to it. */
    private View row(Activity activity, String text) {
        // Tries the visible views first, then up to six rounds of scrolling with 100 ms between
        // them. The first round resets every list to its top, and each later round moves every
        // list down by its own height.
        View view = Host.findText(activity.getWindow().getDecorView(), text);
        for (int i = 0; view == null && i < 6; i++) {
            scrollLists(activity.getWindow().getDecorView(), i == 0);
            host.settle(Duration.ofMillis(100));
            view = Host.findText(activity.getWindow().getDecorView(), text);
        }
        // Fails with the text as the message when it never appeared.
        assertNotNull(text, view);
        // Climbs from the text's view to the view that sits directly inside a RecyclerView, which
        // is the row that takes clicks.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void scrollLists(View view, boolean top) {
        // RecyclerViews are scrolled but not searched inside, so a list nested within a list is
        // left as it is.
        if (view instanceof RecyclerView) {
            if (top) {
                ((RecyclerView) view).scrollToPosition(0);
            } else {
                view.scrollBy(0, view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i), top);
            }
        }
    }
}
