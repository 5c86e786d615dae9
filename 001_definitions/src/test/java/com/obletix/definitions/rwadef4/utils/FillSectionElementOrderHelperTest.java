/*
 * Tests that fillSectionElementOrder rebuilds element orders from the sections that elements point
 * at, and also a few status and naming utilities. After validation the definition already has its
 * orders, and the helper throws then. So the test clears unsortedElementOrder to an empty list and
 * each section's elementOrder to null before filling. The second test checks which status strings
 * StatusUtils accepts and one generated type name.
 */
package com.obletix.definitions.rwadef4.utils;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.validation.RwaDef4Validator;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.id;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.readDefinition;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.typeRef;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class FillSectionElementOrderHelperTest {

    @Test
    void fillsEmptyElementOrdersFromTheElementsSections() throws IOException {
        Definition definition = readDefinition();
        RwaDef4Validator.validateAndAdapt(definition);
        Contract contract = definition.contract;
        // Throws IllegalArgumentException while the orders set by validation are still present.
        assertThrows(IllegalArgumentException.class, () -> FillSectionElementOrderHelper.fillSectionElementOrder(TranslationResult.of(definition)));
        // The state accepted below is an empty, non-null unsorted list together with null section
        // orders.
        contract.unsortedElementOrder(new ArrayList<>());
        contract.sections.values().forEach(section -> section.elementOrder(null));

        FillSectionElementOrderHelper.fillSectionElementOrder(TranslationResult.of(definition));

        // Section 51 receives only type 3 and section 52 only resource 71.
        assertEquals(List.of(typeRef("3")), contract.sections.get(id("51")).elementOrder);
        assertEquals(List.of(contract.resources.get(id("71")).getJsonReference()), contract.sections.get(id("52")).elementOrder);
        // Everything else goes to unsorted, the resource first and then the types in contract
        // order, so c falls between b and d.
        assertEquals(List.of(contract.resources.get(id("76")).getJsonReference(), typeRef("4"), typeRef("a"), typeRef("b"), typeRef("c"), typeRef("d")),
                contract.unsortedElementOrder);
    }

    @Test
    void statusesAreDefaultRangesOrCodes() {
        ElementPath path = new ElementPath("/users").resolve("GET");
        // Accepted forms are DEFAULT, an uppercase range such as 4XX, or a code from 100 to 599
        // inclusive.
        for (String valid : List.of("DEFAULT", "4XX", "100", "599")) {
            assertTrue(StatusUtils.validateStatus(valid, path).isEmpty(), valid);
        }
        // Lowercase forms, the range 6XX, and codes just outside 100 to 599 are rejected.
        for (String invalid : List.of("default", "4xx", "6XX", "99", "600")) {
            List<ValidationMessage> messages = StatusUtils.validateStatus(invalid, path);
            assertEquals(1, messages.size(), invalid);
            // Each rejection yields one message whose path is the segments joined with slashes.
            assertEquals("/users/GET", messages.get(0).path);
        }
        // In a new definition with no types, the generated name is the base followed by Type1.
        assertEquals("UserType1", Rwadef4DataTypeNameGenerator.generateName(new Definition(), "User"));
    }
}
