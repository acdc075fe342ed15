package unnamed;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Builds FirebaseCrash from the container, which must be a wr.
 */
public final class CrashComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return new FirebaseCrash(((wr) container).a(nd.class),
                ((wr) container).a(AnalyticsDependency.class));
    }

    public static final ComponentFactory instance = new CrashComponentFactory();
}
