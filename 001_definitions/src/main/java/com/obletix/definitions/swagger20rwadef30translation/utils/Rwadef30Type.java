/*
 * Fills an rwadef 3.0 data type from a Swagger 2.0 non-body parameter in two steps.
 * dataTypeForClass picks the constant for a data type that already exists, then completeDataType
 * copies the parameter's attributes onto it. Each constant holds its DataType subclass, and
 * completeDataType casts the given data type to that class, so the data type and the constant must
 * match. Default and enum values are read as text and converted with EvalUtils. Array items go to
 * SwaggerModelType.propertyToRwadef30DataType, which reads the definitions map to follow
 * references.
 */
package com.obletix.definitions.swagger20rwadef30translation.utils;

import com.obletix.definitions.rwadef30.model.Example;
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
import com.obletix.definitions.rwadef30.model.utils.DatetimeFormat;
import com.obletix.definitions.utils.conversion.DefinitionConverter;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import io.swagger.models.Model;
import io.swagger.models.parameters.AbstractSerializableParameter;
import io.swagger.models.parameters.SerializableParameter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The rwadef 3.0 data types a Swagger 2.0 parameter can become. Each takes the parameter's
 * attributes that its data type holds; default and enum values are converted to the data type's
 * value type.
 */
public enum Rwadef30Type {
    BOOLEAN(BooleanDataType.class),
    INTEGER(IntegerDataType.class),
    NUMBER(NumberDataType.class),
    STRING(StringDataType.class),
    DATE(DateDataType.class),
    DATETIME(DatetimeDataType.class),
    FILE(FileDataType.class),
    ARRAY(ArrayDataType.class),
    OBJECT(ObjectDataType.class);

    /**
     * dataTypeForClass compares this by identity, so only the exact class matches; a subclass of
     * StringDataType, for example, falls through to the lookup by type name.
     */
    private final Class<? extends DataType<?>> dataTypeClass;

    @SuppressWarnings("unchecked")
    Rwadef30Type(Class<?> dataTypeClass) {
        // The constructor accepts any class and the cast is unchecked, so only the constant list
        // keeps each stored class a DataType subclass.
        this.dataTypeClass = (Class<? extends DataType<?>>) dataTypeClass;
    }

