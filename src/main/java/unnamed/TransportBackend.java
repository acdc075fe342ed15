package unnamed;

/** Interface for backends. */
public interface TransportBackend {

  /** Handles the request. */
  com.google.android.datatransport.runtime.backends.BackendResponse handle(BackendRequest request);

  /**
   * Silences the inspection that suggests narrowing this method's visibility.
   */
  @SuppressWarnings("WeakerAccess")
  EventPayload decorate(EventPayload payload);

}
