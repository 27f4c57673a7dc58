/*
 * Gives a query result's row count, a way to move through its rows, and int, long and string reads
 * by column name.
 */
package rogo.iot.module.platform.dao;

public interface IDaoItem {

    int getCount();

    public boolean hasNext();

    public void moveToFirst();

    public int getInt(String columnName);

    public long getLong(String columnName);

    public String getString(String columnName);
}
