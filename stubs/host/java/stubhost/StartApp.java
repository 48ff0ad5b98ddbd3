/*
 * Stand-in for the device's launcher: boots the app in Robolectric as Android does (the
 * manifest's Application, then the LAUNCHER activity, or the activity named by -Dactivity with
 * string extras from -Dextras=key=value,key=value), follows the screens it starts, then prints
 * the texts of each open screen, the visible one last, and writes target/screen-<Name>.png. Run it with the README's start
 * command.
 */
package stubhost;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void start() throws Exception {
        Host.server();
        // Device settings: a location fix (-Dlocation=city,cityCode,longitude,latitude) and a
        // scale in reach (-Dscale=weightKg,fatPercent,waterPercent).
        String[] fix = System.getProperty("location", "").split(",");
        if (fix.length == 4) {
            AMapLocation location = new AMapLocation();
            location.setCity(fix[0]);
            location.setCityCode(fix[1]);
            location.setLongitude(Double.parseDouble(fix[2]));
            location.setLatitude(Double.parseDouble(fix[3]));
            AMapLocationClient.setFix(location);
        }
        // The device's saved login (-Dmember=demo): that member is signed in.
        String member = System.getProperty("member", "");
        if (!member.isEmpty()) {
            Host.signIn(member);
        }
        String[] scale = System.getProperty("scale", "").split(",");
        if (scale.length == 3) {
            QNApiManager.setScale(new QNBleDevice("start", Double.parseDouble(scale[0]),
                    Double.parseDouble(scale[1]), Double.parseDouble(scale[2])));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Host.app().getPackageName());
            ResolveInfo info = Host.app().getPackageManager().queryIntentActivities(intent, 0).get(0);
            name = info.activityInfo.name;
        }
        intent.setComponent(new ComponentName(Host.app(), name));
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        List<Activity> screens = new ArrayList<>();
        screens.add(Host.start(intent));
        for (int round = 0; round < 20; round++) {
            Host.settle(500);
            Intent next;
            while ((next = Host.nextStarted()) != null) {
                if (next.getComponent() != null) {
                    screens.add(Host.start(next));
                }
            }
        }
        // Every screen still open, bottom to top; the last one is the visible one.
        for (Activity screen : screens) {
            if (!screen.isFinishing()) {
                String simple = screen.getClass().getSimpleName();
                System.out.println("== " + screen.getClass().getName());
                System.out.print(Host.texts(screen.getWindow().getDecorView()));
                File png = Host.screenshot(screen, new File("target/screen-" + simple + ".png"));
                System.out.println("== screenshot: " + png.getPath());
            }
        }
    }

    /** A start extra as the screen's start()/launch() puts it: "int:5", "double:24.4", "bool:true", "list:a|b" (ArrayList of strings), else a string. */
    private static void putExtra(Intent intent, String key, String value) {
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("double:")) {
            intent.putExtra(key, Double.parseDouble(value.substring(7)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        } else if (value.startsWith("list:")) {
            intent.putExtra(key, new ArrayList<>(java.util.Arrays.asList(value.substring(5).split("\\|"))));
        } else {
            intent.putExtra(key, value);
        }
    }
}
