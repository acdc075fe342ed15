package unnamed;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Builds FirebaseCrash from the container, which must be a wr.
 */
public final class CrashComponentFactory implements u6 {
    @Override
    public final Object a(s6 container) {
        return new FirebaseCrash(((wr) container).a(nd.class),
                ((wr) container).a(AnalyticsDependency.class));
    }

    public static final u6 instance = new CrashComponentFactory();
}
