/*
 * Abstract function feature, registered under FUNCTION_INFRARED_DECODER, that declares conversions
 * between infrared data forms and leaves every one to the subclass. decodeRawData turns an int raw
 * array into bytes. getRawByCode yields a raw array for a factory id and a device id. The two
 * getAcRaw overloads build a raw array from air conditioner settings.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Infrared ac converter
 */
public abstract class IoTFeatureFunctionDecodeInfrared extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionDecodeInfrared() {
        super(FUNCTION_INFRARED_DECODER);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    public abstract byte[] decodeRawData(int[] raw);

    public abstract int[] getRawByCode(int factoryId, long deviceId);

    /**
     * Short form: temperature, power-off flag, mode, wind amount, wind direction and a timer
     * value.
     */
    public abstract int[] getAcRaw(int temp,
                                   boolean off,
                                   int mode,
                                   float windQuantity,
                                   int windDirection,
                                   int setTime);

    /**
     * Extended form adds more settings and on/off flags. Java picks the overload by argument list,
     * so each concrete subclass must implement both.
     */
    public abstract int[] getAcRaw(int temp,
                                   boolean off,
                                   int modeOfRun,
                                   float windPlayer,
                                   int windBreeze,
                                   int timingTime,
                                   int snowFull,
                                   short rgbPowOnHour,
                                   short rgbPowOnMin,
                                   boolean wet,
                                   boolean lightning,
                                   boolean tiny,
                                   boolean negativeIon,
                                   boolean rgb,
                                   boolean elses,
                                   boolean freshAir,
                                   boolean msn);
}
