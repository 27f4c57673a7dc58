/*
 * Reads an entity class once through reflection and keeps what the DAO layer needs: column to
 * field, field name to column and back, column to data type, column to converter, the primary key
 * columns and a prebuilt REPLACE INTO statement. initEntity must run before any getter, since it
 * creates every map and each call replaces them all. Converters other than the built-in one come
 * from the constructor's callback.
 */
package rogo.iot.module.platform.dao;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.dao.converters.MapIntegerToIntArrayConverter;

public class DaoEntityHandler {
    private final String TAG = "DaoEntityHandler";
    private int version;
    private DaoEntity daoEntity;
    private HashMap<String, DaoColumnConverter> converters;
    private HashMap<String, Field> mapFields;
    private HashMap<String, String> mapColumnName;
    private String preSqlInsert;
    private ArrayList<String> primaryKeyColumns;
    private HashMap<String, DaoData> dataTypes;
    private Collection<Field> fields;
    private Class clazzEntity;
    // =================================== clazzEntity Init ========================================
    public interface DaoEntityHandlerCallback {
        public DaoColumnConverter getConverter(Class clazz);
    }
    private DaoEntityHandlerCallback daoEntityHandlerCallback;
    public DaoEntityHandler(DaoEntityHandlerCallback daoEntityHandlerCallback) {
        this.daoEntityHandlerCallback = daoEntityHandlerCallback;
    }

