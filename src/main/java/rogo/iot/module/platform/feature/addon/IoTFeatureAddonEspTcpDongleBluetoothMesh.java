package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonEspTcpDongleBluetoothMesh extends IoTFeatureAddon {
    public IoTFeatureAddonEspTcpDongleBluetoothMesh() {
        super(33027);
    }
}
