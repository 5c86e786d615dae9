package com.obletix.definitions.rwadef4.inliner;

import com.google.common.base.Throwables;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.examples.ExampleReference;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Replaces every map value of a definition that is a reference accepted by
 * isAReferenceToComponentToBeInlined by a copy of its target with fresh ids, under the same key,
 * then removes the components. A broken or circular reference is left as it is.
 */
public abstract class AbstractReferenceInliner {

    public void inline(Definition definition) {
        inlineReferences(definition, definition, Collections.newSetFromMap(new IdentityHashMap<>()));
        removeComponents(definition);
    }

    protected abstract boolean isAReferenceToComponentToBeInlined(ReferenceElement elementValue);

    protected abstract void removeComponents(Definition apiDefinition);

    /**
     * An example reference's name overrides the example's, as when it is resolved.
     */
    private static Object copyOf(ReferenceElement reference, Object target) {
        Object copy = DefinitionCloneUtils.cloneAndRefreshWithNewIds(target);
        if (reference instanceof ExampleReference && copy instanceof Example) {
            ((Example) copy).name = ((ExampleReference) reference).name;
        }
        return copy;
    }

    /**
     * Walks maps by value, collections by element and the model's objects by public field, as
     * JSON references do. Each object is visited once, so parent links end the walk.
     */
    @SuppressWarnings("unchecked")
    private void inlineReferences(Definition definition, Object element, Set<Object> visited) {
        if (element == null || !visited.add(element)) {
            return;
        }
        if (element instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) element;
            for (Object key : new ArrayList<>(map.keySet())) {
                Object value = map.get(key);
                if (value instanceof ReferenceElement && isAReferenceToComponentToBeInlined((ReferenceElement) value)) {
                    ReferenceResolver.resolveRwadef4Reference(definition, (ReferenceElement) value)
                            .filter(chain -> !chain.isCircular)
                            .ifPresent(chain -> map.put(key, copyOf((ReferenceElement) value, chain.target)));
                }
                inlineReferences(definition, map.get(key), visited);
            }
        } else if (element instanceof Collection) {
            ((Collection<?>) element).forEach(child -> inlineReferences(definition, child, visited));
        } else if (element.getClass().getName().startsWith(Definition.class.getPackage().getName())) {
            for (Field field : element.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        inlineReferences(definition, field.get(element), visited);
                    } catch (IllegalAccessException e) {
                        throw Throwables.propagate(e);
                    }
                }
            }
        }
    }
}
