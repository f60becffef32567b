package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.enumeration.EnumType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * An entity that stores several EnumType values in one column as comma-separated type names.
 */
public interface SelectableField {

    /**
     * The stored names as values of that class; unknown names are left out, null gives an empty list.
     */
    default <T extends EnumType<T>> List<T> getSelectableFieldValues(Class<T> enumClass, String storedValues) {
        List<T> values = new ArrayList<>();
        // split drops empty pieces, so "A,,B" or a trailing comma yield no blanks.
        for (String type : StringUtils.split(StringUtils.defaultString(storedValues), ',')) {
            // Spaces around names are ignored: "EMAIL, SMS" gives both.
            T value = EnumType.getInstance(enumClass, type.trim());
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    default String setSelectableFieldValues(List<? extends EnumType<?>> values) {
        // [EMAIL, SMS] gives "EMAIL,SMS"; null or empty gives "".
        return CollectionUtils.emptyIfNull(values).stream().map(EnumType::getType).collect(Collectors.joining(","));
    }
}