    /**
     * Chooses by class, else by type name (for a data type of another class, e.g. one read from
     * JSON). Anything else throws IllegalArgumentException.
     */
    public static Rwadef30Type dataTypeForClass(Class<?> dataTypeClass, String type) {
        // Two passes over the constants: exact class first, then, only if none matched, the
        // constant name against type ignoring case, so type "datetime" gives DATETIME; a null type
        // matches no name and throws.
        return Arrays.stream(values())
                .filter(rwadef30Type -> rwadef30Type.dataTypeClass == dataTypeClass)
                .findFirst()
                .orElseGet(() -> Arrays.stream(values())
                        .filter(rwadef30Type -> rwadef30Type.name().equalsIgnoreCase(type))
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Unsupported rwadef 3.0 type " + type)));
    }

    /**
     * Copies description, required and the x-example onto the data type, then the attributes of
     * its kind: Swagger 2.0's date-time becomes the RFC 3339 format, and array items go through
     * SwaggerModelType as a body schema would. Returns the same data type.
     */
    public DataType<?> completeDataType(DefinitionConverter<?, ?> converter, ElementPath elementPath, Map<String, Model> definitions,
                                        DataType<?> dataType, Swagger20Format swaggerFormat, SerializableParameter parameter) {
        // Description and required are set for every kind, even when the parameter's value is
        // null.
        dataType.description(parameter.getDescription());
        dataType.required(parameter.getRequired());
        // Only AbstractSerializableParameter exposes an example, hence the instanceof check; with
        // no example, no Example is added.
        if (parameter instanceof AbstractSerializableParameter && ((AbstractSerializableParameter<?>) parameter).getExample() != null) {
            dataType.addExample(new Example().value(((AbstractSerializableParameter<?>) parameter).getExample()));
        }
        // Read once here because most kinds below take a default.
        final String defaultText = defaultText(parameter);
        switch (this) {
            // The default and each enum string go through the same conversion, so a default of
            // "true" and an enum of ["true", "false"] all become booleans.
            case BOOLEAN:
                ((BooleanDataType) dataType).defaultValue(EvalUtils.safeToBoolean(defaultText))
                        .enumeration(map(parameter.getEnum(), EvalUtils::safeToBoolean));
                break;
            // Swagger's minimum and maximum are converted to BigInteger here, while NUMBER keeps
            // them as given; the format text, such as "int64", is copied unchanged.
            case INTEGER:
                ((IntegerDataType) dataType).format(parameter.getFormat())
                        .minimum(EvalUtils.safeToBigInteger(parameter.getMinimum()))
                        .maximum(EvalUtils.safeToBigInteger(parameter.getMaximum()))
                        .defaultValue(EvalUtils.safeToBigInteger(defaultText))
                        .enumeration(map(parameter.getEnum(), EvalUtils::safeToBigInteger));
                break;
            case NUMBER:
                ((NumberDataType) dataType).format(parameter.getFormat())
                        .minimum(parameter.getMinimum())
                        .maximum(parameter.getMaximum())
                        .defaultValue(EvalUtils.safeToBigDecimal(defaultText))
                        .enumeration(map(parameter.getEnum(), EvalUtils::safeToBigDecimal));
                break;
            // Length bounds become longs; the enum stays a list of strings.
            case STRING:
                ((StringDataType) dataType).minLength(EvalUtils.safeToLong(parameter.getMinLength()))
                        .maxLength(EvalUtils.safeToLong(parameter.getMaxLength()))
                        .pattern(parameter.getPattern())
                        .defaultValue(defaultText)
                        .enumeration(parameter.getEnum());
                break;
            case DATE:
                ((DateDataType) dataType).defaultValue(defaultText).enumeration(parameter.getEnum());
                break;
            // RFC 3339 is set only for Swagger's date-time format; any other format leaves the
            // data type's format null.
            case DATETIME:
                ((DatetimeDataType) dataType).format(swaggerFormat == Swagger20Format.DATE_TIME ? DatetimeFormat.RFC3339 : null)
                        .defaultValue(defaultText).enumeration(parameter.getEnum());
                break;
            // A file takes only length bounds, no default or enum.
            case FILE:
                ((FileDataType) dataType).minLength(EvalUtils.safeToLong(parameter.getMinLength()))
                        .maxLength(EvalUtils.safeToLong(parameter.getMaxLength()));
                break;
            case ARRAY:
                // Places messages about the items under the parameter: a path "/pets" with a
                // parameter "tags" gives "/pets/tags/items".
                final ElementPath itemsPath = elementPath.resolve(parameter.getName()).resolve("items");
                ((ArrayDataType) dataType).items(EvalUtils.ifNotNull(parameter.getItems(),
                                items -> SwaggerModelType.propertyToRwadef30DataType(converter, itemsPath, definitions, items)))
                        .minItems(parameter.getMinItems())
                        .maxItems(parameter.getMaxItems())
                        .uniqueItems(parameter.isUniqueItems());
                break;
            default:
                // An object parameter holds no more attributes.
                break;
        }
        // The data type given is changed in place and returned, so a caller can chain on it or
        // keep its own reference.
        return dataType;
    }

    /**
     * The default as text: SerializableParameter itself does not expose it.
     */
    private static String defaultText(SerializableParameter parameter) {
        return parameter instanceof AbstractSerializableParameter
                ? EvalUtils.safeToString(((AbstractSerializableParameter<?>) parameter).getDefaultValue()) : null;
    }

    private static <T> List<T> map(List<String> values, Function<String, T> converter) {
        // Converts each enum string in order, so the result keeps the list's length and order.
        return EvalUtils.ifNotNull(values, list -> list.stream().map(converter).collect(Collectors.toList()));
    }
}
