/*
 * Robolectric tests that drive StatusBarUtil against a real activity whose content is a bare
 * FrameLayout. setUp builds that activity fresh for each test and measures the status bar height
 * once, and every padding and margin check expects that same amount. Tests for older platform
 * paths wrap each call in Sdk.as, which fakes SDK_INT. The others run at the real runtime level,
 * where the WindowInsetsController path applies. addView attaches sized children to the content
 * frame for the view tests.
 */
package cn.selmetix.jzb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selmetix.jzb.R;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilTest {
    private Activity activity;
    private FrameLayout content;
    /**
     * Expected shift for every padding, height and margin assertion, read from the util itself so
     * it matches whatever the platform reports.
     */
    private int barHeight;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so its window and decor view
        // exist before any util call.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        // The frame becomes the child of android.R.id.content, so views added by addView sit
        // inside the normal content area.
        activity.setContentView(content);
        barHeight = StatusBarUtil.getStatusBarHeight(activity);
    }

    /**
     * Returns an attached view of full width and the given height; FrameLayout.LayoutParams
     * extends MarginLayoutParams, so the margin tests can cast it.
     */
    private View addView(int height) {
        View view = new View(activity);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Test
    public void setColorColorsTheBarItDraws() {
        Window window = activity.getWindow();
        // Start from the opposite state, with background drawing off and translucency on, so the
        // assertions prove setColor flips both flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        StatusBarUtil.setColor(activity, Color.RED);

        assertEquals(Color.RED, window.getStatusBarColor());
        int flags = window.getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Test
    public void setColorPicksIconsThatReadOnTheBarBelowAndroid11() {
        View decor = activity.getWindow().getDecorView();

        // Q is API 29, below 30, so the legacy systemUiVisibility path is used: a white bar needs
        // dark icons and sets LIGHT_STATUS_BAR, and a black bar clears it.
        Sdk.as(Build.VERSION_CODES.Q, () -> StatusBarUtil.setColor(activity, Color.WHITE));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        Sdk.as(Build.VERSION_CODES.Q, () -> StatusBarUtil.setColor(activity, Color.BLACK));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Sdk.as(Build.VERSION_CODES.Q, () -> StatusBarUtil.setFontDark(activity, Color.WHITE));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void setColorOnKitKatRecolorsTheOneFakeBar() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        // The second call must reuse the bar from the first: the view found by id has to carry
        // blue, not the red of the first call.
        Sdk.as(Build.VERSION_CODES.KITKAT, () -> StatusBarUtil.setColor(activity, Color.RED));
        Sdk.as(Build.VERSION_CODES.KITKAT, () -> StatusBarUtil.setColor(activity, Color.BLUE));

        View bar = decor.findViewById(R.id.fake_status_bar_view);
        assertEquals(decor, bar.getParent());
        assertEquals(Color.BLUE, ((ColorDrawable) bar.getBackground()).getColor());
        // Content is padded down by the bar height so it starts below the fake bar.
        assertEquals(barHeight, activity.findViewById(android.R.id.content).getPaddingTop());
    }

    @Test
    public void setTransparentClearsBothBarsAndLaysContentUnderThem() {
        StatusBarUtil.setTransparent(activity);

        Window window = activity.getWindow();
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(Color.TRANSPARENT, window.getNavigationBarColor());
        // Both layout bits must be set together; any other visibility bits are masked out.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        assertEquals(layout, window.getDecorView().getSystemUiVisibility() & layout);
    }

    @Test
    public void setFontDarkHidesTheBarsUntilSwipedFromAndroid11() {
        // Runs at the real level, so the insets controller path is taken instead of
        // systemUiVisibility flags.
        StatusBarUtil.setFontDark(activity, Color.WHITE);

        WindowInsetsController controller = activity.getWindow().getInsetsController();
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());
        int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        // Neither status nor navigation bars left among the requested visible types means both are
        // hidden.
        assertEquals(0, controller.getRequestedVisibleTypes() & bars);
    }

    @Test
    public void setViewsPaddingGrowsAViewByTheBarOnce() {
        View title = addView(144);
        View next = addView(144);

        // Title is passed twice, so the height must grow by barHeight only once: 144 + barHeight,
        // not 144 + 2 × barHeight.
        StatusBarUtil.setViewsPadding(title);
        StatusBarUtil.setViewsPadding(title, next);

        assertEquals(144 + barHeight, title.getLayoutParams().height);
        assertEquals(barHeight, title.getPaddingTop());
        assertEquals(barHeight, next.getPaddingTop());
    }

    @Test
    public void setViewsPaddingLeavesAViewOfNoHeightAlone() {
        // A zero-height view is neither grown nor padded, yet the later view in the same call is
        // still padded.
        View empty = addView(0);
        View next = addView(144);

        StatusBarUtil.setViewsPadding(empty, next);

        assertEquals(0, empty.getLayoutParams().height);
        assertEquals(0, empty.getPaddingTop());
        assertEquals(barHeight, next.getPaddingTop());
    }

    @Test
    public void setViewsMarginMovesAWrapContentViewDown() {
        View title = addView(ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin = 10;

        // An existing top margin of 10 must become 10 + barHeight, so the shift adds to it rather
        // than replacing it.
        StatusBarUtil.setViewsMargin(title);

        assertEquals(10 + barHeight, ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin);
    }

    @Test
    public void setViewsMarginLeavesAViewWithoutMarginsAlone() {
        View view = new View(activity);
        // Plain ViewGroup.LayoutParams has no margins and the view is never attached, so the util
        // must leave this object and its height untouched.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 144);
        view.setLayoutParams(params);
        View next = addView(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Passing the unsupported view first shows it is skipped without stopping the loop, since
        // next still gains the margin.
        StatusBarUtil.setViewsMargin(view, next);

        assertEquals(params, view.getLayoutParams());
        assertEquals(144, params.height);
        assertEquals(barHeight, ((ViewGroup.MarginLayoutParams) next.getLayoutParams()).topMargin);
    }

    @Test
    public void isDarkColorTellsBlackFromWhite() {
        // Checks only the two extremes of the brightness scale.
        assertTrue(StatusBarUtil.isDarkColor(Color.BLACK));
        assertFalse(StatusBarUtil.isDarkColor(Color.WHITE));
    }

    @Test
    public void getStatusBarHeightFindsThePlatformDimension() {
        // A positive height shows the status bar dimension was found on the platform.
        assertTrue(barHeight > 0);
    }
}
