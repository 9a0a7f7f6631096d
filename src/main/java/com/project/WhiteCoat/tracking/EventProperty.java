package com.project.WhiteCoat.tracking;

import java.util.HashMap;

/**
 * Properties of one tracked event, built by chained put calls.
 */
public class EventProperty {
    /**
     * A HashMap, so null keys and values are allowed.
     */
    private final HashMap<String, Object> properties = new HashMap<>();

    public EventProperty() {
    }

    /**
     * A copy of another property set; a null one gives an empty set.
     */
    public EventProperty(EventProperty other) {
        if (other != null) {
            // A shallow copy: the maps are separate, but their values are the same objects.
            properties.putAll(other.properties);
        }
    }

    /**
     * Only the named keys of source that it has.
     */
    public static EventProperty extractFrom(EventProperty source, String... keys) {
        EventProperty result = new EventProperty();
        if (source != null) {
            // Keys source lacks are skipped, not added as null; a key present with a null value is
            // copied.
            for (String key : keys) {
                if (source.properties.containsKey(key)) {
                    result.properties.put(key, source.properties.get(key));
                }
            }
        }
        return result;
    }

    /**
     * Replaces any value already under the key.
     */
    public EventProperty put(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public Object get(String key) {
        return properties.get(key);
    }

    /**
     * Adds every property of other, replacing those with the same key.
     */
    public EventProperty merge(EventProperty other) {
        if (other != null) {
            // On a clash of keys, other's value wins.
            properties.putAll(other.properties);
        }
        return this;
    }

    public HashMap<String, Object> build() {
        // A fresh map each call, so changes to it do not reach this object; its values are still
        // shared.
        return new HashMap<>(properties);
    }
}
