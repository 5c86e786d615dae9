/*
 * Each public mapping first converts the kind-specific part, then copies the shared attributes
 * onto the result, so those values win over anything a converter set. Array items, and the nested
 * types the converters handle, come back through the public methods, since the converters receive
 * this mapper, so every level gets the same treatment. Warnings travel in the returned
 * TranslationResult, and an array merges in the messages of its items. The reference mapper is
 * state shared with the caller: registrations made while mapping to rwadef4 wait in it, and
 * rwadef4 references are resolved through it on the way back.
 */
package com.obletix.definitions.rwadef3rwadef4translation.datatypes;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef30.genericModel.types.GenericDataType;
import com.obletix.definitions.rwadef30.model.Definition;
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
import com.obletix.definitions.rwadef30.model.types.TimeDataType;
import com.obletix.definitions.rwadef30.model.utils.DatetimeFormat;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3ReferenceHelper;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters.NumberDataTypeConverter;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters.ObjectDataTypeConverter;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters.StringDataTypeConverter;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters.TimeDataTypeConverter;
import com.obletix.definitions.rwadef3rwadef4translation.mappers.NumberFormatMapper;
import com.obletix.definitions.rwadef3rwadef4translation.references.ReferenceMapper;
import com.obletix.definitions.rwadef3rwadef4translation.references.Rwadef3References;
import com.obletix.definitions.rwadef4.references.ReferenceMessage;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.Rwadef4Type;
import com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.EvalUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Maps data types between rwadef3 and rwadef4. Number, object, string and time types go through
 * their converter; the other kinds are mapped here to their plain counterpart. The attributes all
 * kinds share (name, description, required, examples, media types and section) are copied here.
 * rwadef3 types read from JSON are all GenericDataType, so the kind is chosen by the type string.
 * rwadef3 type and section references are registered with the ReferenceMapper, which converts them
 * once the rwadef4 definition is complete.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DataTypeMapper {

    // Appended to the functional path of an array's items, so warnings about items point at
    // ".../items" rather than at the array.
    private static final String ITEMS = "items";
    private static final String SECTION_ATTRIBUTE = "section";
    // Named as the replacement kind in fallback warnings, in both directions; it matches the
    // StringDataType actually built in those cases.
    private static final String FALLBACK_TYPE = Rwadef3Types.STRING.lowerCaseName();

    // Every type-reference and section registration made here goes to this instance, and
    // mapToRwadef3 resolves rwadef4 references through it.
    private final ReferenceMapper referenceMapper;
    // Shared by the number converter and the integer case below, so integer and number formats are
    // mapped the same way.
    private final NumberFormatMapper numberFormatMapper = new NumberFormatMapper();
    private final NumberDataTypeConverter numberConverter = new NumberDataTypeConverter(numberFormatMapper);
    private final ObjectDataTypeConverter objectConverter = new ObjectDataTypeConverter();
    private final StringDataTypeConverter stringConverter = new StringDataTypeConverter();
    private final TimeDataTypeConverter timeConverter = new TimeDataTypeConverter();

    public DataTypeMapper(ReferenceMapper referenceMapper) {
        this.referenceMapper = referenceMapper;
    }

    /**
     * A reference becomes a ReferenceDataType that still holds the rwadef3 reference, and a
     * section (a name or a reference) is registered as a reference, until the ReferenceMapper
     * resolves them. An unknown kind becomes a string, with a warning.
     */
    public TranslationResult<com.obletix.definitions.rwadef4.types.DataType> mapToRwadef4(ElementPath dataTypeFunctionalPath, Definition definition, String name, DataType<?> rwadef3DataType) {
        // Types read from JSON arrive generic; rebuilding them as the typed model class first is
        // what lets the casts in convertToRwadef4 succeed. Typed input passes through unchanged.
        DataType<?> dataType = rwadef3DataType instanceof GenericDataType ? toTypedDataType((GenericDataType) rwadef3DataType) : rwadef3DataType;
        // The kind-specific conversion runs first; the shared attributes set next then overwrite
        // whatever the converter put in those fields.
        TranslationResult<com.obletix.definitions.rwadef4.types.DataType> translation = convertToRwadef4(dataTypeFunctionalPath, definition, dataType);
        com.obletix.definitions.rwadef4.types.DataType<?> rwadef4DataType = translation.getResult();
        // The name comes from the caller, not from the rwadef3 type; array items are mapped with a
        // null name.
        rwadef4DataType.name(name).description(dataType.description).required(dataType.required).mediaTypes(dataType.mediaTypes);
        // Each rwadef3 example becomes a new rwadef4 Example with the same name; the value is
        // assigned, not copied, so both models point at the same object.
        EvalUtils.safeNullList(dataType.examples).forEach(example -> {
            com.obletix.definitions.rwadef4.examples.Example rwadef4Example = new com.obletix.definitions.rwadef4.examples.Example().name(example.name);
            rwadef4Example.value = example.value;
            rwadef4DataType.examples.attachChild(rwadef4Example);
        });
        // A section that starts with "#/" is kept as it is; a plain name such as "Main" is first
        // turned into a section reference. The ReferenceMapper resolves it later.
        if (dataType.section != null) {
            referenceMapper.registerRwadef3StringReference(rwadef4DataType, SECTION_ATTRIBUTE, Rwadef3ReferenceHelper.isReferenceType(dataType.section)
                ? dataType.section : Rwadef3References.newSectionReference(dataType.section));
        }
        // The result inside the translation was changed in place above, so the converter's
        // messages are returned with it.
        return translation;
    }

    /**
     * References, sections and example references are resolved in the rwadef4 definition; a
     * broken one gives a warning (a broken type reference also an object in its place). The
     * section is written as its rwadef3 reference, as Rwadef30Cleaner leaves it. allOf,
     * anyOf and oneOf have no rwadef3 counterpart and become strings, with a warning.
     */
    public TranslationResult<DataType<?>> mapToRwadef3(com.obletix.definitions.rwadef4.Definition definition, com.obletix.definitions.rwadef4.types.DataType<?> rwadef4DataType) {
        // As in mapToRwadef4, conversion comes first and the shared attributes are set afterwards
        // on its result.
        TranslationResult<DataType<?>> translation = convertToRwadef3(definition, rwadef4DataType);
        DataType<?> dataType = translation.getResult();
        // The section is resolved to a name and wrapped again as an rwadef3 section reference;
        // when nothing resolves, the section is null.
        dataType.description(rwadef4DataType.description)
            .required(rwadef4DataType.required)
            .mediaTypes(rwadef4DataType.mediaTypes)
            .section(ReferenceResolver.getResolvedSectionName(translation, definition, rwadef4DataType).map(Rwadef3References::newSectionReference).orElse(null));
        // Examples that resolve are copied by name and value; one that does not resolve is left
        // out of the rwadef3 type.
        rwadef4DataType.examples.values().forEach(exampleOrReference ->
            ReferenceResolver.resolveExampleOrReference(translation, definition, exampleOrReference)
                .ifPresent(example -> dataType.addExample(new Example().name(example.name).value(example.value))));
        return translation;
    }

    // Dispatches on the rwadef3 kind; it is called only from mapToRwadef4, which adds the shared
    // attributes afterwards.
    private TranslationResult<com.obletix.definitions.rwadef4.types.DataType> convertToRwadef4(ElementPath dataTypeFunctionalPath, Definition definition, DataType<?> dataType) {
        // References are handled before kindOf, because a reference string such as "#/types/User"
        // matches no kind and would otherwise take the string fallback. The ReferenceMapper both
        // registers the reference and returns its rwadef4 type; no message is added here.
        if (dataType.isReference()) {
            return TranslationResult.of(referenceMapper.registerAndConvertRwadef3TypeReference(dataType.type));
        }
        // Null means the type string names no rwadef3 kind.
        Rwadef3Types kind = kindOf(dataType.type);
        if (kind == null) {
            // The raw TranslationResult lets the string fallback be returned under the general
            // rwadef4 DataType type; the warning names the unknown type and "string". The shared
            // attributes are still copied onto it by mapToRwadef4.
            TranslationResult fallback = TranslationResult.of(new com.obletix.definitions.rwadef4.types.StringDataType());
            RwaDef4ValidationMessage.INVALID_TYPE_TRANSFORMED_TO_FALLBACK_TYPE.addMessage(fallback, dataTypeFunctionalPath, ValidationMessage.Type.warning, dataType.type, FALLBACK_TYPE);
            return fallback;
        }
        // The number, object, string and time converters get this mapper so they can map nested
        // types; the raw casts are needed because each converter returns its own concrete type.
        switch (kind) {
            case NUMBER:
                return (TranslationResult) numberConverter.convertFromRwadef30ToRwadef4(dataTypeFunctionalPath, definition, this, (NumberDataType) dataType);
            case OBJECT:
                return (TranslationResult) objectConverter.convertFromRwadef30ToRwadef4(dataTypeFunctionalPath, definition, this, (ObjectDataType) dataType);
            case STRING:
                return (TranslationResult) stringConverter.convertFromRwadef30ToRwadef4(dataTypeFunctionalPath, definition, this, (StringDataType) dataType);
            case TIME:
                return (TranslationResult) timeConverter.convertFromRwadef30ToRwadef4(dataTypeFunctionalPath, definition, this, (TimeDataType) dataType);
            // An array without items becomes an rwadef4 array without items and no messages.
            // Otherwise the items are mapped through mapToRwadef4, so an array of arrays of
            // integers recurses twice, with functional paths ending ".../items" and
            // ".../items/items".
            case ARRAY:
                com.obletix.definitions.rwadef4.types.ArrayDataType array = new com.obletix.definitions.rwadef4.types.ArrayDataType();
                DataType<?> items = ((ArrayDataType) dataType).items;
                if (items == null) {
                    return TranslationResult.of(array);
                }
                TranslationResult<com.obletix.definitions.rwadef4.types.DataType> itemsTranslation = mapToRwadef4(dataTypeFunctionalPath.resolve(ITEMS), definition, null, items);
                return TranslationResult.of(array.items(itemsTranslation.getResult()), itemsTranslation.getMessages());
            // Only boolean, date, datetime, file and integer reach here; their default value and
            // enumeration are copied as they are.
            default:
                return TranslationResult.of(toPlainRwadef4DataType(kind, dataType).defaultValue(dataType.defaultValue).enumeration(dataType.enumeration));
        }
    }

    // Reached only from the default branch above, so kind is one of boolean, date, datetime, file
    // or integer; the default case here is therefore always boolean.
    private com.obletix.definitions.rwadef4.types.DataType toPlainRwadef4DataType(Rwadef3Types kind, DataType<?> dataType) {
        switch (kind) {
            case INTEGER:
                IntegerDataType integer = (IntegerDataType) dataType;
                // The format is mapped case-insensitively, so "int32" finds a constant named INT32
                // if rwadef4 has one; a name with no match gives null.
                return new com.obletix.definitions.rwadef4.types.IntegerDataType().minimum(integer.minimum).maximum(integer.maximum)
                    .format(EvalUtils.ifNotNull(integer.format, numberFormatMapper::convertFromRwadef30ToRwadef4));
            case FILE:
                FileDataType file = (FileDataType) dataType;
                // Copying into a LinkedHashSet drops duplicates and keeps the first-seen order:
                // ["image/png", "image/png", "text/plain"] becomes {image/png, text/plain}.
                return new com.obletix.definitions.rwadef4.types.FileDataType().minLength(file.minLength).maxLength(file.maxLength)
                    .fileTypes(EvalUtils.ifNotNull(file.fileTypes, LinkedHashSet::new));
            case DATETIME:
                // Formats are matched by constant name; Enum.valueOf throws
                // IllegalArgumentException if the rwadef4 enum has no constant with that name.
                return new com.obletix.definitions.rwadef4.types.DatetimeDataType().format(EvalUtils.ifNotNull(((DatetimeDataType) dataType).format,
                    format -> com.obletix.definitions.rwadef4.utils.DatetimeFormat.valueOf(format.name())));
            case DATE:
                return new com.obletix.definitions.rwadef4.types.DateDataType();
            default:
                return new com.obletix.definitions.rwadef4.types.BooleanDataType();
        }
    }

    // The reverse dispatch, on the rwadef4 kind; it is called only from mapToRwadef3, which adds
    // the shared attributes afterwards.
    private TranslationResult<DataType<?>> convertToRwadef3(com.obletix.definitions.rwadef4.Definition definition, com.obletix.definitions.rwadef4.types.DataType<?> dataType) {
        // A resolved reference becomes an rwadef3 string type carrying the converted reference as
        // its type string, the same shape toTypedDataType gives references read from JSON. A
        // broken reference becomes an object type, with a warning at the reference's functional
        // path.
        if (dataType instanceof ReferenceDataType) {
            return referenceMapper.resolveAndConvertRwadef4Reference(definition, (ReferenceDataType) dataType, ReferenceResolver.RecursivenessOption.NON_RECURSIVE)
                .map(mappedReference -> TranslationResult.<DataType<?>>of(new StringDataType().type(mappedReference.convertedReference)))
                .orElseGet(() -> {
                    TranslationResult<DataType<?>> fallback = TranslationResult.of(new ObjectDataType());
                    ReferenceMessage.INVALID_BROKEN_REFERENCE.addMessage(fallback, dataType.getFunctionalPath(), ValidationMessage.Type.warning);
                    return fallback;
                });
        }
        // Enum.valueOf requires the type string to equal a constant name exactly; any other string
        // throws IllegalArgumentException.
        Rwadef4Type kind = Rwadef4Type.valueOf(dataType.type);
        switch (kind) {
            case NUMBER:
                return (TranslationResult) numberConverter.convertFromRwadef4ToRwadef30(definition, this, (com.obletix.definitions.rwadef4.types.NumberDataType) dataType);
            case OBJECT:
                return (TranslationResult) objectConverter.convertFromRwadef4ToRwadef30(definition, this, (com.obletix.definitions.rwadef4.types.ObjectDataType) dataType);
            case STRING:
                return (TranslationResult) stringConverter.convertFromRwadef4ToRwadef30(definition, this, (com.obletix.definitions.rwadef4.types.StringDataType) dataType);
            case TIME:
                return (TranslationResult) timeConverter.convertFromRwadef4ToRwadef30(definition, this, (com.obletix.definitions.rwadef4.types.TimeDataType) dataType);
            // Items go through mapToRwadef3, not convertToRwadef3, so their shared attributes,
            // examples and references are mapped too, and their messages are carried onto the
            // array.
            case ARRAY:
                com.obletix.definitions.rwadef4.types.DataType<?> items = ((com.obletix.definitions.rwadef4.types.ArrayDataType) dataType).items;
                if (items == null) {
                    return TranslationResult.of(new ArrayDataType());
                }
                TranslationResult<DataType<?>> itemsTranslation = mapToRwadef3(definition, items);
                return TranslationResult.of(new ArrayDataType().items(itemsTranslation.getResult()), itemsTranslation.getMessages());
            // valueOf succeeded, so the type string is exactly the constant name, and the warning
            // shows it in lower case: "ALLOF" is reported as "allof", with "string" as the
            // replacement.
            case ALLOF:
            case ANYOF:
            case ONEOF:
                TranslationResult<DataType<?>> fallback = TranslationResult.of(new StringDataType());
                RwaDef4ValidationMessage.INVALID_TYPE_TRANSFORMED_TO_FALLBACK_TYPE.addMessage(fallback, dataType.getFunctionalPath(), ValidationMessage.Type.warning, dataType.type.toLowerCase(Locale.ROOT), FALLBACK_TYPE);
                return fallback;
            // Every remaining kind goes to toPlainRwadef3DataType, where any kind without its own
            // case becomes a boolean.
            default:
                return TranslationResult.of(toPlainRwadef3DataType(kind, dataType).defaultValue(dataType.defaultValue).enumeration(dataType.enumeration));
        }
    }

    // Raw return type, so the caller can chain defaultValue and enumeration with values of any
    // type.
    private DataType toPlainRwadef3DataType(Rwadef4Type kind, com.obletix.definitions.rwadef4.types.DataType<?> dataType) {
        switch (kind) {
            case INTEGER:
                com.obletix.definitions.rwadef4.types.IntegerDataType integer = (com.obletix.definitions.rwadef4.types.IntegerDataType) dataType;
                // A format constant is written as its lower-case name; a constant named INT64
                // gives "int64".
                return new IntegerDataType().minimum(integer.minimum).maximum(integer.maximum)
                    .format(EvalUtils.ifNotNull(integer.format, numberFormatMapper::convertFromRwadef4ToRwadef30));
            case FILE:
                com.obletix.definitions.rwadef4.types.FileDataType file = (com.obletix.definitions.rwadef4.types.FileDataType) dataType;
                // The set is copied into an ArrayList in the set's iteration order.
                return new FileDataType().minLength(file.minLength).maxLength(file.maxLength).fileTypes(EvalUtils.ifNotNull(file.fileTypes, ArrayList::new));
            case DATETIME:
                // Matched by name against RFC3339 and RFC2616; Enum.valueOf throws
                // IllegalArgumentException for any other name.
                return new DatetimeDataType().format(EvalUtils.ifNotNull(((com.obletix.definitions.rwadef4.types.DatetimeDataType) dataType).format,
                    format -> DatetimeFormat.valueOf(format.name())));
            case DATE:
                return new DateDataType();
            default:
                return new BooleanDataType();
        }
    }

    /**
     * The rwadef3 model type of the generic type's kind, with its values. A reference, or an
     * unknown kind, keeps its type string on a string type, as the RAML reader writes references.
     */
    private static DataType<?> toTypedDataType(GenericDataType generic) {
        // Null for a reference or an unknown type string.
        Rwadef3Types kind = kindOf(generic.type);
        // Default and enumeration values of integers and numbers are turned into text and parsed
        // into BigInteger or BigDecimal, so an integer default read as 5 ends as BigInteger 5;
        // every other kind keeps its values as read.
        Function<Object, Object> toValue = kind == Rwadef3Types.INTEGER ? value -> EvalUtils.safeToBigInteger(EvalUtils.safeToString(value))
            : kind == Rwadef3Types.NUMBER ? value -> EvalUtils.safeToBigDecimal(EvalUtils.safeToString(value))
            : Function.identity();
        // A reference or unknown type keeps its original type string on a string type, so
        // convertToRwadef4 can still see the reference, and the fallback warning can name the
        // unknown type.
        DataType typed = kind == null ? new StringDataType().type(generic.type) : newTypedDataType(kind, generic);
        // The raw DataType lets the setters take the converted Object values; a null enumeration
        // stays null, and otherwise each value is converted.
        return typed.description(generic.description)
            .required(generic.required)
            .mediaTypes(generic.mediaTypes)
            .examples(generic.examples)
            .section(generic.section)
            .defaultValue(toValue.apply(generic.defaultValue))
            .enumeration(EvalUtils.ifNotNull(generic.enumeration, values -> values.stream().map(toValue).collect(Collectors.toList())));
    }

    // Called only with a non-null kind; toTypedDataType copies the shared attributes afterwards.
    private static DataType<?> newTypedDataType(Rwadef3Types kind, GenericDataType generic) {
        switch (kind) {
            case ARRAY:
                // The items are kept as read, still generic if they were; mapToRwadef4 converts
                // them when the array is mapped.
                return new ArrayDataType().items(generic.items);
            case BOOLEAN:
                return new BooleanDataType();
            case DATE:
                return new DateDataType();
            case DATETIME:
                // Matched case-insensitively, so "rfc3339" finds RFC3339; null or an unknown name
                // leaves the format null.
                return new DatetimeDataType().format(DatetimeFormat.getFormat(generic.format));
            case FILE:
                return new FileDataType().minLength(EvalUtils.safeToLong(generic.minLength)).maxLength(EvalUtils.safeToLong(generic.maxLength)).fileTypes(generic.fileTypes);
            case INTEGER:
                // The format text is kept as it is; the bounds are read as text and parsed into
                // BigInteger.
                return new IntegerDataType().format(generic.format)
                    .minimum(EvalUtils.safeToBigInteger(EvalUtils.safeToString(generic.minimum)))
                    .maximum(EvalUtils.safeToBigInteger(EvalUtils.safeToString(generic.maximum)));
            case NUMBER:
                return new NumberDataType().format(generic.format)
                    .minimum(EvalUtils.safeToBigDecimal(EvalUtils.safeToString(generic.minimum)))
                    .maximum(EvalUtils.safeToBigDecimal(EvalUtils.safeToString(generic.maximum)));
            case OBJECT:
                // The LinkedHashMap copy keeps the source map's iteration order, and its
                // constructor requires generic.properties to be non-null.
                return new ObjectDataType().properties(new LinkedHashMap<>(generic.properties)).additionalProperties(generic.additionalProperties);
            case STRING:
                return new StringDataType().minLength(EvalUtils.safeToLong(generic.minLength)).maxLength(EvalUtils.safeToLong(generic.maxLength)).pattern(generic.pattern);
            default:
                // Nine of the ten kinds have cases above, so only TIME reaches this branch.
                return new TimeDataType();
        }
    }

    /**
     * Null for a reference or a type rwadef3 does not know.
     */
    private static Rwadef3Types kindOf(String type) {
        // An exact, case-sensitive match on the lower-case name, so "Integer" gives null, unlike
        // DatetimeFormat.getFormat; a null type also gives null.
        return Arrays.stream(Rwadef3Types.values()).filter(kind -> kind.lowerCaseName().equals(type)).findFirst().orElse(null);
    }
}
