package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.welbemex.kurogo.core.SiteTest;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.error.KurogoNavigationError;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.KurogoServer;

/** Jobs 8, 9, 20 and 21: the page's bridge, form interception, file upload, fullscreen video. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private KurogoServer server;
    private KgouiWebViewActivity page;

    @Before
    public void setUp() throws Exception {
        server = new KurogoServer(0, KurogoServer.defaultSite());
        Waits.freshApp(server.baseUrl());
        page = SiteTest.startToHomePage();
        // onPageFinished is called by hand, because the shadow web view never finishes a page on
        // its own. The finished-page work includes the script that the interception test checks
        // for.
        page.webViewClient.onPageFinished(page.webView, page.currentPage.url);
        // The reset clears the dialog that start-up left, so getLatestAlertDialog sees only
        // dialogs opened by the test.
        ShadowAlertDialog.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A kgobridge call as the page's script makes it; returns the callback it evaluates. */
    private String bridge(String call) {
        // The main looper is idled next so that work the command posts runs before the evaluated
        // script is read.
        page.webViewClient.shouldOverrideUrlLoading(page.webView, "kgobridge://" + call);
        shadowOf(Looper.getMainLooper()).idle();
        // If the command evaluated nothing, this returns the previous script, which is why callers
        // compare callback ids.
        return shadowOf(page.webView).getLastEvaluatedJavascript();
    }

    private ShadowActivity.IntentForResult startedForResult() {
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void dialogsAnswerWithTheChosenButton() {
        bridge("dialog/action?statusCallback=3&title=Pick&cancelButtonTitle=No&destructiveButtonTitle=Delete&otherButtonTitles=A,B");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pick", shadowOf(dialog).getTitle().toString());
        // The destructive button is listed first, followed by the other buttons in order.
        assertEquals("Delete", shadowOf(dialog).getItems()[0].toString());
        // Item 2 is "B", after "Delete" and "A". Its index among otherButtonTitles is 1, which is
        // the value the page receives.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("kurogo.nativeAPICallback(3, null, {\"button\":1})", shadowOf(page.webView).getLastEvaluatedJavascript());

        bridge("dialog/action?statusCallback=4&destructiveButtonTitle=Delete");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A destructive choice is reported as the string "destructive", not as an index.
        assertEquals("kurogo.nativeAPICallback(4, null, {\"button\":\"destructive\"})", shadowOf(page.webView).getLastEvaluatedJavascript());

        bridge("dialog/alert?statusCallback=5&message=Hello");
        // An alert's message is shown as the dialog title.
        assertEquals("Hello", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void shareOpensTheChooser() {
        // The share data arrives as URI-encoded JSON in _nativeAPI.
        bridge("dialog/share?statusCallback=1&_nativeAPI=" + Uri.encode("{\"shareTitle\":\"Story\",\"shareURL\":\"http://x/y\"}"));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Story", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://x/y", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactsAndCalendarAnswerAddedOnReturn() {
        bridge("people/add?statusCallback=2&firstname=Ada&lastname=Lovelace&email=a@x.org&title=Countess");
        // people/add first asks with a dialog, and its first item leads to the insert intent.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult insert = startedForResult();
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        // firstname and lastname are joined with a space.
        assertEquals("Ada Lovelace", insert.intent.getStringExtra("name"));
        assertEquals("Countess", insert.intent.getStringExtra("job_title"));
        // The request code ORs 0x100 with the status callback, 256 | 2 = 258, which lets the
        // result be matched back to callback 2.
        assertEquals(0x100 | 2, insert.requestCode);
        shadowOf(page).receiveResult(insert.intent, Activity.RESULT_OK, new Intent());
        assertEquals("kurogo.nativeAPICallback(2, null, {\"added\":true})", shadowOf(page.webView).getLastEvaluatedJavascript());

        bridge("calendar/add?statusCallback=6&title=Talk&start=100&end=200&allday=1&location=Hall&description=D&url=http://x");
        ShadowActivity.IntentForResult event = startedForResult();
        // start and end arrive in seconds and are multiplied by 1000: 100 becomes 100000 ms.
        assertEquals(100000L, event.intent.getLongExtra("beginTime", 0));
        assertEquals(200000L, event.intent.getLongExtra("endTime", 0));
        assertTrue(event.intent.getBooleanExtra("allDay", false));
        // The url is appended to the description after a blank line.
        assertEquals("D\n\nhttp://x", event.intent.getStringExtra("description"));
        shadowOf(page).receiveResult(event.intent, Activity.RESULT_OK, new Intent());
        assertEquals("kurogo.nativeAPICallback(6, null, {\"added\":true})", shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void contactNameRules() {
        ContactBridgeCommand named = (ContactBridgeCommand) BridgeHandler.create(
                Uri.parse("kgobridge://people/add?statusCallback=1&name=N&firstname=F"), page);
        Intent intent = new Intent();
        named.putContactExtras(intent);
        // An explicit name takes precedence over firstname.
        assertEquals("N", intent.getStringExtra("name"));
        ContactBridgeCommand last = (ContactBridgeCommand) BridgeHandler.create(
                Uri.parse("kgobridge://people/add?statusCallback=1&lastname=L"), page);
        intent = new Intent();
        last.putContactExtras(intent);
        // A lastname alone becomes the whole name, with no leading space.
        assertEquals("L", intent.getStringExtra("name"));
    }

    @Test
    public void geolocationAnswersWithAFixOrTimesOut() {
        LocationManager locations = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.5);
        fix.setLongitude(-113.5);
        fix.setAccuracy(500f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // a recent fix is good enough unless high accuracy is asked for
        assertEquals("kurogo.nativeAPICallback(7, null, {\"latitude\":53.5,\"longitude\":-113.5})",
                bridge("geolocation/watch?statusCallback=7"));
        // With high accuracy asked for, the same 500 m fix gives no immediate answer.
        String before = bridge("geolocation/watch?statusCallback=8&enableHighAccuracy=true&timeout=1000");
        assertFalse(before.startsWith("kurogo.nativeAPICallback(8"));
        // Advancing the looper clock by the full 1000 ms timeout runs the timeout task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // On timeout, the error object is the second argument, in place of null.
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().startsWith("kurogo.nativeAPICallback(8, {\"code\""));
        assertEquals(RuntimeEnvironment.getApplication().getString(Strings.error_location_timeout),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // unwatch answers with a null error and a null result.
        assertEquals("kurogo.nativeAPICallback(9, null, null)", bridge("geolocation/unwatch?statusCallback=9"));
    }

    @Test
    public void consoleBackAndUnknownCommands() throws Exception {
        bridge("console/log?message=hi");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "hi".equals(log.msg)));
        assertFalse(page.isFinishing());
        String error = bridge("maps/show?statusCallback=11");
        // The error JSON is cut out between the callback id and the trailing ", null)" result.
        JSONObject json = new JSONObject(error.substring("kurogo.nativeAPICallback(11, ".length(), error.lastIndexOf(", null)")));
        // The code comes from a KurogoNavigationError built with empty strings, so the test
        // follows whatever errorCode that class assigns.
        assertEquals(new KurogoNavigationError("", "").errorCode, json.getInt("code"));
        assertEquals(RuntimeEnvironment.getApplication().getString(Strings.error_unsupported_bridge), json.getString("title"));
        assertTrue(json.getString("message").contains("kgobridge://maps/show"));
        // navigation/back finishes the activity, where console/log did not.
        bridge("navigation/back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void interceptionLeavesPostsToTheWebViewAndOpensExpectedPages() throws Exception {
        // The interception script was evaluated during onPageFinished in setUp.
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("customSubmit"));
        JsBridge interception = (JsBridge) shadowOf(page.webView).getJavascriptInterface("interception");
        String search = server.baseUrl() + "/news/search";
        // A POST form is recorded, so the navigation that follows is left to the web view rather
        // than opened natively.
        interception.customSubmit(search, "POST", "filter=x", "application/x-www-form-urlencoded");
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(page.webView, search));

        // Each case starts from a freshly finished page, as a newly loaded page would.
        page.webViewClient.onPageFinished(page.webView, page.currentPage.url);
        // An AJAX post is treated like a POST submit: the web view keeps the navigation.
        interception.customAjax(search, "post");
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(page.webView, search));

        page.webViewClient.onPageFinished(page.webView, page.currentPage.url);
        interception.customSubmit(search + "?filter=x", "GET", "", "");
        // A GET submit is overridden and opened as a new activity, whose url extra carries the
        // query string.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, search + "?filter=x"));
        Intent opened = Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(opened.getStringExtra("url").startsWith(search + "?filter=x"));
    }

    @Test
    public void fileChooserResultReachesThePageOnce() {
        // Single-element arrays let the lambda record the value and the call count.
        Uri[][] chosen = new Uri[1][];
        int[] calls = new int[1];
        ValueCallback<Uri[]> callback = value -> {
            chosen[0] = value;
            calls[0]++;
        };
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        chrome.onShowFileChooser(page.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        ShadowActivity.IntentForResult chooser = startedForResult();
        // File chooser results come back under request code 512, distinct from the 0x100-based
        // bridge codes.
        assertEquals(512, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/1");
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        // A second delivery of the same result must not call the callback again, because a WebView
        // callback may be used only once.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
        assertEquals(1, calls[0]);
    }

    @Test
    public void fullscreenVideoReplacesThePageUntilBack() throws Exception {
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        boolean[] hidden = new boolean[1];
        // the page's config shows the bar
        Waits.until(() -> page.actionBarHelper.actionBar.isShowing());
        chrome.onShowCustomView(new FrameLayout(page), () -> hidden[0] = true);
        assertEquals(View.VISIBLE, page.customViewContainer.getVisibility());
        assertEquals(View.GONE, page.webView.getVisibility());
        assertFalse(page.actionBarHelper.actionBar.isShowing());

        // onKeyDown returns true, meaning back is consumed to leave fullscreen rather than finish
        // the activity.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(hidden[0]);
        assertEquals(View.GONE, page.customViewContainer.getVisibility());
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        // The bar reappears only after idling, because showing it again is posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.actionBarHelper.actionBar.isShowing());
    }
}
