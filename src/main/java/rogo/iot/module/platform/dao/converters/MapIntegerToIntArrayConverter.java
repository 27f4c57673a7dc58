/*
 * Converts a map from integer keys to int arrays to and from one text column value, and back
 * again. Each entry is written as "key:" plus Arrays.toString of its array, and entries are joined
 * with "/". For example {1:[2,3], 4:[]} becomes "1:[2, 3]/4:[]", in HashMap iteration order.
 * Parsing splits on "/" and ":" and strips brackets and spaces.
 */
package rogo.iot.module.platform.dao.converters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import rogo.iot.module.platform.dao.DaoColumnConverter;

public class MapIntegerToIntArrayConverter implements DaoColumnConverter<HashMap<Integer, int[]>> {

    @Override
    public String fromObjToString(HashMap<Integer, int[]> elementAttrs) {
        // A null or empty map is stored as null, not as an empty string, so decoding gives back
        // null rather than an empty map.
        if (elementAttrs == null || elementAttrs.size() <= 0) return null;
        String attributeString = "";
        int size = elementAttrs.size();
        for (Map.Entry<Integer, int[]> rs : elementAttrs.entrySet()) {
            int attr = rs.getKey();
            attributeString = attributeString + attr + ":" + Arrays.toString(rs.getValue());
            size -= 1;
            // The countdown on size puts "/" between entries only, never after the last one.
            if (size > 0) attributeString = attributeString + "/";
        }
        return attributeString;
    }

    @Override
    public HashMap<Integer, int[]> fromStringToOBj(String s) {
        // The literal text "null" is also read as a missing value.
        if (s == null || s.equals("null")) return null;
        HashMap<Integer, int[]> elementAttrs = new HashMap<>();
        String[] entries = s.split("/");
        for (String entry : entries) {
            String[] value = entry.split(":");
            int attr = Integer.parseInt(value[0]);
            // Removing "[", "]" and spaces turns "[2, 3]" into "2,3", then [2, 3]; "[]" becomes
            // "", which the filter drops, so it gives an empty array. An entry with no ':' makes
            // value[1] throw.
            int[] attrValues = Stream.of(value[1].replaceAll("[\\[\\]\\ ]", "").split(",")).filter(x -> !x.isEmpty()).mapToInt(Integer::parseInt).toArray();
            elementAttrs.put(attr, attrValues);
        }
        return elementAttrs;
    }


}
