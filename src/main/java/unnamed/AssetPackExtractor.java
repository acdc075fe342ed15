/*
 * Extraction task that stores the Android context and asset pack manager given at construction,
 * plus a logger tagged for asset pack extraction.
 */
package unnamed;

import android.content.Context;

public final class AssetPackExtractor extends ExtractionTask {
    public final TaskLogger logger = new TaskLogger("AssetPackExtractionService");
    public final Context context;
    public final AssetPackManager assetPackManager;

    public AssetPackExtractor(Context context, AssetPackManager assetPackManager) {
        this.context = context;
        this.assetPackManager = assetPackManager;
    }

}
