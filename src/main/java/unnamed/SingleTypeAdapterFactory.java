package unnamed;

public class SingleTypeAdapterFactory implements JsonAdapterFactory
{
    public final Class<?> rawType;
    public final JsonTypeAdapter<?> adapter;

    public SingleTypeAdapterFactory(Class<?> type, JsonTypeAdapter<?> adapter)
    {
        this.rawType = type;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> JsonTypeAdapter<T> create(Gson gson, TypeToken<T> type)
    {
        // Only an exact raw-type match gets the adapter, so subclasses and every other type get
        // null; that equality is what makes the cast hold.
        return type.rawType == rawType ? (JsonTypeAdapter<T>) adapter : null;
    }

    @Override
    public String toString()
    {
        return HtmlUtils.newBuilder("Factory[type=")
                       .append(rawType.getName())
                       .append(",adapter=")
                       .append(adapter)
                       .append("]")
                       .toString();
    }
}
