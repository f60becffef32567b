// Stand-in for the commerce framework's translation lookup, which cannot be had here.
package org.dalnovan.common.i18n.service;

/**
 * There is no translation store here, so every field keeps its own value.
 */
public class DynamicTranslationProvider {

    public static String getValue(Object entity, String property, String defaultValue) {
        return defaultValue;
    }
}
