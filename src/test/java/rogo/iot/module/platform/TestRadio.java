/*
 * Meets the radio network handler contract with no behavior, so feature code can be called in
 * tests without a device. Every command is ignored, every query that returns a boolean answers
 * false, and getMac returns null.
 */
package rogo.iot.module.platform;

import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.nwkhandler.IoTRadioNwkHandler;

/**
 * The host's part, written for the tests: a radio network handler that does nothing, handed to the feature callbacks.
 */
public class TestRadio extends IoTRadioNwkHandler {
    // @formatter:off
    @Override public void startNwk(SuccessStatus successStatus) { }
    /**
     * startNwk, stopNwk and resetNwk never invoke their SuccessStatus, so code waiting on that
     * status hears nothing. isReadyControl returning false tells callers the network is never
     * ready.
     */
    @Override public void stopNwk(SuccessStatus successStatus) { }
    @Override public void resetNwk(SuccessStatus successStatus) { }
    @Override public boolean isReadyControl() { return false; }
    @Override public void setOnOff(int eid, int ep, boolean power, int duration, boolean lock) { }
    @Override public void getOnOff(int eid, int ep) { }
    @Override public void setOpenClose(int eid, int ep, int level, boolean lock) { }
    @Override public void setLock(int eid, int ep, int level, boolean lock) { }
    @Override public void setDimKelvin(int eid, int ep, int dim, int kelvin, int duration, boolean lock) { }
    @Override public void getDimKelvin(int eid, int ep) { }
    @Override public void setColorHsl(int eid, int ep, int hue, int saturation, int lightness, boolean lock) { }
    @Override public void setOtherCmd(int eid, int ep, int[] params, boolean lock) { }
    @Override public void sendIrPrtc(int eid, String irPrcol) { }
    @Override public void sendIrPrtAc(int eid, int ep, int mode, int temp, int fan, int swing) { }
    @Override public void importDevice(int eid, int type, int ep, int[] states, int version) { }
    @Override public boolean setDeviceSetting(int eid, int ep, int[] setting, byte[] value) { return false; }
    @Override public boolean isSupportIr() { return false; }
    @Override public String getMac() { return null; }
    // @formatter:on
}
