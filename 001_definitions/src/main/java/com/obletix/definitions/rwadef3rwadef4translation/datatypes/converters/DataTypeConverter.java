package com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters;

import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.DataTypeMapper;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Converts one kind of data type between rwadef3 (S) and rwadef4 (T). Nested types go back through
 * the given DataTypeMapper, which also copies the attributes common to all kinds.
 */
public interface DataTypeConverter<S, T> {

    TranslationResult<T> convertFromRwadef30ToRwadef4(ElementPath dataTypeFunctionalPath, Definition definition, DataTypeMapper dataTypeMapper, S dataType);

    TranslationResult<S> convertFromRwadef4ToRwadef30(com.obletix.definitions.rwadef4.Definition definition, DataTypeMapper dataTypeMapper, T dataType);
}
