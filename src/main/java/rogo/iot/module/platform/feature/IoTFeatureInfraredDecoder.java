/*
 * Infrared codec feature under FUNCTION_INFRARED_DECODER. Subclasses turn a numeric IR code with a
 * frequency, or an air-conditioner state, into an int array, and decode such arrays into bytes.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureInfraredDecoder extends IoTFeature {

    public IoTFeatureInfraredDecoder() {
        super(FUNCTION_INFRARED_DECODER);
    }

    public abstract int[] getRawByCode(int irCode, long frequency);

    public abstract byte[] decodeRawData(int[] encodedIrData);

    public abstract int[] getAcRaw(
            int acType, boolean state,
             int mode, float temperature, int fanSpeed, int swingRate);

    /**
     * Extended getAcRaw whose first six parameters match the short form, followed by sleep-timer
     * fields and on/off options.
     */
    public abstract int[] getAcRaw(
            int acType, boolean state,
            int mode, float temperature, int fanSpeed, int swingRate,
            int sleepTimer, short sleepTimerHour, short sleepTimerMin,
            boolean powerSaving, boolean turbo, boolean nightMode,
            boolean disableBeep, boolean selfClean, boolean ionizer,
            boolean power, boolean display);
}
