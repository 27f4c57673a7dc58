/*
 * Holds the persisted state of one device element and exposes typed readers over it. Storage is
 * through the DAO annotations: elm is the primary key, and the states map goes through a
 * map-to-int-array converter. Each reader first looks in states for one or more attribute ids,
 * whose arrays keep the attribute id at index 0 and values from index 1. If states lacks them, it
 * falls back to one of the fixed block arrays b0 to b9, reading payload from index 2. If that is
 * also null, it returns a fixed default. The getAttrValue helpers create or fetch entries in
 * states, and callers write into the returned arrays in place.
 */
package rogo.iot.module.platform.entity;

import java.util.HashMap;

import rogo.iot.module.platform.dao.DaoField;
import rogo.iot.module.platform.dao.DaoFieldConverter;
import rogo.iot.module.platform.dao.DaoPrimary;
import rogo.iot.module.platform.dao.converters.MapIntegerToIntArrayConverter;
import rogo.iot.module.platform.define.IoTAttribute;
import rogo.iot.module.platform.define.IoTOnlineStatus;

public class IoTElmStateBlock {
    @DaoField("sid")
    private String sid;

    /**
     * Only elm carries the primary-key annotation, so sid is stored as a plain column and not as
     * part of the key.
     */
    @DaoPrimary
    @DaoField("elm")
    private int elm;

    @DaoField("type")
    private int type;

    /**
     * The block arrays are shared by several readers with different meanings. For example, b2
     * feeds HSV colour, lux, temperature, humidity and open/close, b9 feeds battery and IR key,
     * and b3 feeds door state and fan speed. Which reading applies depends on the element's type.
     */
    @DaoField("b0")
    private int[] b0;
    @DaoField("b1")
    private int[] b1;
    @DaoField("b2")
    private int[] b2;
    @DaoField("b3")
    private int[] b3;
    @DaoField("b4")
    private int[] b4;
    @DaoField("b5")
    private int[] b5;
    @DaoField("b6")
    private int[] b6;
    @DaoField("b7")
    private int[] b7;
    @DaoField("b8")
    private int[] b8;
    @DaoField("b9")
    private int[] b9;
    @DaoField("br")
    private int[] br;
    @DaoField("st")
    private int[] st;

    // hm of attr,value
    @DaoField("states")
    @DaoFieldConverter(MapIntegerToIntArrayConverter.class)
    private HashMap<Integer, int[]> states;

    public IoTElmStateBlock() {
    }

    /**
     * States and all block arrays stay null here, so every reader returns its fallback default
     * until data is set.
     */
    public IoTElmStateBlock(String sid, int elm, int type) {
        this.sid = sid;
        this.elm = elm;
        this.type = type;


    }

    /**
     * Reports on only when the value equals 1. Any other value, or the absence of both sources,
     * gives false.
     */
    public boolean isOn() {
        if (states != null && states.containsKey(IoTAttribute.ACT_ONOFF)) {
            int[] value = states.get(IoTAttribute.ACT_ONOFF);
            return value[1] == 1;
        }

        return b0 != null && b0[2] == 1;
    }

    /**
     * The combined brightness-kelvin attribute wins over plain brightness and carries brightness
     * at index 1 and kelvin at index 2. Without either source the default is 50.
     */
    public int getDim() {
        if (states != null) {
            if (states.containsKey(IoTAttribute.ACT_BRIGHTNESS_KELVIN)) {
                int[] value = states.get(IoTAttribute.ACT_BRIGHTNESS_KELVIN);
                return value[1];
            } else if (states.containsKey(IoTAttribute.ACT_BRIGHTNESS)) {
                return states.get(IoTAttribute.ACT_BRIGHTNESS)[1];
            }
        }
        return b1 != null ? b1[2] : 50;
    }

    /**
     * Mirrors getDim: kelvin comes from index 2 of the combined attribute, or index 1 of the plain
     * kelvin attribute, with a default of 4500.
     */
    public int getKelvin() {
        if (states != null) {
            if (states.containsKey(IoTAttribute.ACT_BRIGHTNESS_KELVIN)) {
                int[] value = states.get(IoTAttribute.ACT_BRIGHTNESS_KELVIN);
                return value[2];
            } else if (states.containsKey(IoTAttribute.ACT_KELVIN)) {
                return states.get(IoTAttribute.ACT_KELVIN)[1];
            }
        }
        return b1 != null ? b1[3] : 4500;
    }

