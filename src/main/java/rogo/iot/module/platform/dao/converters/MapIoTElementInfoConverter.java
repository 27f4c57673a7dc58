/*
 * Stores a map from integer keys to IoTElementInfo objects as a Gson JSON string and reads it
 * back. Null passes through as null in both directions.
 */
package rogo.iot.module.platform.dao.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.entity.IoTElementInfo;

public class MapIoTElementInfoConverter implements DaoColumnConverter<HashMap<Integer, IoTElementInfo>> {
    private static final Gson jsonUtils = new Gson();
    /**
     * The captured generic type lets Gson build a HashMap with Integer keys; a raw class would
     * lose the type arguments.
     */
    private static final Type type = new TypeToken<HashMap<Integer, IoTElementInfo>>() {
    }.getType();

    @Override
    public String fromObjToString(HashMap<Integer, IoTElementInfo> elementInfos) {
        return elementInfos != null ? jsonUtils.toJson(elementInfos) : null;
    }

    @Override
    public HashMap<Integer, IoTElementInfo> fromStringToOBj(String s) {
        return s != null ? jsonUtils.fromJson(s, type) : null;
    }
}
