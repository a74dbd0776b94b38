/*
 * Plays the uni-app runtime for one plug-in component inside a Robolectric test. run reads a page
 * file, start finds the component's class in the app's plug-in registry asset and builds it on a
 * fresh Activity, call invokes annotated JS methods by reflection, and stop sends the pause and
 * destroy callbacks. Every step ends in settle, which pumps the main looper, answers pending
 * permission requests from the grant list and prints new events and toasts. Other tests reuse
 * start, call, settle and logged, so calls must come after start and before stop.
 */
package com.tormeria.uniplugin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * The example host: it does the uni-app runtime's part for one page, under Robolectric. It reads
 * the plug-in's registration from the app's assets and the page given by -Dpage, builds the
 * component on an Activity, makes the page's calls and prints each event, toast and log line.
 * Run: mvn -q test -Dtest=ExampleHost -Dpage=example/pk-push.json
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Public so that tests can read the Activity, the runtime instance's recorded events and the
     * component's host view directly.
     */
    public Activity activity;
    public UniSDKInstance instance;
    public UniComponent<?> component;
    /**
     * Held by reference, not copied, so a test that changes its list after start changes how later
     * permission requests are answered.
     */
    private List<Object> mGrants;
    /**
     * The shadow keeps returning the last request, so without this each settle would answer the
     * same request again.
     */
    private ShadowActivity.PermissionsRequest mAnswered;
    /**
     * Counts of events and toasts already printed, so each settle prints only the new ones.
     */
    private int mPrintedEvents;
    private int mPrintedToasts;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured log lines to standard output as they are written,
        // interleaved with the printed calls and events.
        ShadowLog.stream = System.out;
        // Requires -Dpage; the page file holds component, attributes, grants and a calls array of
        // objects with method and args.
        JSONObject page = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("page"))), "UTF-8"));
        start(page.getString("component"), page.getJSONObject("attributes"), page.getJSONArray("grants"));
        for (Object item : page.getJSONArray("calls")) {
            JSONObject call = (JSONObject) item;
            // The args array prints as JSON, e.g. call startPlay["anchor1","user1",1].
            System.out.println("call " + call.getString("method") + call.getJSONArray("args"));
            call(call.getString("method"), call.getJSONArray("args").toArray());
        }
        stop();
    }

    /** Creates the registered component named on the page, with its attributes and the user's grants. */
    public void start(String name, Map<String, Object> attributes, List<Object> grants) throws Exception {
        mGrants = grants;
        // setup drives the Activity through create, start and resume before the component is
        // built.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stays null when no registered plug-in has this name, and Class.forName then fails; with
        // duplicate names the last match wins.
        String className = null;
        InputStream in = activity.getAssets().open("dcloud_uniplugins.json");
        for (Object group : JSON.parseObject(read(in)).getJSONArray("nativePlugins")) {
            for (Object plugin : ((JSONObject) group).getJSONArray("plugins")) {
                if (name.equals(((JSONObject) plugin).getString("name"))) {
                    className = ((JSONObject) plugin).getString("class");
                }
            }
        }
        // The component gets no parent container and the attributes wrapped as component data, so
        // it must have this three-argument constructor.
        instance = new UniSDKInstance(activity);
        component = (UniComponent<?>) Class.forName(className)
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, null, new AbsComponentData(attributes));
        // Shows the host view, then sends the resume and render-finished callbacks a mounted page
        // would get.
        activity.setContentView(component.getHostView());
        component.onActivityResume();
        component.onRenderFinish(0);
        settle();
    }

    /** Calls the component's JS method of that name and argument count, as a page does. */
    public void call(String method, Object... args) throws Exception {
        // Takes the first public method, inherited ones included, with this name, argument count
        // and the UniJSMethod annotation; overloads with the same count are not told apart.
        for (Method m : component.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(UniJSMethod.class)) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Converts each page value to the declared generic parameter type, e.g. a JSON
                    // integer for an int parameter.
                    values[i] = TypeUtils.cast(args[i], m.getGenericParameterTypes()[i], ParserConfig.getGlobalInstance());
                }
                m.invoke(component, values);
                // Settling after each call puts asynchronous results and permission answers in
                // place before the next call or assertion.
                settle();
                return;
            }
        }
        throw new NoSuchMethodException(method + " with " + args.length + " arguments");
    }

    public void stop() throws Exception {
        // Pause, destroy, then the Activity's destroy callback, in the order a closing page sends
        // them; settle then flushes what they posted.
        component.onActivityPause();
        component.destroy();
        component.onActivityDestroy();
        settle();
    }

    /**
     * Runs the main looper a few times, so that work from other threads lands too, answers a
     * permission request with the page's grants, and prints the new events and toasts.
     */
    public void settle() throws InterruptedException {
        // Five rounds with a 20 ms sleep give background threads about 100 ms to post back; slower
        // work needs further settle calls.
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != mAnswered) {
                mAnswered = request;
                // Answers each permission from the grant list and also grants it on the shadow
                // application, so later permission checks agree with the result the component was
                // given.
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    String permission = request.requestedPermissions[i];
                    results[i] = mGrants.contains(permission) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    if (results[i] == PackageManager.PERMISSION_GRANTED) {
                        shadowOf(activity.getApplication()).grantPermissions(permission);
                    }
                }
                // Delivered with the request's own code, as the Activity would deliver it.
                component.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            Thread.sleep(20);
        }
        // Prints every event appended since the last settle as its type followed by its params in
        // JSON.
        for (; mPrintedEvents < instance.events.size(); mPrintedEvents++) {
            UniSDKInstance.Event event = instance.events.get(mPrintedEvents);
            System.out.println("event " + event.type + " " + JSON.toJSONString(event.params));
        }
        // Only the latest toast's text is printed, even when several were shown since the last
        // settle.
        if (ShadowToast.shownToastCount() > mPrintedToasts) {
            mPrintedToasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Whether the plug-in or a stand-in logged a line whose "tag: message" holds this text. */
    public static boolean logged(String text) {
        // Scans every line captured since the last ShadowLog.clear, so tests clear the log before
        // checking that something was not logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ((item.tag + ": " + item.msg).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the whole stream in 4096-byte chunks, decodes it as UTF-8 and closes it.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