    /**
     * Hue is stored in tenths, and saturation and value in thousandths. For example, {attr, 1800,
     * 500, 750} gives 180.0, 0.5, 0.75. The b2 fallback is used only when b2 has at least five
     * entries; otherwise the result is {180, 0.5, 0.5}.
     */
    public float[] getHsv() {
        if (states != null && states.containsKey(IoTAttribute.ACT_COLOR_HSV)) {
            int[] value = states.get(IoTAttribute.ACT_COLOR_HSV);
            return new float[] {
                    value[1] / 10f, value[2] / 1000f, value[3] / 1000f
            };
        }

        if (b2 != null && b2.length >= 5) {
            return new float [] {
                    b2[2] / 10f, b2[3] / 1000f, b2[4] / 1000f
            };
        } else {
            return new float [] {
                    180f, 0.5f, 0.5f
            };
        }
    }

    /**
     * The combined motion-lux attribute keeps lux at index 2, while the plain lux attribute keeps
     * it at index 1. Without either source and without b2 the result is 0.
     */
    public int getLux() {
        if (states != null) {
            if (states.containsKey(IoTAttribute.EVT_MOTION_LUX)) {
                return states.get(IoTAttribute.EVT_MOTION_LUX)[2];
            } else if (states.containsKey(IoTAttribute.EVT_LUX)) {
                return states.get(IoTAttribute.EVT_LUX)[1];
            }
        }

        return b2 != null ? b2[2] : 0;
    }

    /**
     * Temperature is stored in tenths of a degree, so 253 gives 25.3. The combined temp-humid
     * attribute is checked before plain temp, and -1 is returned when nothing is known.
     */
    public float getTemp() {
        if (states != null) {
            if (states.containsKey(IoTAttribute.EVT_TEMP_HUMID)) {
                int[] value = states.get(IoTAttribute.EVT_TEMP_HUMID);
                return value[1] / 10f;
            } else if (states.containsKey(IoTAttribute.EVT_TEMP)) {
                int[] temp = states.get(IoTAttribute.EVT_TEMP);
                return temp[1] / 10f;
            }
        }

        return b2 != null && b2.length > 2 ? b2[2] / 10f : -1;
    }

    /**
     * Humidity is at index 2 of the combined temp-humid attribute and index 1 of the plain one.
     * The b2 fallback needs at least four entries, otherwise -1.
     */
    public int getHumid() {
        if (states != null) {
            if (states.containsKey(IoTAttribute.EVT_TEMP_HUMID)) {
                int[] value = states.get(IoTAttribute.EVT_TEMP_HUMID);
                return value[2];
            } else if (states.containsKey(IoTAttribute.EVT_HUMID)) {
                int[] humid = states.get(IoTAttribute.EVT_HUMID);
                return humid[1];
            }
        }
        return b2 != null && b2.length > 3 ? b2[3] : -1;
    }

    /**
     * Without the attribute and without b2 the mode defaults to 2.
     */
    public int getOpenCloseMode() {
        if (states != null && states.containsKey(IoTAttribute.ACT_OPEN_CLOSE)) {
            return states.get(IoTAttribute.ACT_OPEN_CLOSE)[1];
        }

        return b2 != null ? b2[2] : 2;
    }

    /**
     * The b2 fallback never reads b2's contents. It returns 100 whenever b2 exists, and 2 when it
     * is null.
     */
    public int getOpenClosePercent() {
        if (states != null && states.containsKey(IoTAttribute.ACT_OPEN_CLOSE)) {
            return states.get(IoTAttribute.ACT_OPEN_CLOSE)[2];
        }

        return b2 != null ? 100 : 2;
    }

    /**
     * Locked is encoded as 0, so an unknown state (no attribute, null b6) reads as not locked.
     * getLock returns the raw value instead.
     */
    public boolean isLocked() {
        if (states != null && states.containsKey(IoTAttribute.ACT_LOCK_UNLOCK)) {
            int[] value = states.get(IoTAttribute.ACT_LOCK_UNLOCK);
            return value[1] == 0;
        }

        return b6 != null && b6[2] == 0;
    }

    /**
     * Open is encoded as 1 in both the event attribute and b3.
     */
    public boolean isDoorOpent() {
        if (states != null && states.containsKey(IoTAttribute.EVT_OPEN_CLOSE)) {
            int[] value = states.get(IoTAttribute.EVT_OPEN_CLOSE);
            return value[1] == 1;
        }
        return b3 != null && b3[2] == 1;
    }

    /**
     * Returns -1 when neither the battery attribute nor b9 is present.
     */
    public int getBaterry() {
        if (states != null && states.containsKey(IoTAttribute.EVT_BATTERY)) {
            int[] battery = states.get(IoTAttribute.EVT_BATTERY);
            return battery[1];
        }
        return b9 != null ? b9[2] : -1;
    }

