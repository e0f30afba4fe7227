/*
 * Holds one mutable setting value of any type, starting at the value given to the constructor.
 */
package com.tortaren.client.config;

/**
 * One setting's value.
 */
public class Setting {

    private Object value;

    public Setting(Object defaultValue) {
        this.value = defaultValue;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
