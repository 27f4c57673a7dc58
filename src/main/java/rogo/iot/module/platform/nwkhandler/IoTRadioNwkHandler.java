/*
 * Base for a radio network driver: subclasses start, stop and reset the network, send per-endpoint
 * commands such as on/off, dimming, colour and IR, and report back through one stored
 * RadioNwkCallback. The network side calls that callback when readiness changes or device states
 * arrive, and getTid hands out increasing transaction numbers for requests.
 */
package rogo.iot.module.platform.nwkhandler;

import rogo.iot.module.platform.callback.SuccessStatus;

public abstract class IoTRadioNwkHandler {
    private final String TAG = "IGwNwkHandler";
    /**
     * Null until setRadioNwkCallback is called; a later call replaces the earlier callback.
     */
    private RadioNwkCallback radioNwkCallback;
    public void setRadioNwkCallback(RadioNwkCallback nwkCallback) {
        this.radioNwkCallback = nwkCallback;
    }

    public RadioNwkCallback getRadioNwkCallback() {
        return radioNwkCallback;
    }

    public interface RadioNwkCallback {
        void onNwkReady(boolean status);
        void onNwkDeviceStateUpdate(int eid, int type, int[] states, boolean full, boolean done);
    }

    /**
     * Completion of start, stop and reset is reported through the SuccessStatus argument rather
     * than a return value.
     */
    public abstract void startNwk(SuccessStatus successStatus);
    public abstract void stopNwk(SuccessStatus successStatus);
    public abstract void resetNwk(SuccessStatus successStatus);
    public abstract boolean isReadyControl();

    public abstract void setOnOff(int eid, int ep, boolean power, int duration, boolean lock);
    public abstract void getOnOff(int eid, int ep);
    public abstract void setOpenClose(int eid, int ep, int level, boolean lock);
    public abstract void setLock(int eid, int ep, int level, boolean lock);
    public abstract void setDimKelvin(int eid, int ep, int dim, int kelvin, int duration, boolean lock);
    public abstract void getDimKelvin(int eid, int ep);

    public abstract void setColorHsl(int eid, int ep, int hue, int saturation, int lightness, boolean lock);
    public abstract void setOtherCmd(int eid, int ep, int[] params, boolean lock);

    public abstract void sendIrPrtc(int eid, String irPrcol);
    public abstract void sendIrPrtAc(int eid, int ep, int mode, int temp, int fan, int swing);
    public abstract void importDevice(int eid, int type, int ep, int[] states, int version);
    public abstract boolean setDeviceSetting(int eid, int ep, int[] setting, byte[] value);

    public abstract boolean isSupportIr();

    public abstract String getMac();
    private int tid;
    /**
     * Increments before returning, so the first call yields 1; past Integer.MAX_VALUE the int
     * wraps to Integer.MIN_VALUE.
     */
    protected int getTid() {
        tid++;
        return tid;
    }
}
