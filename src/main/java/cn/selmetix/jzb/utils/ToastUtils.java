/*
 * Shows toasts from a string or string resource with a short or long duration. Above Android 10 a
 * plain system toast is made on each call; on Android 10 and below a custom layout is inflated
 * into the shared static toast and centered on screen. checkToast must run before that toast is
 * configured, since it creates or replaces the instance.
 */
package cn.selmetix.jzb.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;

import cn.selmetix.jzb.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : Toast工具类，防止多次调用导致出现串
 * </pre>
 */
public class ToastUtils {
    /**
     * Shared instance used only on the custom-layout path; created lazily by checkToast.
     */
    private static Toast mToast;

    /**
     * 直接调用字符串,弹出对应的toast,时间短
     */
    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 通过资源ID调用字符串弹出toast,默认等待时间，而且弹出效果同上
     */
    public static void show(Context context, int strId) {

        // Resource strings go through the two-argument string overload, so they always get the
        // short duration.
        show(context, context.getResources().getString(strId));
    }

    /**
     * 通过资源ID拿到相应的字符串，弹出不同时长的Toast信息
     */
    public static void show(Context context, int strId, @Duration int duration) {
        show(context, context.getResources().getString(strId), duration);
    }

    /**
     * 弹出指定时长的Toast，duration 不合法时不弹出
     * Android 10 及以下使用自定义布局并居中显示
     */
    public static void show(Context context, String msg, @Duration int duration) {
        // Any value outside LENGTH_SHORT (0) to LENGTH_LONG (1), for example 2, returns without
        // showing anything.
        if (duration < Toast.LENGTH_SHORT || duration > Toast.LENGTH_LONG) {
            return;
        }
        // The static toast is built from the application context, not the caller's context.
        Context mContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Toast.makeText(mContext, msg, duration)
                    .show();
        } else {
            checkToast(mContext);
            View rootView = View.inflate(mContext, R.layout.app_toast_layout, null);
            TextView toastMsg = rootView.findViewById(R.id.toast_msg);
            toastMsg.setText(msg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation is in pixels, so the shadow size varies with screen density.
                rootView.setElevation(30);
            }
            mToast.setView(rootView);
            mToast.setDuration(duration);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * 根据当前系统版本检查对应的toast对象
     *
     * @param context Context
     */
    private static void checkToast(Context context) {
        if (mToast == null) {
            mToast = new Toast(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mToast = new Toast(context);
        }
    }

    /**
     * {@link Toast#LENGTH_SHORT} 2秒内容
     * {@link Toast#LENGTH_LONG} 3.5秒内容
     */
    @IntDef({
            Toast.LENGTH_SHORT,
            Toast.LENGTH_LONG
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Duration {
    }
}
