/*
 * Resolves JSON references against a definition tree through the shared JsonReferences resolver.
 * Both overloads supply a Rwadef4JsonReferenceMapKeyAdapter, so pointer tokens become UUID keys
 * under UuidMaps and Method keys under operations.
 */
package com.obletix.definitions.rwadef4.jsonreferences;

import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.jsonreferences.JsonReferenceResolutionListener;
import com.obletix.definitions.utils.jsonreferences.JsonReferences;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

public class Rwadef4JsonReferences {

    public static Optional<Object> resolve(Object rootObject, JsonReference jsonReference) {
        // The two-argument form passes no listener; the parameter below is declared nullable.
        return resolve(rootObject, jsonReference, null);
    }

    public static Optional<Object> resolve(Object rootObject, JsonReference jsonReference, @Nullable JsonReferenceResolutionListener resolutionListener) {
        // The adapter keeps no fields, so a fresh instance per call behaves the same as a shared
        // one.
        return JsonReferences.resolve(rootObject, jsonReference, resolutionListener, new Rwadef4JsonReferenceMapKeyAdapter());
    }
}
