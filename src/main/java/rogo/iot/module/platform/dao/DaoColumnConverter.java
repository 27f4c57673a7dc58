/*
 * Converts a value of type T to a string and back.
 */
package rogo.iot.module.platform.dao;

public interface DaoColumnConverter<T>  {
    String fromObjToString(T value);
    T fromStringToOBj(String value);
}
