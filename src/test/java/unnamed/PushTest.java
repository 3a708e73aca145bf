/*
 * Runs push registration and incoming push messages through GCMIntentService under Robolectric,
 * against a local KurogoServer. setUp clears any earlier registration before resetting the app, so
 * each test starts unregistered. Services the app starts are only recorded, so runStartedServices
 * drains and runs them, while message hands a receive intent straight to the service. The server's
 * recorded queries show the device token, the device id and the shared credentials in each
 * register and unregister call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.welbemex.kurogo.core.SiteTest;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.notifications.GCMIntentService;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.KurogoServer;

/** Job 13: push registration from hello, messages as notifications, unregistering on a switch. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private KurogoServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = new KurogoServer(0, KurogoServer.defaultSite());
        app = RuntimeEnvironment.getApplication();
        // The package manager is made to report a package named com.google.android.gsf as
        // installed.
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(gsf);
        // Both the registrar's stored state and the singleton's registration id are cleared before
        // freshApp, so no token from an earlier test carries over.
        PushRegistrar.reset(app);
        PushNotifications.getInstance().registrationId = null;
        Waits.freshApp(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the GCM service for each intent the app's receiver started, as Android would. */
    private void runStartedServices() {
        Intent service;
        // getNextStartedService removes each intent it returns, so the loop ends once every
        // started service has run once.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
        }
        // This runs whatever is still queued on the main looper once the services have finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void message(Intent extras) {
        // The receive action makes the service treat the extras as an incoming message.
        Robolectric.buildIntentService(GCMIntentService.class,
                extras.setAction("com.google.android.c2dm.intent.RECEIVE")).create().handleIntent();
    }

    @Test
    public void helloRegistersTheDeviceAndASwitchUnregistersIt() throws Exception {
        KgouiWebViewActivity page = SiteTest.startToHomePage();
        // Services are run on every poll because registration can start more of them as it
        // proceeds; the wait returns the device id only once both it and the pass key are
        // non-empty.
        String deviceId = Waits.until(() -> {
            runStartedServices();
            String id = PushRegistration.getDeviceId();
            return id.length() > 0 && PushRegistration.getPassKey().length() > 0 ? id : null;
        });
        String token = PushRegistrar.getRegistrationId(app);
        // The token is expected to contain the configured sender id.
        assertTrue(token.contains(AppUtils.getConfigString("GCM_SENDER_ID")));
        assertTrue(server.queries.get("/notify/register.json").contains("platform=android"));
        assertTrue(server.queries.get("/notify/register.json").contains("device_token=" + token));
        assertTrue(PushRegistration.getPassKey().length() > 0);
        // a second endpoint shares the credentials
        PushNotifications.getInstance().addRegistration(new PushRegistration("alerts"));
        Waits.until(() -> server.queries.get("/alerts/register.json"));
        Waits.requestsEnded();

        // Resetting the root server unregisters every registration under the shared device id,
        // then clears that id.
        KurogoSite.resetRootServer(page);
        Waits.until(() -> server.queries.get("/notify/unregister.json") != null && server.queries.get("/alerts/unregister.json") != null);
        assertTrue(server.queries.get("/notify/unregister.json").contains("device_id=" + deviceId));
        assertTrue(server.queries.get("/alerts/unregister.json").contains("device_id=" + deviceId));
        assertEquals("", PushRegistration.getDeviceId());
    }

    @Test
    public void messagesBecomeNotificationsThatOpenTheirUrl() throws Exception {
        SiteTest.startToHomePage();
        String story = server.baseUrl() + "/news/story";
        message(new Intent().putExtra("title", "Library").putExtra("body", "Open late").putExtra("url", story).putExtra("id", 1));
        // The notification's id comes from the message's id extra.
        Notification first = shadowOf(notifications()).getNotification(1);
        Intent opens = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(story, opens.getStringExtra("url"));
        assertEquals(KgouiWebViewActivity.class.getName(), opens.getComponent().getClassName());

        // a later message keeps the first one's url; the title falls back to the body
        message(new Intent().putExtra("body", "Closed").putExtra("url", server.baseUrl() + "/home/index").putExtra("id", 2));
        // Each notification keeps its own content intent, so a later message with another url
        // leaves the first one's url alone.
        assertEquals(story, shadowOf(first.contentIntent).getSavedIntent().getStringExtra("url"));
        assertEquals("Closed", shadowOf(shadowOf(notifications()).getNotification(2)).getContentTitle().toString());

        // without an id, the same text and url give the same notification
        message(new Intent().putExtra("body", "Fire drill").putExtra("url", story));
        message(new Intent().putExtra("body", "Fire drill").putExtra("url", story));
        // With no id extra the id follows the text and url, so two identical messages share one
        // notification, bringing the count to 3.
        assertEquals(3, shadowOf(notifications()).size());
        message(new Intent().putExtra("body", "Fire drill over").putExtra("url", story));
        // A changed body gives a new id and a fourth notification.
        assertEquals(4, shadowOf(notifications()).size());
    }
}
