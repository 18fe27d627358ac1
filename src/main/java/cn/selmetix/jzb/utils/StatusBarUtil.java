package cn.selmetix.jzb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import cn.selmetix.jzb.R;

/**
 * <pre>
 *     desc  : 状态栏工具类, 状态栏变色请在setContentView()后执行
 * </pre>
 */
public class StatusBarUtil {
    /**
     * Tag that marks a view as already offset by setViewsPadding or setViewsMargin, so a second
     * call does not add the status bar height again.
     */
    private static final String PADDING_TAG = "status";

    /**
     * 设置状态栏颜色
     *
     * @param activity
     * @param color
     */
    public static void setColor(Activity activity, @ColorInt int color) {
        // Dark icons are asked for on a light color, light icons on a dark one (isDarkColor).
        setColor(activity, color, !isDarkColor(color));
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity
     * @param color    状态栏的颜色
     * @param dark     传给 setFontDark 的参数
     */
    public static void setColor(Activity activity, @ColorInt int color, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds. The translucent flag is cleared because it would lay a translucent
            // overlay over the chosen color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            setFontDark(activity, dark);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            // KitKat can only make the status bar translucent. A colored view as tall as the bar
            // is added to the decor view, and the content is padded down by the same height so the
            // bar does not cover it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusBarView = createStatusBarView(activity, decorView, color);
            if (statusBarView.getParent() == null) decorView.addView(statusBarView);
            setRootView(activity);
        }
    }

    /**
     * 设置状态栏全透明
     *
     * @param activity
     */

    public static void setTransparent(Activity activity) {
        setTransparent(activity, false);
    }

    /**
     * 设置状态栏全透明
     *
     * @param activity
     * @param dark     传给 setFontDark 的参数
     */
    public static void setTransparent(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content draw under the transparent bar. LAYOUT_STABLE keeps
            // the reported insets constant while the bars show and hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setFontDark(activity, dark);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 根据状态值设置状态的颜色值
     *
     * @param activity   Activity
     * @param decorView  DecorView
     * @param color      状态栏的颜色
     * @return
     */
    private static View createStatusBarView(Activity activity, ViewGroup decorView, @ColorInt int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = decorView.findViewById(R.id.fake_status_bar_view);
        // A view with the fake id already in the decor is reused and takes the new color.
        if (statusBarView == null) {
            statusBarView = new View(activity);
            // The height is the status bar height in px, or 0 if the system dimension is not
            // found.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));
            statusBarView.setId(R.id.fake_status_bar_view);
            statusBarView.setLayoutParams(params);
        }
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    /**
     * 需要状态栏透明的view设置Padding(控件本身高度+状态栏高度)
     *
     * @param views 需要偏移的控件数组
     */
    public static void setViewsPadding(View... views) {
        //4.4以上才支持透明状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || views.length <= 0) return;
        for (View v : views) {
            Object tagObj = v.getTag();
            if (tagObj != null && TextUtils.equals(tagObj.toString(), PADDING_TAG)) continue;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp.height == 0) continue;
            v.setTag(PADDING_TAG);
            int height = StatusBarUtil.getStatusBarHeight(v.getContext());
            // The view grows by the bar height and takes that height as top padding, so its
            // content keeps its original size below the bar. For example, a 144 px bar with a 72
            // px status bar becomes 216 px with 72 px top padding. Any existing top padding is
            // replaced.
            lp.height += height;
            v.setPadding(v.getPaddingLeft(), height, v.getPaddingRight(), v.getPaddingBottom());
        }
    }

    /**
     * 给view设置Margin(适用于高度设置为wrap_content的)
     *
     * @param views 需要偏移的控件数组
     */
    public static void setViewsMargin(View... views) {
        //4.4以上才支持透明状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        for (View v : views) {
            Object tagObj = v.getTag();
            if (tagObj != null && TextUtils.equals(tagObj.toString(), PADDING_TAG)) continue;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Only MarginLayoutParams carry a topMargin to shift.
            if (!(lp instanceof ViewGroup.MarginLayoutParams)) continue;
            v.setTag(PADDING_TAG);
            ((ViewGroup.MarginLayoutParams) lp).topMargin += StatusBarUtil.getStatusBarHeight(v.getContext());
            // Reassigning the params makes the changed margin trigger a new layout.
            v.setLayoutParams(lp);
        }
    }

    /**
     * 判断颜色是不是暗色
     *
     * @param color
     * @return
     */
    public static boolean isDarkColor(int color) {
        // calculateLuminance returns 0 for black up to 1 for white, so anything below the midpoint
        // counts as dark.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    /**
     * 需要状态栏透明的Activity中全屏布局的父容器(即 ContentView)设置paddingTop
     *
     * @param activity
     */
    private static void setRootView(Activity activity) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        parent.setPadding(
                parent.getPaddingLeft(),
                getStatusBarHeight(activity),
                parent.getPaddingRight(),
                parent.getPaddingBottom()
        );
    }

    /**
     * 将activity内容区域字色置为暗色
     *
     * @param activity Activity
     */
    public static void setFontDark(Activity activity) {
        setFontDark(activity, true);
    }

    /**
     * 根据传递的颜色 设置图标的颜色
     *
     * @param activity Activity
     * @param color    颜色
     */
    public static void setFontDark(Activity activity, @ColorInt int color) {
        setFontDark(activity, !isDarkColor(color));
    }

    /**
     * 设置状态栏字色; Android 11 及以上改为隐藏状态栏和导航栏
     *
     * @param activity Activity
     * @param dark     是否将状态栏字色置为暗色
     */
    public static void setFontDark(Activity activity, boolean dark) {
        //6.0 以上才支持修改状态栏字色
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        // Below Android 11 the light-status-bar flag is set or cleared in the current value, so
        // other flags already set stay in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

            Window window = activity.getWindow();

            View decorView = window.getDecorView();

            int vis = decorView.getSystemUiVisibility();

            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        } else {
            Window mWindow = activity.getWindow();
            // From Android 11 this hides the bars instead of changing the text color. The content
            // is laid out behind the bars.
            mWindow.setDecorFitsSystemWindows(false);

            WindowInsetsController mController = mWindow.getInsetsController();

            // When no controller is returned, nothing is hidden.
            if (mController != null) {
                //隐藏状态栏和导航栏
                mController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                //滑动时临时显示系统栏
                mController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context Context
     * @return 状态栏高度 px
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name. A missing resource yields 0, so callers add no
        // offset.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
