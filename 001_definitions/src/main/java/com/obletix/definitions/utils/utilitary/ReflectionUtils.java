package com.obletix.definitions.utils.utilitary;

import java.lang.reflect.Field;

/**
 * Reflective access to fields.
 */
public class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Sets the field, declared on the object's class or a superclass, whatever its visibility.
     * Returns false instead of throwing when there is no such field or the value does not fit.
     */
    public static boolean setFieldSafely(Object object, String fieldName, Object value) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                final Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                return false;
            }
        }
        return false;
    }
}
