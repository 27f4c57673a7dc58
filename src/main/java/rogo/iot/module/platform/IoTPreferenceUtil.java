/*
 * Declares a key-value preference store with typed getters and setters for strings, ints, longs,
 * floats, booleans and string sets, plus calls to list, clear and remove entries. Each scalar type
 * has a getter that takes a default value.
 */
package rogo.iot.module.platform;

import java.util.Map;
import java.util.Set;

public interface IoTPreferenceUtil {

    Map<String, ?> getAllItems();

    Set<String> getAllKey();

    void clearPref();

    void removePropertie(String key);

    String getString(String key);

    String getString(String key, String def);

    void setString(String key, String value);

    int getInt(String key);

    int getInt(String key, int def);

    void setInt(String key, int value);

    long getLong(String key);

    long getLong(String key, long def);

    void setLong(String key, long value);

    float getFloat(String key);

    float getFloat(String key, float def);

    void setFloat(String key, float value);

    void setStringList(String key, Set<String> value);

    /**
     * Reads what setStringList stored under the same key; because the value is a Set, duplicates
     * are not kept.
     */
    Set<String> getStringList(String key);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean def);

    void setBoolean(String key, boolean value);
}
