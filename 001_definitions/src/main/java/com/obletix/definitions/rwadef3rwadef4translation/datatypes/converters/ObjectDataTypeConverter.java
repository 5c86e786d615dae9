/*
 * Converts object data types by handing each property to the DataTypeMapper, which picks the
 * converter for that property's kind; nested objects therefore come back through this class
 * recursively. The forward direction gives each property a functional path of the object's path
 * plus OBJECT_PROPERTIES plus the property key, so messages from deep properties point at the
 * right element. The built object gets the converted children, while the messages of every
 * property result are folded into one list and returned alongside it. additionalProperties is
 * copied unchanged in both directions.
 */
package com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters;

import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.types.ObjectDataType;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.DataTypeMapper;
import com.obletix.definitions.rwadef3rwadef4translation.utils.RWADef3FunctionalPath;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.StreamUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ObjectDataTypeConverter
        implements DataTypeConverter<ObjectDataType, com.obletix.definitions.rwadef4.types.ObjectDataType> {

    @Override
    public TranslationResult<com.obletix.definitions.rwadef4.types.ObjectDataType> convertFromRwadef30ToRwadef4(ElementPath dataTypeFunctionalPath, Definition rwadef3Definition,
                                                                                                                DataTypeMapper dataTypeMapper, ObjectDataType dataType) {

        // The key serves both as the last path segment and as the property name; for key "id"
        // under path P the child path is P resolved with OBJECT_PROPERTIES, then "id". Results are
        // collected in the entry set's iteration order.
        List<TranslationResult<DataType>> mappedProperties = dataType.properties.entrySet().stream()
                .map(entry -> dataTypeMapper.mapToRwadef4(
                        dataTypeFunctionalPath.resolve(RWADef3FunctionalPath.OBJECT_PROPERTIES).resolve(entry.getKey()),
                        rwadef3Definition,
                        entry.getKey(),
                        entry.getValue()
                ))
            .collect(Collectors.toList());
        com.obletix.definitions.rwadef4.types.ObjectDataType objectDataType = new com.obletix.definitions.rwadef4.types.ObjectDataType()
                .additionalProperties(dataType.additionalProperties);
        // Only the converted values are attached here; their messages are gathered separately
        // below, so a property that produced warnings is still attached.
        mappedProperties.stream()
                .map(TranslationResult::getResult)
                .forEach(objectDataType.properties::attachChild);

        // Folding starts from TranslationResult.empty() and merges messages pairwise. With zero
        // properties the object is returned carrying only what the empty result holds.
        TranslationResult<DataType> propertiesTranslationResult = mappedProperties.stream()
                .reduce(TranslationResult.empty(), TranslationResult::combineMessages);
        return TranslationResult.of(objectDataType, propertiesTranslationResult.getMessages());
    }

    @Override
    public TranslationResult<ObjectDataType> convertFromRwadef4ToRwadef30(com.obletix.definitions.rwadef4.Definition rwadef4Definition, DataTypeMapper dataTypeMapper,
                                                                          com.obletix.definitions.rwadef4.types.ObjectDataType dataType) {

        // In this direction the key is read from each rwadef4 property's own name field rather
        // than from a map key. Collecting into a LinkedHashMap keeps the properties in the order
        // values() returned them.
        Map<String, TranslationResult<com.obletix.definitions.rwadef30.model.types.DataType<?>>> mappedProperties =
                dataType.properties.values()
                .stream()
                .collect(StreamUtils.toLinkedHashMap(
                        property -> property.name,
                        property -> dataTypeMapper.mapToRwadef3(rwadef4Definition, property)
                        )
                );

        // A second pass strips each result down to its converted data type under the same key and
        // in the same order, so the rwadef30 map matches the order of the rwadef4 container.
        ObjectDataType objectDataType = new ObjectDataType()
                .properties(mappedProperties.entrySet().stream()
                .collect(StreamUtils.toLinkedHashMap(
                                Map.Entry::getKey,
                                property -> property.getValue().getResult()
                        )
                ))
                .additionalProperties(dataType.additionalProperties);

        // Messages from all property conversions are merged in the same way as in the forward
        // direction and returned with the built object.
        TranslationResult<com.obletix.definitions.rwadef30.model.types.DataType<?>> propertiesTranslationResult = mappedProperties.values()
                .stream()
                .reduce(TranslationResult.empty(), TranslationResult::combineMessages);
        return TranslationResult.of(objectDataType, propertiesTranslationResult.getMessages());
    }
}
