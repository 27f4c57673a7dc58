/*
 * Describes per-model capabilities, mapped by Gson through SerializedName keys: lux and kelvin
 * ranges, button, knob and motion states, switch layout, orientation and a per-element info map.
 * getAttrs derives the model's attribute list from the element infos when none was set and caches
 * it in the attrs field. After that, setElmInfos no longer changes what getAttrs returns unless
 * setAttrs(null) clears the cache. getSettings looks up the setting array of one element through
 * the same map.
 */
package rogo.iot.module.platform.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;

public class IoTModelExtraInfo {

    @SerializedName("luxRange")
    private int[] luxRange;
    @SerializedName("kelvinRange")
    private int[] kelvinRange;
    @SerializedName("motionState")
    private int[] motionState;
    @SerializedName("btnState")
    private int[] btnState;
    @SerializedName("knobState")
    private int[] knobState;
    @SerializedName("switchLayout")
    private int[][] switchLayout;
    @SerializedName("secureVer")
    private int secureVer;
    @SerializedName("orientation")
    private int orientation;
    @SerializedName("attrs")
    private int[] attrs;
    @SerializedName("eventAttrs")
    private int[] eventAttrs;
    /**
     * Keyed by element id. getSettings and the derivation in getAttrs read from this map.
     */
    @SerializedName("elmInfos")
    private HashMap<Integer, IoTElementInfo> elmInfos;

    public int[] getLuxRange() {
        return luxRange;
    }

    public void setLuxRange(int[] luxRange) {
        this.luxRange = luxRange;
    }

    public int[] getKelvinRange() {
        return kelvinRange;
    }

    public void setKelvinRange(int[] kelvinRange) {
        this.kelvinRange = kelvinRange;
    }

    public int[] getMotionState() {
        return motionState;
    }

    public void setMotionState(int[] motionState) {
        this.motionState = motionState;
    }

    public int[] getBtnState() {
        return btnState;
    }

    public void setBtnState(int[] btnState) {
        this.btnState = btnState;
    }

    public int[] getKnobState() {
        return knobState;
    }

    public void setKnobState(int[] knobState) {
        this.knobState = knobState;
    }

    public int[][] getSwitchLayout() {
        return switchLayout;
    }

    public void setSwitchLayout(int[][] switchLayout) {
        this.switchLayout = switchLayout;
    }

    public int getSecureVer() {
        return secureVer;
    }

    public void setSecureVer(int secureVer) {
        this.secureVer = secureVer;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * When attrs is null, this collects the union of every element's attribute ids, skipping
     * elements with no ids. Duplicates collapse in the HashSet, so elements {1,2} and {2,3} give
     * three ids, and their order follows set iteration. A null or empty map yields an empty array,
     * which is cached like any other result.
     */
    public int[] getAttrs() {
        if (this.attrs == null) {
            HashSet<Integer> attrIds = new HashSet<>();

            if (elmInfos != null) {
                for (IoTElementInfo elm : elmInfos.values()) {
                    int[] ids = elm.getAttrs();
                    if (ids == null) {
                        continue;
                    }
                    for (int id : ids) {
                        attrIds.add(id);
                    }
                }
            }
            this.attrs = new int[attrIds.size()];
            int idx = 0;
            for (int id : attrIds) {
                this.attrs[idx] = id;
                idx += 1;
            }
        }

        return this.attrs;
    }

    public void setAttrs(int[] attrs) {
        this.attrs = attrs;
    }

    public int[] getEventAttrs() {
        return eventAttrs;
    }

    public void setEventAttrs(int[] eventAttrs) {
        this.eventAttrs = eventAttrs;
    }

    public HashMap<Integer, IoTElementInfo> getElmInfos() {
        return elmInfos;
    }

    public void setElmInfos(HashMap<Integer, IoTElementInfo> elmInfos) {
        this.elmInfos = elmInfos;
    }

    /**
     * Returns null when the map is null or has no entry for elm. Otherwise it returns whatever the
     * element info holds as its setting.
     */
    public int[] getSettings(int elm) {
        if (elmInfos != null && elmInfos.containsKey(elm)) {
            return elmInfos.get(elm).getSetting();
        }

        return null;
    }
}
