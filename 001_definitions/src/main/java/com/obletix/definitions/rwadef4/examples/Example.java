package com.obletix.definitions.rwadef4.examples;

import com.obletix.definitions.rwadef4.utils.DeepCopyUtils;

import java.io.IOException;
import java.util.Optional;

/**
 * An example value.
 */
public class Example extends ExampleOrReference {

    public String name;

    /**
     * Any JSON value.
     */
    public Object value;

    public Example name(String name) {
        this.name = name;
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(name);
    }

    /**
     * The value is copied deeply, so the copy can be changed without touching this example.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Example clone = (Example) super.clone();
        try {
            clone.value = DeepCopyUtils.cloneObject(value);
        } catch (IOException e) {
            throw new IllegalStateException("Example value can't be copied", e);
        }
        return clone;
    }
}
