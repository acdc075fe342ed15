package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A {@link FormulaIndex} kept as one list per key, keys in ascending order.
 */
public class BaseFormulaStore<K, V> implements FormulaIndex<K, V> {
    public final Map<K, List<V>> entries = new TreeMap<>();

    @Override
    public void put(K key, V value) {
        entries.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    @Override
    public void clearDepth(K key) {
        entries.remove(key);
    }

    @Override
    public Collection<V> values() {
        List<V> all = new ArrayList<>();
        for (List<V> list : entries.values()) {
            all.addAll(list);
        }
        return all;
    }

    /** @return the formulas under the key; empty, never null */
    public Collection<V> formulasFor(K key) {
        List<V> list = entries.get(key);
        return list == null ? Collections.<V>emptyList() : list;
    }

    /**
     * Makes the key the root of a chain: its formulas are dropped from this copy, so a deeper step
     * can't solve for it again (f = 1/T and T = 1/f would call each other for ever).
     */
    public void addRoot(K key) {
        entries.remove(key);
    }
}
