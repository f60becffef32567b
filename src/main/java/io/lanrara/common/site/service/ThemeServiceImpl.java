/*
 * Looks the template up directly in the theme's loaded templates map, and an unknown name gives
 * null.
 */
package io.lanrara.common.site.service;

import io.lanrara.common.site.domain.Theme;

import org.springframework.stereotype.Service;

@Service("rcmThemeService")
public class ThemeServiceImpl implements ThemeService {

    @Override
    public String getThemeTemplateSource(Theme theme, String templateName) {
        return theme.getTemplates().get(templateName);
    }
}
