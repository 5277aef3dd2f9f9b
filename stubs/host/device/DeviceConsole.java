/*
 * The start: stands in for the device, the engine's JS and the player. Under Robolectric it creates
 * App from the manifest and starts AppActivity (the optional argument is the launching URI), then
 * reads commands from standard input, one a line:
 *   <plugin> <method> [<value>]   calls CocosChannel.invokePlugin as the game's JS does
 *   click <id>                    taps the shown view with that resource id name
 *   install <package>             installs another app that takes shares of image/* and text/plain
 * After each line it prints what came of it: scripts for the engine, started activities, toasts.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import com.baidu.cocos.CocosChannel;

import jp.baidu.simeji.third.ThirdGameProvider;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded and drawn for real, as on a device
public class DeviceConsole {
    public static final String SIMEJI = "com.adamrocker.android.input.simeji";
    private Activity activity;
    private int toastsShown;

    public static void main(String[] args) {
        // A system property, since the test below runs in Robolectric's own class loader.
        if (args.length > 0) {
            System.setProperty("device.launchUri", args[0]);
        }
        Result result = JUnitCore.runClasses(DeviceConsole.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures().get(0).getTrace());
        }
        // Robolectric leaves threads running that would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AppActivity.class);
        if (System.getProperty("device.launchUri") != null) {
            intent.setData(Uri.parse(System.getProperty("device.launchUri")));
        }
        activity = Robolectric.buildActivity(AppActivity.class, intent).create().start().resume().visible().get();
        System.out.println("files folder: " + app.getFilesDir());
        report();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        long last = System.currentTimeMillis();
        String line;
        while ((line = in.readLine()) != null) {
            // The device's clock follows the time the player takes between lines.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            try {
                command(line.trim());
            } catch (Exception e) {
                System.out.println("cannot do '" + line + "': " + e);
            }
            report();
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.split(" ", 3);
        if (words.length < 2) {
            System.out.println("cannot read '" + line + "': <plugin> <method> [<value>], click <id> or install <package>");
        } else if (words[0].equals("click") && words.length == 2) {
            int id = activity.getResources().getIdentifier(words[1], "id", activity.getPackageName());
            View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
            if (view == null || !view.isShown()) {
                System.out.println("no view '" + words[1] + "' is shown");
            } else {
                view.performClick();
            }
        } else if (words[0].equals("install") && words.length == 2) {
            install(words[1]);
            System.out.println("installed " + words[1]);
        } else {
            String value = CocosChannel.invokePlugin(words[0], words[1], words.length > 2 ? words[2] : "");
            System.out.println("returned: \"" + value + "\"");
        }
    }

    /** Installs an app with an activity that takes ACTION_SEND; Simeji also gets its provider, which
     * Robolectric's content resolver then creates. */
    public static void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (SIMEJI.equals(pkg)) {
            ProviderInfo provider = new ProviderInfo();
            provider.packageName = pkg;
            provider.name = ThirdGameProvider.class.getName();
            provider.authority = pkg + ".game.provider";
            provider.applicationInfo = info.applicationInfo;
            info.providers = new ProviderInfo[]{provider};
        }
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addDataType("text/plain");
        ComponentName component = new ComponentName(pkg, pkg + ".ShareActivity");
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    private void report() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started: " + started.getAction() + " " + started.getPackage());
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                printShare(started.getParcelableExtra(Intent.EXTRA_INTENT));
                Parcelable[] more = started.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
                for (int i = 0; more != null && i < more.length; i++) {
                    printShare((Intent) more[i]);
                }
            }
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void printShare(Intent share) {
        System.out.println("  to " + share.getPackage() + ": type " + share.getType()
                + ", text " + share.getStringExtra(Intent.EXTRA_TEXT)
                + ", stream " + share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
