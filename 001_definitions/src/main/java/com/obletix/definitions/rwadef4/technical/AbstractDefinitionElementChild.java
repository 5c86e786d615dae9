package com.obletix.definitions.rwadef4.technical;

/**
 * Holds the parent and the technical fragment of a model element. The clone is shallow and keeps
 * the parent until the clone is attached elsewhere; subclasses copy their own content.
 */
public abstract class AbstractDefinitionElementChild implements DefinitionElementChild, Cloneable {

    private DefinitionElement parent;
    private String technicalPathFragment;

    @Override
    public DefinitionElement getParent() {
        return parent;
    }

    @Override
    public void setParent(DefinitionElement parent) {
        this.parent = parent;
    }

    @Override
    public String getTechnicalPathFragment() {
        return technicalPathFragment;
    }

    @Override
    public void setTechnicalPathFragment(String technicalPathFragment) {
        this.technicalPathFragment = technicalPathFragment;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