    public synchronized void initEntity(Class clazzEntity) {
        converters = new HashMap<>();
        mapFields = new HashMap<>();
        mapColumnName = new HashMap<>();
        this.dataTypes=new HashMap<>();
        primaryKeyColumns = new ArrayList<>();
        this.clazzEntity = clazzEntity;
        daoEntity =  (DaoEntity) clazzEntity.getAnnotation(DaoEntity.class);
        version = daoEntity.version();
        ILogR.D(TAG,"daoEntity", daoEntity.tableName());
        ArrayList<Field> entityFields = new ArrayList<>();
        try {
            // Only probes for a no-argument constructor and logs the result; the instance is
            // discarded and a failure does not stop initialisation.
            clazzEntity.newInstance();
            ILogR.D(TAG, "testClazzConstructor success");
        } catch (Exception e) {
            ILogR.D(TAG, "testClazzConstructor failure");
        }
        for (Field field : clazzEntity.getDeclaredFields())
            entityFields.add(field);
        // Appends each superclass's fields, private ones included, after the subclass's own, up to
        // Object. When two fields map to the same column, the later put wins, so the superclass
        // field replaces the subclass one.
        Class superClazz = clazzEntity.getSuperclass();
        while(superClazz != null) {
            for (Field field : superClazz.getDeclaredFields()) {
                entityFields.add(field);
            }
            superClazz = superClazz.getSuperclass();
        }
        for (Field entityField : entityFields) {
            // a static field is class data, not a column
            if (Modifier.isStatic(entityField.getModifiers())) {
                continue;
            }
            String columnName = loadColumnName(entityField);
            if (columnName != null) {
                mapFields.put(columnName, entityField);
                // int, long, String, boolean, int[], String[] and byte[] map directly; anything
                // else, such as Integer or a Map, falls to STRING. An Object field also gets
                // STRING, since Object is assignable from String but not from int or long.
                if(entityField.getType().isAssignableFrom(int.class)){
                    dataTypes.put(columnName, DaoData.INT);
                }else if(entityField.getType().isAssignableFrom(long.class)){
                    dataTypes.put(columnName, DaoData.LONG);
                }else if(entityField.getType().isAssignableFrom(String.class)){
                    dataTypes.put(columnName, DaoData.STRING);
                }else if(entityField.getType().isAssignableFrom(boolean.class)){
                    dataTypes.put(columnName, DaoData.BOOLEAN);
                }else if(entityField.getType().isAssignableFrom(int[].class)){
                    dataTypes.put(columnName, DaoData.INTARRAY);
                }else if(entityField.getType().isAssignableFrom(String[].class)){
                    dataTypes.put(columnName, DaoData.STRINGARRAY);
                }else if(entityField.getType().isAssignableFrom(byte[].class)){
                    dataTypes.put(columnName, DaoData.BYTEARRAY);
                }else{
                    dataTypes.put(columnName, DaoData.STRING);
                }
            }
        }
        // Columns and placeholders come from the same HashMap, so their counts match but the order
        // is the map's, not declaration order. Example: columns id and name give REPLACE INTO
        // table (id,name) VALUES (?,?), possibly with the names swapped.
        preSqlInsert = "(";
        Iterator<Map.Entry<String, Field>> iterator = mapFields.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Field> entry = iterator.next();
            String columnName = entry.getKey();
            preSqlInsert = preSqlInsert + columnName + ",";
        }
        // Drops the trailing comma; with no columns it drops the opening parenthesis instead.
        preSqlInsert = preSqlInsert.substring(0, preSqlInsert.length() - 1);
        preSqlInsert = preSqlInsert + ") VALUES (";
        for (int i = 0; i < mapFields.size(); i++) {
            if (i == 0) {
                preSqlInsert = preSqlInsert + "?";
            } else {
                preSqlInsert = preSqlInsert + ",?";
            }
        }
        preSqlInsert = preSqlInsert + ")";
        preSqlInsert = "REPLACE INTO " + daoEntity.tableName() + " "+preSqlInsert;
        // A view iterated in the same order as the column names above, so values bound in this
        // order line up with the placeholders.
        fields = mapFields.values();
        ILogR.D(TAG, "initEntity done", daoEntity.tableName());

    }

    private String loadColumnName(Field entityField) {
        try {
            DaoIgnore daoIgnore = null;
            DaoField daoField = null;
            DaoPrimary daoPrimary = null;
            DaoFieldConverter daoFieldConverter = null;
            for (Annotation annotation : entityField.getDeclaredAnnotations()) {
                if (annotation.annotationType() == DaoField.class) daoField = (DaoField) annotation;
                if (annotation.annotationType() == DaoPrimary.class) daoPrimary = (DaoPrimary) annotation;
                if (annotation.annotationType() == DaoFieldConverter.class) daoFieldConverter = (DaoFieldConverter) annotation;
                if (annotation.annotationType() == DaoIgnore.class) daoIgnore = (DaoIgnore) annotation;
            }
            if( daoIgnore != null)
                return null;
            String columnName = entityField.getName();
            if(columnName.equals("shadow$_klass_")||columnName.equals("shadow$_monitor_"))
                return null;
            // A non-blank @DaoField value replaces the field name but is used untrimmed, so
            // surrounding spaces stay; an all-space value keeps the field name.
            if((daoField != null) && (daoField.value() != null) && (daoField.value().trim().length() > 0))
                columnName = daoField.value();

            if ((daoPrimary != null) && !primaryKeyColumns.contains(columnName)) {
                primaryKeyColumns.add(columnName);
            }
            // Stored both ways so getColumn answers for a field name or a column name; if a
            // field's name equals another field's column name, the later put overwrites.
            mapColumnName.put(entityField.getName(), columnName);
            mapColumnName.put(columnName, entityField.getName());
            if (daoFieldConverter != null) {
                Class converterClass = daoFieldConverter.value();
                // True when the annotation names MapIntegerToIntArrayConverter or a supertype of
                // it, which then gets a new built-in instance.
                if( converterClass.isAssignableFrom(MapIntegerToIntArrayConverter.class))
                    converters.put(columnName, new MapIntegerToIntArrayConverter());
                else
                    converters.put(columnName, daoEntityHandlerCallback.getConverter(daoFieldConverter.value()));
            }
            return columnName;
        } catch (Exception e) {
            ILogR.D(TAG, "loadColumnName", e);
        }
        return null;
    }

    public DaoColumnConverter getConverter(String columnName) {
        return converters.get(columnName);
    }
    /**
     * Accepts a field name or a column name and returns the other; null when unknown.
     */
    public String getColumn(String name) {
        return mapColumnName.get(name);
    }
    public boolean isPrimaryKey(String columnName) {

        return primaryKeyColumns.contains(columnName);
    }
    public String tableName() {

        return daoEntity.tableName();
    }
    /**
     * Returns the internal map itself, so a caller's changes affect later lookups and
     * getDeclaredFields.
     */
    public HashMap<String, Field> getMapFields() {

        return mapFields;
    }
    public ArrayList<String> getPrimaryKeyColumns() {
        return primaryKeyColumns;
    }
    public Field getField(String field) {

        return mapFields.get(field);
    }

    /**
     * Keyed by column name, not Java field name.
     */
    public DaoData getDataType(String field) {
        return dataTypes.get(field);
    }
    public Collection<Field> getDeclaredFields() {
        return fields;
    }
    public int getVersion() {
        return version;
    }
    public DaoEntity getDaoTable() {
        return daoEntity;
    }
    public Class getClazzEntity() {
        return clazzEntity;
    }
    public String getPreSqlInsert() {
        return preSqlInsert;
    }
}
