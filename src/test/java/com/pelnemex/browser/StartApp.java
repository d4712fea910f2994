/*
 * Runs the whole browser once under Robolectric as a manual run and prints what it ends up
 * showing. The local vendor server starts first and is stopped in finally, so a failed launch
 * never leaves the port held. The launcher intent builds MainFragmentActivity and the main looper
 * is idled. An optional VIEW intent is then delivered through newIntent and the looper idled
 * again. Only after that are the tabs and the view tree printed and the decor view drawn into a
 * PNG.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.standin.StandInServer;
import com.pelnemex.standin.VendorApiHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (not part of the test suite): starts the stand-in server, launches the browser
 * from its launcher intent under Robolectric, hands it the URL of the system property "url" (if
 * any) as a VIEW intent, prints what the screen shows and writes target/start-screen.png.
 *
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Durl=http://example.org/]
 * or main(String[]) with the URL as its argument, on the test class path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * The URL argument is passed on as the url system property, the one place start() reads it.
     * The exit code is 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("url", args[0]);
        }
        // JUnitCore honours @RunWith, so start() runs in the same Robolectric sandbox as under
        // Maven, and the trace of every failure is printed before exit.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // the vendor host the app calls at start (update check, site list, statistics)
        HttpServer vendor = StandInServer.startHttp("support.vendor.example", 80);
        // Records each request to /api/client so the total can be printed after the launch.
        VendorApiHandler api = new VendorApiHandler();
        vendor.createContext("/api/client", api);
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            System.out.println("launcher intent: " + launcher);
            ActivityController<MainFragmentActivity> controller =
                    Robolectric.buildActivity(MainFragmentActivity.class, launcher).setup();
            idle(1500);
            // With an empty default, no VIEW intent is sent when neither the property nor the
            // argument gave a URL.
            String url = System.getProperty("url", "");
            if (!url.isEmpty()) {
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                System.out.println("VIEW intent: " + view);
                // newIntent delivers to the running activity rather than building a new one, so
                // the URL reaches the browser that is already up.
                controller.newIntent(view);
                idle(2000);
            }
            MainFragmentActivity activity = controller.get();
            View screen = activity.getWindow().getDecorView();
            System.out.println("tabs: " + activity.getMainController().getTabs().getTabCount());
            TabFragment tab = activity.getMainController().getTabs().getCurrentTab();
            if (tab != null) {
                WebView web = tab.getWebView();
                // The loaded-URL part is added only when the tab has a WebView that has loaded a
                // URL, so otherwise the line ends at the source.
                System.out.println("current tab: " + (tab.isHomePage() ? "home page" : "web page")
                        + ", source " + tab.getSource()
                        + (web != null && shadowOf(web).getLastLoadedUrl() != null
                        ? ", loaded " + shadowOf(web).getLastLoadedUrl() : ""));
            }
            System.out.println("vendor server requests: " + api.requests);
            System.out.println("screen shows:");
            print(screen, "  ");
            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            // Draws the decor view at its laid-out size. Native graphics mode makes the drawing
            // produce real pixels for the PNG.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            vendor.stop(0);
        }
    }

    /** The shown views with text, one a line, indented by depth. */
    static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            // getResourceEntryName throws for an id with no resource entry, NO_ID included, so
            // such a view prints without a name.
            try {
                id = view.getResources().getResourceEntryName(view.getId()) + ": ";
            } catch (RuntimeException noName) {
                // a view without an id, or with one made in code
            }
            System.out.println(indent + id + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            // A WebView shows no text of its own, so the URL it last loaded is printed instead.
            System.out.println(indent + "[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds one space to the indent.
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
