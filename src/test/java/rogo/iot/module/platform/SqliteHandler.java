/*
 * Turns JDBC result sets into entities for the DAO layer. getListItemFromCursor collects the
 * result's column names once, builds one entity per row through read, and then closes the
 * statement behind the cursor. The single-item and array overloads delegate to it. read fills each
 * field whose mapped column is present, and the column getter is chosen by the converter first,
 * then by data type.
 */
package rogo.iot.module.platform;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.sqlite.IoTDaoSqliteHandler;

/**
 * The host's part, written for the tests: the smallest IoTDaoSqliteHandler over sqlite-jdbc result sets. Its cursor
 * readers fill entities by the handler's column names, types and converters.
 */
public abstract class SqliteHandler extends IoTDaoSqliteHandler<ResultSet> {
    // filled while the super constructor runs, so it has no initializer
    public List<Class> askedConverters;

    public SqliteHandler(SqliteConnection connection) {
        super(connection, null);
    }

    /**
     * Each call appends the class, duplicates included, and returns a new instance made by its
     * no-argument constructor. Any failure becomes IllegalStateException.
     */
    @Override
    public DaoColumnConverter getConverter(Class clazz) {
        if (askedConverters == null) {
            askedConverters = new ArrayList<>();
        }
        askedConverters.add(clazz);
        try {
            return (DaoColumnConverter) clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A field with no mapped column, or whose column is missing from this result, keeps the value
     * its no-argument constructor gave it. That lets a partial SELECT fill only some fields.
     */
    private <E> E read(ResultSet cursor, Set<String> columns, Class<E> clazz, Collection<Field> fields,
                       DaoEntityHandler handler) throws Exception {
        E entity = clazz.newInstance();
        for (Field field : fields) {
            String column = handler.getColumn(field.getName());
            if (column == null || !columns.contains(column)) {
                continue;
            }
            // When a converter exists, the column is always read with getString and the converter
            // builds the field value from that text.
            DaoColumnConverter converter = handler.getConverter(column);
            DaoData type = handler.getDataType(column);
            Object value;
            if (converter != null) {
                value = converter.fromStringToOBj(cursor.getString(column));
            } else if (type == DaoData.INT) {
                value = cursor.getInt(column);
            } else if (type == DaoData.LONG) {
                value = cursor.getLong(column);
            } else if (type == DaoData.BOOLEAN) {
                // Booleans stored as integers read back as false for 0 and true for any other
                // value.
                value = cursor.getInt(column) != 0;
            } else {
                // Any other data type is read as a string.
                value = cursor.getString(column);
            }
            field.setAccessible(true);
            field.set(entity, value);
        }
        return entity;
    }

    @Override
    protected <E> Collection<E> getListItemFromCursor(ResultSet cursor, Class<E> classDB, Collection<Field> fields,
                                                      DaoEntityHandler handler) {
        List<E> items = new ArrayList<>();
        try {
            Set<String> columns = new HashSet<>();
            // The column names are collected once per result so that read can skip fields that
            // were not selected.
            for (int i = 1; i <= cursor.getMetaData().getColumnCount(); i++) {
                columns.add(cursor.getMetaData().getColumnName(i));
            }
            while (cursor.next()) {
                items.add(read(cursor, columns, classDB, fields, handler));
            }
            // Closes the statement that rawQuery left open. Under JDBC, closing a Statement also
            // closes its ResultSet.
            cursor.getStatement().close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return items;
    }

    @Override
    protected <E> Collection<E> getListItemFromCursor(ResultSet cursor, Class<E> classDB, Field[] fields, DaoEntityHandler handler) {
        return getListItemFromCursor(cursor, classDB, Arrays.asList(fields), handler);
    }

    @Override
    protected <E> E getItemFromCursor(ResultSet cursor, Class<E> classDB, Collection<Field> fields, DaoEntityHandler handler) {
        Collection<E> items = getListItemFromCursor(cursor, classDB, fields, handler);
        // Returns the first row, or null for an empty result. Further rows are still read but
        // ignored.
        return items.isEmpty() ? null : items.iterator().next();
    }

    @Override
    protected <E> E getItemFromCursor(ResultSet cursor, Class<E> classDB, Field[] fields, DaoEntityHandler handler) {
        return getItemFromCursor(cursor, classDB, Arrays.asList(fields), handler);
    }
}
