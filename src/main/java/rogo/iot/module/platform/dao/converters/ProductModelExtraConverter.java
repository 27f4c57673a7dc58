/*
 * Stores an IoTModelExtraInfo as a Gson JSON string and reads it back; null maps to null both
 * ways.
 */
package rogo.iot.module.platform.dao.converters;

import com.google.gson.Gson;

import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.entity.IoTModelExtraInfo;

public class ProductModelExtraConverter implements DaoColumnConverter<IoTModelExtraInfo> {
    private static final Gson jsonUtils = new Gson();

    @Override
    public String fromObjToString(IoTModelExtraInfo modelExtraInfo) {
        return modelExtraInfo != null ? jsonUtils.toJson(modelExtraInfo) : null;
    }

    @Override
    public IoTModelExtraInfo fromStringToOBj(String s) {
        return s != null ? jsonUtils.fromJson(s, IoTModelExtraInfo.class) : null;
    }
}
