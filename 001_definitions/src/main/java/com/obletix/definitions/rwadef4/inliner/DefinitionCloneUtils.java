/*
 * Copies definition elements (data types, responses, examples and uuid maps) and then rebuilds the
 * UuidMap containers inside the copy. cloneDefinitionElement delegates to each type's own clone.
 * deepRefreshUuidMapIds walks the result, swaps examples, all-of properties and response headers
 * and bodies for rebuilt maps, and recurses into object properties, array items and map values.
 * cloneAndRefreshWithNewIds runs the two in that order, so the refresh mutates only the fresh
 * copy.
 */
package com.obletix.definitions.rwadef4.inliner;

import com.google.common.base.Throwables;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.examples.ExampleOrReference;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.technical.BodiesUuidMap;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;

import java.util.Map;
import java.util.Set;

/**
 * Deep cloning definition elements.
 *
 * Deep clone definition elements :
 * <ul>
 *     <li>copy deeply the hierarchy of objects.</li>
 *     <li>copy de uuidmap structure with new uuid for nested elements (deep uuid reassignation).</li>
 * </ul>
 */
public class DefinitionCloneUtils {

    public static <T> T cloneAndRefreshWithNewIds(T definitionElement) {
        // Refreshing works in place, so it is applied to the clone; calling it on the input
        // instead would alter the original element's maps.
        return deepRefreshUuidMapIds(cloneDefinitionElement(definitionElement));
    }

    /**
     * Dispatches on the runtime type and the first matching branch wins; the cast to T is
     * unchecked. A null argument fails every instanceof test, so getClass in the else branch
     * throws NullPointerException.
     */
    public static <T> T cloneDefinitionElement(T definitionElement) {
        try {
            if (definitionElement instanceof DataType<?>) {
                return (T) ((DataType<?>) definitionElement).clone();
            } else if (definitionElement instanceof Response) {
                return (T) ((Response) definitionElement).clone();
            } else if (definitionElement instanceof Example) {
                return (T) ((Example) definitionElement).clone();
            } else if (definitionElement instanceof UuidMap<?>) {
                return (T) ((UuidMap<?>) definitionElement).clone();
            } else {
                throw new UnsupportedOperationException("Cannot clone definition element of type"+definitionElement.getClass().getSimpleName());
            }
        } catch (CloneNotSupportedException e) {
            // Throwables.propagate rethrows the checked exception wrapped in a RuntimeException,
            // so callers never have to handle CloneNotSupportedException.
            throw Throwables.propagate(e);
        }
    }

    /**
     * Mutates the given element and returns the same reference, which lets callers pass the result
     * straight to a setter. An element of any type other than the three checked here is returned
     * untouched.
     */
    public static <T> T deepRefreshUuidMapIds(T definitionElement) {
        if(definitionElement instanceof DataType<?>){
            DataType dataType = (DataType<?>) definitionElement;
            // A data type's examples map is always replaced by a rebuilt one, but the example
            // values themselves are not recursed into.
            final UuidMap<ExampleOrReference> examples = copyWithNewIds(dataType.examples);
            dataType.examples(examples);
            if (dataType.isObject()) {
                // Object properties are recursed into in place without first being rebuilt,
                // whereas all-of properties are rebuilt and then recursed into.
                deepRefreshUuidMapIds(((ObjectDataType) dataType).properties);
            } else if (dataType instanceof AllofDataType) {
                final UuidMap<DataType<?>> properties = copyWithNewIds(((AllofDataType) dataType).properties);
                ((AllofDataType) dataType).properties(deepRefreshUuidMapIds(properties));
            } else if (dataType.isArray()) {
                deepRefreshUuidMapIds(((ArrayDataType) dataType).items);
            }
        }else if(definitionElement instanceof Response) {
            final Response response = (Response) definitionElement;
            final UuidMap<DataType<?>> refreshedHeaders = copyWithNewIds(response.headers);
            response.headers(deepRefreshUuidMapIds(refreshedHeaders));
            // Bodies use the map's own copyWithNewIds, which keeps the BodiesUuidMap type that the
            // setter expects.
            final BodiesUuidMap<DataType<?>> refreshedBodies = response.bodies.copyWithNewIds();
            response.bodies(deepRefreshUuidMapIds(refreshedBodies));
        } else if (definitionElement instanceof UuidMap) {
            Set<Map.Entry> entries = ((UuidMap) definitionElement).entrySet();
            // Each value is refreshed and written back; since refreshing returns its argument,
            // setValue stores the same object and the map never changes size.
            entries.forEach(entry->entry.setValue(deepRefreshUuidMapIds(entry.getValue())));
        }
        return definitionElement;
    }

    /**
     * Builds an empty map with the same parent and path fragments, turning an absent functional
     * fragment into null, and re-attaches every value through attachChild. The keys therefore come
     * from attachChild rather than from the source map, which is left as it was.
     */
    private static <E extends DefinitionElementChild> UuidMap<E> copyWithNewIds(UuidMap<E> uuidMap) {
        UuidMap<E> clonedUUIDMap = new UuidMap<>(uuidMap.getParent(),uuidMap.getTechnicalPathFragment(), uuidMap.getFunctionalPathFragment().orElse(null));
        uuidMap.values().forEach(clonedUUIDMap::attachChild);
        return clonedUUIDMap;
    }
}
