package unnamed;

import android.content.Context;

import android.widget.ArrayAdapter;

/**
 * The rows of a grade's experiment list: one name each.
 */
public class ExperimentListAdapter extends ArrayAdapter<String> {

    public ExperimentListAdapter(Context context, String[] names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
