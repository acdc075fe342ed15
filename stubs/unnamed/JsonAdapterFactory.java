// Stand-in for Gson's internals as the app's code names them (gson itself is served; its stream types
// come from it). The app never reads or writes JSON.
// Makes the adapter for a type, or null when it doesn't serve that type.
package unnamed;

public interface JsonAdapterFactory {
    <T> JsonTypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
