/*
 * Abstract base for writing and reading values of type T with Gson streams.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public abstract class JsonTypeAdapter<T> {

  public abstract void write(JsonWriter out, T value);

  public abstract T read(JsonReader in);
}
