/*
 * Row type for the DaoTableVersion table, mapping a table name to an integer version. The name is
 * the primary key, so the table holds one version per name. Rows made with the no-argument
 * constructor have a null name and version 0 until the setters run.
 */
package rogo.iot.module.platform.sqlite;

import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoPrimary;

@DaoEntity(tableName = "DaoTableVersion")
public class IoTDaoTableVersion {
    @DaoPrimary
    private String tableName;
    private int tableVersion;

    public IoTDaoTableVersion() {
    }

    public IoTDaoTableVersion(String tableName, int tableVersion) {
        this.tableName = tableName;
        this.tableVersion = tableVersion;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getTableVersion() {
        return tableVersion;
    }

    public void setTableVersion(int tableVersion) {
        this.tableVersion = tableVersion;
    }
}
