/*
 * Maps annotated entity classes onto SQLite tables and gives typed read, write and delete access
 * to them over an IoTDaoSqliteConnection. The constructor builds one DaoEntityHandler per class
 * from classEntities(), plus one for the IoTDaoTableVersion bookkeeping table, and stores them by
 * table name. connectDb must run before other calls: it creates missing tables and rebuilds any
 * whose stored version differs from the handler's version. Each query method finds the handler
 * through the class's @DaoEntity table name, builds SQL text, and passes the cursor of type C from
 * rawQuery to the subclass's abstract mapping methods. Most reads and writes hold the shared lock
 * object while they run.
 */
package rogo.iot.module.platform.sqlite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;

/**
 * C is the cursor type that the connection's rawQuery returns; only the subclass knows how to read
 * rows from it.
 */
public abstract class IoTDaoSqliteHandler<C>   implements DaoEntityHandler.DaoEntityHandlerCallback, IDao {
    private final String TAG = "ZDaoSqliteHandler";
    private  HashMap<String, DaoEntityHandler> daoEntityHandlers;
    /**
     * Every SQL statement in this class goes through this connection.
     */
    private IoTDaoSqliteConnection daoConnection;
    /**
     * Monitor shared by the read, write and delete methods. Java monitors are reentrant, so
     * getRemoveItem can hold it while it calls getItem and removeItem.
     */
    private Object object = new Object();
    /**
     * Fallback versions by table name, consulted only when DaoTableVersion has no row for a table
     * that already exists.
     */
    private HashMap<String, Integer> tableVersionMapCheck;

    /**
     * Looked up in daoEntityHandlers and checked with isTableExist, so it must equal the table
     * name that IoTDaoTableVersion declares.
     */
    private String TABLE_DATA_TABLE_VERSION = "DaoTableVersion";

    /**
     * A null version map becomes an empty one, so connectDb never has to null-check it.
     */
    public IoTDaoSqliteHandler(IoTDaoSqliteConnection daoConnection, HashMap<String, Integer> tableVersionMapCheck) {
        this.daoConnection = daoConnection;
        this.tableVersionMapCheck = tableVersionMapCheck!=null?tableVersionMapCheck:new HashMap<>();
        daoEntityHandlers  = new HashMap<>();
        // classEntities() runs during the superclass constructor, before the subclass's own fields
        // are set, so an override must not depend on subclass instance state. If two classes share
        // a table name, the later put replaces the earlier handler.
        for (Class classEntity: classEntities()) {
            DaoEntityHandler daoEntityHandler = new DaoEntityHandler(this);
            daoEntityHandler.initEntity(classEntity);
            daoEntityHandlers.put(daoEntityHandler.tableName(), daoEntityHandler);
        }
        // The version table is registered last and always, so connectDb can create and read it
        // even when classEntities() leaves it out.
        DaoEntityHandler daoEntityHandler = new DaoEntityHandler(this);
        daoEntityHandler.initEntity(IoTDaoTableVersion.class);
        daoEntityHandlers.put(daoEntityHandler.tableName(), daoEntityHandler);
    }
    protected abstract Class[] classEntities();

    // Doubles single quotes so a value can sit inside a quoted SQL string literal
    private static String escapeValue(Object value) {
        // For example, the value O'Neil becomes O''Neil, which stays a single literal inside
        // '...'.
        return String.valueOf(value).replace("'", "''");
    }

    // A boolean column holds 1 or 0
    private static Object numberValue(Object value) {
        // For example, true becomes 1 and false becomes 0. Integer and Long pass through
        // unchanged, so the %d format used by the callers can print them.
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
    }

