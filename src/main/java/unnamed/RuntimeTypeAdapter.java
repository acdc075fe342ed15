/*
 * Wraps a Gson type adapter so that writing can use the value's actual class instead of its
 * declared type, while reading always goes straight to the wrapped delegate.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
	public final Gson gson;
	public final TypeAdapter<T> delegate;
	public final Type declaredType;

	public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
		this.gson = gson;
		this.delegate = delegate;
		this.declaredType = declaredType;
	}

	@Override
	public T read(JsonReader reader) throws IOException {
		return delegate.read(reader);
	}

	@Override
	public void write(JsonWriter writer, T instance) throws IOException {
		TypeAdapter<T> chosen = delegate;
		Type currentType = declaredType;
		// A declared type that is any Class, Object or a type variable is swapped for the
		// instance's class; a null instance keeps the declared type.
		if (instance != null && (currentType == Object.class || currentType instanceof TypeVariable || currentType instanceof Class)) {
			currentType = instance.getClass();
		}

		if (currentType != declaredType) {
			TypeAdapter<T> runtimeAdapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(currentType));
			// Keep the declared adapter when the runtime one is only a reflective wrapper
			if (runtimeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter && !(chosen instanceof ReflectiveTypeAdapterFactory.Adapter)) {
				chosen = delegate;
			} else {
				chosen = runtimeAdapter;
			}
		}

		chosen.write(writer, instance);
	}
}
