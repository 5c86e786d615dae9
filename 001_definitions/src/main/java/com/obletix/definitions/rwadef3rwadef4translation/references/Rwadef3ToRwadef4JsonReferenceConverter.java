package com.obletix.definitions.rwadef3rwadef4translation.references;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.jsonreferences.Rwadef4JsonReferences;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.jsonreferences.JsonReferenceResolutionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Takes, in a rwadef4 definition, the steps that a rwadef3 reference takes while it is resolved in
 * the rwadef3 definition, and builds the rwadef4 reference from them. A field keeps its token; an
 * element of a UuidMap is found by its rwadef3 name and named by its UUID. One instance converts
 * one reference.
 */
public class Rwadef3ToRwadef4JsonReferenceConverter {

    private final List<String> rwadef4Tokens = new ArrayList<>();
    private Object currentRwadef4Element;
    private boolean isValid = true;

    private Rwadef3ToRwadef4JsonReferenceConverter(Definition rwadef4Definition) {
        this.currentRwadef4Element = rwadef4Definition;
    }

    public static Rwadef3ToRwadef4JsonReferenceConverter forDefinition(Definition rwadef4Definition) {
        return new Rwadef3ToRwadef4JsonReferenceConverter(rwadef4Definition);
    }

    /**
     * The listener to hand to the resolution of the rwadef3 reference. Each rwadef3 token it
     * hears is converted in order.
     */
    public JsonReferenceResolutionListener listenAndConvert() {
        return new JsonReferenceResolutionListener() {

            @Override
            public void onSimpleValue(String token, Object value) {
                convertToken(token);
            }

            @Override
            public void onCompositeValue(String token, Object parent, String nextToken, Object child) {
                convertToken(token);
                if (nextToken != null) {
                    convertToken(nextToken);
                }
            }
        };
    }

    /**
     * False once a rwadef3 step had no counterpart in the rwadef4 definition.
     */
    public boolean isValidRwadef4Reference() {
        return isValid;
    }

    public JsonReference getRwadef4Reference() {
        return new JsonReference(rwadef4Tokens);
    }

    private void convertToken(String rwadef3Token) {
        if (!isValid) {
            return;
        }
        Optional<? extends Map.Entry<?, ?>> step;
        if (currentRwadef4Element instanceof Map) {
            boolean isUuidMap = currentRwadef4Element instanceof UuidMap;
            // In a UuidMap the rwadef3 token is the element's name; in other maps it is the key.
            step = ((Map<?, ?>) currentRwadef4Element).entrySet().stream()
                .filter(entry -> rwadef3Token.equals(isUuidMap ? Rwadef3References.resolveNameForRwadef3(entry.getValue()) : Objects.toString(entry.getKey())))
                .findFirst();
        } else {
            step = Rwadef4JsonReferences.resolve(currentRwadef4Element, new JsonReference(rwadef3Token))
                .map(value -> Map.entry(rwadef3Token, value));
        }
        isValid = step.isPresent();
        step.ifPresent(entry -> {
            rwadef4Tokens.add(entry.getKey().toString());
            currentRwadef4Element = entry.getValue();
        });
    }
}
