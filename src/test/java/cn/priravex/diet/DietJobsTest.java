/*
 * Drives the diet screens as a person would and checks what they show. The private helpers chain
 * screens: open or click makes the app start an activity, and expect waits for that intent, checks
 * its class and starts it through Host, which makes it the current activity that text() reads. The
 * end-to-end test adds lunch through search, food detail and the amount rulers, then checks home,
 * analysis and deletion against the backend log. Other tests build a HomeFoodBean day by hand with
 * meal() and pass it as the "data" extra, so the analysis ratings are checked against known
 * numbers. The rest cover sport-record lists, plan calendars, plan paging and a failing search
 * page.
 */
package cn.priravex.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.diet.bean.analysis.SportDataEntity;
import cn.priravex.diet.bean.analysis.SportEntity;
import cn.priravex.diet.bean.home.DietBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.diet.mvp.addfood.DietAddFoodActivity;
import cn.priravex.diet.mvp.analysis.MyPlanActivity;
import cn.priravex.diet.mvp.analysis.OnekeyAnalysisActivity;
import cn.priravex.diet.mvp.diningdetails.DietDiningDetailsActicity;
import cn.priravex.diet.mvp.fooddetail.FoodDetailActivity;
import cn.priravex.diet.mvp.fooddetail.NutriListActivity;
import cn.priravex.diet.mvp.foodsearch.DietFoodSearchActivity;
import cn.priravex.diet.mvp.home.DietHomeActivity;
import cn.priravex.diet.utils.ClockInEntityUtils;
import cn.priravex.diet.widget.SearchEditText;
import cn.priravex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Locale;

