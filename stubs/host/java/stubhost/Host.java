/*
 * Stand-in for the Android device that runs the app: Robolectric is the host. This glue starts
 * the server stand-in, points the app at it (URLS.Base_URL), runs the main looper while network
 * answers arrive, starts the activities the app asks for, and reads or draws what is on screen.
 */
package stubhost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltafen.Util.UserPrefs;
import com.veltafen.common.AppSettings;
import com.veltafen.network.URLS;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import stubserver.OvCall;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static StubServer server;

    private Host() {
    }

    /** Starts the server stand-in once (port from the setting stub.server.port) and points the app at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.server.port", 0));
        }
        URLS.Base_URL = server.baseUrl();
        URLS.IMG_Base_URL = server.baseUrl();
        return server;
    }

    /**
     * Signs the member (data.json "members" user name) in as the device keeps a login: a server
     * session whose cookie PHPSESSID is stored, the login info and the data flag in AppSettings.
     */
    public static void signIn(String user) {
        String sid = server().signIn(user);
        HashSet<String> cookies = new HashSet<>(AppSettings.getInstance().getShareCookies());
        cookies.removeIf(c -> c.startsWith(StubServer.SESSION_COOKIE + "="));
        cookies.add(StubServer.SESSION_COOKIE + "=" + sid);
        AppSettings.getInstance().setShareCookies(cookies);
        UserPrefs.getInstance().onLogin(OvCall.userJson(server.members().get(user)).toString());
    }

    /** Forgets the saved login (session cookie and data flag), as a signed-out device has it. */
    public static void signOut() {
        AppSettings.getInstance().clearShareCookies();
        AppSettings.getInstance().setDataFlag(false);
    }

    /**
     * Keeps the device's external storage where the app first found it: the app holds its picture
     * folders (Util.Constants) from its first use, while Robolectric gives each test another folder.
     */
    public static void keepStorage() {
        String images = com.veltafen.Util.Constants.IMAGE_DIR;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(
                images.substring(0, images.length() - com.veltafen.Util.Constants.IMAGE_SUB_DIR.length())));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, with the clock, for the given time; network answers arrive meanwhile. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts an activity from its intent as the system would: create, start, resume, visible. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Texts of the visible TextViews (buttons included) under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
