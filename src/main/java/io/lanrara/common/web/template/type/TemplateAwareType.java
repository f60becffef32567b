package io.lanrara.common.web.template.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Kinds of template the engine is asked for: each names the path its template names start with
 * and the resolution attribute that carries its source.
 */
public class TemplateAwareType extends EnumType<TemplateAwareType> {

    /**
     * Templates named "raw-text/" find their text under the "rawTextTemplateSource" resolution
     * attribute. TemplateParsingServiceImpl sends both values together.
     */
    public static final TemplateAwareType RAW_TEXT = new TemplateAwareType(100, "RAW_TEXT", "Raw Text", "텍스트 템플릿",
            "global.type.template.aware.type.raw.text", "raw-text/", "rawTextTemplateSource");

    protected String templatePath;
    protected String templateSource;

    /**
     * Order, type, friendlyType, description and messageKey go to EnumType. Only the last two
     * values are specific to template kinds.
     */
    public TemplateAwareType(int order, String type, String friendlyType, String description, String messageKey,
            String templatePath, String templateSource) {
        super(order, type, friendlyType, description, messageKey);
        this.templatePath = templatePath;
        this.templateSource = templateSource;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public String getTemplateSource() {
        return templateSource;
    }
}
