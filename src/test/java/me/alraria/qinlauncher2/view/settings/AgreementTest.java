/*
 * Follows the path from a fresh home screen to the two bundled agreement pages. The launcher built
 * with the HOME intent shows an alert dialog, and its positive button starts AgreementActivity.
 * The test then builds that activity from the exact intent that was recorded. openRow clicks a
 * list row by its title, shownUrl checks that a WebView is visible and returns the URL it last
 * loaded, and idle runs posted main-thread work after each step.
 */
package me.alraria.qinlauncher2.view.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.view.AgreementActivity;
import me.alraria.qinlauncher2.view.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading the user agreement and privacy policy from the home screen's agreement dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    @Test
    public void readButtonOpensBothBundledPages() throws Exception {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class, homeIntent).setup().get();
        // The dialog appears through posted work, so the looper is idled before the latest alert
        // dialog is requested.
        idle();
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 阅读《用户协议》和《隐私政策》
        idle();
        // The button is expected to start AgreementActivity and not show the pages inside the
        // dialog.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName(home, AgreementActivity.class), started.getComponent());
        // Building from the recorded intent passes along whatever extras it carries.
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
        idle();

        openRow(activity, "用户协议");
        assertEquals("file:///android_asset/users_agreement.html", shownUrl(activity, R.id.fua_webview));
        // Back returns from the user agreement to the list so the second row can be found and
        // clicked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        openRow(activity, "隐私政策");
        assertEquals("file:///android_asset/privacy_agreement.html", shownUrl(activity, R.id.fpa_webview));

        // The asserted URLs only name asset paths. Opening each asset and reading one byte
        // confirms the file is packaged and not empty.
        for (String page : new String[]{"users_agreement.html", "privacy_agreement.html"}) {
            try (InputStream in = activity.getAssets().open(page)) {
                assertTrue(page, in.read() >= 0);
            }
        }
    }

    /** Clicks the row of AgreementFragment's list with this title. */
    private static void openRow(AgreementActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Only rows the RecyclerView has laid out as children are searched, so a title scrolled
        // off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Preference rows put their title in android.R.id.title; the null check skips children
            // without one.
            TextView rowTitle = row.findViewById(android.R.id.title);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String shownUrl(AgreementActivity activity, int id) {
        WebView webView = activity.findViewById(id);
        assertTrue(webView.isShown());
        // Returns the last URL the shadow recorded being loaded; nothing is rendered.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
