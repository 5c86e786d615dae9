package com.obletix.definitions.swagger20rwadef30translation.utils;

import io.swagger.models.RefModel;

/**
 * Reads Swagger 2.0 references.
 */
public class Swagger20ReferenceUtils {

    private Swagger20ReferenceUtils() {
    }

    /**
     * The name of the definition a reference points at: '#/definitions/Pet' gives 'Pet'.
     */
    public static String getTargetModelName(RefModel refModel) {
        return refModel.getSimpleRef();
    }
}
