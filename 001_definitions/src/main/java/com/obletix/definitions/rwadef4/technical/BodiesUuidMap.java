package com.obletix.definitions.rwadef4.technical;

/**
 * The bodies of an operation or a response. Bodies have no names: their functional path is the
 * map's, {@code Body}.
 */
public class BodiesUuidMap<E extends DefinitionElementChild> extends UuidMap<E> {

    public BodiesUuidMap(DefinitionElement parent) {
        super(parent, "bodies", "Body");
    }

    @Override
    public BodiesUuidMap<E> copyWithNewIds() {
        return (BodiesUuidMap<E>) super.copyWithNewIds();
    }

    @Override
    public BodiesUuidMap<E> clone() {
        return (BodiesUuidMap<E>) super.clone();
    }
}
