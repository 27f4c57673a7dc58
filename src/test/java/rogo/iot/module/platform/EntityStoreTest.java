package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoField;
import rogo.iot.module.platform.dao.DaoFieldConverter;
import rogo.iot.module.platform.dao.DaoIgnore;
import rogo.iot.module.platform.dao.DaoPrimary;
import rogo.iot.module.platform.dao.converters.MapIntegerToIntArrayConverter;
import rogo.iot.module.platform.dao.converters.MapIoTElementInfoConverter;
import rogo.iot.module.platform.dao.converters.ProductModelExtraConverter;
import rogo.iot.module.platform.entity.IoTElementInfo;
import rogo.iot.module.platform.entity.IoTModelExtraInfo;
import rogo.iot.module.platform.sqlite.IoTDaoTableVersion;

class EntityStoreTest {

    /**
     * Superclass whose field is expected to be mapped as well: the column list asserted after the
     * first connect includes location.
     */
    public static class Located {
        String location;
    }

    @DaoEntity(tableName = "Device", version = 1)
    public static class Device extends Located {
        static final String TAG = "Device";
        @DaoPrimary
        @DaoField("device_id")
        String id;
        @DaoPrimary
        int ep;
        String name;
        long updated;
        boolean active;
        @DaoIgnore
        String cache;
        @DaoFieldConverter(MapIntegerToIntArrayConverter.class)
        HashMap<Integer, int[]> states;
        @DaoFieldConverter(ProductModelExtraConverter.class)
        IoTModelExtraInfo extra;

        public Device() {
        }

        Device(String id, int ep, String name) {
            this.id = id;
            this.ep = ep;
            this.name = name;
        }
    }

    /**
     * Declares the same table name at version 2 and adds the room field, so connecting with it is
     * expected to drop and recreate Device while keeping existing rows readable.
     */
    @DaoEntity(tableName = "Device", version = 2)
    public static class DeviceV2 extends Device {
        int room;
    }

    /**
     * Projection type holding only name, used to read a subset of Device columns through the
     * two-class getItems overload.
     */
    public static class DeviceName {
        String name;
    }

    /**
     * The anonymous subclass limits classEntities to the one given class. Comparing the status
     * list to [true] fails the test on a false result, a missing callback or a repeated callback.
     */
    static SqliteHandler connect(SqliteConnection connection, Class entity) {
        SqliteHandler handler = new SqliteHandler(connection) {
            @Override
            protected Class[] classEntities() {
                return new Class[]{entity};
            }
        };
        List<Boolean> status = new ArrayList<>();
        handler.connectDb(status::add);
        assertEquals(Collections.singletonList(true), status);
        return handler;
    }

    /**
     * SQLite's table_info reports pk as 0 for non-key columns and as the 1-based key position
     * otherwise, so pk > 0 selects the primary key. The names are sorted so that assertions do not
     * depend on declaration order.
     */
    static List<String> columns(SqliteConnection connection, boolean primaryOnly) throws Exception {
        List<String> columns = new ArrayList<>();
        try (ResultSet rows = (ResultSet) connection.rawQuery("PRAGMA table_info(Device)")) {
            while (rows.next()) {
                if (!primaryOnly || rows.getInt("pk") > 0) {
                    columns.add(rows.getString("name"));
                }
            }
        }
        Collections.sort(columns);
        return columns;
    }

    /**
     * Each call makes a new temporary directory, so tests never share a database file.
     */
    static String dbPath() throws Exception {
        return new File(Files.createTempDirectory("entities").toFile(), "hub.db").getAbsolutePath();
    }