    /**
     * Opens the database, then reconciles every registered table with its handler's version before
     * reporting. The work is done inside the connection callback, so successStatus fires only
     * after the tables are ready, and also fires with false when the connection fails.
     */
    @Override
    public void connectDb(SuccessStatus successStatus) {
        daoConnection.connectDb(connected -> {
            if (connected) {
                // The version table must exist before getAll reads it below, so on a fresh
                // database it is created first.
                if (!daoConnection.isTableExist(TABLE_DATA_TABLE_VERSION)) {
                    createTable(daoEntityHandlers.get(TABLE_DATA_TABLE_VERSION));
                }
                // Snapshot of stored versions, read once, so the loop below can compare against
                // them without issuing a query per table.
                HashMap<String, Integer> tmpMapTableVersions = new HashMap<>();
                Collection<IoTDaoTableVersion> daoTableVersions = getAll(IoTDaoTableVersion.class);
                for (IoTDaoTableVersion iotTableVersion:daoTableVersions) {
                    tmpMapTableVersions.put(iotTableVersion.getTableName(), iotTableVersion.getTableVersion());
                }
                // Each entity table takes one of three paths: left as is, rebuilt and
                // re-versioned, or created fresh and versioned.
                for (DaoEntityHandler daoEntityHandler: daoEntityHandlers.values()) {
                    String tableNameCheck = daoEntityHandler.tableName();
                    // The version table is skipped because it has no row describing itself.
                    if (TABLE_DATA_TABLE_VERSION.equals(tableNameCheck)) {
                        continue;
                    }
                    if (daoConnection.isTableExist(tableNameCheck)) {
                        // A stored row takes priority over the constructor map. For example, with
                        // no stored row for "device", a map entry device→2 and handler version 2,
                        // the table is left alone and no row is written.
                        Integer version = tmpMapTableVersions.get(tableNameCheck);
                        if (version == null) {
                            version = tableVersionMapCheck.get(tableNameCheck);
                        }
                        if (version != null && version == daoEntityHandler.getVersion()) {
                            ILogR.D(TAG,"DaoTableVersion None update", daoEntityHandler.getVersion());
                            continue;
                        }
                        // Reached when no version is known or the known one differs. With a stored
                        // 2 and a handler version 3, the table is rebuilt and the row is then
                        // rewritten as 3.
                        ILogR.D(TAG,"Insert DaoTableVersion Update", tableNameCheck, "fromversion", version, "toVersion", daoEntityHandler.getVersion());
                        upgradeTable(daoEntityHandlers.get(daoEntityHandler.tableName()));
                        ILogR.D(TAG, "insertOrReplace IoTDaoTableVersion");
                        insertOrReplace(new IoTDaoTableVersion(tableNameCheck, daoEntityHandler.getVersion()));
                        continue;
                    }
                    // No table exists yet, so it is created with the current schema and its
                    // version is recorded. No data migration is needed on this path.
                    ILogR.D(TAG,"Insert DaoTableVersion New by no table in database", tableNameCheck, "version", daoEntityHandler.getVersion());
                    createTable(daoEntityHandlers.get(daoEntityHandler.tableName()));
                    insertOrReplace(new IoTDaoTableVersion(tableNameCheck, daoEntityHandler.getVersion()));
                }

            }
            successStatus.onStatus(connected);
        });
    }

    /**
     * Rebuilds a table for a changed schema. The rows are read as entity objects, the table is
     * dropped, it is recreated from the handler, and the objects are inserted again.
     */
    protected void upgradeTable(DaoEntityHandler daoEntityHandler) {
        ILogR.D(TAG,"upgradeTable", daoEntityHandler.getClazzEntity().getSimpleName(), daoEntityHandler.getVersion());
        // Stays null when the table is missing, in which case the method only creates it.
        Collection datas = null;
        // The rows must be read before the DROP. createTable uses CREATE TABLE IF NOT EXISTS, so
        // without the drop the old schema would be kept.
        if (daoConnection.isTableExist(daoEntityHandler.tableName())){
            datas = getAll(daoEntityHandler.getClazzEntity());
            String sql = String.format("DROP TABLE IF EXISTS %s", daoEntityHandler.tableName());
            daoConnection.execSQL(sql);
        }
        // Column types come from the handler's current field map, so the rebuilt table follows the
        // current entity class.
        createTable(daoEntityHandler);

        // Each row goes back through insertOrReplace, which takes the lock and routes by the
        // object's own @DaoEntity annotation.
        if (datas !=null && !datas.isEmpty()) {
            Iterator iterator = datas.iterator();
            Object obj;
            while (iterator.hasNext()){
                obj = iterator.next();
                insertOrReplace(obj);
            }
        }
        ILogR.D(TAG,"upgradeTable table" + daoEntityHandler.tableName(), "success");

    }

