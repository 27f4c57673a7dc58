/*
 * Integer radio network codes, kept as plain static int constants.
 */
package rogo.iot.module.platform;

public class IoTRadioNwkType {
	// network type
	public static final int NWK_ROGODEV			= 0;
	public static final int NWK_MESH			= 1;
	public static final int NWK_IR				= 2;
	public static final int NWK_ZIGBEE			= 3;
	public static final int NWK_RF				= 4;
	public static final int NWK_WILE			= 5;
	public static final int NWK_MATTER			= 7;
	/**
	 * Catch-all code 255, well apart from the low sequential codes.
	 */
	public static final int NWK_GENERIC			= 0xff;
}