    @Test
    void connectCreatesTablesKeepsAndUpgradesVersions() throws Exception {
        String path = dbPath();
        SqliteConnection first = new SqliteConnection(path);
        SqliteHandler handler = connect(first, Device.class);
        assertTrue(first.isTableExist("DaoTableVersion"));
        // Expected columns include the inherited location and the renamed device_id, and exclude
        // the ignored cache and the static TAG.
        assertEquals(Arrays.asList("active", "device_id", "ep", "extra", "location", "name", "states", "updated"), columns(first, false));
        assertEquals(Arrays.asList("device_id", "ep"), columns(first, true));
        assertEquals(1, handler.getItem(IoTDaoTableVersion.class, "tableName", "Device").getTableVersion());
        handler.insertOrReplace(new Device("d1", 1, "lamp"));
        first.close();

        SqliteConnection again = new SqliteConnection(path);
        handler = connect(again, Device.class);
        // Reopening with an unchanged version is expected to run no statement at all during
        // connect, and the row written through the first connection must still be there.
        assertTrue(again.executed.isEmpty());
        assertEquals("lamp", handler.getItem(Device.class, "device_id", "d1").name);
        again.close();

        // Connecting with DeviceV2 on the same file must drop the old table, add the room column,
        // keep row d1 and store version 2 in the version table.
        SqliteConnection upgraded = new SqliteConnection(path);
        handler = connect(upgraded, DeviceV2.class);
        assertTrue(upgraded.executed.contains("DROP TABLE IF EXISTS Device"));
        assertTrue(columns(upgraded, false).contains("room"));
        assertEquals("lamp", handler.getItem(DeviceV2.class, "device_id", "d1").name);
        assertEquals(2, handler.getItem(IoTDaoTableVersion.class, "tableName", "Device").getTableVersion());
        upgraded.close();
    }

    /**
     * Accepts only Device or DeviceName items, since any other type fails the cast. Sorting makes
     * comparisons independent of query order.
     */
    static List<String> names(java.util.Collection<?> items) {
        return items.stream().map(item -> item instanceof Device ? ((Device) item).name : ((DeviceName) item).name)
                .sorted().collect(Collectors.toList());
    }

    @Test
    void rowsInsertQueryUpdateRemoveClear() throws Exception {
        SqliteConnection connection = new SqliteConnection(dbPath());
        SqliteHandler handler = connect(connection, Device.class);
        Device lamp = new Device("d1", 1, "lamp");
        lamp.location = "hall";
        lamp.active = true;
        lamp.updated = 5L;
        lamp.cache = "not stored";
        // Shares device_id d1 with lamp but uses ep 2, so the composite key keeps both rows.
        Device fan = new Device("d1", 2, "fan");
        // The single quotes in both key and name check that values are written into SQL safely
        // escaped and round-trip unchanged.
        Device clock = new Device("d'2", 1, "o'clock");
        handler.insertOrReplace(lamp);
        handler.insertOrReplace(fan);
        handler.insertOrReplace(clock);

        assertEquals("o'clock", handler.getItem(Device.class, "device_id", "d'2").name);
        assertEquals("fan", handler.getItem(Device.class, "ep", 2).name);
        // This overload takes a raw WHERE clause rather than a column and value.
        Device read = handler.getItem(Device.class, "name='lamp'");
        assertEquals("hall", read.location);
        assertTrue(read.active);
        assertEquals(5L, read.updated);
        // The @DaoIgnore field is not persisted, so reading the row back leaves it null.
        assertNull(read.cache);
        assertEquals("fan", handler.getItem(Device.class, new String[]{"device_id", "ep"}, "d1", 2).name);
        assertEquals(Arrays.asList("fan", "lamp"), names(handler.getItems(Device.class, "device_id", "d1")));
        assertEquals(Arrays.asList("fan", "lamp"), names(handler.getItems(Device.class, DeviceName.class, "device_id", "d1")));
        assertEquals(Arrays.asList("lamp", "o'clock"), names(handler.getItems(Device.class, "ep=1")));
        assertEquals(Arrays.asList("fan", "lamp"), names(handler.getItems(Device.class, new String[]{"device_id"}, "d1")));
        assertEquals(3, handler.getAll(Device.class).size());

        handler.updateColumn(Device.class, "device_id", "d'2", "name", "renamed");
        assertEquals("renamed", handler.getItem(Device.class, "device_id", "d'2").name);
        lamp.name = "lamp2";
        // Reinserting lamp with the same key replaces its row: the total stays at three, and the
        // name becomes lamp2.
        handler.insertOrReplace(lamp);
        assertEquals(Arrays.asList("fan", "lamp2", "renamed"), names(handler.getAll(Device.class)));

        handler.removeItem(Device.class, "ep", 2);
        // getRemoveItem returns the matching row and also deletes it, which leaves only lamp2.
        assertEquals("renamed", handler.getRemoveItem(Device.class, "device_id", "d'2").name);
        assertEquals(Arrays.asList("lamp2"), names(handler.getAll(Device.class)));
        handler.removeItem(Device.class, new String[]{"device_id", "ep"}, "d1", 1);
        assertTrue(handler.getAll(Device.class).isEmpty());

        handler.insertOrReplace(lamp);
        // With a null in the key values, no row is expected to be deleted, because lamp2 is still
        // found right after.
        handler.removeItem(Device.class, new String[]{"device_id", "ep"}, "d1", null);
        assertEquals(Arrays.asList("lamp2"), names(handler.getItems(Device.class, "active", true)));
        handler.removeItem(Device.class, "active", true);
        assertTrue(handler.getAll(Device.class).isEmpty());

        handler.insertOrReplace(lamp);
        handler.insertOrReplace(fan);
        handler.removeItem(lamp);
        assertEquals(Arrays.asList("fan"), names(handler.getAll(Device.class)));
        handler.clearDb(Device.class);
        assertTrue(handler.getAll(Device.class).isEmpty());
        handler.insertOrReplace(fan);
        // The no-argument clearDb empties every registered table, including the version table.
        handler.clearDb();
        assertTrue(handler.getAll(Device.class).isEmpty());
        assertTrue(handler.getAll(IoTDaoTableVersion.class).isEmpty());
        connection.close();
    }

