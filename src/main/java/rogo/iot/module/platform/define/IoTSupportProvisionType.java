/*
 * Codes for how a device can be provisioned: normal, cloud config or mixed.
 */
package rogo.iot.module.platform.define;

public class IoTSupportProvisionType {
    public static final int TYPE_NORMAL         = 0;
    public static final int TYPE_CLOUDCONFIG    = 1;
    public static final int TYPE_MIX            = 2;
}
