package rogo.iot.module.platform.sqlite;

import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;

/**
 * The host's SQLite connection that IoTDaoSqliteHandler works through.
 */
public interface IoTDaoSqliteConnection {
    void connectDb(SuccessStatus successStatus);

    boolean isTableExist(String tableName);

    void execSQL(String sql);

    /** Returns the host's cursor, which the handler casts to its cursor type */
    Object rawQuery(String sql);

    void insert(String tableName, DaoEntityHandler daoEntityHandler, Object entity);

    void update(String tableName, String column, Object value, DaoData dataType,
                String whereClause, String[] whereArgs, DaoEntityHandler daoEntityHandler);
}
