/*
 * Parses one payment type: an id, a name and a list of two-string mappings read from nested
 * arrays. parseFromJson clears the old mappings and reads the two scalar fields. It then builds a
 * fresh list through parseMapping and swaps it in at the end. describe renders all three for
 * logging.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.ApiJsonCodec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// "pay_type_list":[{
// "pay_type_id":"0",
// "pay_type_name":"",
// "cons_item_mapping":[["400", "<empty>"], ["1000", "<empty>"], ["5000",
// "<empty>"]]
// }]
public class PayTypeInfo implements Serializable {
    /**
     * A non-static inner class, so each instance belongs to an enclosing PayTypeInfo; first and
     * second hold the two strings of one inner array.
     */
    public class ConsItemMapping implements Serializable {
        public String first;
        public String second;
    }

    private String payTypeId = "";
    private String payTypeName = "";
    private List<ConsItemMapping> mappings = new ArrayList<ConsItemMapping>();

    /**
     * Reads array[index] as an inner array and takes its elements 0 and 1, ignoring any after
     * that. If the entry is not an array or either read fails, it returns null so the caller skips
     * that entry.
     */
    private ConsItemMapping parseMapping(final JSONArray array, final int index) {
        ConsItemMapping result = new ConsItemMapping();
        try {
            JSONArray sub = array.getJSONArray(index);
            result.first = sub.getString(0);
            result.second = sub.getString(1);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public void parseFromJson(JSONObject json) {
        // Clearing first means that if "cons_item_mapping" is absent, the list ends up empty
        // instead of keeping earlier entries.
        if (mappings != null) {
            mappings.clear();
        }

        try {
            payTypeId = ApiJsonCodec.getStringOrEmpty(json, "pay_type_id");
            payTypeName = ApiJsonCodec.getStringOrEmpty(json, "pay_type_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            List<ConsItemMapping> list = new ArrayList<ConsItemMapping>();
            JSONArray consMarray = json.getJSONArray("cons_item_mapping");
            int itemCount = consMarray.length();
            // Bad entries are dropped without stopping the loop: with
            // [["400","a"],"x",["1000","b"]] the list holds two mappings.
            for (int i = 0; i < itemCount; ++i) {
                ConsItemMapping mapping = parseMapping(consMarray, i);
                if (mapping != null) {
                    list.add(mapping);
                }
            }

            mappings = list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public List<ConsItemMapping> getMappings() {
        return mappings;
    }

    /**
     * Yields, for example, {pay_type_id(0),pay_type_name(),cons_item_mapping[[400,a],],}.
     */
    public String describe() {
        String desc = "{";
        desc += String.format("pay_type_id(%s),", payTypeId);
        desc += String.format("pay_type_name(%s),", payTypeName);
        desc += "cons_item_mapping[";
        for (ConsItemMapping iter : mappings) {
            desc += String.format("[%s,%s],", iter.first, iter.second);
        }
        desc += "],";
        desc += "}";
        return desc;
    }
}
