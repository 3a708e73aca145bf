/*
 * Drives the app from launch to its site home page against a local KurogoServer under Robolectric
 * and reports what appeared. The server listens from its constructor and is stopped in the finally
 * block, even when a wait or print fails. Once the title and root menu are present, the test
 * prints the activity, title, URL, menu and page HTML, then renders the window into a 480 by 800
 * PNG.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.welbemex.kurogo.core.SiteTest;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.KurogoServer;

/**
 * The start (README): the Kurogo stand-in on the configured ROOT_SERVER's port, and the app
 * launched from StartUpActivity through to the site's home page. Prints what the screen shows
 * and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        KurogoServer server = new KurogoServer(8089, KurogoServer.defaultSite());
        try {
            Waits.freshApp(null);
            KgouiWebViewActivity page = SiteTest.startToHomePage();
            TextView title = page.actionBarHelper.actionBar.getCustomView().findViewById(IdResources.navbar_title_textview);
            // The menu check guards the loop below, which reads menu.sections without a null test.
            Waits.until(() -> title.getText().length() > 0 && KurogoSite.getRootSite().menu != null);
            page.onPageReady();

            System.out.println("activity: " + page.getClass().getSimpleName());
            System.out.println("title:    " + title.getText());
            System.out.println("url:      " + page.url);
            for (Object s : KurogoSite.getRootSite().menu.sections) {
                NavSection section = (NavSection) s;
                System.out.println("menu:     [" + (section.heading != null ? section.heading : "") + "]");
                for (Object l : section.links) {
                    System.out.println("menu:       " + ((NavMenuItem) l).title + " -> " + ((NavMenuItem) l).url);
                }
            }
            // This is the HTML the activity last passed to loadDataWithBaseURL, as Robolectric's
            // WebView shadow recorded it, not a rendering of it.
            System.out.println("page:\n" + shadowOf(page.webView).getLastLoadDataWithBaseURL().data);

            View screen = page.getWindow().getDecorView();
            // Exact 480 by 800 specs give the view the bitmap's size, so the drawing fills the
            // image whatever size the window had.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(bitmap));
            // FileOutputStream creates no folders, so target must already exist under the working
            // directory or this throws.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen:   " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