    @Test
    void convertersRoundTrip() throws Exception {
        SqliteConnection connection = new SqliteConnection(dbPath());
        SqliteHandler handler = connect(connection, Device.class);
        // During connect the handler is expected to have asked for ProductModelExtraConverter
        // alone, and it still has not asked for the map converter at the end of the test.
        assertEquals(Collections.singletonList(ProductModelExtraConverter.class), handler.askedConverters);
        Device lamp = new Device("d1", 1, "lamp");
        lamp.states = new HashMap<>();
        lamp.states.put(1, new int[]{1, 2});
        lamp.states.put(3, new int[]{4});
        lamp.extra = new IoTModelExtraInfo();
        lamp.extra.setAttrs(new int[]{7, 8});
        handler.insertOrReplace(lamp);
        Device read = handler.getItem(Device.class, "device_id", "d1");
        assertArrayEquals(new int[]{1, 2}, read.states.get(1));
        assertArrayEquals(new int[]{4}, read.states.get(3));
        assertArrayEquals(new int[]{7, 8}, read.extra.getAttrs());
        connection.close();

        // The converters are also checked directly, outside the database: values round-trip, an
        // empty int array survives as empty, and null maps to null in both directions.
        MapIntegerToIntArrayConverter mapConverter = new MapIntegerToIntArrayConverter();
        HashMap<Integer, int[]> back = mapConverter.fromStringToOBj(mapConverter.fromObjToString(lamp.states));
        assertArrayEquals(new int[]{1, 2}, back.get(1));
        assertEquals(2, back.size());
        HashMap<Integer, int[]> empty = new HashMap<>();
        empty.put(2, new int[0]);
        assertArrayEquals(new int[0], mapConverter.fromStringToOBj(mapConverter.fromObjToString(empty)).get(2));
        assertNull(mapConverter.fromObjToString(null));
        assertNull(mapConverter.fromStringToOBj(null));

        MapIoTElementInfoConverter elementConverter = new MapIoTElementInfoConverter();
        HashMap<Integer, IoTElementInfo> elements = new HashMap<>();
        IoTElementInfo element = new IoTElementInfo();
        element.setAttrs(new int[]{1, 2});
        element.setSetting(new int[]{3});
        elements.put(5, element);
        IoTElementInfo elementBack = elementConverter.fromStringToOBj(elementConverter.fromObjToString(elements)).get(5);
        assertArrayEquals(new int[]{1, 2}, elementBack.getAttrs());
        assertArrayEquals(new int[]{3}, elementBack.getSetting());
        assertNull(elementConverter.fromObjToString(null));
        assertNull(elementConverter.fromStringToOBj(null));

        // The extra converter must carry the nested element map, so a setting placed under key 5
        // is still found after the round trip.
        ProductModelExtraConverter extraConverter = new ProductModelExtraConverter();
        lamp.extra.setElmInfos(elements);
        IoTModelExtraInfo extraBack = extraConverter.fromStringToOBj(extraConverter.fromObjToString(lamp.extra));
        assertArrayEquals(new int[]{7, 8}, extraBack.getAttrs());
        assertArrayEquals(new int[]{3}, extraBack.getElmInfos().get(5).getSetting());
        assertNull(extraConverter.fromObjToString(null));
        assertNull(extraConverter.fromStringToOBj(null));
        assertFalse(handler.askedConverters.contains(MapIntegerToIntArrayConverter.class));
    }
}
