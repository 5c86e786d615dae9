/*
 * Package-private helpers for the Swagger 2.0 to RWADEF 3.0 translation. They resolve a reference
 * model to the concrete model it names and choose an empty RWADEF data type from a Swagger type
 * and format. followReferences handles the first hop strictly, throwing InvalidReferenceException
 * on a missing or unrecognized target, and passes chains of further references to
 * followDeepReferences. toEmptyRwadef30DataType only picks the data type class; callers fill in
 * its contents afterwards, as SwaggerParameterType does through an Rwadef30Type completer.
 */
package com.obletix.definitions.swagger20rwadef30translation.utils;

import com.obletix.definitions.rwadef30.model.types.ArrayDataType;
import com.obletix.definitions.rwadef30.model.types.BooleanDataType;
import com.obletix.definitions.rwadef30.model.types.DataType;
import com.obletix.definitions.rwadef30.model.types.DateDataType;
import com.obletix.definitions.rwadef30.model.types.DatetimeDataType;
import com.obletix.definitions.rwadef30.model.types.FileDataType;
import com.obletix.definitions.rwadef30.model.types.IntegerDataType;
import com.obletix.definitions.rwadef30.model.types.NumberDataType;
import com.obletix.definitions.rwadef30.model.types.ObjectDataType;
import com.obletix.definitions.rwadef30.model.types.StringDataType;
import com.obletix.definitions.swagger20rwadef30translation.exception.InvalidReferenceException;

import io.swagger.models.ComposedModel;
import io.swagger.models.Model;
import io.swagger.models.ModelImpl;
import io.swagger.models.RefModel;

import java.util.Map;
import java.util.Optional;

class SwaggerTypeMapper {

    /**
     * A direct ModelImpl target is returned as the definitions entry itself, while a composed
     * target yields a newly built object model that is not in the map.
     */
    static ModelImpl followReferences(final Map<String, Model> definitions, final RefModel refModel) {
        final Model referencedModel = definitions.get(Swagger20ReferenceUtils.getTargetModelName(refModel));
        if (referencedModel == null) {
            throw new InvalidReferenceException(refModel.getSimpleRef());
        }
        if (referencedModel instanceof ModelImpl) {
           return (ModelImpl) referencedModel;
        }

        // A composed target is reported as a plain object model, so its member schemas play no
        // part in the resulting type.
        if (referencedModel instanceof ComposedModel) {
            // TODO find the correct type of composedModel
            return new ModelImpl().type("object");
        }

        if (referencedModel instanceof RefModel) {
            return followDeepReferences(definitions, (RefModel) referencedModel);
        }

        // Reached only when the target is some model kind other than ModelImpl, ComposedModel or
        // RefModel.
        throw new InvalidReferenceException(refModel.getSimpleRef());
    }

    /**
     * Unlike the first hop, an unknown target here falls back to a string model instead of
     * throwing. Each hop follows one more reference until a ModelImpl or a composed model, reported
     * as a bare object model, is reached.
     */
    private static ModelImpl followDeepReferences(final Map<String, Model> definitions, final RefModel refModel) {
        final Model referencedModel = definitions.get(Swagger20ReferenceUtils.getTargetModelName(refModel));
        if (referencedModel == null) {
            // There is an unknown reference here. Ignore it.
            return new ModelImpl().type("string");
        }
        if (referencedModel instanceof ModelImpl) {
            return (ModelImpl) referencedModel;
        }
        if (referencedModel instanceof ComposedModel) {
            return new ModelImpl().type("object");
        }
        return followDeepReferences(definitions, (RefModel) referencedModel);
    }

    /**
     * The chosen class depends on the type string and, for strings only, on the format. A null
     * type uses fallBackType: with type null, fallback "string" and format DATE_TIME the result is
     * a DatetimeDataType.
     */
    static DataType<?> toEmptyRwadef30DataType(String type, Swagger20Format swaggerFormat, String fallBackType) {
        final String swaggerType = Optional.ofNullable(type).orElse(fallBackType);
        switch (swaggerType) {
            case "boolean":
                return new BooleanDataType();

            case "integer":
                return new IntegerDataType();

            case "number":
                return new NumberDataType();

            case "string":
                // BINARY strings and the file type both map to FileDataType. DATE and DATE_TIME
                // map to date types, and any other or missing format gives a plain string.
                if (swaggerFormat == Swagger20Format.BINARY) {
                    return new FileDataType();
                } else if (swaggerFormat == Swagger20Format.DATE) {
                    return new DateDataType();
                } else if (swaggerFormat == Swagger20Format.DATE_TIME) {
                    return new DatetimeDataType();
                } else {
                    return new StringDataType();
                }

            case "array":
                return new ArrayDataType();

            case "object":
                return new ObjectDataType();

            case "file":
                return new FileDataType();

            // Any type string not listed above, such as a misspelled one, throws
            // IllegalArgumentException naming the type argument.
            default:
                throw new IllegalArgumentException(String.format("Unsupported Swagger type %s", type));

        }
    }
    
}
