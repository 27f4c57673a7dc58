/*
 * Maps element info through Gson: two int arrays bound to the JSON keys "attrs" and "setting",
 * each left null when its key is absent.
 */
package rogo.iot.module.platform.entity;

import com.google.gson.annotations.SerializedName;

public class IoTElementInfo {
    @SerializedName("attrs")
    private int[] attrs;
    @SerializedName("setting")
    private int[] setting;

    public int[] getAttrs() {
        return attrs;
    }

    public void setAttrs(int[] attrs) {
        this.attrs = attrs;
    }

    public int[] getSetting() {
        return setting;
    }

    public void setSetting(int[] setting) {
        this.setting = setting;
    }
}
