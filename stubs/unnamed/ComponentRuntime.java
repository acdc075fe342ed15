// Stand-in for Firebase's component runtime: one instance of each component class, made on first
// request.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ComponentRuntime implements ComponentContainer {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
