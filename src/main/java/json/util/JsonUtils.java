/*
 * Converts between JSON strings and Java objects through one static Jackson mapper. Each read
 * method first turns off failing on unknown properties, so extra JSON fields are skipped; the
 * setting changes the shared mapper, so it also holds for reads by any other caller of it.
 * fromJson, fromJsonParametric and toJson catch errors, log them and return null, while
 * fromJsonType, fromJsonOrThrow and toJsonOrThrow let the exception reach the caller.
 */
package json.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 使用jackson进行json序列化和反序列化
 */
public class JsonUtils {

    public static final ObjectMapper mapper = new ObjectMapper();


    /**
     * 将json字符串转换成对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        //忽略json字符串中不识别的属性
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Stays null when reading fails, so callers must check for null rather than expect an
        // exception.
        T entity = null;
        try {
            entity = mapper.readValue(json, clazz);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return entity;
    }

    /**
     * 将json字符串转换成对象
     */
    public static <T> T fromJsonParametric(String json, Class<?> parametrized, Class<?>... parameterClasses) {
        //忽略json字符串中不识别的属性
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        T entity = null;
        // Builds a generic type from a raw class and its type arguments, for example List with
        // User for a List<User>; this runs outside the try block, so any exception it raises
        // reaches the caller instead of being logged.
        JavaType type = mapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
        try {
            entity = mapper.readValue(json, type);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return entity;
    }

    /**
     * 将json字符串转换成对象 并且 转换不了会抛出异常
     */
    public static <T> T fromJsonType(String json, TypeReference<T> type) throws Exception {
        //忽略json字符串中不识别的属性
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        T entity = null;
        // A TypeReference keeps the full generic type, for example new
        // TypeReference<List<User>>(){}, which a plain Class cannot express.
        entity = mapper.readValue(json, type);
        return entity;
    }

    /**
     * 将json字符串转换成对象 并且 转换不了会抛出异常
     */
    public static <T> T fromJsonOrThrow(String json, Class<T> clazz) throws Exception {
        //忽略json字符串中不识别的属性
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        T entity = null;
        entity = mapper.readValue(json, clazz);
        return entity;
    }

    /**
     * 将对象转换成json字符串
     */
    public static String toJson(Object o) {
        String json = null;
        try {
            // Only JsonProcessingException is caught here, so the method returns null on such an
            // error and logs it.
            json = mapper.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());
        }
        return json;
    }

    /**
     * 将对象转换成json字符串 并且 转换不了会抛出异常
     */
    public static String toJsonOrThrow(Object o) throws JsonProcessingException {
        String json = null;

        json = mapper.writeValueAsString(o);

        return json;
    }

}
