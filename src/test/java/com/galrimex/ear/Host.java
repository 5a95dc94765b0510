package com.galrimex.ear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import com.galrimex.ear.activity.HomePageActivity;
import com.galrimex.ear.activity.LoadingActivity;
import com.galrimex.ear.activity.MainActivity;
import com.galrimex.ear.activity.NavigatorActivity;
import com.galrimex.ear.data.DatabaseHelper;
import com.galrimex.ear.service.DownloadManagementService;
import com.galrimex.ear.service.PlayerService;
import com.galrimex.ear.util.ActivityStack;
import com.galrimex.ear.util.StoragePaths;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StandInServer;

/**
 * The host's part, as a device does it and holding none of the app's logic: it launches
 * LoadingActivity, follows the activities that the app starts, runs the services that it starts and
 * binds, lets MainActivity's LocalActivityManager page stack run, gives the media player a duration
 * (nothing is decoded here) and points the app's HTTP at the server stand-in through the JVM's proxy
 * setting.
 */
public final class Host {
    /** Length that the media player reports for every file that it opens. */
    public static final int MEDIA_DURATION_MS = 60000;
    private static StandInServer server;

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Activity> activities = new ArrayList<>();
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private int startId;

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** A device on wifi, with its services ready to bind; nothing of the app runs yet. */
    public Host() {
        server();
        // A fresh install: the app's statics outlive Robolectric's per-test application.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityStack.class, "instance", null);
        deleteTree(new File(StoragePaths.appRoot));
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION_MS, 0));
        setNetwork(ConnectivityManager.TYPE_WIFI);
        for (Class<? extends Service> cls : List.of(PlayerService.class, DownloadManagementService.class)) {
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, cls), service(cls).get().onBind(intent));
        }
    }

    /** Starts the app, goes through the first-run guide and waits for the home page. */
    public static Host started() {
        Host host = launch();
        if (!host.waitFor(() -> host.top() instanceof NavigatorActivity, 10000)) {
            throw new AssertionError("no first-run guide");
        }
        host.top().findViewById(R.id.navigator_enter_button).performClick();
        if (!host.waitFor(() -> host.main() != null
                && host.main().getCurrentActivity() instanceof HomePageActivity, 20000)) {
            throw new AssertionError("no home page");
        }
        return host;
    }

    public MainActivity main() {
        return find(MainActivity.class);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Starts the app as its launcher icon does. */
    public static Host launch() {
        Host host = new Host();
        host.open(new Intent(host.app, LoadingActivity.class));
        return host;
    }

    public void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // A device names its network type; Robolectric's NetworkInfo leaves the name null.
        ReflectionHelpers.setField(info, "mTypeName",
                type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The one instance of a service, created as Android creates it on first use. */
    @SuppressWarnings("unchecked")
    public <T extends Service> ServiceController<T> service(Class<T> cls) {
        return (ServiceController<T>) services.computeIfAbsent(cls,
                c -> Robolectric.buildService(cls).create());
    }

    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            activities.add(controller.get());
            controllers.put(controller.get(), controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The live activity of that class, or null. */
    public <T extends Activity> T find(Class<T> cls) {
        for (Activity activity : activities) {
            if (cls.isInstance(activity) && !activity.isFinishing()) {
                return cls.cast(activity);
            }
        }
        return null;
    }

    /** Runs what is due on the main thread and does what the system does for the app's requests. */
    public void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                open(intent);
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            for (Class<?> cls : services.keySet()) {
                if (intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(cls.getName())) {
                    services.get(cls).withIntent(intent).startCommand(0, ++startId);
                }
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stopped(intent);
        }
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.isFinishing() && controllers.containsKey(activity)) {
                controllers.remove(activity).pause().stop().destroy();
            }
        }
    }

    /**
     * A service that the app stops, and that nothing is bound to any more, ends as on a device;
     * the next bind or start meets a new one.
     */
    private void stopped(Intent intent) {
        for (Class<?> cls : new ArrayList<>(services.keySet())) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                services.remove(cls).destroy();
                Intent bind = new Intent(app, cls);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, cls),
                        service(cls.asSubclass(Service.class)).get().onBind(bind));
            }
        }
    }

    /** The phone's call state changes (TelephonyManager.CALL_STATE_*), as when a call rings or ends. */
    public void setCallState(int state) {
        Set<Object> phones = new HashSet<>();
        phones.add(app.getSystemService(Context.TELEPHONY_SERVICE));
        for (ServiceController<?> service : services.values()) {
            phones.add(service.get().getSystemService(Context.TELEPHONY_SERVICE));
        }
        for (Object phone : phones) {
            shadowOf((TelephonyManager) phone).setCallState(state);
        }
    }

    /** Pumps in real time until the condition holds; false after the timeout. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The texts that a person sees in a view tree, one per line. */
    public static String screen(View view) {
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
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * LocalActivityManager as a device runs it, which Robolectric can't: the child is built,
     * given its parent and run to resumed; an earlier child of the same id is destroyed.
     */
    @Implements(LocalActivityManager.class)
    public static class LocalActivityManagerShadow {
        @RealObject LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> old = children.remove(id);
            if (old != null) {
                old.pause().stop().destroy();
            }
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                ActivityController<? extends Activity> child = Robolectric.buildActivity(cls, intent);
                shadowOf(child.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
                child.create().start().postCreate(null).resume();
                children.put(id, child);
                current = child.get();
                return current.getWindow();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }

    /**
     * A device initializes an animation before its first frame, also on a view that its parent
     * keeps drawing while it leaves; Robolectric's animation runner skips that once the view has no
     * parent.
     */
    @Implements(android.view.animation.Animation.class)
    public static class AnimationShadow {
        @RealObject android.view.animation.Animation animation;

        @Implementation
        protected boolean getTransformation(long time, android.view.animation.Transformation out) {
            if (!animation.isInitialized()) {
                animation.initialize(0, 0, 0, 0);
            }
            return org.robolectric.util.reflector.Reflector.reflector(AnimationDirect.class, animation)
                    .getTransformation(time, out);
        }

        @org.robolectric.util.reflector.ForType(android.view.animation.Animation.class)
        interface AnimationDirect {
            @org.robolectric.util.reflector.Direct
            boolean getTransformation(long time, android.view.animation.Transformation out);
        }
    }

    /** ActivityGroup's current page is its LocalActivityManager's, as on a device. */
    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ShadowActivityGroup {
        @RealObject ActivityGroup group;

        @Implementation
        @Override
        protected Activity getCurrentActivity() {
            return group.getLocalActivityManager().getCurrentActivity();
        }
    }
}
