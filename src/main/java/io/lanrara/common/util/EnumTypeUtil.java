package io.lanrara.common.util;

import io.lanrara.common.enumeration.EnumType;

import java.util.Objects;

public class EnumTypeUtil {

    public static boolean equals(EnumType<?> a, EnumType<?> b) {
        // Two nulls are equal; one null and a value are not.
        return Objects.equals(a, b);
    }

    /**
     * Gives the constant of that class with that type, or defaultType when there is none.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static EnumType getEnumType(Class enumClass, String type, EnumType defaultType) {
        EnumType found = EnumType.getInstance(enumClass, type);
        return found == null ? defaultType : found;
    }

    public static String getType(EnumType<?> enumType) {
        // Null stays null instead of failing.
        return enumType == null ? null : enumType.getType();
    }
}
