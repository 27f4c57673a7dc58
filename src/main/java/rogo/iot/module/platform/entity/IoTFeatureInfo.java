/*
 * Describes one feature by id, name, version, description and two int status codes, with named
 * constants for the code values; no method checks that a stored status matches a constant. The
 * constants form three groups whose values overlap, so a bare int only means something next to the
 * field it came from.
 */
package rogo.iot.module.platform.entity;

import rogo.iot.module.platform.dao.DaoIgnore;
import rogo.iot.module.platform.dao.DaoPrimary;

public class IoTFeatureInfo {

    /**
     * Load status codes run from 1 to 6, so 0, which loadStatus holds after the no-argument
     * constructor, matches none of them.
     */
    @DaoIgnore
    public static final int LOAD_STATUS_NON_INSTALL = 1;
    @DaoIgnore
    public static final int LOAD_STATUS_BUILTIN = 2;
    @DaoIgnore
    public static final int LOAD_STATUS_INSTALLED = 3;
    @DaoIgnore
    public static final int LOAD_STATUS_INSTALLING = 4;
    @DaoIgnore
    public static final int LOAD_STATUS_UNINSTALLING = 5;
    @DaoIgnore
    public static final int LOAD_STATUS_PRE_INSTALL = 6;

    /**
     * Active status codes run from 0 to 3, so an activeStatus left at its default of 0 reads as
     * ACTIVE_STATUS_DISABLE.
     */
    @DaoIgnore
    public static final int ACTIVE_STATUS_DISABLE = 0;
    @DaoIgnore
    public static final int ACTIVE_STATUS_ENABLE = 1;
    @DaoIgnore
    public static final int ACTIVE_STATUS_ENABLING = 2;
    @DaoIgnore
    public static final int ACTIVE_STATUS_DISABLING = 3;

    /**
     * Installing codes reuse 0 to 2; for example, 1 means INSTALLING_STATUS_COMPLETED here,
     * ACTIVE_STATUS_ENABLE in the active group and LOAD_STATUS_NON_INSTALL in the load group.
     */
    @DaoIgnore
    public static final int INSTALLING_STATUS_IN_PROGRESS = 0;
    @DaoIgnore
    public static final int INSTALLING_STATUS_COMPLETED = 1;
    @DaoIgnore
    public static final int INSTALLING_STATUS_FAILURE = 2;

    @DaoPrimary
    private int id;

    private String name;

    private int loadStatus;

    private int activeStatus;

    private String desc;

    private String version;

    public IoTFeatureInfo() {
    }

    public IoTFeatureInfo(int id, String name, int loadStatus, int activeStatus) {
        this.id = id;
        this.name = name;
        this.loadStatus = loadStatus;
        this.activeStatus = activeStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
