// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
// A cache that drops the least recently used entry once it holds more than maxSize entries.
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class LruCache<K, V> {
    public final long maxSize;
    public final LinkedHashMap<K, V> entries = new LinkedHashMap<>(16, 0.75f, true);

    public LruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized V get(K key) {
        return entries.get(key);
    }

    public synchronized void put(K key, V value) {
        entries.put(key, value);
        Iterator<K> eldest = entries.keySet().iterator();
        while (entries.size() > maxSize) {
            eldest.next();
            eldest.remove();
        }
    }
}
