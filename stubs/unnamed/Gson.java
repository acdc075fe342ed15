// Stand-in for Gson's internals as the app's code names them (gson itself is served; its stream types
// come from it). The app never reads or writes JSON.
// Hands out the first adapter its factories make for a type.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Gson {
    public final List<JsonAdapterFactory> factories = new ArrayList<>();

    public <T> JsonTypeAdapter<T> getAdapter(TypeToken<T> type) {
        for (JsonAdapterFactory factory : factories) {
            JsonTypeAdapter<T> adapter = factory.create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("No adapter for " + type.rawType);
    }
}
