package com.obletix.definitions.rwadef3rwadef4translation.mappers;

import com.obletix.definitions.rwadef4.utils.NumberFormat;

import java.util.Arrays;
import java.util.Locale;

/**
 * Maps number formats: rwadef3 writes them in lower case ("int32", "double"), rwadef4 holds them
 * as {@link NumberFormat}.
 */
public class NumberFormatMapper {

    /**
     * A format rwadef4 does not know gives null.
     */
    public NumberFormat convertFromRwadef30ToRwadef4(String rwadef3Format) {
        return Arrays.stream(NumberFormat.values())
            .filter(format -> format.name().equalsIgnoreCase(rwadef3Format))
            .findFirst()
            .orElse(null);
    }

    public String convertFromRwadef4ToRwadef30(NumberFormat rwadef4Format) {
        return rwadef4Format.name().toLowerCase(Locale.ROOT);
    }
}