    /**
     * The default of 30 applies only when both the attribute and b1 are missing.
     */
    public int getTempSet() {
        if (states != null && states.containsKey(IoTAttribute.ACT_TEMP_SET)) {
            int[] value = states.get(IoTAttribute.ACT_TEMP_SET);
            return value[1];
        }

        return b1 != null ? b1[2] : 30;
    }

    /**
     * Returns the raw lock value, where 0 means locked as in isLocked, or -1 when unknown.
     */
    public int getLock() {
        if (states != null && states.containsKey(IoTAttribute.ACT_LOCK_UNLOCK)) {
            int[] value = states.get(IoTAttribute.ACT_LOCK_UNLOCK);
            return value[1];
        }

        return b6 != null ? b6[2] : -1;
    }

    /**
     * Falls back to b3, the same block read by isDoorOpent.
     */
    public int getFanSpeed() {
        if (states != null && states.containsKey(IoTAttribute.ACT_FAN_SPEED)) {
            int[] value = states.get(IoTAttribute.ACT_FAN_SPEED);
            return value[1];
        }

        return b3 != null ? b3[2] : 0;
    }

    /**
     * Falls back to b4, the same block read by isWallMounted.
     */
    public int getFanSwing() {
        if (states != null && states.containsKey(IoTAttribute.ACT_FAN_SWING)) {
            int[] value = states.get(IoTAttribute.ACT_FAN_SWING);
            return value[1];
        }

        return b4 != null ? b4[2] : 0;
    }

    public int getMode() {
        if (states != null && states.containsKey(IoTAttribute.ACT_MODE)) {
            int[] value = states.get(IoTAttribute.ACT_MODE);
            return value[1];
        }
        return b5 != null ? b5[2] : 0;
    }

    /**
     * Falls back to b9, the same block read by getBaterry.
     */
    public int getIrKey() {
        if (states != null && states.containsKey(IoTAttribute.ACT_IR_KEY)) {
            int[] value = states.get(IoTAttribute.ACT_IR_KEY);
            return value[1];
        }

        return b9 != null ? b9[2] : 0;
    }

    public int getKnobEvt() {
        if (states != null && states.containsKey(IoTAttribute.EVT_KNOB)) {
            int[] value = states.get(IoTAttribute.EVT_KNOB);
            return value[1];
        }

        return b8 != null ? b8[2] : 0;
    }

    public boolean isWallMounted() {
        if (states != null && states.containsKey(IoTAttribute.EVT_WALL_MOUNTED)) {
            int[] value = states.get(IoTAttribute.EVT_WALL_MOUNTED);
            return value[1] == 1;
        }

        return b4 != null && b4[2] == 1;
    }

    /**
     * Unlike most readers there is no block fallback: the result is 0 whenever states lacks the
     * issues attribute.
     */
    public int getIssuesStatus() {
        if (states != null && states.containsKey(IoTAttribute.INFO_CURRENT_ISSUES_STATUS)) {
            return states.get(IoTAttribute.INFO_CURRENT_ISSUES_STATUS)[1];
        }

        return 0;
    }

    /**
     * A positive issues value or an online status equal to the offline constant each make this
     * true. When states is null, the result is false even if block data exists.
     */
    public boolean hasIssues() {
        if (states != null) {
            int[] issue = states.get(IoTAttribute.INFO_CURRENT_ISSUES_STATUS);
            int[] status = states.get(IoTAttribute.EVT_ONLINE_STATUS);
            // a node status of 255 also counts as an issue
            boolean needOta = status != null && status[1] == IoTOnlineStatus.OFFLINE;
            if (issue == null) {
                return needOta;
            }

            return issue[1] > 0 || needOta;
        }
        return false;
    }

    /**
     * Reads only from states and returns 0 when the online-status attribute is absent.
     */
    public int getOnlineStatus() {
        if (states != null && states.containsKey(IoTAttribute.EVT_ONLINE_STATUS)) {
            return states.get(IoTAttribute.EVT_ONLINE_STATUS)[1];
        }

        return 0;
    }

