// Stand-in for Play Core's asset packs (not served here), as the app's code names them. The app ships
// no asset packs.
// Manages the app's asset packs.
package unnamed;

public interface AssetPackManager {
}