    /**
     * Builds the column list and composite key from the handler's field map, then runs CREATE
     * TABLE IF NOT EXISTS, so an existing table is left unchanged.
     */
    protected void createTable(DaoEntityHandler daoEntityHandler) {
        ILogR.D(TAG,"createTable", daoEntityHandler.getClazzEntity().getSimpleName(), daoEntityHandler.getVersion());
        StringBuilder columnsSql = new StringBuilder();
        // Column order follows the iteration order of getMapFields. Each column appends a trailing
        // ", " so that the PRIMARY KEY clause can follow it directly.
        for (Map.Entry<String, Field> map:daoEntityHandler.getMapFields().entrySet()) {
            String key = map.getKey();
            DaoData daoData =  daoEntityHandler.getDataType(map.getKey());
            // Integer-like types are stored as INTEGER and strings and arrays as TEXT. A DaoData
            // constant not listed here adds no column.
            switch (daoData) {
                case INT:
                case LONG:
                case BOOLEAN:
                    columnsSql.append(key).append(" INTEGER, ");
                    break;
                case STRING:
                case BYTEARRAY:
                case INTARRAY:
                case STRINGARRAY:
                    columnsSql.append(key).append(" TEXT, ");
                    break;
            }
        }
        // With fields id (STRING) and count (INT) and key id, the SQL becomes CREATE TABLE IF NOT
        // EXISTS t(id TEXT, count INTEGER, PRIMARY KEY ( id)).
        columnsSql.append("PRIMARY KEY ( ");
        List<String> primaryKeys = daoEntityHandler.getPrimaryKeyColumns();
        boolean isFirst = true;
        // Keys are comma-joined in list order, so the keys home and id give PRIMARY KEY ( home,
        // id).
        for (String primaryKey: primaryKeys) {
            if (isFirst) {
                isFirst = false;
                columnsSql.append(primaryKey);
            } else {
                columnsSql.append(", ").append(primaryKey);
            }
        }
        columnsSql.append(")");
        // The table name is inserted unquoted, so it must be a valid bare SQL identifier.
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s(%s)", daoEntityHandler.tableName(), columnsSql.toString());
        daoConnection.execSQL(sql);
        ILogR.D(TAG,"create table" + daoEntityHandler.tableName(), "success");
    }

