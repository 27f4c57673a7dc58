/*
 * UTC offsets, each holding a numeric id, the offset in hours as a float and a display label;
 * getUtcOffSet turns an id back into a constant. The ids are not contiguous: whole positive hours
 * use the hour itself, fractional hours use separate bands, and negative offsets count down from
 * 255.
 */
package rogo.iot.module.platform.define;

public enum IoTUtcOffset {
    UTC_P0(0,       0.0f,       "+0"),
    UTC_P1(1,       1.0f,       "+1"),
    UTC_P2(2,       2.0f,       "+2"),
    UTC_P3(3,       3.0f,       "+3"),
    UTC_P4(4,       4.0f,       "+4"),
    UTC_P5(5,       5.0f,       "+5"),
    UTC_P6(6,       6.0f,       "+6"),
    UTC_P7(7,       7.0f,       "+7"),
    UTC_P8(8,       8.0f,       "+8"),
    UTC_P9(9,       9.0f,       "+9"),
    UTC_P10(10,     10.0f,      "+10"),
    UTC_P11(11,     11.0f,      "+11"),
    UTC_P12(12,     12.0f,      "+12"),
    UTC_P13(13,     13.0f,      "+13"),
    UTC_P14(14,     14.0f,      "+14"),

    /**
     * For these half-hour offsets the id is the whole hour plus 31, so UTC_P9_30 is 9 + 31 = 40;
     * the labels use a comma as the decimal mark.
     */
    UTC_P3_30(34,   3.5f,       "+3,5"),
    UTC_P4_30(35,   4.5f,       "+4,5"),
    UTC_P5_30(36,   5.5f,       "+5,5"),
    UTC_P6_30(37,   6.5f,       "+6,5"),
    UTC_P9_30(40,   9.5f,       "+9,5"),
    UTC_P10_30(41,  10.5f,      "+10,5"),

    UTC_P5_45(68,   5.75f,     "+5,75"),
    UTC_P8_45(71,   8.75f,     "+8,75"),
    UTC_P12_45(75,  12.75f,     "+12,75"),
    UTC_P13_45(76,  13.75f,     "+13,75"),

    /**
     * Negative whole hours use 256 plus the offset, so -3 gives 253 and -12 gives 244, which is
     * the offset read as an unsigned byte.
     */
    UTC_N1(255,     -1.0f,      "-1"),
    UTC_N2(254,     -2.0f,      "-2"),
    UTC_N3(253,     -3.0f,      "-3"),
    UTC_N4(252,     -4.0f,      "-4"),
    UTC_N5(251,     -5.0f,      "-5"),
    UTC_N6(250,     -6.0f,      "-6"),
    UTC_N7(249,     -7.0f,      "-7"),
    UTC_N8(248,     -8.0f,      "-8"),
    UTC_N9(247,     -9.0f,      "-9"),
    UTC_N10(246,    -10.0f,     "-10"),
    UTC_N11(245,    -11.0f,     "-11"),
    UTC_N12(244,    -12.0f,     "-12"),

    UTC_N2_30(163,  -2.5f,      "-2,5"),
    UTC_N3_30(164,  -3.5f,      "-3,5"),
    UTC_N4_30(165,  -4.5f,      "-4,5"),
    UTC_N9_30(168,  -9.5f,      "-9,5");

    final int id;
    final float fraction;
    final String label;

    IoTUtcOffset(int id, float fraction, String label){
        this.id = id;
        this.fraction = fraction;
        this.label = label;
    }

    /**
     * The search over ids is linear; an unknown id such as 100 returns UTC_P0, so an unmatched id
     * looks the same as a real zero offset.
     */
    public static IoTUtcOffset getUtcOffSet(int id){
        for (IoTUtcOffset item :
                IoTUtcOffset.values()) {
            if (item.id == id) {
                return item;
            }
        }

        return IoTUtcOffset.UTC_P0;
    }

    public int getId() {
        return id;
    }

    public float getFraction() {
        return fraction;
    }

    public String getLabel() {
        return label;
    }

}
