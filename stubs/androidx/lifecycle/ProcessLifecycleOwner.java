// Stand-in for AndroidX Lifecycle-Process' ProcessLifecycleOwner: the lifecycle of the whole app.
// It attaches itself to the Application (found through ActivityThread.currentApplication()) and counts
// started and resumed activities: the first start dispatches ON_START, the first resume ON_RESUME;
// ON_PAUSE and ON_STOP follow 700 ms after the last activity pauses or stops, so a configuration
// change does not look like leaving the app. Observers are called through their generated
// "<ObserverClass>_LifecycleAdapter" (a GeneratedAdapter) or, failing that, as a LifecycleEventObserver.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final String TAG = "ProcessLifecycleOwner";
    private static final long TIMEOUT_MS = 700;
    private static ProcessLifecycleOwner instance;

    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayedPauseStop = this::dispatchPauseAndStopIfNeeded;
    private Application application;
    private int startedCount;
    private int resumedCount;
    private boolean pauseSent = true;
    private boolean stopSent = true;

    private ProcessLifecycleOwner() {
    }

    /**
     * The owner for the running Application. A new Application (as when a test host starts the app
     * afresh in the same JVM) gets a new owner, with no observers and nothing started.
     */
    public static synchronized ProcessLifecycleOwner get() {
        Application app = currentApplication();
        // Swapping owners for a new Application differs from AndroidX, whose get() always returns
        // the one process-wide instance; a replaced owner's callbacks stay registered but do
        // nothing, through the instance checks below.
        if (instance == null || (app != null && instance.application != null && instance.application != app)) {
            instance = new ProcessLifecycleOwner();
        }
        if (instance.application == null && app != null) instance.attach(app);
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private void attach(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (instance == ProcessLifecycleOwner.this) activityStarted();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (instance == ProcessLifecycleOwner.this) activityResumed();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (instance == ProcessLifecycleOwner.this) activityPaused();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (instance == ProcessLifecycleOwner.this) activityStopped();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        lifecycle.handle(Lifecycle.Event.ON_CREATE);
    }

    private void activityStarted() {
        startedCount++;
        if (startedCount == 1 && stopSent) {
            stopSent = false;
            lifecycle.handle(Lifecycle.Event.ON_START);
        }
    }

    private void activityResumed() {
        resumedCount++;
        if (resumedCount == 1) {
            if (pauseSent) {
                pauseSent = false;
                lifecycle.handle(Lifecycle.Event.ON_RESUME);
            } else {
                handler.removeCallbacks(delayedPauseStop);
            }
        }
    }

    private void activityPaused() {
        resumedCount--;
        if (resumedCount == 0) handler.postDelayed(delayedPauseStop, TIMEOUT_MS);
    }

    private void activityStopped() {
        startedCount--;
        dispatchStopIfNeeded();
    }

    private void dispatchPauseAndStopIfNeeded() {
        if (resumedCount == 0 && !pauseSent) {
            pauseSent = true;
            lifecycle.handle(Lifecycle.Event.ON_PAUSE);
        }
        dispatchStopIfNeeded();
    }

    private void dispatchStopIfNeeded() {
        if (startedCount == 0 && pauseSent && !stopSent) {
            stopSent = true;
            lifecycle.handle(Lifecycle.Event.ON_STOP);
        }
    }

    /** Keeps the observers and the current state, and hands each event to every observer. */
    private final class ProcessLifecycle extends Lifecycle {
        private final List<LifecycleObserver> observers = new ArrayList<>();
        private final Map<LifecycleObserver, GeneratedAdapter> adapters = new IdentityHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (observers.contains(observer)) return;
            observers.add(observer);
            // A late observer is brought up to the current state, one event at a time.
            if (state.compareTo(State.CREATED) >= 0) dispatch(observer, Event.ON_CREATE);
            if (state.compareTo(State.STARTED) >= 0) dispatch(observer, Event.ON_START);
            if (state.compareTo(State.RESUMED) >= 0) dispatch(observer, Event.ON_RESUME);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
            adapters.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void handle(Event event) {
            switch (event) {
                case ON_CREATE:
                case ON_STOP:
                    state = State.CREATED;
                    break;
                case ON_START:
                case ON_PAUSE:
                    state = State.STARTED;
                    break;
                case ON_RESUME:
                    state = State.RESUMED;
                    break;
                case ON_DESTROY:
                    state = State.DESTROYED;
                    break;
                default:
                    break;
            }
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                if (observers.contains(observer)) dispatch(observer, event);
            }
        }

        private void dispatch(LifecycleObserver observer, Event event) {
            GeneratedAdapter adapter = adapterFor(observer);
            if (adapter != null) {
                MethodCallsLogger logger = new MethodCallsLogger();
                adapter.callMethods(ProcessLifecycleOwner.this, event, false, logger);
                adapter.callMethods(ProcessLifecycleOwner.this, event, true, logger);
            } else if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(ProcessLifecycleOwner.this, event);
            } else {
                // Such an observer gets no events here, unlike AndroidX, which also calls
                // @OnLifecycleEvent methods by reflection when no generated adapter class exists.
                Log.w(TAG, "No way to deliver " + event + " to " + observer.getClass().getName());
            }
        }

        private GeneratedAdapter adapterFor(LifecycleObserver observer) {
            if (adapters.containsKey(observer)) return adapters.get(observer);
            GeneratedAdapter adapter = null;
            Class<?> type = observer.getClass();
            try {
                Class<?> adapterClass = Class.forName(type.getName() + "_LifecycleAdapter", true, type.getClassLoader());
                Constructor<?> constructor = adapterClass.getDeclaredConstructor(type);
                constructor.setAccessible(true);
                adapter = (GeneratedAdapter) constructor.newInstance(observer);
            } catch (ClassNotFoundException e) {
                adapter = null;
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w(TAG, "Could not make the lifecycle adapter of " + type.getName(), e);
            }
            adapters.put(observer, adapter);
            return adapter;
        }
    }
}
