/*
 * Supplies a new empty ConcurrentHashMap on each create call and forwards writes to the shared
 * type adapter registry.
 */
package app.reflect;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import json.JsonWriter;
import stream.TypeWriter;
import typeadapter.TypeAdapters;

public final class ConcurrentMapFactory implements ListFactory {
    public static void write(JsonWriter jsonWriter, TypeWriter typeWriter) throws IOException {
        TypeAdapters.adapters.write(typeWriter, jsonWriter);
    }

    @Override
    public Object create() {
        // The map rejects null keys and values, so whoever fills it must not insert null.
        return new ConcurrentHashMap();
    }
}
