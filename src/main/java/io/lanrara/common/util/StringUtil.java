package io.lanrara.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class StringUtil {

    /**
     * One mapper is shared by every call and is never reconfigured after construction.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public static String toJson(Object value) {
        try {
            return OBJECT_MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // Serialization failures surface unchecked, so callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * "NaverEnginePage" gives "naver_engine_page" ("NAVER_ENGINE_PAGE" when upperCase); text
     * without capitals, such as "export/catalog" or "all.txt", stays as it is.
     */
    public static String camelCaseToSnakeCase(String value, boolean upperCase) {
        // Only a lowercase letter or digit followed by a capital gets the underscore, so "URLPath"
        // becomes "urlpath" while "Page2X" becomes "page2_x".
        String snakeCase = value.replaceAll("([a-z0-9])([A-Z])", "$1_$2");
        return upperCase ? snakeCase.toUpperCase() : snakeCase.toLowerCase();
    }
}
