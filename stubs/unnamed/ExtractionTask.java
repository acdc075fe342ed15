// Stand-in for Play Core's asset packs (not served here), as the app's code names them. The app ships
// no asset packs.
// The base of the asset pack extraction service's worker.
package unnamed;

public abstract class ExtractionTask {
}
