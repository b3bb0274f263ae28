/*
 * Turns an object into JSON through one shared Gson that keeps only @Exported fields and names
 * each by its @FieldKey. The naming strategy and exclusion strategy run for every class reached,
 * so nested objects follow the same rules.
 */
package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Writes only the {@link Exported} fields of an object (nested objects too), each under its
 * {@link FieldKey} name; null fields are left out.
 */
public final class JsonSerializer {

    /**
     * Built once and shared by all callers; a Gson instance is safe to use from several threads.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    FieldKey key = f.getAnnotation(FieldKey.class);
                    // A class with @Exported @FieldKey("id") long userId = 5 and an unmarked field
                    // name gives {"id":5}; an exported field with no key keeps its Java name. If
                    // two written fields end up with the same name, Gson throws
                    // IllegalArgumentException.
                    return key != null ? key.value() : f.getName();
                }
            })
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Map entries and collection items are values, not fields, and are kept.
                    return f.getAnnotation(Exported.class) == null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    /**
     * Null fields are left out because serializeNulls is not turned on.
     */
    public String serialize(Object object) {
        return GSON.toJson(object);
    }
}
