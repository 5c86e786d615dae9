/*
 * Reads a data type in two passes: the whole JSON object is first read as a tree and its type
 * field inspected, then the tree is bound to the chosen concrete class. References are checked
 * before the table of built-in kinds, so a type the helper classes as a type or component
 * reference becomes a ReferenceDataType. Model fields holding DataType values name this class as
 * their content deserializer.
 */
package com.obletix.definitions.rwadef4.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.google.common.collect.ImmutableMap;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.AnyofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.BooleanDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.DateDataType;
import com.obletix.definitions.rwadef4.types.DatetimeDataType;
import com.obletix.definitions.rwadef4.types.FileDataType;
import com.obletix.definitions.rwadef4.types.IntegerDataType;
import com.obletix.definitions.rwadef4.types.NumberDataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.OneofDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.Rwadef4Type;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.rwadef4.types.TimeDataType;
import com.obletix.definitions.rwadef4.utils.Rwadef4ReferenceHelper;

import java.io.IOException;
import java.util.Map;

/**
 * Reads a data type as the subclass that its {@code type} names: a kind of {@link Rwadef4Type},
 * or a type or component reference for a {@link ReferenceDataType}. A missing or unknown type is
 * read as null.
 */
public class DataTypeDeserializer extends StdDeserializer<DataType<?>> {

    /**
     * Keyed by the enum constant names, so the match is exact and case-sensitive: a type of STRING
     * gives StringDataType, while string matches no key.
     */
    private static final Map<String, Class<? extends DataType<?>>> DATA_TYPE_CLASSES = ImmutableMap.<String, Class<? extends DataType<?>>>builder()
            .put(Rwadef4Type.STRING.name(), StringDataType.class)
            .put(Rwadef4Type.INTEGER.name(), IntegerDataType.class)
            .put(Rwadef4Type.NUMBER.name(), NumberDataType.class)
            .put(Rwadef4Type.BOOLEAN.name(), BooleanDataType.class)
            .put(Rwadef4Type.DATE.name(), DateDataType.class)
            .put(Rwadef4Type.DATETIME.name(), DatetimeDataType.class)
            .put(Rwadef4Type.TIME.name(), TimeDataType.class)
            .put(Rwadef4Type.FILE.name(), FileDataType.class)
            .put(Rwadef4Type.OBJECT.name(), ObjectDataType.class)
            .put(Rwadef4Type.ARRAY.name(), ArrayDataType.class)
            .put(Rwadef4Type.ALLOF.name(), AllofDataType.class)
            .put(Rwadef4Type.ANYOF.name(), AnyofDataType.class)
            .put(Rwadef4Type.ONEOF.name(), OneofDataType.class)
            .build();

    public DataTypeDeserializer() {
        // The raw DataType class is passed because DataType<?> has no class literal.
        super(DataType.class);
    }

    @Override
    public DataType<?> deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // Reading the value as a tree consumes the whole object, so it can be inspected and then
        // bound again without the parser.
        JsonNode node = parser.readValueAsTree();
        // path gives a missing node when there is no type field, and textValue is null for it or
        // for a non-text type, so type is null in those cases.
        String type = node.path("type").textValue();
        Class<? extends DataType<?>> dataTypeClass = Rwadef4ReferenceHelper.isTypeReference(type) || Rwadef4ReferenceHelper.isComponentReference(type)
                ? ReferenceDataType.class
                : DATA_TYPE_CLASSES.get(type == null ? "" : type);
        // A null class gives null instead of an error; otherwise the same tree is converted with
        // the parser's codec into the chosen class.
        return dataTypeClass == null ? null : parser.getCodec().treeToValue(node, dataTypeClass);
    }
}
