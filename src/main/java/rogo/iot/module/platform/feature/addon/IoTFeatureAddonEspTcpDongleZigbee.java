package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonEspTcpDongleZigbee extends IoTFeatureAddon {
    public IoTFeatureAddonEspTcpDongleZigbee() {
        super(33026);
    }
}
