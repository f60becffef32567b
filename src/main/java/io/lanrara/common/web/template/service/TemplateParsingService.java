package io.lanrara.common.web.template.service;

import java.util.Locale;
import java.util.Map;

/**
 * Callers pass the template body itself, not the name of a template file.
 */
public interface TemplateParsingService {

    /**
     * Renders the text as a template with the given variables; a null locale is the default one.
     */
    String parseTemplate(String template, Map<String, Object> variables, Locale locale);
}
