package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The formula store the solver makes: empty, or a copy of another one.
 */
public class FormulaStore<K, V> extends BaseFormulaStore<K, V> {

    public FormulaStore() {
    }

    /** A copy with lists of its own, so changing it leaves the original as it was. */
    public FormulaStore(FormulaIndex<K, V> copyFrom) {
        for (Map.Entry<K, List<V>> entry : ((BaseFormulaStore<K, V>) copyFrom).entries.entrySet()) {
            entries.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }
}
