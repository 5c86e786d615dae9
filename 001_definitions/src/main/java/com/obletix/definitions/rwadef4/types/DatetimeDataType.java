/*
 * Describes the DATETIME data type over string values and adds an optional DatetimeFormat. The
 * overriding setters only narrow the return type, so fluent chains keep a DatetimeDataType, and
 * format(...) joins that same chain.
 */
package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.obletix.definitions.rwadef4.utils.DatetimeFormat;

import java.util.List;

/**
 * The {@code datetime} type.
 */
public class DatetimeDataType extends DataType<String> {

  /**
   * The optional type's datetime format.
   */
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  public DatetimeFormat format;

  /**
   * Creates a new {@code datetime} type.
   */
  public DatetimeDataType() {
    super(Rwadef4Type.DATETIME.name());
  }

  @Override
  public DataType<String> newInstance() {
    // Creates a new type without copying the format, default value or enumeration from this one.
    return new DatetimeDataType();
  }

  public DatetimeDataType format(final DatetimeFormat format) {
    this.format = format;

    return this;
  }

  @Override
  public DatetimeDataType defaultValue(final String defaultValue) {
    super.defaultValue(defaultValue);
    return this;
  }

  @Override
  public DatetimeDataType enumeration(final List<String> enumeration) {
    super.enumeration(enumeration);
    return this;
  }
}
