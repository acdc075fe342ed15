/*
 * Shared static thread-safe map from string keys to ClientSession objects.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ClientRegistry {
    public static final ConcurrentMap<String, ClientSession> clients = new ConcurrentHashMap<>();
}
