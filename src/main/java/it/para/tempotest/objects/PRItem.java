/*
 * Extends HashMap into a string-keyed record whose helper methods lowercase every key, so
 * "TimeStamp" and "timestamp" address the same entry. Adds silently skip a null key or value.
 * Lookups through the helpers match only lowercase keys, so entries written with the inherited put
 * under mixed-case keys are not found.
 */
package it.para.tempotest.objects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PRItem extends HashMap<String, Object> {

    private static final long serialVersionUID = -1475495264177054793L;

    public void addItem(String key, String value) {
        if (!(key == null || value == null)) {
            put(key.toLowerCase(), value);
        }
    }

    public void addObject(String key, Object value) {
        if (!(key == null || value == null)) {
            put(key.toLowerCase(), value);
        }
    }

    /**
     * Casts to String, so a non-String value stored with addObject throws ClassCastException here.
     */
    public String getItem(String key) {
        if (key == null) {
            return null;
        } else {
            return (String) get(key.toLowerCase());
        }
    }

    public Object getObject(String key) {
        if (key == null) {
            return null;
        } else {
            return get(key.toLowerCase());
        }
    }

    /**
     * key must be non-null; a missing entry becomes "".
     */
    public String getNonNilItem(String key) {
        String val = getItem(key.toLowerCase());
        if (val == null) {
            val = "";
        }
        return val;
    }

    /**
     * Returns def when the entry is missing or empty, and otherwise the stored value. An entry of
     * "" with def "n/a" yields "n/a".
     */
    public String getNonNilItem(String key, String def) {
        String val = getItem(key.toLowerCase());
        if (val != null) {
            if (val.length() == 0) {
                val = def;
            }
            def = val;
        }
        return def;
    }

    /**
     * Lists entries in HashMap iteration order, one per line. Non-String values appear as their
     * class name, for example "routes = java.util.Vector".
     */
    public String description() {
        StringBuffer string = new StringBuffer();
        string.append("{\n");
        @SuppressWarnings("rawtypes")
		Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            @SuppressWarnings("unchecked")
			Map.Entry<String, Object> pairs = (Map.Entry<String, Object>) it
                    .next();
            if (pairs.getValue() instanceof String) {
                string.append(pairs.getKey() + " = " + pairs.getValue() + "\n");
            } else {
                string.append(pairs.getKey() + " = "
                        + pairs.getValue().getClass().getName() + "\n");
            }
        }
        string.append("}");
        return string.toString();
    }
}
