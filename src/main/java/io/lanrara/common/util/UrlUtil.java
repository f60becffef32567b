package io.lanrara.common.util;

import org.apache.commons.lang3.StringUtils;

public class UrlUtil {

    /**
     * The url, or defaultUrl when it is blank; with addScheme, "http://" goes before a url that
     * has no scheme; the trailing slash is added or dropped as endWithSlash says.
     */
    public static String getValidatedUrl(String url, String defaultUrl, boolean addScheme, boolean endWithSlash) {
        String validated = StringUtils.isBlank(url) ? defaultUrl : url.trim();
        // Reached only when url is blank and defaultUrl is null.
        if (validated == null) {
            return null;
        }
        if (addScheme && !validated.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
            validated = "http://" + validated;
        }
        // Only one trailing slash is removed, so "a//" becomes "a/" and then "a//" again when
        // endWithSlash is set.
        validated = StringUtils.removeEnd(validated, "/");
        return endWithSlash ? validated + "/" : validated;
    }

    /**
     * The validated base url and the path, joined by one slash.
     */
    public static String getValidatedMergeUrl(String baseUrl, String path) {
        return getValidatedUrl(baseUrl, "", true, true) + StringUtils.removeStart(StringUtils.defaultString(path), "/");
    }
}
