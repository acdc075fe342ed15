/*
 * Creates a FirebaseCrash instance from two dependencies fetched from the container, the app
 * holder and the analytics dependency, and exposes one shared stateless factory instance.
 */
package unnamed;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Builds FirebaseCrash from the container, which must be a ComponentRuntime.
 */
public final class CrashComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return new FirebaseCrash(((ComponentRuntime) container).get(FirebaseAppHolder.class),
                ((ComponentRuntime) container).get(AnalyticsDependency.class));
    }

    public static final ComponentFactory instance = new CrashComponentFactory();
}
