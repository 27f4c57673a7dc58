/*
 * Runs SQL statements, returns query results as IDaoItem, and removes rows matching a table and
 * where clause.
 */
package rogo.iot.module.platform.dao;

public interface IDaoConnection {
    void execSQL(String sql);

    IDaoItem rawQuery(String sql);

    IDaoItem query(String tableName, String whereClause);

    boolean removeItem(String tableName, String whereClause);
}
