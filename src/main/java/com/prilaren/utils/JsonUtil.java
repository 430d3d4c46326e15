/*
 * Wraps one shared Jackson ObjectMapper to turn JSON text into objects and back. deserialize and
 * serialize log a failure and return null, while readValue and writeValueAsString pass exceptions
 * to the caller. Every read first turns off failing on unknown properties, so extra JSON fields
 * are ignored.
 */
package com.prilaren.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    /**
     * Shared by every method and thread; it is a fresh mapper passed through
     * json.JsonAnnotations.install.
     */
    private static final ObjectMapper OBJECT_MAPPER = json.JsonAnnotations.install(new ObjectMapper());

    public static <T> T deserialize(String json, Class<T> clazz) {
        // Set again on each read call. The setting changes the shared mapper, so it stays in
        // effect for every later read.
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        T result = null;
        try {
            result = OBJECT_MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return result;
    }

    /**
     * Builds a parametrised target type, such as List<String>, from clazz and its element classes
     * through getCollectionType. T is unchecked, so a wrong target type fails only where the value
     * is used.
     */
    public static <T> T deserialize(String json, Class<?> clazz, Class<?>... elementClasses) {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        JavaType javaType = getCollectionType(clazz, elementClasses);
        T result = null;
        try {

            result = OBJECT_MAPPER.readValue(json, javaType);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());

        }
        return result;
    }

    public static <T> T readValue(String json, Class<T> clazz) throws IOException {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return OBJECT_MAPPER.readValue(json, clazz);
    }

    public static <T> T readValue(String json, Class<?> clazz, Class<?>... elementClasses) throws IOException {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        JavaType javaType = getCollectionType(clazz, elementClasses);
        return OBJECT_MAPPER.readValue(json, javaType);
    }

    public static <T> T readValue(String json, TypeReference<T> valueTypeRef) throws IOException {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return OBJECT_MAPPER.readValue(json, valueTypeRef);
    }

    public static String writeValueAsString(Object obj) throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(obj);
    }


    public static String serialize(Object o) {
        String result = null;
        try {
            result = OBJECT_MAPPER.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());

        }
        return result;
    }

    /**
     * constructParametricType pairs the raw class with its type arguments in order; for example,
     * (Map.class, String.class, Integer.class) gives Map<String,Integer>.
     */
    public static JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        return OBJECT_MAPPER.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }
}
