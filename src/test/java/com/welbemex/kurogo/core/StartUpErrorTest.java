/*
 * Covers what StartUpActivity does when it cannot reach a server. If the root server is
 * unreachable, an ErrorActivity opens. If no server is configured, the ErrorActivity instead shows
 * an HTML page with a set-server link. With no network, a dialog appears, and a remembered
 * non-root server that is unreachable gets a dialog with a retry button. Each test picks the
 * remembered server with Waits.freshApp before starting the activity.
 */
package com.welbemex.kurogo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.welbemex.kurogo.core.activity.ErrorActivity;
import com.welbemex.kurogo.core.activity.StartUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.IdResources;
import unnamed.Strings;

/** Job 1's error paths: no server reachable, and no server configured. */
@RunWith(RobolectricTestRunner.class)
public class StartUpErrorTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Activities started before ErrorActivity are consumed and dropped, because
     * getNextStartedActivity removes each intent it returns. The loop ends on the first intent
     * aimed at ErrorActivity.
     */
    private Intent startedErrorActivity() throws Exception {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        return Waits.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && ErrorActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    @Test
    public void unreachableRootServerOpensErrorPage() throws Exception {
        // the configured ROOT_SERVER, where no stand-in runs during the tests
        Waits.freshApp(null);

        Intent intent = startedErrorActivity();
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        // The ErrorActivity is built from the intent StartUpActivity sent, so its title comes from
        // that intent's extras.
        String title = ((TextView) error.findViewById(IdResources.errorActivityTitleText)).getText().toString();
        assertEquals(app.getString(Strings.error_connection_not_established), title);
    }

    @Test
    public void noServerShowsNoServerPageWithAppName() throws Exception {
        Waits.freshApp("");
        Intent intent = startedErrorActivity();
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        WebView page = (WebView) error.findViewById(IdResources.errorActivityDescriptionWebView);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>" + AppUtils.getAppName() + "</h1>"));
        assertTrue(html.contains("kgonative://setserver"));
    }

    private AlertDialog dialogAfterStart() throws Exception {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // The cast result is null until a dialog exists, which keeps until() polling.
        return Waits.until(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineStartAsksForTheNetwork() throws Exception {
        Waits.freshApp(null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that there is no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AlertDialog dialog = dialogAfterStart();
        assertEquals(app.getString(Strings.error_not_connected), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void unreachableOtherServerOffersRetry() throws Exception {
        // a server switched to earlier, where nothing listens now
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        String server = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        Waits.freshApp(server);
        AlertDialog dialog = dialogAfterStart();
        assertEquals(app.getString(Strings.error_connection_not_established), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(Strings.common_retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // For a non-root server, start-up stays on the dialog and starts no activity. This differs
        // from the root-server case, which opens ErrorActivity.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