    /**
     * Runs a free-form WHERE clause against classDB's table and maps the result through
     * getItemFromCursor. A missing annotation or a null cursor gives null.
     */
    @Override
    public <E> E getItem(Class<E> classDB, String whereCondition) {
        C cursor;
        synchronized (object) {
            ILogR.D(TAG,"getItem Item for E class");
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                ILogR.D(TAG,"get Item for E class by query", daoEntity.tableName(), whereCondition);
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                // whereCondition is inserted verbatim after WHERE, so the caller must pass a
                // complete SQL expression with any literals already quoted.
                cursor = (C) daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s", daoEntityHandler.tableName(), whereCondition));
                if (cursor == null) {
                    return null;
                }
                return getItemFromCursor(cursor, classDB, daoEntityHandler.getDeclaredFields(), daoEntityHandler);
            }
            return null;
        }
    }

    /**
     * Same query as the single-class form, but the row is mapped onto classTOrigin using that
     * class's own declared fields, while the handler still comes from classDB's table.
     */
    @Override
    public <E, T> T getItem(Class<E> classDB, Class<T> classTOrigin, String whereCondition) {
        C cursor;
        synchronized (object) {
            ILogR.D(TAG,"getItem Item for E to T class");
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                ILogR.D(TAG,"get Item for E to T class", daoEntity.tableName(), whereCondition);
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                cursor = (C) daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s", daoEntityHandler.tableName(), whereCondition));
                if (cursor == null) {
                    return null;
                }
                // The fields come from classTOrigin, so only fields declared on that class itself
                // are offered to the mapping, not inherited ones.
                return getItemFromCursor(cursor, classTOrigin, classTOrigin.getDeclaredFields(), daoEntityHandler);
            }
            return null;
        }
    }

    /**
     * List form of the free-form query. Every failure path it checks returns a new empty list
     * instead of null, so callers can iterate the result directly.
     */
    @Override
    public <E> Collection<E> getItems(Class<E> classDB, String whereCondition) {
        C cursor;
        synchronized (object) {
            ILogR.D(TAG,"getItems Item for E class");
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                ILogR.D(TAG,"get Items for E class with where condition", daoEntity.tableName(), whereCondition);
                // Here the table name is taken from the annotation and the handler is looked up
                // only after the query, unlike the single-item form.
                cursor = (C) daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s", daoEntity.tableName(), whereCondition));
                if (cursor == null) {
                    return new ArrayList<>();
                }
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                return getListItemFromCursor(cursor, classDB, daoEntityHandler.getDeclaredFields(), daoEntityHandler);
            }
            return new ArrayList<>();
        }
    }

    /**
     * List form that reads classDB's table and maps each row onto classTOrigin's declared fields.
     */
    @Override
    public <E, T> Collection<T> getItems(Class<E> classDB, Class<T> classTOrigin, String whereCondition) {
        C cursor;
        synchronized (object) {
            ILogR.D(TAG,"getItems Item for E to T class");
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                ILogR.D(TAG,"get Items for E to T class with where condition", daoEntity.tableName(), whereCondition);
                cursor = (C) daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s", daoEntity.tableName(), whereCondition));
                if (cursor == null) {
                    return new ArrayList<>();
                }
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                return getListItemFromCursor(cursor, classTOrigin, classTOrigin.getDeclaredFields(), daoEntityHandler);
            }
            return new ArrayList<>();
        }
    }

    /**
     * Looks up one row by a single column. The column's DaoData decides whether the value is
     * quoted, and the whole body sits inside a try, so any exception is logged and gives null.
     */
    @Override
    public <E> E getItem(Class<E> classDB, String columnName, Object value) {
        ILogR.D(TAG,"getItem to E class with column", columnName);
        C cursor;
        try {
            synchronized (object) {
                // A null value returns null before any SQL is built, so it never matches rows.
                if (value == null) {
                    return null;
                }
                DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
                if (daoEntity == null) {
                    return null;
                }
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                DaoData daoData =  daoEntityHandler.getDataType(columnName);
                // A STRING column gets a quoted, escaped literal. Every other type is printed with
                // %d, so the value must be an Integer, a Long or a Boolean; any other type makes
                // String.format throw, and the catch below turns that into null.
                switch (daoData) {
                    case STRING:
                        cursor = (C) daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s='%s'", daoEntity.tableName(), columnName , escapeValue(value)));
                        break;
                    default:
                        // For example, column count with value 5 gives SELECT * FROM t WHERE
                        // count=5, and a Boolean true gives count=1.
                        cursor = (C)daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s=%d", daoEntity.tableName(), columnName, numberValue(value)));
                        break;
                }

                if (cursor == null) {
                    return null;
                }
                return getItemFromCursor(cursor, classDB, daoEntityHandler.getDeclaredFields(), daoEntityHandler);
            }
        } catch (Exception e) {
            ILogR.E(TAG,"getItem", e);
            return null;
        }
    }

    /**
     * Single-column lookup that maps the row onto classTOrigin. It has no try, so an exception
     * from the type lookup or from the formatting reaches the caller.
     */
    @Override
    public <E, T> T getItem(Class<E> classDB, Class<T> classTOrigin, String columnName, Object value) {
        if (value == null) {
            return null;
        }
        C cursor;
        synchronized (object) {
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                DaoData daoData =  daoEntityHandler.getDataType(columnName);
                switch (daoData) {
                    case STRING:
                        cursor = (C) daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s='%s'", daoEntity.tableName(), columnName , escapeValue(value)));
                        break;
                    default:
                        cursor = (C)daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s=%d", daoEntity.tableName(), columnName, numberValue(value)));
                        break;
                }
                if (cursor == null) {
                    return null;
                }
                return getItemFromCursor(cursor, classTOrigin, classTOrigin.getDeclaredFields(), daoEntityHandler);
            }
            return null;
        }
    }

    /**
     * Looks up one row by several column=value pairs joined with AND. Exceptions inside the lock
     * are logged and give null.
     */
    @Override
    public  <E> E getItem(Class<E> classDB, String[] columnNames, Object... values) {
        if (values == null) {
            return null;
        }
        C cursor;
        synchronized (object) {
            try {
                DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
                if (daoEntity != null) {
                    DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                    String cmd = "";
                    // columnNames and values are paired by index, so values must have at least as
                    // many entries as columnNames. A shorter array throws inside the try and gives
                    // null.
                    for (int i=0; i< columnNames.length; i++) {
                        String columnName = columnNames[i];
                        Field field = daoEntityHandler.getField(columnName);
                        DaoData daoData =  daoEntityHandler.getDataType(columnName);
                        if (values[i] == null) {
                            return null;
                        }
                        if (field == null) {
                            return null;
                        }
                        String equalValue;
                        // The first pair has no AND prefix and each later pair adds one. For
                        // columns {home, idx} and values {"h'1", 3}, the clause becomes
                        // home='h''1' AND idx=3.
                        if (i == 0) {
                            equalValue = cmd + columnName + "=";
                        } else {
                            equalValue = cmd + " AND " + columnName + "=";
                        }
                        // Quoting follows the same per-column type rule as the single-column
                        // lookup.
                        switch (daoData) {
                            case STRING:
                                cmd = equalValue + String.format("'%s'", escapeValue(values[i]));
                                break;
                            default:
                                cmd = equalValue + String.format("%d", numberValue(values[i]));
                                break;
                        }
                        field.setAccessible(true);
                    }

                    // The query runs only once every pair has passed the null-value and
                    // known-field checks above.
                    cursor = (C) daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s", daoEntity.tableName(), cmd));


                    if (cursor == null) {
                        return null;
                    }
                    return getItemFromCursor(cursor, classDB, daoEntityHandler.getDeclaredFields(), daoEntityHandler);
                }
            } catch (Exception e) {
                ILogR.E(TAG,"getItem", e);
            }
            return null;
        }
    }

    /**
     * Multi-column lookup that maps onto classTOrigin. Besides the field check, it returns null
     * for any column the handler does not know.
     */
    @Override
    public <E, T> T getItem(Class<E> classDB, Class<T> classTOrigin, String[] columnNames, Object... values) {
        if (values == null) {
            return null;
        }
        C cursor;
        synchronized (object) {
            try {
                DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
                if (daoEntity != null) {
                    DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                    String cmd = "";
                    for (int i=0; i< columnNames.length; i++) {
                        String columnName = columnNames[i];
                        Field field = daoEntityHandler.getField(columnName);
                        if (field == null) {
                            return null;
                        }
                        DaoData daoData =  daoEntityHandler.getDataType(columnName);
                        if (values[i] == null) {
                            return null;
                        }
                        if (field == null) {
                            return null;
                        }
                        String equalValue;
                        if (i == 0) {
                            equalValue = cmd + columnName + "=";
                        } else {
                            equalValue = cmd + " AND " + columnName + "=";
                        }
                        switch (daoData) {
                            case STRING:
                                cmd = equalValue + String.format("'%s'", escapeValue(values[i]));
                                break;
                            default:
                                cmd = equalValue + String.format("%d", numberValue(values[i]));
                                break;
                        }
                        field.setAccessible(true);
                    }

                    cursor = (C) daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s", daoEntity.tableName(), cmd));
                    if (cursor == null) {
                        return null;
                    }
                    return getItemFromCursor(cursor, classTOrigin, classTOrigin.getDeclaredFields(), daoEntityHandler);
                }
            } catch (Exception e) {
                ILogR.E(TAG,"getItem", e);
            }
            return null;
        }
    }

    /**
     * Returns every row whose column equals the value. A null value returns an empty list before
     * the lock is taken.
     */
    @Override
    public <E> Collection<E> getItems(Class<E> classDB, String columnName, Object value) {
        if (value == null) {
            return new ArrayList<>();
        }
        C cursor;
        synchronized (object) {
            ILogR.D(TAG,"getItems with pair column value for E class");
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                DaoData daoData =  daoEntityHandler.getDataType(columnName);
                switch (daoData) {
                    case STRING:
                        cursor = (C)daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s='%s'", daoEntity.tableName(), columnName , escapeValue(value)));
                        break;
                    default:
                        cursor = (C)daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s=%d", daoEntity.tableName(), columnName, numberValue(value)));
                        break;
                }
                if (cursor == null) {
                    return new ArrayList<>();
                }
                return getListItemFromCursor(cursor, classDB, daoEntityHandler.getDeclaredFields(), daoEntityHandler);
            } {
                return new ArrayList<>();
            }
        }
    }

    /**
     * Like the form above but maps onto classTOrigin. Any exception prints a stack trace, and the
     * call falls through to an empty list.
     */
    @Override
    public <E, T> Collection<T> getItems(Class<E> classDB, Class<T> classTOrigin, String columnName, Object value) {
        if (value == null) {
            return new ArrayList<>();
        }
        try {
            C cursor;
            synchronized (object) {
                ILogR.D(TAG,"getItems with pair column value for E class");
                DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
                if (daoEntity != null) {
                    DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                    DaoData daoData =  daoEntityHandler.getDataType(columnName);
                    switch (daoData) {
                        case STRING:
                            cursor = (C)daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s='%s'", daoEntity.tableName(), columnName , escapeValue(value)));
                            break;
                        default:
                            cursor = (C)daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s=%d", daoEntity.tableName(), columnName, numberValue(value)));
                            break;
                    }
                    if (cursor == null) {
                        return new ArrayList<>();
                    }
                    return getListItemFromCursor(cursor, classTOrigin, classTOrigin.getDeclaredFields(), daoEntityHandler);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns every row matching all the column=value pairs. A null value, an unknown field or any
     * exception gives an empty list, and exceptions are logged with the columns and values.
     */
    @Override
    public <E> Collection<E> getItems(Class<E> classDB, String[] columnNames, Object... values) {
        C cursor;
        synchronized (object) {
            try {
                DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
                if (daoEntity != null) {
                    DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                    String cmd = "";
                    for (int i=0; i< columnNames.length; i++) {
                        String columnName = columnNames[i];
                        Field field = daoEntityHandler.getField(columnName);
                        DaoData daoData =  daoEntityHandler.getDataType(columnName);
                        // A null values array fails here and lands in the catch, which also
                        // returns an empty list.
                        if (values[i] == null) {
                            return new ArrayList<>();
                        }
                        if (field == null) {
                            return new ArrayList<>();
                        }
                        String equalValue;
                        if (i == 0) {
                            equalValue = cmd + columnName + "=";
                        } else {
                            equalValue = cmd + " AND " + columnName + "=";
                        }
                        switch (daoData) {
                            case STRING:
                                cmd = equalValue + String.format("'%s'", escapeValue(values[i]));
                                break;
                            default:
                                cmd = equalValue + String.format("%d", numberValue(values[i]));
                                break;
                        }
                        field.setAccessible(true);
                    }

                    cursor = (C)daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s", daoEntity.tableName(), cmd));
                    if (cursor == null) {
                        return new ArrayList<>();
                    }
                    return getListItemFromCursor(cursor, classDB, daoEntityHandler.getDeclaredFields(), daoEntityHandler);
                }
                return new ArrayList<>();
            } catch (Exception e) {
                ILogR.E(TAG,"getItems",  Arrays.toString(columnNames), Arrays.toString(values), e);
                return new ArrayList<>();
            }
        }
    }

    /**
     * Multi-column list query mapped onto classTOrigin's declared fields. It uses the same
     * AND-clause building and empty-list fallbacks as the form above.
     */
    @Override
    public <E, T> Collection<T> getItems(Class<E> classDB, Class<T> classTOrigin, String[] columnNames, Object... values) {
        C cursor;
        synchronized (object) {
            try {
                DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
                if (daoEntity != null) {
                    DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                    String cmd = "";
                    for (int i=0; i< columnNames.length; i++) {
                        String columnName = columnNames[i];
                        Field field = daoEntityHandler.getField(columnName);
                        DaoData daoData =  daoEntityHandler.getDataType(columnName);
                        if (values[i] == null) {
                            return new ArrayList<>();
                        }
                        if (field == null) {
                            return new ArrayList<>();
                        }
                        String equalValue;
                        if (i == 0) {
                            equalValue = cmd + columnName + "=";
                        } else {
                            equalValue = cmd + " AND " + columnName + "=";
                        }
                        switch (daoData) {
                            case STRING:
                                cmd = equalValue + String.format("'%s'", escapeValue(values[i]));
                                break;
                            default:
                                cmd = equalValue + String.format("%d", numberValue(values[i]));
                                break;
                        }
                        field.setAccessible(true);
                    }

                    cursor = (C)daoConnection.rawQuery(String.format("SELECT * FROM %s WHERE %s", daoEntity.tableName(), cmd));
                    if (cursor == null) {
                        return new ArrayList<>();
                    }
                    return getListItemFromCursor(cursor, classTOrigin, classTOrigin.getDeclaredFields(), daoEntityHandler);
                }
                return new ArrayList<>();
            } catch (Exception e) {
                ILogR.E(TAG,"getItems",  Arrays.toString(columnNames), Arrays.toString(values), e);
                return new ArrayList<>();
            }
        }
    }

    /**
     * Reads every row of classDB's table. connectDb and upgradeTable depend on it, so it never
     * returns null: no annotation, a null cursor or an exception each give an empty list.
     */
    @Override
    public <E>  Collection<E> getAll(Class<E> classDB) {
        C cursor;
        synchronized (object) {
            ArrayList<E> values = new ArrayList<>();
            try {
                DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
                if (daoEntity == null) {
                    return values;
                }
                ILogR.D(TAG,"getAll Item for E class", daoEntity.tableName());
                cursor = (C)daoConnection.rawQuery("SELECT * FROM " + daoEntity.tableName());
                if (cursor == null) {
                    ILogR.D(TAG,"getAll Item for E class but cursor null");
                    return values;
                }
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                return  getListItemFromCursor(cursor, classDB, daoEntityHandler.getDeclaredFields(), daoEntityHandler);
            } catch (Exception e) {
                ILogR.D(TAG,"getAll",  e);
                return values;
            }
        }
    }

    /**
     * Reads every row of classDB's table and maps it onto classTOrigin. It has no try, so
     * exceptions from the query or the mapping reach the caller.
     */
    @Override
    public  <E, T>  Collection<T> getAll(Class<E> classDB, Class<T> classTOrigin) {
        C cursor;
        synchronized (object) {
            ILogR.D(TAG,"getAll Item for E class");
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            ArrayList<T> values = new ArrayList<>();
            if (daoEntity != null) {
                cursor = (C) daoConnection.rawQuery("SELECT * FROM " + daoEntity.tableName());
                if (cursor == null) {
                    return values;
                }
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                return  getListItemFromCursor(cursor, classTOrigin, classTOrigin.getDeclaredFields(), daoEntityHandler);
            }
            return values;
        }
    }

    @Override
    public <E> void insertOrReplace(E e) {
        synchronized (object) {
            DaoEntity daoEntity = e.getClass().getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                ILogR.D(TAG, "insertOrReplace", daoEntity.tableName());
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                daoConnection.insert(daoEntity.tableName(), daoEntityHandler, e);
            } else {
                ILogR.E(TAG,"insertOrReplace failure by daoEntity null");
            }
        }
    }

    /**
     * Sets one column on the rows that match a single where column. Nothing happens if the class
     * has no annotation or the handler does not know the column.
     */
    @Override
    public <E> void updateColumn(Class<E> classDB,String whereColumn, Object whereValue, String column, Object value) {
        synchronized (object) {
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                DaoEntityHandler daoEntityHandler = daoEntityHandlers.get(daoEntity.tableName());
                DaoData daoData = daoEntityHandler.getDataType(column);
                if (daoData != null) {
                    // Unlike the other methods, the where value is passed as a bound ? argument
                    // through whereValue.toString(), so it needs no quoting. A null whereValue
                    // throws here.
                    String whereClause = whereColumn + "=?";
                    String[] whereArgs = new String[]{whereValue.toString()};
                    daoConnection.update(daoEntity.tableName(), column, value, daoData, whereClause, whereArgs, daoEntityHandler);
                }
            }
        }
    }

    /**
     * Deletes every row where the column equals the value, formatting the value with the same
     * quoting rule as the lookups.
     */
    @Override
    public <E> void removeItem(Class<E> classDB, String columnName, Object value) {
        synchronized (object) {
            ILogR.D(TAG,"removeItem with pair key value");
            DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                DaoEntityHandler  daoEntityHandler =  daoEntityHandlers.get(daoEntity.tableName());
                DaoData daoData =  daoEntityHandler.getDataType(columnName);
                switch (daoData) {
                    case STRING:
                        daoConnection.execSQL(String.format("DELETE FROM %s WHERE %s='%s'", daoEntity.tableName(), columnName , escapeValue(value)));
                        break;
                    default:
                        daoConnection.execSQL(String.format("DELETE FROM %s WHERE %s=%d", daoEntity.tableName(), columnName, numberValue(value)));
                        break;
                }
            }
        }
    }


    /**
     * Deletes the row whose primary key columns equal the values read from e's fields by
     * reflection. Exceptions are logged and nothing is deleted.
     */
    @Override
    public <E> void removeItem(E e) {
        synchronized (object) {
            DaoEntity daoEntity = e.getClass().getAnnotation(DaoEntity.class);
            if (daoEntity != null) {
                DaoEntityHandler daoEntityHandler = daoEntityHandlers.get(daoEntity.tableName());
                int childPosition = 0;
                String cmd = "";
                try {
                    // Keys are visited in getPrimaryKeyColumns order, so the clause follows the
                    // same key order as the table definition.
                    for (String primaryKey : daoEntityHandler.getPrimaryKeyColumns()) {
                        Field field = daoEntityHandler.getField(primaryKey);
                        field.setAccessible(true);
                        DaoData daoData = daoEntityHandler.getDataType(primaryKey);
                        Object o = field.get(e);
                        // A key field holding null adds no condition for that key.
                        if (o != null) {
                            String equalValue;
                            if (childPosition == 0) {
                                equalValue = cmd + primaryKey + "=";
                            } else {
                                equalValue = cmd + " AND " + primaryKey + "=";
                            }
                            switch (daoData) {
                                case STRING:
                                    cmd = equalValue + String.format("'%s'", escapeValue(o));
                                    break;
                                default:
                                    cmd = equalValue + String.format("%d", numberValue(o));
                                    break;
                            }
                        }
                        childPosition++;
                    }
                    // With keys home="a" and id=7, the statement becomes DELETE FROM t WHERE
                    // home='a' AND id=7.
                    daoConnection.execSQL(String.format("DELETE FROM %s WHERE %s", daoEntity.tableName(), cmd));
                } catch (Exception ex) {
                    ILogR.E(TAG,"addItem",  ex);
                }
            }
        }
    }

    /**
     * Deletes the rows that match all the column=value pairs. A null values array, an unknown
     * field or a null value returns without deleting anything.
     */
    @Override
    public <E> void removeItem(Class<E> classDB, String[] columnNames, Object... values) {
        if (values == null) {
            return;
        }
        synchronized (object) {
            try {
                DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
                if (daoEntity != null) {
                    DaoEntityHandler daoEntityHandler = daoEntityHandlers.get(daoEntity.tableName());
                    String cmd = "";
                    for (int i = 0; i < columnNames.length; i++) {
                        String columnName = columnNames[i];
                        Field field = daoEntityHandler.getField(columnName);
                        if (field == null) {
                            return;
                        }
                        DaoData daoData = daoEntityHandler.getDataType(columnName);
                        if (values[i] == null) {
                            // a null value matches no row, as in getItem
                            return;
                        }
                        if (field == null) {
                            ILogR.D(TAG, "removeItem but field null", columnName);
                            return ;
                        }
                        String equalValue;
                        if (i == 0) {
                            equalValue = cmd + columnName + "=";
                        } else {
                            equalValue = cmd + " AND " + columnName + "=";
                        }
                        switch (daoData) {
                            case STRING:
                                cmd = equalValue + String.format("'%s'", escapeValue(values[i]));
                                break;
                            default:
                                cmd = equalValue + String.format("%d", numberValue(values[i]));
                                break;
                        }
                        field.setAccessible(true);
                    }
                    daoConnection.execSQL(String.format("DELETE FROM %s WHERE %s", daoEntity.tableName(), cmd));
                }
            } catch (Exception e) {
                ILogR.E(TAG,"removeItem",  e);
            }
        }
    }

    /**
     * Returns one row and deletes it in the same locked section. The delete runs only when a row
     * was found.
     */
    @Override
    public <E> E getRemoveItem(Class<E> classDB, String columnName, Object value) {
        ILogR.D(TAG,"getRemoveItem to E class with column", columnName);
        E item;
        // Holding the lock across both calls stops any other locked call from running between the
        // read and the delete. The delete reuses the same condition, so every row that matches it
        // is removed, not only the one returned.
        synchronized (object) {
            item = getItem(classDB, columnName, value);
            if (item != null) {
                removeItem(classDB, columnName, value);
            }
        }
        return item;
    }

    /**
     * Multi-column version of the fetch-and-delete, with the same lock and removal rule. A null
     * values array returns null before the lock is taken.
     */
    @Override
    public <E> E getRemoveItem(Class<E> classDB, String[] columnNames, Object... values) {
        if (values == null) {
            return null;
        }
        E item;
        synchronized (object) {
            item = getItem(classDB, columnNames, values);
            if (item != null) {
                removeItem(classDB, columnNames, values);
            }
        }
        return item;
    }

    /**
     * Empties every registered table, including DaoTableVersion, but keeps the tables. Afterwards
     * connectDb finds no stored versions and falls back to tableVersionMapCheck or rebuilds. It
     * does not take the lock.
     */
    @Override
    public void clearDb() {
        ILogR.D(TAG,"clearDb1");
        for (Map.Entry<String, DaoEntityHandler> item : daoEntityHandlers.entrySet()) {
            daoConnection.execSQL(String.format("DELETE FROM %s", item.getKey()));
        }
    }

    /**
     * Empties only classDB's table. It uses the annotation alone and skips the handler map, and it
     * does not take the lock.
     */
    @Override
    public <E> void clearDb(Class<E> classDB) {
        ILogR.D(TAG,"clearDb2");
        DaoEntity daoEntity = classDB.getAnnotation(DaoEntity.class);
        if (daoEntity != null) {
            daoConnection.execSQL(String.format("DELETE FROM %s", daoEntity.tableName()));
        }
    }

    /**
     * Subclass hook that turns every row of the cursor into a new classDB instance using the given
     * fields.
     */
    protected abstract <E> Collection<E> getListItemFromCursor(C cursor, Class<E> classDB, Field[] declaredFields, DaoEntityHandler daoEntityHandler) ;
    /**
     * Overload for callers whose field list is a Collection rather than an array, such as a
     * handler's declared fields.
     */
    protected abstract <E> Collection<E> getListItemFromCursor(C cursor, Class<E> classDB, Collection<Field> declaredFields, DaoEntityHandler daoEntityHandler) ;
    /**
     * Subclass hook that builds a single classDB instance from the cursor using the given fields.
     */
    protected abstract <E> E getItemFromCursor(C cursor,Class<E> classDB, Field[] fields, DaoEntityHandler daoEntityHandler) ;
    /**
     * Collection-based overload of the single-item mapping, chosen when the fields argument is a
     * Collection rather than an array.
     */
    protected abstract <E> E getItemFromCursor(C cursor,Class<E> classDB, Collection<Field> fields, DaoEntityHandler daoEntityHandler) ;

}