/** Diet home, add food (search, detail, amount), one-key analysis, meal details (delete). */
@RunWith(RobolectricTestRunner.class)
public class DietJobsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own Host and
     * current screen.
     */
    private final Host host = new Host();

    @Test
    public void lunchFoodShowsOnHomeAndInAnalysisThenIsDeleted() throws Exception {
        signIn("13800000021");
        Activity home = open("cwi://diet-home", DietHomeActivity.class);
        // The lunch add button is expected to open food search. The search itself runs on the IME
        // search action, not on typing.
        click(R.id.im_add_noon, DietFoodSearchActivity.class);
        SearchEditText search = host.current().findViewById(R.id.et_search);
        search.setText("米饭");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle(Duration.ofSeconds(1));
        // Opens the first result row. p_recycle may wrap its RecyclerView, which clickItem looks
        // for inside it.
        Activity detail = clickItem(host.current().findViewById(R.id.p_recycle), FoodDetailActivity.class);
        assertEquals("米饭", text(R.id.tv_food_title_name));
        // Each shoot also runs Host.checkScreen, so a shown text or clickable view at 0 width or
        // height fails the test here.
        host.shoot();
        click(R.id.tv_more_nutriment, NutriListActivity.class);
        assertNotNull(Host.findText(host.current().getWindow().getDecorView(), "膳食纤维"));
        host.shoot();
        detail.findViewById(R.id.tv_record).performClick();
        expect(DietAddFoodActivity.class);
        drag(host.current().findViewById(R.id.ruler), 500); // 100 g → 150 g: 10 dp a gram
        assertEquals("150克", text(R.id.tv_kg));
        assertEquals("174千卡", text(R.id.tv_kcal)); // 150 g × 1.16 kcal/g
        drag(host.current().findViewById(R.id.indicator), 80); // the unit gallery: 克 → 碗, one bowl
        assertEquals("碗", text(R.id.food_unit));
        // The energy stays at 174 kcal after switching units. At 1.16 kcal/g that is still 150 g,
        // now shown as 1.0 bowl.
        assertEquals("1.0", text(R.id.tv_select_weight));
        assertEquals("174千卡", text(R.id.tv_kcal));
        // Confirming is expected to save the record and finish the add screen within a second.
        host.current().findViewById(R.id.btn_ok).performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(host.current().isFinishing());

        // A new home instance is started, so it reads the saved lunch fresh rather than resuming
        // the earlier screen.
        host.start(new Intent(host.app(), DietHomeActivity.class));
        assertEquals("米饭", text(R.id.tv_food_noon));
        assertEquals("174.0 千卡", text(R.id.tv_sum_noon));
        host.shoot();
        click(R.id.im_onekey_analysis, OnekeyAnalysisActivity.class);
        // With lunch the only meal, it takes 100 % of the day and is rated high, while breakfast
        // at 0 % is rated low.
        assertEquals("100.0%", text(R.id.tv_lunch_percent));
        assertEquals("偏高", text(R.id.tv_lunch_arrow_text));
        assertEquals("偏低", text(R.id.tv_breackfirst_arrow_text));
        host.shoot();

        host.start(new Intent(host.app(), DietHomeActivity.class));
        // Lunch's meal details; deleting its only food should leave lunch without records.
        click(R.id.rl_noon, DietDiningDetailsActicity.class);
        host.shoot();
        assertEquals("米饭", ((TextView) Host.findText(host.current().getWindow().getDecorView(), "米饭")).getText().toString());
        Host.findText(host.current().getWindow().getDecorView(), "删除").performClick();
        host.settle(Duration.ofSeconds(1));
        // serverLog joins every matching line, so endsWith checks the latest answer for
        // diet_type=2, the type that meal() builds for lunch in these tests. Its records list must
        // now be empty.
        assertTrue(Host.serverLog("/v1/diet/details?diet_type=2").endsWith("\"records\":[]}]}}\n"));
    }

    @Test
    public void analysisRatesMealSharesAndNutrientBandsIncludingTheirBounds() {
        // The day is passed to the screen as the "data" extra, so the ratings are checked against
        // these numbers.
        HomeFoodBean day = new HomeFoodBean();
        day.setDiet(new java.util.ArrayList<>(java.util.Arrays.asList(meal(1, 550), meal(2, 770), meal(3, 880)))); // 25, 35, 40 %
        day.setElements(new java.util.ArrayList<>());
        day.setCarbohydrate_total(275); // 1100 kcal: 50 % of energy
        day.setFat_total(66); // 594 kcal: 27 %
        day.setProtein_total(126.5); // 506 kcal: 23 %, above 26000 / 2200 for a man
        day.setSex(1);
        day.setRecomment_intake(2200);
        host.start(new Intent(host.app(), OnekeyAnalysisActivity.class).putExtra("data", day));
        // Breakfast at 25 % is rated suitable, like lunch at 35 % and dinner at 40 %. Carbohydrate
        // at 50 % and fat at 27 % are suitable too, while protein at 23 % is rated high.
        assertEquals("25.0%", text(R.id.tv_breackfirst_percent));
        assertEquals("合适", text(R.id.tv_breackfirst_arrow_text));
        assertEquals("合适", text(R.id.tv_lunch_arrow_text));
        assertEquals("合适", text(R.id.tv_dinner_arrow_text));
        assertEquals("合适", text(R.id.tv_cabohydrate_arrow_text));
        assertEquals("合适", text(R.id.tv_fat_arrow_text));
        assertEquals("偏高", text(R.id.tv_protein_arrow_text));
    }

    @Test
    public void sportRecordsAfterADayWithoutRecordsAreKept() {
        // The middle day has no sport list. The dated records before and after it are both
        // expected in the result.
        SportDataEntity data = new SportDataEntity();
        data.setList(java.util.Arrays.asList(sportDay("2026-12-01"), sportDay(null), sportDay("2026-12-03")));
        assertEquals(2, ClockInEntityUtils.getSportList(data).size());
    }

    /**
     * Builds a day with one record for the date. A null date gives a day whose sport list is never
     * set.
     */
    private static SportEntity sportDay(String date) {
        SportEntity day = new SportEntity();
        if (date != null) {
            SportEntity.SportListEntity record = new SportEntity.SportListEntity();
            record.setDate(date);
            day.setSportList(new java.util.ArrayList<>(java.util.Collections.singletonList(record)));
        }
        return day;
    }

    @Test
    public void analysisOpensWhereTheDecimalSeparatorIsAComma() {
        // The default locale is saved and restored in finally, because Locale.setDefault changes
        // it for the whole JVM and later tests would otherwise run under it.
        Locale before = Locale.getDefault();
        // Under Locale.GERMANY, decimals print with a comma, e.g. 58,5. The screen is still
        // expected to open and rate carbohydrate.
        Locale.setDefault(Locale.GERMANY);
        try {
            HomeFoodBean day = new HomeFoodBean();
            day.setDiet(new java.util.ArrayList<>(java.util.Collections.singletonList(meal(2, 500))));
            day.setElements(new java.util.ArrayList<>());
            day.setCarbohydrate_total(60);
            day.setFat_total(10);
            day.setProtein_total(20);
            day.setSex(1);
            day.setRecomment_intake(2200);
            host.start(new Intent(host.app(), OnekeyAnalysisActivity.class).putExtra("data", day));
            assertEquals("合适", text(R.id.tv_cabohydrate_arrow_text)); // 240 of 410 kcal: 58.5 %
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A plan's calendar that holds no today: no day is today; past days are all today-or-before, future days none. */
    @Test
    public void aPlanCalendarWithoutTodayMarksNoDayAsToday() throws Exception {
        for (cn.priravex.bean.PlanCalendarBean day : cn.priravex.utils.CommonTimeUtil.getBetweenDays2("2020-03-01", "2020-03-03")) {
            assertFalse(day.isToday());
            assertTrue(day.isToday_and_before());
        }
        // Dates in 2999 lie after any clock the test runs on, so none may count as
        // today-or-before.
        for (cn.priravex.bean.PlanCalendarBean day : cn.priravex.utils.CommonTimeUtil.getBetweenDays2("2999-03-01", "2999-03-03")) {
            assertFalse(day.isToday());
            assertFalse(day.isToday_and_before());
        }
    }

    @Test
    public void myPlansScrolledToTheEndShowEachPlanOnce() throws Exception {
        signIn("13800000027");
        // The first page is expected to hold a single plan.
        Activity plans = host.start(new Intent(host.app(), MyPlanActivity.class));
        host.settle(Duration.ofSeconds(1));
        RecyclerView list = plans.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        list.smoothScrollBy(0, 300); // a flick at the end of the list asks for the next page
        host.settle(Duration.ofSeconds(2));
        // The next-page request must not add the same plan again: the count is still 1.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A search that fills its first page, then the next page fails on the server: the pull-up ends. */
    @Test
    public void searchPageThatFailsEndsThePullUp() throws Exception {
        signIn("13800000023");
        // The directory named by the standin.data property is left as it is: a temp directory gets
        // a symbolic link to each of its files, and only diet_foods.json is replaced.
        String given = System.getProperty("standin.data");
        java.nio.file.Path data = java.nio.file.Files.createTempDirectory("diet");
        for (java.io.File f : new java.io.File(given).listFiles()) {
            java.nio.file.Files.createSymbolicLink(data.resolve(f.getName()), f.toPath().toAbsolutePath());
        }
        java.nio.file.Path foods = data.resolve("diet_foods.json");
        com.google.gson.JsonObject all = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(foods), "UTF-8")).getAsJsonObject();
        com.google.gson.JsonArray rice = new com.google.gson.JsonArray();
        for (int i = 0; i < 30; i++) { // a full page of 30
            // Each copy of the first food gets its own id and name, 米饭0 to 米饭29, so all 30 rows
            // are distinct and match the search.
            com.google.gson.JsonObject food = all.getAsJsonArray("foods").get(0).getAsJsonObject().deepCopy();
            food.addProperty("food_id", "f9" + i);
            food.addProperty("name", "米饭" + i);
            rice.add(food);
        }
        all.add("foods", rice);
        // Deletes the link before writing, since writing through the link would overwrite the file
        // it points to.
        java.nio.file.Files.delete(foods);
        java.nio.file.Files.write(foods, all.toString().getBytes("UTF-8"));
        // Points standin.data at the copy for this test; the finally block puts the given path
        // back.
        System.setProperty("standin.data", data.toString());
        try {
            open("cwi://diet-home", DietHomeActivity.class);
            click(R.id.im_add_noon, DietFoodSearchActivity.class);
            SearchEditText search = host.current().findViewById(R.id.et_search);
            search.setText("米饭");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            host.settle(Duration.ofSeconds(1));
            java.nio.file.Files.delete(foods); // the server can no longer answer
            cn.priravex.baseview.pulltorefresh.PullToRefreshRecycleView list = host.current().findViewById(R.id.p_recycle);
            host.shoot();
            // Scrolls the inner RecyclerView toward its end. 100000 px is more than 30 rows need,
            // and scrolling stops at the last row.
            list.getRefreshableView().scrollBy(0, 100000); // to the end of the list
            host.shoot();
            // The gesture starts 10 px above the list's bottom, moves 30 px up, then up to y = 10,
            // and lifts, with 50 ms between events.
            float y = list.getHeight() - 10;
            long t = SystemClock.uptimeMillis(); // a pull up at the end of the list
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y - 30, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10, 0));
            host.settle(Duration.ofSeconds(2));
            // The second page must have been asked for. After its failure, the list must have left
            // its pull-loading state.
            assertTrue(Host.serverLog("/v1/diet/food/search").contains("page_no=2"));
            assertTrue(!list.isPullLoading());
        } finally {
            System.setProperty("standin.data", given);
        }
    }

    /**
     * One meal of the given type holding a single food in grams with the same energy, so the
     * meal's total and its food's energy agree.
     */
    private static DietBean meal(int type, double kcal) {
        DietBean.RecordsBean food = new DietBean.RecordsBean();
        food.setFood_name("餐" + type);
        food.setUnit("克");
        food.setCalory(kcal);
        DietBean meal = new DietBean();
        meal.setType(type);
        meal.setCalory(kcal);
        meal.setRecords(new java.util.ArrayList<>(java.util.Collections.singletonList(food)));
        return meal;
    }

    private void signIn(String phone) throws Exception {
        // signIn returns the intent the login started; null means the login opened nothing, and
        // the test fails here.
        assertNotNull(host.signIn(phone));
        host.settle(Duration.ofSeconds(4)); // the splash's own 3 s step
        shadowOf(host.app()).clearNextStartedActivities(); // routes open from the login screen
    }

    /**
     * Routes from the current screen and starts the screen that route opens, once expect has
     * checked its class.
     */
    private Activity open(String route, Class<? extends Activity> screen) {
        ModuleJumpUtil_New.toJump(host.current(), route);
        return expect(screen);
    }

    private Activity click(int id, Class<? extends Activity> screen) {
        host.current().findViewById(id).performClick();
        return expect(screen);
    }

    /**
     * Accepts the RecyclerView itself or a view around it. The row at adapter position 0 must
     * already be laid out, or findViewHolderForAdapterPosition returns null.
     */
    private Activity clickItem(View list, Class<? extends Activity> screen) {
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : findRecycler(list);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return expect(screen);
    }

    /**
     * Depth-first search in child order. The first RecyclerView found wins, and null means there
     * is none in the subtree.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drags a view left by {@code dp}. */
    private void drag(View view, int dp) {
        // Moves from x = 600 to 600 − dp × density. For example, 80 dp at density 1.0 ends at 520,
        // passing the midpoint 560. The lift comes 700 ms after the last move at the same x, then
        // 300 ms of settling lets the view react.
        float to = 600 - dp * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (600 + to) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, to, 10, 0));
        host.settle(Duration.ofMillis(300));
    }

    /**
     * Waits up to 3 s of app time for the next started intent and requires it to name the expected
     * class. It then starts the intent through Host, which makes that screen current for text()
     * and findViewById.
     */
    private Activity expect(Class<? extends Activity> screen) {
        Intent next = host.awaitStarted(Duration.ofSeconds(3));
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return host.start(next);
    }

    /**
     * The id must be on the current screen and be a TextView, or the lookup or the cast fails.
     */
    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }
}
