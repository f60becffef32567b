package io.lanrara.common.site.service;

import io.lanrara.common.site.domain.Theme;

/**
 * Templates are stored on the Theme entity itself.
 */
public interface ThemeService {

    /**
     * The theme's stored template of that name, or null.
     */
    String getThemeTemplateSource(Theme theme, String templateName);
}
