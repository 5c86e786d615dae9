/*
 * Models the rwadef3 datetime kind: a text-valued type whose type string is fixed to "datetime",
 * with an optional format set fluently.
 */
package com.obletix.definitions.rwadef30.model.types;

import com.obletix.definitions.rwadef30.model.utils.DatetimeFormat;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

/**
 * The {@code datetime} type, with an optional format.
 */
public class DatetimeDataType extends DataType<String> {

    /**
     * Null when absent; DataTypeMapper also leaves it null when the name read matches no constant.
     */
    public DatetimeFormat format;

    public DatetimeDataType() {
        super(Rwadef3Types.DATETIME.lowerCaseName());
    }

    @Override
    public DataType<String> newInstance() {
        return new DatetimeDataType();
    }

    public DatetimeDataType format(DatetimeFormat format) {
        this.format = format;
        return this;
    }
}
