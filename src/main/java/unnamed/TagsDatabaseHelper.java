/*
 * Fills the search-tag table once, when tags.db is first created: it has no declared key, and each
 * experiment gets one row for its display name and one for each of its comma-separated keywords.
 * All rows hold the strings of the language active at that moment.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branobex.physicsapp.R;

/**
 * The search tags: rows Tags(ID, String), several per experiment, each holding the experiment's
 * name as the app shows it or a keyword. The IDs 1 to 17 are the experiments in the order that
 * ListAllExperiments maps them.
 */
public class TagsDatabaseHelper extends SQLiteOpenHelper {

    public static final int[] NAMES = {R.string.name_constant_acceleration, R.string.name_doubleslit_grid,
            R.string.name_electrondiffraction, R.string.name_teltrontube, R.string.name_springpendulum,
            R.string.name_photoelectriceffect, R.string.name_generator, R.string.name_momentum,
            R.string.name_circularpath, R.string.name_leiterschaukel, R.string.name_conductorloop,
            R.string.name_oildrop, R.string.name_thomsonscher_ringversuch_lenz, R.string.name_transformer,
            R.string.name_vectors, R.string.name_rippleTank, R.string.name_throw};

    public final Context context;

    public TagsDatabaseHelper(Context context) {
        super(context, "tags.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Tags (ID INTEGER, String TEXT)");
        String[] keywords = context.getResources().getStringArray(R.array.search_keywords);
        // ID is the position in NAMES plus one, so NAMES[0] gets ID 1; search_keywords must have
        // at least NAMES.length entries, matched by the same index.
        for (int id = 1; id <= NAMES.length; id++) {
            insert(db, id, context.getString(NAMES[id - 1]));
            // An entry such as "a, b" gives two rows, "a" and "b", once each keyword is trimmed.
            for (String keyword : keywords[id - 1].split(",")) {
                insert(db, id, keyword.trim());
            }
        }
    }

    public static void insert(SQLiteDatabase db, int id, String tag) {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("String", tag);
        db.insert("Tags", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
