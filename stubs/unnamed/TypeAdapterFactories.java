// Stand-in for Gson's internals as the app's code names them (gson itself is served; its stream types
// come from it). The app never reads or writes JSON.
package unnamed;

public class TypeAdapterFactories {
    /** The adapter that reads and writes an object's fields by reflection. */
    public abstract static class WrapperAdapter<T> extends JsonTypeAdapter<T> {
    }
}
