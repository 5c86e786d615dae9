package com.obletix.definitions.raml10.utils;

import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.util.Arrays;
import java.util.Optional;

/**
 * The formats of RAML 1.0 numbers, each with the rwadef 3.0 type it belongs to and the rwadef 3.0
 * format it becomes ("int" and "long" are RAML's names of int32 and int64).
 */
public enum Raml10NumberFormat {
    INT(Rwadef3Types.INTEGER, "int32"),
    INT8(Rwadef3Types.INTEGER, "int8"),
    INT16(Rwadef3Types.INTEGER, "int16"),
    INT32(Rwadef3Types.INTEGER, "int32"),
    INT64(Rwadef3Types.INTEGER, "int64"),
    LONG(Rwadef3Types.INTEGER, "int64"),
    FLOAT(Rwadef3Types.NUMBER, "float"),
    DOUBLE(Rwadef3Types.NUMBER, "double");

    public final String lowerCaseName = name().toLowerCase();
    private final Rwadef3Types rwadef3Type;
    private final String numberFormat;

    Raml10NumberFormat(Rwadef3Types rwadef3Type, String numberFormat) {
        this.rwadef3Type = rwadef3Type;
        this.numberFormat = numberFormat;
    }

    public Rwadef3Types rwadef3Type() {
        return rwadef3Type;
    }

    public String numberFormat() {
        return numberFormat;
    }

    /**
     * Empty for null or a name RAML does not define.
     */
    public static Optional<Raml10NumberFormat> getRaml10NumberFormatByName(String name) {
        return Arrays.stream(values()).filter(format -> format.lowerCaseName.equals(name)).findFirst();
    }
}
