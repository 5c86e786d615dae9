package com.obletix.definitions.rwadef30.model.types;

import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

/**
 * The {@code date} type (a day, without time), its values written as text.
 */
public class DateDataType extends DataType<String> {

    public DateDataType() {
        super(Rwadef3Types.DATE.lowerCaseName());
    }

    @Override
    public DataType<String> newInstance() {
        return new DateDataType();
    }
}
