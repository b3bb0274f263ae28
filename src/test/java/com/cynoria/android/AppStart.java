/*
 * A Robolectric test that drives the real app from a script. start stores the leading pref lines
 * in the Flutter preferences, routes media store writes to files and builds MainActivity. It then
 * feeds each remaining line to a Dart channel, a push handler or the JS bridge. After every line
 * it drains the main looper, then showStarted opens the activities and dialogs the app started,
 * and showState prints changes in proxy headers, cookies and media rows. Text goes to stdout and
 * screenshots go to target/screens.
 */
package com.cynoria.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.cynoria.android.data.AppConstants;
import com.cynoria.wxproxy.ProxyStandIn;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs MainApplication and MainActivity, then plays the Dart side from the script
 * file named by -Dscript (see README.md) and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last dialog shown, so showStarted prints each dialog once rather than after every line.
     */
    private Dialog shownDialog;
    /**
     * The most recently opened activity other than MainActivity. A js line needs one to exist,
     * since it searches that activity's window for the WebView.
     */
    private Activity opened;
    /**
     * The running MainActivity, kept so that intents aimed at it go to newIntent instead of
     * building a second copy.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> main;
    /**
     * The lines of the last state snapshot; showState prints only lines missing from it.
     */
    private java.util.Set<String> shownState = new java.util.HashSet<>();
    /**
     * Counts screenshots so each PNG gets the next number: screen-1.png, screen-2.png, and so on.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // The same i serves both loops, so the pref loop leaves it at the first line that is not a
        // pref line.
        List<String> lines = Files.readAllLines(new File(System.getProperty("script")).toPath());
        int i = 0;
        // Only a leading run of pref lines counts, and these lines are not trimmed. A pref line
        // after any other line is sent as a channel call named pref.
        for (; i < lines.size() && lines.get(i).startsWith("pref "); i++) {
            // Limit 3 keeps spaces inside the value: "pref flutter.name Ann Lee" stores key
            // flutter.name with value "Ann Lee".
            String[] p = lines.get(i).split(" ", 3);
            // commit writes synchronously, so the values are in place before MainActivity is
            // built. Keys are stored as given, so a key read through Flutter's shared_preferences
            // needs its flutter. prefix, as flutter.privacy_protocol has in MainActivityTest.
            app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString(p[1], p[2]).commit();
            System.out.println("pref " + p[1] + " = " + p[2]);
        }
        // The device's media store: each row inserted into Images or Downloads is written to target/media.
        for (int id = 0; id < 100; id++) {
            // Only ids 0 to 99 in each table get a supplier, so a row whose id is 100 or more has
            // no file behind it.
            for (Uri table : new Uri[] {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Downloads.EXTERNAL_CONTENT_URI}) {
                // The file is named from the table's second path segment and the row id, so the
                // two tables' rows with the same id land in different files.
                File row = new File("target/media/" + table.getPathSegments().get(1) + "-" + id);
                shadowOf(app.getContentResolver()).registerOutputStreamSupplier(table.buildUpon().appendPath("" + id).build(), () -> {
                    // Directories are created only when the app first opens that row for writing.
                    row.getParentFile().mkdirs();
                    try {
                        return new FileOutputStream(row);
                    } catch (java.io.FileNotFoundException e) {
                        // The supplier cannot throw a checked exception, so the failure is
                        // rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
        // setup runs the activity through create, start and resume, so the Flutter engine and its
        // channels exist before any script line runs.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("started " + MainActivity.class.getName());
        DartExecutor dart = main.get().getFlutterEngine().getDartExecutor();
        for (; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            // Blank lines and # lines are skipped before the echo, so they never appear in the
            // output.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Limit 3 keeps a JSON argument with spaces whole in p[2]. For example, chan method
            // {"a": 1, "b": [2]} gives channel chan, method method and the full object as its
            // argument.
            String[] p = line.split(" ", 3);
            if (p[0].equals("listen")) {
                // The sink prints each event, error or end together with the channel name,
                // including those that arrive while later lines run.
                boolean ok = dart.listen(p[1], null, new EventChannel.EventSink() {
                    public void success(Object event) { System.out.println("event " + p[1] + ": " + gson.toJson(event)); }
                    public void error(String code, String msg, Object details) { System.out.println("event error " + p[1] + ": " + code + " " + msg); }
                    public void endOfStream() { System.out.println("event end " + p[1]); }
                });
                System.out.println(ok ? "listening" : "no stream handler");
            } else if (p[0].equals("push")) {
                // A push message arrives (push message JSON) or its notification is clicked (push click JSON)
                UMessage msg = new UMessage(new org.json.JSONObject(p[2]));
                PushAgent agent = PushAgent.getInstance(app);
                // Only the exact word click takes the click path; any other second word is handled
                // as an arriving message.
                if (p[1].equals("click")) {
                    msg.clickOrDismiss = true;
                    agent.getNotificationClickHandler().handleMessage(app, msg);
                } else {
                    agent.getMessageHandler().handleMessage(app, msg);
                }
                shadowOf(Looper.getMainLooper()).idle();
            } else if (p[0].equals("js")) {
                // A page in the open browser calls the JS bridge: js NAMESPACE.METHOD [JSON data]
                WebView web = findWebView(opened.getWindow().getDecorView());
                // The bridge is found by its registered interface name, and reflection reaches its
                // call method whatever class declares it.
                Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
                java.lang.reflect.Method m = bridge.getClass().getMethod("call", String.class, String.class);
                m.setAccessible(true);
                // The argument is wrapped as {"data": ...}. "js ns.method \"hi\"" sends
                // {"data":"hi"}, and a line with no JSON sends {"data":null}. The returned value
                // is printed.
                System.out.println("page got " + m.invoke(bridge, p[1], "{\"data\":" + (p.length > 2 ? p[2] : "null") + "}"));
                shadowOf(Looper.getMainLooper()).idle();
                // The page's call may change the title or the views, so the same activity is
                // captured again.
                show(opened.getClass().getName() + " title=\"" + opened.getTitle() + "\"", opened.getWindow().getDecorView());
            } else {
                // Any other line is a channel call: the first word is the channel, the second the
                // method, and optional JSON is converted by toValue.
                call(dart, p[0], p[1], p.length > 2 ? toValue(JsonParser.parseString(p[2])) : null);
            }
            // Lets what the line posted (events, replies from other threads) arrive.
            shadowOf(Looper.getMainLooper()).idle();
            // Idle, pause, idle. The first idle runs posted work, the 100 ms sleep lets background
            // threads post their results, and the second idle runs those.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after every line, so what a line started is shown before the next line runs.
            showStarted();
            showState();
        }
    }

    /** What the app handed to the native proxy, the H5 cookies and the media rows, as they change. */
    private void showState() {
        // Each part appends whole lines, so the snapshot can be compared line by line with the
        // previous one.
        StringBuilder now = new StringBuilder();
        try {
            String headers = ProxyStandIn.customHeaders();
            now.append("proxy headers: ").append(headers).append('\n');
        } catch (UnsatisfiedLinkError notLoaded) {
            // The proxy library loads with the consent-gated start.
        }
        for (String domain : AppConstants.DOMAIN_H5_ARRAY) {
            now.append("cookies ").append(domain).append(": ").append(CookieManager.getInstance().getCookie(domain)).append('\n');
        }
        for (ShadowContentResolver.InsertStatement row : shadowOf(app.getContentResolver()).getInsertStatements()) {
            // Only inserts into the MediaStore authority are listed; inserts into other providers
            // are left out.
            if (MediaStore.AUTHORITY.equals(row.getUri().getAuthority())) now.append("media row ").append(row.getUri()).append(' ').append(row.getContentValues()).append('\n');
        }
        // Prints lines missing from the previous snapshot. A line that disappears and later
        // returns prints again, and removals print nothing.
        for (String line : now.toString().split("\n")) {
            if (!shownState.contains(line)) {
                System.out.println(line);
            }
        }
        // The snapshot is replaced, not merged, so it always holds only the latest state.
        shownState = new java.util.HashSet<>(java.util.Arrays.asList(now.toString().split("\n")));
    }

    /**
     * Unlike ChannelCall's call, the channel is used exactly as written, and an error prints with
     * its message and details.
     */
    private void call(DartExecutor dart, String channel, String method, Object args) throws Exception {
        // One-element arrays let the anonymous Result write into these locals.
        final String[] reply = {null};
        final boolean[] waited = {false};
        dart.invokeMethod(channel, method, args, new MethodChannel.Result() {
            public void success(Object result) { answer("success " + gson.toJson(result)); }
            public void error(String code, String msg, Object details) { answer("error " + code + " " + msg + " " + gson.toJson(details)); }
            public void notImplemented() { answer("notImplemented"); }

            private void answer(String text) {
                // Once the wait is over, a reply is printed as late instead of being dropped;
                // before that it is stored for the print below.
                if (waited[0]) {
                    System.out.println("late reply to " + channel + " " + method + ": " + text);
                } else {
                    reply[0] = text;
                }
            }
        });
        // Up to 100 rounds of idling plus a 50 ms sleep, about 5 s. A reply that arrives during
        // the idle skips the sleep and ends the loop.
        for (int t = 0; reply[0] == null && t < 100; t++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (reply[0] == null) {
                Thread.sleep(50);
            }
        }
        waited[0] = true;
        System.out.println(reply[0] == null ? "no reply" : reply[0]);
    }

    /** JSON to the values Flutter's codec gives; {"$bytes": base64} and {"$file": path} are bytes. */
    private Object toValue(JsonElement e) throws Exception {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            // An object with a $bytes or $file key becomes a byte[], and any other keys in that
            // object are ignored.
            if (o.has("$bytes")) {
                return Base64.getDecoder().decode(o.get("$bytes").getAsString());
            } else if (o.has("$file")) {
                // A relative path is resolved against the working directory.
                return Files.readAllBytes(new File(o.get("$file").getAsString()).toPath());
            }
            // Other objects become HashMaps with their values converted recursively, so key order
            // is not kept.
            Map<String, Object> map = new java.util.HashMap<>();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                map.put(en.getKey(), toValue(en.getValue()));
            }
            return map;
        } else if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(toValue(x));
            }
            return list;
        } else if (e.isJsonNull()) {
            return null;
        }
        com.google.gson.JsonPrimitive v = e.getAsJsonPrimitive();
        if (v.isBoolean()) {
            return v.getAsBoolean();
        } else if (v.isString()) {
            return v.getAsString();
        }
        double d = v.getAsDouble();
        // Whole numbers smaller in size than Integer.MAX_VALUE become Integer, and all others
        // Double. 3 and 3.0 give 3, -5 gives -5, 2.5 gives 2.5, and 3000000000 gives the Double
        // 3.0E9.
        return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
    }

    /** Opens and shows each activity the app started, and a dialog it put up. */
    private void showStarted() throws Exception {
        // Starts that these starts cause wait for the next line, as they would on a device.
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so every start is handled once.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        for (Intent intent : started) {
            System.out.println("activity started: " + intent + " extras " + intent.getExtras());
            // An intent with no component, such as an implicit one, is only printed.
            if (intent.getComponent() == null) {
                continue;
            }
            // The component's class must be an Activity on the test classpath, or forName or
            // asSubclass throws.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (cls == MainActivity.class) {
                // singleTop: the running screen gets the intent.
                main.newIntent(intent);
                System.out.println("delivered to the running MainActivity");
                continue;
            }
            // Each other activity is built fresh and becomes opened, so when several start at once
            // the last one is what js lines use.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            opened = a;
            shadowOf(Looper.getMainLooper()).idle();
            show(a.getClass().getName() + " title=\"" + a.getTitle() + "\"", a.getWindow().getDecorView());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked. It is shown once, and only while it is still showing.
        if (d != null && d != shownDialog && d.isShowing()) {
            shownDialog = d;
            show("dialog " + d.getClass().getName(), d.getWindow().getDecorView());
        }
    }

    private void show(String what, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("shown: " + what + " texts=" + texts);
        // A root that has not been laid out has width or height 0, so 480 by 800 is used to still
        // get a picture.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // draw renders the view tree into the bitmap; with GraphicsMode NATIVE, Robolectric
        // produces real pixels.
        root.draw(new Canvas(bitmap));
        // The pre-increment numbers pictures from 1.
        File png = new File("target/screens/screen-" + (++shots) + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /**
     * Searches depth-first in child order. The first WebView found wins, and null means the tree
     * has none.
     */
    private WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private void collectTexts(View v, List<String> texts) {
        // An invisible or gone view skips its whole subtree. Texts are collected in depth-first
        // order, and empty ones are left out.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
