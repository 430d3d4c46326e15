/*
 * Adapter factory that serves every type assignable to hierarchyType with one shared adapter. It
 * wraps that adapter so each read result is checked against the exact type requested.
 */
package typeadapter;

import android.support.v4.media.TextHelpers;

import java.io.IOException;

import app.typetoken.TypeToken;
import jsonbind.AdapterFactory;
import jsonbind.JsonFormatException;
import jsonbind.JsonMapper;
import jsonbind.ValueAdapter;
import jsonstream.JsonTokenReader;

public final class TypeHierarchyFactory implements AdapterFactory {
    public final Class hierarchyType;
    public final ValueAdapter typeAdapter;

    public TypeHierarchyFactory(Class cls, ValueAdapter valueAdapter) {
        this.hierarchyType = cls;
        this.typeAdapter = valueAdapter;
    }

    @Override
    public final <T2> ValueAdapter<T2> create(JsonMapper mapper, TypeToken<T2> typeToken) {
        final Class<? super T2> cls = typeToken.rawType;
        // Types outside the hierarchy get null from this factory.
        if (!this.hierarchyType.isAssignableFrom(cls)) {
            return null;
        }
        return (ValueAdapter<T2>) new ValueAdapter<Object>() {
            @Override
            public final Object read(JsonTokenReader reader) throws IOException {
                Object value = TypeHierarchyFactory.this.typeAdapter.read(reader);
                // Null passes through unchecked. For example, with hierarchy Number and a request
                // for Integer, an adapter that yields a Double makes this throw "Expected a
                // java.lang.Integer but was java.lang.Double".
                if (value == null || cls.isInstance(value)) {
                    return value;
                }
                StringBuilder message = TextHelpers.startBuilder("Expected a ");
                message.append(cls.getName());
                message.append(" but was ");
                message.append(value.getClass().getName());
                throw new JsonFormatException(message.toString());
            }
        };
    }

    @Override
    public final String toString() {
        // The text names the hierarchy class and gives the adapter's own string form.
        StringBuilder h = TextHelpers.startBuilder("Factory[typeHierarchy=");
        h.append(this.hierarchyType.getName());
        h.append(",adapter=");
        h.append(this.typeAdapter);
        h.append("]");
        return h.toString();
    }
}
