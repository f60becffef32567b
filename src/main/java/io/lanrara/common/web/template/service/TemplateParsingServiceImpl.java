package io.lanrara.common.web.template.service;

import io.lanrara.common.web.template.type.TemplateAwareType;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.thymeleaf.ITemplateEngine;
import org.thymeleaf.TemplateSpec;
import org.thymeleaf.context.Context;
import org.thymeleaf.templatemode.TemplateMode;

/**
 * Renders text with the application's template engine as a RAW_TEXT template: the text rides in
 * the resolution attributes, where the raw-text resolver handler finds it.
 */
@Service("rcmTemplateParsingService")
public class TemplateParsingServiceImpl implements TemplateParsingService {

    @Resource(name = "templateEngine")
    protected ITemplateEngine templateEngine;

    @Override
    public String parseTemplate(String template, Map<String, Object> variables, Locale locale) {
        TemplateAwareType type = TemplateAwareType.RAW_TEXT;
        // The template name is only the path prefix, and the text travels in the resolution
        // attributes. Null selectors render the whole template. HTML mode parses the text as
        // markup even though the type is RAW_TEXT.
        TemplateSpec spec = new TemplateSpec(type.getTemplatePath(), null, TemplateMode.HTML,
                Collections.singletonMap(type.getTemplateSource(), template));
        // A null locale falls back to the JVM default, as the interface promises.
        return templateEngine.process(spec, new Context(locale == null ? Locale.getDefault() : locale, variables));
    }
}
