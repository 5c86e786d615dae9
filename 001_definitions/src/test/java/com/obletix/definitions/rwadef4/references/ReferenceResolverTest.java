package com.obletix.definitions.rwadef4.references;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.List;

import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.id;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidatorTest.readDefinition;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class ReferenceResolverTest {

    @Test
    void reportsOnlyTheReferencesOfARealCycleAsCircular() throws IOException {
        Definition definition = readDefinition();
        ReferenceDataType x = (ReferenceDataType) definition.contract.types.get(id("d"));
        ReferenceDataType a = (ReferenceDataType) definition.contract.types.get(id("a"));
        ReferenceDataType b = (ReferenceDataType) definition.contract.types.get(id("b"));

        // X -> A -> B -> A
        ReferenceChain toCycle = ReferenceResolver.resolveRwadef4Reference(definition, x).get();
        assertTrue(toCycle.isCircular);
        assertSame(a, toCycle.target);
        assertEquals(List.of(x, a, b), List.copyOf(toCycle.chain));
        assertFalse(toCycle.isReferenceInCycle(x));
        assertTrue(toCycle.isReferenceInCycle(a));
        assertTrue(toCycle.isReferenceInCycle(b));

        // C -> User
        ReferenceDataType c = (ReferenceDataType) definition.contract.types.get(id("c"));
        ReferenceChain plain = ReferenceResolver.resolveRwadef4Reference(definition, c).get();
        assertFalse(plain.isCircular);
        assertSame(definition.contract.types.get(id("3")), plain.target);
        assertFalse(plain.isReferenceInCycle(c));

        ReferenceChain oneHop = ReferenceResolver.resolveRwadef4Reference(definition, x, ReferenceResolver.RecursivenessOption.NON_RECURSIVE).get();
        assertSame(a, oneHop.target);
        assertFalse(oneHop.isCircular);

        assertFalse(ReferenceResolver.resolveRwadef4Reference(definition, (ReferenceDataType) definition.contract.types.get(id("4"))).isPresent());
    }
}
