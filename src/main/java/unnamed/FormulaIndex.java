package unnamed;

import java.util.Collection;

/**
 * Formulas filed under a key: a variable name (the formulas that solve for it) or a depth of the
 * solver's chain (the formulas used there). A key may hold several formulas.
 */
public interface FormulaIndex<K, V> {
    /** Adds a formula under the key, after those it already holds. */
    void put(K key, V value);

    /** Drops every formula under the key. */
    void clearDepth(K key);

    /** All formulas, keys in ascending order. */
    Collection<V> values();
}
