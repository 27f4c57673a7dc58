/*
 * Pairs an int radio network type with an enum that names the radio proxy or NCP carrying the
 * messages. Nothing here links the two fields, and radioProxyMsgType stays null until it is set.
 */
package rogo.iot.module.platform.entity;

public class IoTRadioNwkProxy {
    /**
     * By their descriptions, codes 0x01 and 0x02 are SigMesh proxies, 0x20 to 0x33 are Zigbee
     * variants, and 0xFF is the custom entry.
     */
    public enum RadioProxyMsgType{
        NONE(0x00, "None"),
        TELINK_MESH(0x01, "Telink SigMesh Proxy"),
        ESP_MESH_NCP(0x02, "Espressif SigMesh NCP"),

        STANDARD_ZIGBEE(0x20, "Standard Zigbee"),
        TELINK_ZIGBEE(0x21, "Telink Zigbee NCP"),
        TELINK_ZIGBEE_MESH(0x22, "Telink Zigbee NCP & SigMesh Proxy"),
        ESP_ZIGBEE_NCP(0x26, "Espressif Zigbee NCP"),
        SILAB_EZSP_NCP(0x2A, "Silab Zigbee Ember EZSP NCP"),
        TI_ZSTACK_1_2_NCP(0x32, "TI Zigbee ZStack 1.2 NCP"),
        TI_ZSTACK_3_0_NCP(0x33, "TI Zigbee ZStack 3.0 NCP"),

        CUSTOME(0xFF, "Custom");

        int type;
        String desc;

        RadioProxyMsgType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Scans values() in declaration order and returns the first entry whose code equals type.
         * Any unknown code, such as 0x10, falls back to NONE, so it cannot be told apart from a
         * real 0x00.
         */
        public static RadioProxyMsgType getRadioProxyMsgType(int type) {
            for (RadioProxyMsgType instance : RadioProxyMsgType.values()) {
                if (instance.type == type) {
                    return instance;
                }
            }

            return NONE;
        }
    }

    private int radioNwkType;
    private RadioProxyMsgType radioProxyMsgType;

    public int getRadioNwkType() {
        return radioNwkType;
    }

    public void setRadioNwkType(int radioNwkType) {
        this.radioNwkType = radioNwkType;
    }

    public RadioProxyMsgType getRadioProxyMsgType() {
        return radioProxyMsgType;
    }

    public void setRadioProxyMsgType(RadioProxyMsgType radioProxyMsgType) {
        this.radioProxyMsgType = radioProxyMsgType;
    }
}
