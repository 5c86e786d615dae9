/*
 * Checks that cloneAndRefreshWithNewIds deep-copies a type read from the shared rwadef4 test
 * definition. In the copy, the property keeps its key while its example gets a new one, and every
 * parent link points into the copy. The original keeps its names, its parent links and its example
 * ids untouched.
 */
package com.obletix.definitions.rwadef4.inliner;

import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.Set;

import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.id;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.readDefinition;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

public class DefinitionCloneUtilsTest {

    @Test
    void clonedTypeGetsNewIdsAndLeavesTheOriginalAsItWas() throws IOException {
        ObjectDataType user = (ObjectDataType) readDefinition().contract.types.get(id("3"));
        DataType<?> userId = user.properties.get(id("31"));

        ObjectDataType copy = DefinitionCloneUtils.cloneAndRefreshWithNewIds(user);
        // The property key survives the clone, so the copy's property is found under the same id
        // 31.
        DataType<?> copyId = copy.properties.get(id("31"));
        // Renaming the copy checks that the original's name, asserted below, is a separate value.
        copyId.name = "other";

        assertNotSame(userId, copyId);
        assertSame(copy.properties, copyId.getParent());
        assertSame(copy, copy.properties.getParent());
        assertEquals(1, copyId.examples.size());
        // The single example was given a new key, so e1 is absent.
        assertFalse(copyId.examples.containsKey(id("e1")));
        // The copied example's parent is the copy's examples map, not the original's.
        assertSame(copyId.examples, copyId.examples.values().iterator().next().getParent());

        assertEquals("id", userId.name);
        assertSame(user.properties, userId.getParent());
        // The original still holds its example under e1, with the parent link unchanged.
        assertEquals(Set.of(id("e1")), userId.examples.keySet());
        assertSame(userId.examples, userId.examples.get(id("e1")).getParent());
    }
}
