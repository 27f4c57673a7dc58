/*
 * Represents a GATT service: a fixed UUID plus a characteristic list that stays null until
 * setCharacteristics, stored and returned by reference.
 */
package rogo.iot.module.platform.ble.gatt;

import java.util.ArrayList;
import java.util.UUID;

public class IoTBleGattService {
    private final UUID uuid;
    private ArrayList<IoTBleGattCharacteristic> characteristics;

    public IoTBleGattService(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public ArrayList<IoTBleGattCharacteristic> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(ArrayList<IoTBleGattCharacteristic> characteristics) {
        this.characteristics = characteristics;
    }
}
