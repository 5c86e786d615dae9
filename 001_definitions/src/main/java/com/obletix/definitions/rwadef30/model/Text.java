/*
 * Holds a titled block of free text that belongs to a section, with fluent setters returning the
 * same instance and section access through HasSection.
 */
package com.obletix.definitions.rwadef30.model;

import com.obletix.definitions.rwadef30.model.interfaces.HasSection;

public class Text implements HasSection {

    public String title;
    public String content;
    public String section;

    public Text title(String title) {
        this.title = title;
        return this;
    }

    public Text content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String section() {
        return section;
    }

    @Override
    public Text section(String section) {
        this.section = section;
        return this;
    }
}
