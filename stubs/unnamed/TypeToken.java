// Stand-in for Gson's internals as the app's code names them (gson itself is served; its stream types
// come from it). The app never reads or writes JSON.
// A type with its raw class.
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    public final Class<?> rawType;

    public TypeToken(Type type) {
        if (type instanceof Class) {
            rawType = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            rawType = (Class<?>) ((ParameterizedType) type).getRawType();
        } else {
            rawType = Object.class;
        }
    }
}
