package rogo.iot.module.platform.dao;

import java.util.Collection;

import rogo.iot.module.platform.callback.SuccessStatus;

public interface IDao {
    void connectDb(SuccessStatus successStatus);
    /** Insert the item, replacing an existing one with the same keys */
    public <E> void insertOrReplace(E value);

    /** Update '-value' in '-keyColumn'. */
    <E> void updateColumn(Class<E> entityClazz, String column, Object value, String column2, Object value2);
    /** Return the first value from table filter by column with value */
    <E> E getItem(Class<E> entityClazz, String column, Object value);
    /** Return the first value from table filter by column (can be any value) */
    <E> E getItem(Class<E> entityClazz, String column);
    /** Return the first value from table filter by columns with values */
    <E> E getItem(Class<E> entityClazz, String[] columns, Object... values);
    /** Return a collection of values from table filter by columns with values */
    <E> Collection<E> getItems(Class<E> entityClazz, String[] columns, Object... values);
    /** Return a collection of all values from table filter by column whit any value */
    <E> Collection<E> getItems(Class<E> entityClazz, String column);
    /** Return a collection of values from table filter by column with value */
    <E> Collection<E> getItems(Class<E> entityClazz, String column, Object value);
    /**
     * Return a collection of values, using projection class, from table filter by column with value
     */
    <E, T> Collection<T> getItems(Class<E> entityClazz, Class<T> projectionClazz, String column, Object value);
    /**
     * Return collection of all values from table
     * <p>
     * THIS METHOD SHOULD BE NOT USING
     */
    <E> Collection<E> getAll(Class<E> entityClazz);
    /**
     * Return collection of all values, using projection class, from table
     */

    <E, T> Collection<T> getAll(Class<E> entityClazz, Class<T> projectionClazz);
    /**
     * Delete from table the items filter by column with value
     */
    public <E> void removeItem(Class<E> entityClazz, String column, Object value);

    /**
     * Delete from table the items filter by columns with values
     */
    public <E> void removeItem(Class<E> entityClazz, String[] column, Object... value);
    /**
     * Select and delete related items from table and return it to use
     */
    public <E> E getRemoveItem(Class<E> entityClazz, String column, Object value);
    /**
     * Select and delete related items from table and return it to use
     */
    public <E> E getRemoveItem(Class<E> entityClazz, String[] columns, Object... values);
    /**
     * Delete 1 item from table
     * The item must have related primary keys in column and values
     */
    public <E> void removeItem(E entity);
    /**
     * Delete all items from table
     * THIS SHOULD BE NOT USING
     */
    void clearDb();
    /**
     * Delete all items from table
     * THIS SHOULD BE NOT USING
     */
    <E> void clearDb(Class<E> entityClazz);

    <E, T> T getItem(Class<E> entityClazz, Class<T> projectionClazz, String column, Object value);

    <E, T> Collection<T> getItems(Class<E> entityClass, Class<T> projectionClazz, String column);

    <E, T> T getItem(Class<E> entityClass, Class<T> projectionClazz, String column);

    <E, T> T getItem(Class<E> entityClass, Class<T> projectionClazz, String[] column, Object... values);

    <E, T> Collection<T> getItems(Class<E> entityClazz, Class<T> projectionClazz, String[] column, Object... values);
}
