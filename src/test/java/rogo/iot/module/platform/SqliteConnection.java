/*
 * Gives the DAO layer a JDBC connection to one SQLite database file. connectDb must run first,
 * because every other method uses the connection it opens. execSQL records each statement in
 * executed so that tests can check the generated SQL. insert and update bind values through
 * toColumn, and SQL errors outside connectDb and rawQuery are rethrown as IllegalStateException.
 */
package rogo.iot.module.platform;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.sqlite.IoTDaoSqliteConnection;

/**
 * The host's part, written for the tests: the smallest IoTDaoSqliteConnection, over sqlite-jdbc on a database file.
 */
public class SqliteConnection implements IoTDaoSqliteConnection {
    /**
     * Every statement passed to execSQL, in order. Each is added before it runs, so a statement
     * that fails is listed too.
     */
    public final List<String> executed = new ArrayList<>();
    private final String path;
    private Connection connection;

    public SqliteConnection(String path) {
        this.path = path;
    }

    @Override
    public void connectDb(SuccessStatus successStatus) {
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + path);
            successStatus.onStatus(true);
        } catch (SQLException e) {
            successStatus.onStatus(false);
        }
    }

    public void close() throws SQLException {
        connection.close();
    }

    @Override
    public boolean isTableExist(String tableName) {
        // A table exists when sqlite_master has a row of type table with that name.
        try (PreparedStatement statement = connection.prepareStatement("SELECT name FROM sqlite_master WHERE type='table' AND name=?")) {
            statement.setString(1, tableName);
            return statement.executeQuery().next();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void execSQL(String sql) {
        executed.add(sql);
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    @Override
    public Object rawQuery(String sql) {
        try {
            return connection.createStatement().executeQuery(sql);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * A converter takes precedence over the data type. For example, Boolean true with type BOOLEAN
     * and no converter becomes 1, false becomes 0, and any other type passes through unchanged.
     */
    static Object toColumn(Object value, DaoData type, DaoColumnConverter converter) {
        if (converter != null) {
            return converter.fromObjToString(value);
        }
        return type == DaoData.BOOLEAN ? ((Boolean) value ? 1 : 0) : value;
    }

    @Override
    public void insert(String tableName, DaoEntityHandler handler, Object entity) {
        // Parameters are bound in the iteration order of getMapFields().keySet(), so that order
        // must match the placeholders in getPreSqlInsert.
        try (PreparedStatement statement = connection.prepareStatement(handler.getPreSqlInsert())) {
            int index = 1;
            for (String column : handler.getMapFields().keySet()) {
                Field field = handler.getField(column);
                // Needed to read private fields by reflection.
                field.setAccessible(true);
                statement.setObject(index++, toColumn(field.get(entity), handler.getDataType(column), handler.getConverter(column)));
            }
            statement.executeUpdate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void update(String tableName, String column, Object value, DaoData dataType, String whereClause,
                       String[] whereArgs, DaoEntityHandler handler) {
        // Only the new value and the where arguments are bound. Table, column and where clause go
        // into the SQL text as given.
        String sql = "UPDATE " + tableName + " SET " + column + "=? WHERE " + whereClause;
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setObject(1, toColumn(value, dataType, handler.getConverter(column)));
            // The value takes placeholder 1, so the where arguments start at 2, and all of them
            // are bound as strings.
            for (int i = 0; i < whereArgs.length; i++) {
                statement.setString(i + 2, whereArgs[i]);
            }
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
