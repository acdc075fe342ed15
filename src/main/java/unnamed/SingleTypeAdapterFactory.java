/*
 * Gson factory that serves one fixed adapter for one class. It returns null for every other type,
 * letting Gson try the next factory.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class SingleTypeAdapterFactory implements TypeAdapterFactory
{
    public final Class<?> rawType;
    public final TypeAdapter<?> adapter;

    public SingleTypeAdapterFactory(Class<?> type, TypeAdapter<?> adapter)
    {
        this.rawType = type;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
    {
        // Exact class identity: subclasses do not match. A parameterized type matches by its raw
        // class, so every List<T> would match List.
        return type.getRawType() == rawType ? (TypeAdapter<T>) adapter : null;
    }

    @Override
    public String toString()
    {
        // The description shows the target class name and the adapter.
        return HtmlUtils.newBuilder("Factory[type=")
                       .append(rawType.getName())
                       .append(",adapter=")
                       .append(adapter)
                       .append("]")
                       .toString();
    }
}
