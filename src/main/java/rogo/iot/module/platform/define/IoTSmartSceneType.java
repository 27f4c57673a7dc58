/*
 * Preset scene kinds, each tagged with a stored integer that get maps back to its constant.
 */
package rogo.iot.module.platform.define;

public enum  IoTSmartSceneType {
    BY_USER(0),
    MORNING(1),
    DAYTIME(2),
    NIGHT(3),
    SLEEP(4),
    RELAX(5),
    READING(6),
    YOGA(7),
    FITNESS(8),
    ENTERTAINMENT(9),
    PARTY(10),
    AT_WORK(11),
    AT_HOME(12);

    int type;

    IoTSmartSceneType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
    /**
     * The search is linear and compares the type field, not the ordinal; an unknown number such as
     * 20 falls back to BY_USER rather than failing.
     */
    public static IoTSmartSceneType get(int type) {
        for (IoTSmartSceneType item : IoTSmartSceneType.values()) {
            if (item.getType() == type) {
                return item;
            }
        }

        return BY_USER;
    }
}
