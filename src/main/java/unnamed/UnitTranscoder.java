package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Identity transcoder that returns the given resource unchanged.
 *
 * @param <Z> The type of the resource to avoid transcoding.
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  /**
   * Shared instance. Because of the wildcard, callers need an unchecked cast to their own resource
   * type.
   */
  public static final UnitTranscoder<?> IDENTITY = new UnitTranscoder<>();

  @Nullable
  @Override
  public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
    // Returns the same object unchanged. The options are ignored.
    return toTranscode;
  }
}
