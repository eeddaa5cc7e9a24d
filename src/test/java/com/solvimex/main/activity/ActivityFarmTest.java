/*
 * Robolectric tests of ActivityFarm, each opened through forward from an ActivityInvite. Tests
 * that need data first start FarmServer.java in its own JVM on a free port and point
 * HttpClient.sUrl at it; its answers come on a worker thread and are posted to the main looper, so
 * await idles the looper and polls. Other tests call private ActivityFarm members by reflection.
 */
package com.solvimex.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvimex.common.custom.CommonRefreshView;
import com.solvimex.common.http.HttpClient;
import com.solvimex.main.R;
import com.solvimex.main.bean.FarmHomeBean;
import com.solvimex.main.utils.IconUtil;
import com.solvimex.mall.activity.GoodsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActivityFarmTest {

    /**
     * Set by open to the latest ActivityFarm; view, shown and text read from it.
     */
    private ActivityController<ActivityFarm> controller;
    private Process stub;

    /** Starts stubs/FarmServer.java on a free port, with the planting's start and ripe offsets if given. */
    private void startStub(String... planting) throws Exception {
        // Binding port 0 lets the OS choose a free port; closing the socket frees it for the
        // server to bind.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "stubs/FarmServer.java", "" + port));
        // planting, when given, is the start and ripe offsets in seconds from now, e.g. "-3000",
        // "7000"; without them nothing is planted.
        command.addAll(List.of(planting));
        stub = new ProcessBuilder(command).inheritIO().start();
        HttpClient.sUrl = "http://127.0.0.1:" + port + "/";
        // Tries to connect up to 300 times, 100 ms apart (about 30 s), and returns on the first
        // connection the server accepts.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                assertTrue(i < 300);
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopStub() {
        // JUnit makes a new instance per test, so stub is null unless this test called startStub.
        if (stub != null) {
            stub.destroy();
        }
    }

    private ActivityFarm open(boolean show) {
        // The Intent that forward starts, carrying show, is popped by next and used to build
        // ActivityFarm, which setup drives to resumed and visible.
        ActivityFarm.forward(Robolectric.setupActivity(ActivityInvite.class), show);
        controller = Robolectric.buildActivity(ActivityFarm.class, next()).setup();
        return controller.get();
    }

    private <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Pops the oldest Intent the shadow application recorded, so each call consumes one; null when
     * none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Advances the main looper's clock by ms and runs what falls due; 0 runs only what is due now.
     */
    private static void idle(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper until the condition holds, as answers come from a worker thread. With the
     * Choreographer paused, a frame's time passes on each try, so that pending layouts let them in.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 tries about 20 ms apart, roughly 10 s, before failing with "timed out".
        for (int i = 0; ; i++) {
            idle(ShadowChoreographer.isPaused() ? 16 : 0);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
        }
    }

    /** Gives a late answer, which should change nothing, time to arrive. */
    private static void settle() throws InterruptedException {
        // The wall-clock sleep lets a worker-thread answer post its callback; idle(0) then runs
        // it.
        Thread.sleep(500);
        idle(0);
    }

    private static int seconds(String countdown) {
        // Parses HH:MM:SS, e.g. "01:56:40" gives 3600 + 3360 + 40 = 7000; a text with a day part
        // fails to parse.
        String[] parts = countdown.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    @Test
    public void opensWithItsTitle() {
        assertEquals("Recommended goods", open(true).getTitle().toString());
        assertEquals(ActivityFarm.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvimex.main").getComponent().getClassName());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // Each button should start the screen at the same index of screens.
        ActivityFarm farm = open(false);
        int[] buttons = {R.id.farm_add, R.id.zhongzhi_shop, R.id.baifang, R.id.zhongzhi_jilu};
        Class<?>[] screens = {ActivityInvite.class, FarmSeedMall.class, FarmVisitCollection.class, FarmPlantingRecords.class};
        for (int i = 0; i < buttons.length; i++) {
            view(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        view(R.id.farm_back).performClick();
        assertTrue(farm.isFinishing());
    }

    @Test
    public void topBarFadesInAsTheAppBarCollapses() {
        open(false);
        idle(0);
        AppBarLayout bar = view(R.id.appBarLayout);
        View top = view(R.id.farm_scroll_top);
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        // Each pre-scroll collapses the bar by a quarter of its range, to 1/4, 1/2 and 3/4; the
        // expected alphas 0.5, 1, 1 mean full opacity from half collapsed on.
        int quarter = bar.getTotalScrollRange() / 4;
        assertEquals(0f, top.getAlpha(), 0.01f);
        for (float alpha : new float[]{0.5f, 1f, 1f}) {
            behavior.onNestedPreScroll((CoordinatorLayout) bar.getParent(), bar, top, 0, quarter, new int[2], 0);
            assertEquals(alpha, top.getAlpha(), 0.02f);
        }
    }

    @Test
    public void growingPlantingShowsItsStageAndCountsDown() throws Exception {
        // 3000 of 10000 s have passed, so progress 30 to 34 and a countdown just under 7000 s are
        // expected, allowing for startup time.
        startStub("-3000", "7000");
        open(false);
        await(() -> shown(R.id.progress_bar));
        int progress = ((ProgressBar) view(R.id.progress_bar)).getProgress();
        assertTrue(progress >= 30 && progress < 35);
        assertTrue(shown(R.id.zhuang_ya) && !shown(R.id.faya) && !shown(R.id.caizai));
        assertEquals("Amount：100.00", text(R.id.jine));
        assertEquals("Expected income：12.50", text(R.id.yuji_shouyi));
        int left = seconds(text(R.id.jindu_shijian));
        assertTrue(left > 6900 && left < 7000);
        idle(1000);
        assertEquals(left - 1, seconds(text(R.id.jindu_shijian)));
    }

    @Test
    public void ripePlantingIsHarvestedAndReloaded() throws Exception {
        // Begun 100 s ago and ripe 10 s ago, so the planting is ripe when the screen opens.
        startStub("-100", "-10");
        open(true);
        await(() -> shown(R.id.caizai));
        assertEquals(100, ((ProgressBar) view(R.id.progress_bar)).getProgress());
        assertEquals(R.mipmap.farm_dashu, resId(view(R.id.kaihua_jiegou)));
        assertEquals("00:00:00", text(R.id.jindu_shijian));

        // The server answers code 0 with msg "Harvested"; that msg is expected as a toast and the
        // caizai button hidden at once.
        view(R.id.caizai).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Harvested", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.caizai));
        // After 300 ms the reload should show nothing planted, and no popup is expected even
        // though show was true.
        idle(300);
        await(() -> !shown(R.id.kaihua_jiegou) && !shown(R.id.progress_bar));
        assertNull(popup());
    }

    @Test
    public void refusedHarvestKeepsTheButton() throws Exception {
        startStub("-100", "-10");
        open(false);
        await(() -> shown(R.id.caizai));
        // Someone else harvests it first: the app's harvest is then refused.
        new URL(HttpClient.sUrl + "farm/harvest?id=1").openStream().close();

        // The server now answers code 1 "No such planting": the msg should be toasted and the
        // button kept.
        view(R.id.caizai).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No such planting", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.caizai));
    }

    @Test
    public void noSeedPopupShowsOnceAndClosesByEitherButton() throws Exception {
        startStub();
        // Frames then run only as the clock moves, so that the packet's long animation can be watched.
        ShadowChoreographer.setPaused(true);
        ActivityFarm farm = open(true);
        // Nothing planted and show true: a popup is expected, with progress bar and countdown
        // hidden.
        await(() -> popup() != null);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing() && !shown(R.id.progress_bar) && !shown(R.id.jindu_shijian));
        View content = popup.getContentView();
        ImageView packet = content.findViewById(R.id.no_seed_hongbao);
        List<Integer> frames = new ArrayList<>();
        // Samples the packet's image every 25 ms for 1 s of looper time, keeping each change, so
        // the first four kept must match getsFarmHongBaoAnim's first four.
        for (int i = 0; i < 40; i++) {
            idle(25);
            if (frames.isEmpty() || frames.get(frames.size() - 1) != resId(packet)) {
                frames.add(resId(packet));
            }
        }
        assertEquals(IconUtil.getsFarmHongBaoAnim().subList(0, 4), frames.subList(0, 4));
        assertEquals(0.7f, farm.getWindow().getAttributes().alpha, 0.01f);

        // no_seed_fl should open FarmSeedMall and close the popup; 1 s of 20 ms steps then lets
        // the window alpha return to 1.
        content.findViewById(R.id.no_seed_fl).performClick();
        assertEquals(FarmSeedMall.class.getName(), next().getComponent().getClassName());
        assertFalse(popup.isShowing());
        for (int i = 0; i < 50; i++) {
            idle(20);
        }
        assertEquals(1f, farm.getWindow().getAttributes().alpha, 0.01f);
        // Pause, resume and a wait must not reopen the closed popup.
        controller.pause().resume();
        settle();
        assertFalse(popup.isShowing());

        // A second open should show a new popup, told apart by identity, which no_seed_chacha
        // closes.
        open(true);
        await(() -> popup() != popup);
        popup().getContentView().findViewById(R.id.no_seed_chacha).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void goodsGridPagesAndOpensTappedGoods() throws Exception {
        startStub();
        open(false);
        // The grid is CommonRefreshView's first child, the RecyclerView its constructor adds.
        RecyclerView grid = (RecyclerView) ((CommonRefreshView) view(R.id.refreshView)).getChildAt(0);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first page holds FarmServer's PAGE_SIZE of 10 goods.
        await(() -> grid.getAdapter().getItemCount() == 10);
        // Pause, resume and a wait must neither reload nor duplicate the grid.
        controller.pause().resume();
        settle();
        assertEquals(10, grid.getAdapter().getItemCount());
        assertNull(popup());
        idle(100);
        // The third item is expected to open GoodsDetailActivity with goodsId "3" and type 2.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = next();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("goodsId"));
        assertEquals(2, intent.getIntExtra("type", 0));
        // Scrolling far down reaches the end, so page 2 is requested and appended: 10 + 4 = 14
        // items.
        grid.scrollBy(0, 100000);
        await(() -> grid.getAdapter().getItemCount() == 14);
    }

    private static Method method(String name, Class<?>... types) throws Exception {
        Method method = ActivityFarm.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    @Test
    public void stageBoundsAndHarvestButton() throws Exception {
        ActivityFarm farm = open(false);
        Field totalTime = ActivityFarm.class.getDeclaredField("totalTime");
        totalTime.setAccessible(true);
        int flower = R.mipmap.farm_shu_kaihua;
        int tree = R.mipmap.farm_dashu;
        // now of a planting from 0 to 100 (the progress shown is a second further), the stage shown, the tree's image
        int[][] cases = {{23, R.id.faya, 0}, {24, R.id.zhuang_ya, 0}, {48, R.id.zhuang_ya, 0}, {49, 0, flower},
                {73, 0, flower}, {74, 0, tree}, {98, 0, tree}, {100, 0, tree}};
        // The cases give the stage bounds: faya up to now 23, zhuang_ya from 24 to 48, the flower
        // image from 49 to 73, the tree from 74, caizai only at 100.
        for (int[] c : cases) {
            FarmHomeBean bean = new FarmHomeBean();
            bean.now = c[0];
            bean.total = 100;
            // totalTime is set to the seconds left, 100 - now, before each call.
            totalTime.setLong(farm, 100 - bean.now);
            method("showMainView", FarmHomeBean.class).invoke(farm, bean);
            // Expected progress is now + 1 capped at 100: 98 gives 99, 100 gives 100.
            assertEquals(Math.min(c[0] + 1, 100), ((ProgressBar) view(R.id.progress_bar)).getProgress());
            assertEquals(c[1] == R.id.faya, shown(R.id.faya));
            assertEquals(c[1] == R.id.zhuang_ya, shown(R.id.zhuang_ya));
            assertTrue(c[2] == 0 ? !shown(R.id.kaihua_jiegou) : c[2] == resId(view(R.id.kaihua_jiegou)) && shown(R.id.kaihua_jiegou));
            assertEquals(c[0] == 100, shown(R.id.caizai));
        }
    }

    @Test
    public void countdownShowsDaysOnlyWhenAnyAndAmountsAreRedAfterTheColon() throws Exception {
        ActivityFarm farm = open(false);
        Method showDaoJiShi = method("showDaoJiShi", long.class, FarmHomeBean.class);
        FarmHomeBean bean = new FarmHomeBean();
        // 93784 s is 1 d 2 h 3 min 4 s; under a day, as with 3599, no day part is expected.
        showDaoJiShi.invoke(farm, 93784L, bean);
        assertEquals("1d 02:03:04", text(R.id.jindu_shijian));
        showDaoJiShi.invoke(farm, 3599L, bean);
        assertEquals("00:59:59", text(R.id.jindu_shijian));
        bean.start = 10;
        showDaoJiShi.invoke(farm, 93784L, bean);
        assertEquals("Starts in 1d 02:03:04", text(R.id.jindu_shijian));

        TextView text = view(R.id.jine);
        // The full-width colon sits at index 6, so the red span should start at 7; with an ASCII
        // colon no span is expected.
        farm.setRedAfterColon(text, "Amount：12.5", 0);
        ForegroundColorSpan[] spans = ((Spanned) text.getText()).getSpans(0, 11, ForegroundColorSpan.class);
        assertEquals(0xFFE73836, spans[0].getForegroundColor());
        assertEquals(7, ((Spanned) text.getText()).getSpanStart(spans[0]));
        farm.setRedAfterColon(text, "Amount:12.5", 0);
        assertEquals(0, ((Spanned) text.getText()).getSpans(0, 11, ForegroundColorSpan.class).length);
    }
}
