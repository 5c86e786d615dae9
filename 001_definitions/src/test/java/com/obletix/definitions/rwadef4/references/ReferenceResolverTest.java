/*
 * Exercises reference resolution on the shared rwadef4 test definition. It follows chains of
 * reference types to their target, flags a cycle together with the links inside it, stops after
 * one hop on request, and returns empty for a reference with no target. A second test checks that,
 * after validation, each data type and one response resolve back to the same object through their
 * own JSON reference; this includes the items of an array added only for the test. A third test
 * checks that + in a reference is not decoded as a space.
 */
package com.obletix.definitions.rwadef4.references;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.jsonreferences.Rwadef4JsonReferences;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.utils.Method;
import com.obletix.definitions.rwadef4.utils.Rwadef4DataTypeActions;
import com.obletix.definitions.rwadef4.validation.RwaDef4Validator;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.id;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.readDefinition;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.typeRef;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class ReferenceResolverTest {

    @Test
    void reportsOnlyTheReferencesOfARealCycleAsCircular() throws IOException {
        Definition definition = readDefinition();
        // Type d is the X of the chain below.
        ReferenceDataType x = (ReferenceDataType) definition.contract.types.get(id("d"));
        ReferenceDataType a = (ReferenceDataType) definition.contract.types.get(id("a"));
        ReferenceDataType b = (ReferenceDataType) definition.contract.types.get(id("b"));

        // X -> A -> B -> A
        ReferenceChain toCycle = ReferenceResolver.resolveRwadef4Reference(definition, x).get();
        // When the chain loops, target is A, the element reached a second time, and chain lists
        // each reference once in visiting order: X, A, B.
        assertTrue(toCycle.isCircular);
        assertSame(a, toCycle.target);
        assertEquals(List.of(x, a, b), List.copyOf(toCycle.chain));
        // X leads into the cycle but is not part of it.
        assertFalse(toCycle.isReferenceInCycle(x));
        assertTrue(toCycle.isReferenceInCycle(a));
        assertTrue(toCycle.isReferenceInCycle(b));

        // C -> User
        ReferenceDataType c = (ReferenceDataType) definition.contract.types.get(id("c"));
        ReferenceChain plain = ReferenceResolver.resolveRwadef4Reference(definition, c).get();
        assertFalse(plain.isCircular);
        // A chain without a loop ends at the referenced type, here User with id 3.
        assertSame(definition.contract.types.get(id("3")), plain.target);
        assertFalse(plain.isReferenceInCycle(c));

        // NON_RECURSIVE follows one link only, so it stops at A before any loop is seen, and the
        // chain is not circular.
        ReferenceChain oneHop = ReferenceResolver.resolveRwadef4Reference(definition, x, ReferenceResolver.RecursivenessOption.NON_RECURSIVE).get();
        assertSame(a, oneHop.target);
        assertFalse(oneHop.isCircular);

        // Resolving type 4 finds no target and yields an empty Optional.
        assertFalse(ReferenceResolver.resolveRwadef4Reference(definition, (ReferenceDataType) definition.contract.types.get(id("4"))).isPresent());
    }

    @Test
    void everyElementResolvesUnderItsOwnReferenceAlsoUnderOperationsAndFallbackItems() throws IOException {
        Definition definition = readDefinition();
        // The test name calls the result of this ff reference a fallback item; the array is put
        // under id e directly, without attachChild.
        ArrayDataType list = (ArrayDataType) new ArrayDataType().items(new ReferenceDataType().type(typeRef("ff"))).name("List");
        definition.contract.types.put(id("e"), list);
        // Validation runs after the put, so the new type is adapted as well; list.items is read
        // afterwards because it may have been replaced.
        RwaDef4Validator.validateAndAdapt(definition);

        // An element's reference is its parent's reference followed by its field name.
        assertEquals(typeRef("e") + "/items", list.items.getJsonReference());
        // Starts with one response under a GET operation, then adds every data type that
        // forEachDataType visits.
        List<DefinitionElementChild> elements = new ArrayList<>(List.of(
                definition.contract.resources.get(id("71")).operations.get(Method.GET).responses.get(id("73"))));
        Rwadef4DataTypeActions.forEachDataType(definition, elements::add);
        for (DefinitionElementChild element : elements) {
            // assertSame requires the very same element, not an equal one; the reference doubles
            // as the failure message.
            assertSame(element, Rwadef4JsonReferences.resolve(definition, JsonReference.parse(element.getJsonReference())).orElse(null),
                    element.getJsonReference());
        }
    }

    @Test
    void aLiteralPlusSignInAReferenceStaysAPlusSign() {
        // unescapedFragments splits the fragment on slashes and keeps + as a literal character,
        // not as a form-encoded space.
        assertEquals(List.of("components", "schemas", "C++"), JsonReference.parse("#/components/schemas/C++").unescapedFragments);
    }
}
