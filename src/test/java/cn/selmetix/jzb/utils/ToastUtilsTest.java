/*
 * Robolectric tests for ToastUtils that read back each shown toast through ShadowToast, which
 * records the latest toast and a count. They cover text and string resource overloads, the default
 * and explicit durations, and the rejection of an unknown duration. A faked level below Android 11
 * checks the custom layout path.
 */
package cn.selmetix.jzb.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.selmetix.jzb.R;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {
    /**
     * The application context is enough, since no test needs an activity window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTextBriefly() {
        ToastUtils.show(context, "saved");

        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void showsAStringResourceForTheGivenDuration() {
        String ok = context.getString(android.R.string.ok);

        ToastUtils.show(context, android.R.string.ok);
        assertEquals(ok, ShadowToast.getTextOfLatestToast());

        ToastUtils.show(context, android.R.string.ok, Toast.LENGTH_LONG);
        assertEquals(ok, ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void showsNothingForAnUnknownDuration() {
        // 5 matches neither Toast.LENGTH_SHORT nor Toast.LENGTH_LONG, so no toast may be shown at
        // all.
        ToastUtils.show(context, "saved", 5);

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void showsItsOwnLayoutCentredBelowAndroid11() {
        // At API 29 the util inflates its own view with a toast_msg text and centres it, unlike
        // the plain text toast used at the real level.
        Sdk.as(Build.VERSION_CODES.Q, () -> ToastUtils.show(context, "saved", Toast.LENGTH_LONG));

        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(R.id.toast_msg);
        assertEquals("saved", message.getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}