    /**
     * The signal strength is stored as a positive magnitude and negated here, so 70 becomes -70.
     * The value -999 marks an unknown reading.
     */
    public int getRssi() {
        if (states != null && states.containsKey(IoTAttribute.INFO_NETWORK_RF_SIGNAL_STRENGTH)) {
            return states.get(IoTAttribute.INFO_NETWORK_RF_SIGNAL_STRENGTH)[1] * -1;
        }
        return -999;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getElm() {
        return elm;
    }

    public void setElm(int elm) {
        this.elm = elm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getB0() {
        return b0;
    }

    public void setB0(int[] b0) {
        this.b0 = b0;
    }

    public int[] getB1() {
        return b1;
    }

    public void setB1(int[] b1) {
        this.b1 = b1;
    }

    public int[] getB2() {
        return b2;
    }

    public void setB2(int[] b2) {
        this.b2 = b2;
    }

    public int[] getB3() {
        return b3;
    }

    public void setB3(int[] b3) {
        this.b3 = b3;
    }

    public int[] getB4() {
        return b4;
    }

    public void setB4(int[] b4) {
        this.b4 = b4;
    }

    public int[] getB5() {
        return b5;
    }

    public void setB5(int[] b5) {
        this.b5 = b5;
    }

    public int[] getB6() {
        return b6;
    }

    public void setB6(int[] b6) {
        this.b6 = b6;
    }

    public int[] getB7() {
        return b7;
    }

    public void setB7(int[] b7) {
        this.b7 = b7;
    }

    public int[] getB8() {
        return b8;
    }

    public void setB8(int[] b8) {
        this.b8 = b8;
    }

    public int[] getB9() {
        return b9;
    }

    public void setB9(int[] b9) {
        this.b9 = b9;
    }

    public int[] getBr() {
        return br;
    }

    public void setBr(int[] br) {
        this.br = br;
    }

    public int[] getSt() {
        return st;
    }

    public void setSt(int[] st) {
        this.st = st;
    }

    public HashMap<Integer, int[]> getStates() {
        return states;
    }

    public void setStates(HashMap<Integer, int[]> states) {
        this.states = states;
    }

    /**
     * Creates and keeps an empty map on first use, so entries put into the returned map persist on
     * this block.
     */
    public HashMap<Integer, int[]> getStatesNotNull() {
        if (states == null) {
            states = new HashMap<>();
        }

        return states;
    }

    /**
     * Returns the stored array only when its length equals len. Otherwise it replaces the entry
     * with a zero-filled array of that length, whose index 0 is the attribute id, and the old
     * values are lost. For example, len 3 over a stored array of length 4 yields {attrId, 0, 0}.
     */
    public int[] getAttrValue(int attrId, int len) {
        HashMap<Integer, int[]> attrs = getStatesNotNull();

        int[] attrValue = attrs.get(attrId);
        if (attrValue == null || attrValue.length != len) {
            attrValue = new int[len];
            attrValue[0] = attrId;
            states.put(attrId, attrValue);
        }

        return attrValue;
    }

    /**
     * Seeds a missing entry as the attribute id followed by defValue, so {1, 50} becomes {attrId,
     * 1, 50}. An existing entry is returned as is, whatever its length.
     */
    public int[] getAttrValue(int attrId, int[] defValue) {
        HashMap<Integer, int[]> attrs = getStatesNotNull();

        int[] attrValue = attrs.get(attrId);
        if (attrValue == null) {
            attrValue = new int[defValue.length + 1];
            attrValue[0] = attrId;

            int idx = 1;
            for (int value : defValue) {
                attrValue[idx++] = value;
            }

            states.put(attrId, attrValue);
        }

        return attrValue;
    }

    /**
     * Returns without creating a map when states is null. Otherwise it drops the numbered and N
     * USB accessory entries.
     */
    public void clearInfoAccessoryUsbDevice() {
        HashMap<Integer, int[]> attrs = getStates();
        if (attrs == null) {
            return;
        }

        attrs.remove(IoTAttribute.INFO_ACCESSORY_USB_DEVICE_1);
        attrs.remove(IoTAttribute.INFO_ACCESSORY_USB_DEVICE_2);
        attrs.remove(IoTAttribute.INFO_ACCESSORY_USB_DEVICE_3);
        attrs.remove(IoTAttribute.INFO_ACCESSORY_USB_DEVICE_4);
        attrs.remove(IoTAttribute.INFO_ACCESSORY_USB_DEVICE_N);
    }

    /**
     * Like clearInfoAccessoryUsbDevice, this leaves a null states map untouched and removes the
     * numbered and N network connectivity entries.
     */
    public void clearInfoNetworkInf() {
        HashMap<Integer, int[]> attrs = getStates();
        if (attrs == null) {
            return;
        }

        attrs.remove(IoTAttribute.INFO_NETWORK_CONNECTIVITY_1);
        attrs.remove(IoTAttribute.INFO_NETWORK_CONNECTIVITY_2);
        attrs.remove(IoTAttribute.INFO_NETWORK_CONNECTIVITY_3);
        attrs.remove(IoTAttribute.INFO_NETWORK_CONNECTIVITY_4);
        attrs.remove(IoTAttribute.INFO_NETWORK_CONNECTIVITY_N);
    }
}
