package com.nornetec.dmandroid.applicatioe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.io.Files;
import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.BaseTotalBatteryWorkloadActivity;
import com.nornetec.booga.workload.view.BaseWorkloadView;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.controller.product.compatibility.OpenGLTestActivity;
import com.nornetec.flamenco.controller.product.compatibility.OpenGLTestWorkloadView;
import com.nornetec.flamenco.ui.splash.SplashPageActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import standin.NativeWorkload;

/**
 * The app's start on this machine: Robolectric is the host. It does the host's part and no more:
 * starts the stand-in servers, builds the application from the manifest, launches the launcher
 * activity and, as a device would, starts each activity the app asks for (handing results back),
 * then prints what the current screen shows. Commands (arguments) then act on the screen:
 * {@code click:TEXT}, {@code tab:LABEL}, {@code open:ACTIVITY_CLASS}, {@code type:TEXT}, {@code back},
 * {@code wait:MS}, {@code print}.
 *
 * <p>Run: {@code mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.nornetec.dmandroid.applicatioe.AppStart -Dexec.args="..."}. Not a test: its
 * name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final String COMMANDS = "appstart.commands";

    /** The activities on screen, top last, each with the request code it was started for (-1: none). */
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final StringBuilder printed = new StringBuilder();
    private final Set<View> surfaces = new HashSet<>();
    private long clockMs = System.currentTimeMillis();
    /** The device's battery level in percent (-1 until the host has set it), and when it was last sent. */
    private int batteryLevel = -1;
    private long batterySentMs;

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].startsWith("open:com.nornetec.dmattan.")) {
            System.exit(runDmattan(args));
        }
        System.setProperty(COMMANDS, String.join("\n", args));
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The dmattan workload app is a separate app with a resource table of its own: the host runs
     * again in a new JVM whose class path gives Robolectric that app's manifest and table.
     */
    private static int runDmattan(String[] args) throws Exception {
        File config = Files.createTempDir();
        File properties = new File(config, "com/android/tools/test_config.properties");
        properties.getParentFile().mkdirs();
        Files.asCharSink(properties, StandardCharsets.UTF_8).write(
                "android_merged_manifest=" + new File("src/dmattan/AndroidManifest.xml").getAbsolutePath()
                        + "\nandroid_resource_apk=" + new File("target/dmattan.ap_").getAbsolutePath()
                        + "\nandroid_custom_package=com.nornetec.dmattan\n");
        StringBuilder classPath = new StringBuilder(config.getPath());
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader instanceof URLClassLoader) {  // under exec:java
            for (URL url : ((URLClassLoader) loader).getURLs()) {
                classPath.append(File.pathSeparator).append(new File(url.toURI()).getPath());
            }
        } else {
            classPath.append(File.pathSeparator).append(System.getProperty("java.class.path"));
        }
        List<String> command = new ArrayList<>(Arrays.asList("java", "-Drobolectric.usePreinstrumentedJars=false",
                "-cp", classPath.toString(), AppStart.class.getName(), "dmattan"));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    @Test
    public void start() throws Exception {
        run(System.getProperty(COMMANDS, "").split("\n"));
    }

    /** Starts the app and runs the commands; returns the current activity. */
    public Activity run(String... commands) throws Exception {
        StandIns.start();
        if (batteryLevel < 0) {
            sendBattery(100);
            giveMemory();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (!stack.isEmpty()) {
            // A later call goes on from the current screen.
        } else if (commands.length > 0 && commands[0].equals("dmattan")) {
            // A host for the dmattan app alone: the first command opens its launcher.
            launch.setClassName("com.nornetec.dmattan", commands[1].substring("open:".length()));
            push(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                    launch).setup(), -1, launch);
            commands = Arrays.copyOfRange(commands, 2, commands.length);
        } else {
            push(Robolectric.buildActivity(SplashPageActivity.class, launch).setup(), -1, launch);
        }
        settle();
        print();
        for (String command : commands) {
            if (command.isEmpty()) {
                continue;
            }
            String arg = command.contains(":") ? command.substring(command.indexOf(':') + 1) : "";
            if (command.startsWith("click:")) {
                View view = findByText(top().getWindow().getDecorView(), arg);
                if (view == null) {
                    throw new IllegalStateException("No view shows \"" + arg + "\"");
                }
                view.performClick();
            } else if (command.startsWith("tab:")) {
                BottomNavigationView tabs = find(top().getWindow().getDecorView(), BottomNavigationView.class);
                for (int i = 0; i < tabs.getMenu().size(); i++) {
                    if (arg.contentEquals(tabs.getMenu().getItem(i).getTitle())) {
                        tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
                    }
                }
            } else if (command.startsWith("open:")) {
                // As a launcher does for another app's entry: a workload app's developer launcher.
                Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(top(), arg);
                push(Robolectric.buildActivity(Class.forName(arg).asSubclass(Activity.class), intent).setup(), -1, intent);
            } else if (command.startsWith("type:")) {
                // As the keyboard does: the text goes into the focused text field, else the first one.
                View focused = top().getCurrentFocus();
                EditText field = focused instanceof EditText ? (EditText) focused
                        : find(top().getWindow().getDecorView(), EditText.class);
                field.setText(arg);
            } else if (command.equals("back")) {
                top().onBackPressed();
            } else if (command.startsWith("wait:")) {
                settle(Long.parseLong(arg));
            } else if (command.equals("print")) {
                print();
                continue;
            }
            settle();
            print();
        }
        return top();
    }

    public String printed() {
        return printed.toString();
    }

    private Activity top() {
        return stack.peekLast().controller.get();
    }

    private void push(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
        stack.addLast(new Entry(controller, requestCode, intent));
    }

    private void settle() throws InterruptedException {
        settle(1500);
    }

    /**
     * Runs the main looper, starts what the app asked for and hands back results, until nothing
     * has changed for the given quiet time (background work posts back to the main looper).
     */
    private void settle(long quietMs) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMs) {
            // The device's clock runs as the host's does, so delayed messages come due.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clockMs));
            clockMs = now;
            if (step() || BaseApplication.get() != null
                    && BaseApplication.get().getInitState() == BaseApplication.STATE_INITIALIZING) {
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
    }

    /**
     * The device's battery: on battery power, full at the start, it falls 1% every 200 ms while a
     * workload runs. As a device's system does, the host sends its state as the sticky
     * battery-changed broadcast on each change and every second.
     */
    private void battery(Activity top) {
        long now = System.currentTimeMillis();
        boolean working = (top instanceof BaseNativeWorkloadActivity || top instanceof BaseTotalBatteryWorkloadActivity)
                && !top.isFinishing();
        if (working && batteryLevel > 0 && now - batterySentMs >= 200) {
            sendBattery(batteryLevel - 1);
        } else if (now - batterySentMs >= 1000) {
            sendBattery(batteryLevel);
        }
    }

    private void sendBattery(int level) {
        batteryLevel = level;
        batterySentMs = System.currentTimeMillis();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /**
     * The device's memory, as its system reports it: this machine's RAM (MemTotal and MemAvailable
     * of /proc/meminfo).
     */
    private static void giveMemory() throws IOException {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        for (String line : Files.readLines(new File("/proc/meminfo"), StandardCharsets.US_ASCII)) {
            String[] fields = line.split("\\s+");
            if (fields[0].equals("MemTotal:")) {
                memory.totalMem = Long.parseLong(fields[1]) * 1024;
            } else if (fields[0].equals("MemAvailable:")) {
                memory.availMem = Long.parseLong(fields[1]) * 1024;
            }
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
    }

    /** One move of the host; true when something changed. */
    private boolean step() {
        Activity top = top();
        battery(top);
        // The display's frame: views whose scroll animates (a pager turning to a page) move on.
        computeScroll(top.getWindow().getDecorView());
        ShadowActivity shadow = shadowOf(top);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        if (forResult != null) {
            start(top, forResult.intent, forResult.requestCode);
            return true;
        }
        if (top instanceof BaseNativeWorkloadActivity && !top.isFinishing()) {
            // The device's GL driver runs the workload view's render thread: a surface, then frames.
            BaseWorkloadView view = find(top.getWindow().getDecorView(), BaseWorkloadView.class);
            if (view != null) {
                if (surfaces.add(view)) {
                    view.getRenderer().onSurfaceCreated(glDriver(), null);
                    view.getRenderer().onSurfaceChanged(glDriver(), 1280, 720);
                }
                view.getRenderer().onDrawFrame(glDriver());
                return true;
            }
        }
        if (top instanceof OpenGLTestActivity) {
            // The device's GL driver: its render thread creates the surface, and the probe reads it.
            OpenGLTestWorkloadView view = find(top.getWindow().getDecorView(), OpenGLTestWorkloadView.class);
            if (view != null && !top.isFinishing()) {
                view.getRenderer().onSurfaceCreated(glDriver(), null);
                return true;
            }
        }
        for (Entry entry : stack) {
            if (entry.controller.get().isFinishing()) {
                finish(entry);
                return true;
            }
        }
        return false;
    }

    private void start(Activity from, Intent intent, int requestCode) {
        Class<? extends Activity> target;
        try {
            target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            // An intent for another app (a browser, the share sheet): the host has none. It names
            // what a share hands on.
            Intent shared = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("[host] no activity for " + intent
                    + (shared != null && shared.hasExtra(Intent.EXTRA_STREAM) ? " " + shared.getParcelableExtra(Intent.EXTRA_STREAM) : ""));
            return;
        }
        if (NativeActivity.class.isAssignableFrom(target)) {
            // A native activity is the renderer's, which is not rebuilt: its stand-in does the work.
            Intent data = new Intent();
            int resultCode = NativeWorkload.runNativeActivity(intent, data);
            shadowOf(from).receiveResult(intent, resultCode, data);
            return;
        }
        ActivityController<? extends Activity> fromController = stack.peekLast().controller;
        if (fromController.get() == from && !from.isFinishing()) {
            fromController.pause();
        }
        push(Robolectric.buildActivity(target, intent).setup(), requestCode, intent);
    }

    private void finish(Entry entry) {
        boolean wasTop = stack.peekLast() == entry;
        stack.remove(entry);
        Activity finished = entry.controller.get();
        if (entry.requestCode >= 0 && !stack.isEmpty()) {
            ShadowActivity shadow = shadowOf(finished);
            Activity caller = stack.peekLast().controller.get();
            shadowOf(caller).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        entry.controller.pause().stop().destroy();
        if (wasTop && !stack.isEmpty() && !stack.peekLast().controller.get().isFinishing()) {
            stack.peekLast().controller.resume();
        }
        if (stack.isEmpty()) {
            throw new IllegalStateException("The app closed its last screen");
        }
    }

    private static GL10 glDriver() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        int name = (Integer) args[0];
                        return name == GL10.GL_VERSION ? "OpenGL ES 3.2 (host)" : name == GL10.GL_EXTENSIONS ? "" : "host";
                    }
                    return null;
                });
    }

    private void print() {
        Activity top = top();
        StringBuilder screen = new StringBuilder("== " + top.getClass().getSimpleName() + "\n");
        describe(top.getWindow().getDecorView(), screen);
        System.out.print(screen);
        printed.append(screen);
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof BottomNavigationView) {
            BottomNavigationView tabs = (BottomNavigationView) view;
            for (int i = 0; i < tabs.getMenu().size(); i++) {
                boolean selected = tabs.getMenu().getItem(i).getItemId() == tabs.getSelectedItemId();
                out.append(selected ? "[tab*] " : "[tab] ").append(tabs.getMenu().getItem(i).getTitle()).append('\n');
            }
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /** The view showing the text (or labelled with it, as a button's content description), one on screen first. */
    private static View findByText(View view, String text) {
        View found = findByText(view, text, true);
        return found != null ? found : findByText(view, text, false);
    }

    private static View findByText(View view, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
