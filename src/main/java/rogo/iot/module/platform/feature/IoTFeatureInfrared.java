/*
 * Abstract infrared feature whose subclasses turn a typed code or air-conditioner settings into
 * raw int arrays, and raw arrays back into bytes; the constructor tags it with
 * FUNCTION_INFRARED_DECODER.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureInfrared extends IoTFeature {

    public IoTFeatureInfrared() {
        super(FUNCTION_INFRARED_DECODER);
    }
	
	public abstract int[] getRawByCode(int type, long code);

	public abstract int[] getAcRaw(int mode, boolean powerOn, int fanSpeed,
		float temperature, int temperatureUnit, int isWindDirection);
	
	/**
	 * Extends the shorter overload with wind direction, sleep and timer values, and per-mode
	 * flags.
	 */
	public abstract int[] getAcRaw(int mode, boolean powerOn, int fanSpeed,
		float temperature, int temperatureUnit, int isWindDirection,
		int windDirection, short sleep, short  timerOn,
		boolean isTurbo, boolean isLight, boolean isHealthy, boolean isDry,
		boolean isQuiet, boolean isSaving, boolean isIon, boolean isSelfClean);
	
	public abstract byte[] decodeRawData(int rawData[]);
}
