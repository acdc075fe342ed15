package unnamed;

/** Interface for backends. */
public interface TransportBackend {

  /** Handles the request. */
  com.google.android.datatransport.runtime.backends.c handle(com.google.android.datatransport.runtime.backends.b request);

  /**
   * Silences the inspection that suggests narrowing this method's visibility.
   */
  @SuppressWarnings("WeakerAccess")
  EventPayload decorate(EventPayload payload);

}
