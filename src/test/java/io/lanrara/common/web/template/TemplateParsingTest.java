/*
 * Tests the template parsing service and the Thymeleaf engine inside a request context that is set
 * before each test and cleared after it. They render raw template text with and without variables.
 * They show that a theme's templates answer first, including one stored under the raw-text path.
 * They also exercise the #price expression object's formatting, parsing, comparison and
 * subtraction.
 */
package io.lanrara.common.web.template;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.StorefrontTest;
import io.lanrara.common.site.domain.Theme;
import io.lanrara.common.web.template.service.TemplateParsingService;
import io.lanrara.common.web.template.type.TemplateAwareType;

import java.math.BigDecimal;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.thymeleaf.ITemplateEngine;
import org.thymeleaf.context.Context;

class TemplateParsingTest extends StorefrontTest {

    @Resource(name = "rcmTemplateParsingService")
    TemplateParsingService templateParsingService;

    @Resource(name = "templateEngine")
    ITemplateEngine templateEngine;

    /**
     * JUnit by default makes a new instance for each test, so every test starts with a fresh
     * context and no theme.
     */
    BroadleafRequestContext requestContext = new BroadleafRequestContext();

    @BeforeEach
    void startRequest() {
        BroadleafRequestContext.setBroadleafRequestContext(requestContext);
    }

    @AfterEach
    void endRequest() {
        // Resetting to null keeps this test's context and theme from reaching later code that
        // reads the current context.
        BroadleafRequestContext.setBroadleafRequestContext(null);
    }

    @Test
    void rawTextIsRendered() {
        // The given text is itself the template. With null variables, only the expression is
        // evaluated, so ${1 + 1} replaces the placeholder x with 2.
        assertThat(templateParsingService.parseTemplate("<p th:text=\"${1 + 1}\">x</p>", null, null)).isEqualTo("<p>2</p>");
        assertThat(templateParsingService.parseTemplate("<b th:text=\"${name}\">x</b>", Map.of("name", "menu"), null)).isEqualTo("<b>menu</b>");
    }

    @Test
    void themeTemplateAnswersFirstAndMissingNamesFallThrough() {
        Theme theme = new Theme();
        theme.getTemplates().put("home", "<h1 th:text=\"${title}\">t</h1>");
        requestContext.setTheme(theme);

        Context context = new Context();
        context.setVariable("title", "Welcome");
        // The engine resolves the name "home" from the theme held by the request context.
        assertThat(templateEngine.process("home", context)).isEqualTo("<h1>Welcome</h1>");
        // the theme lacks the raw-text name, so the raw-text handler answers
        assertThat(templateParsingService.parseTemplate("<i th:text=\"${2 * 3}\">x</i>", null, null)).isEqualTo("<i>6</i>");
        // Once the theme holds a template under the raw-text path, that template answers and the
        // given text is ignored.
        theme.getTemplates().put(TemplateAwareType.RAW_TEXT.getTemplatePath(), "<s>theme</s>");
        assertThat(templateParsingService.parseTemplate("<i>raw</i>", null, null)).isEqualTo("<s>theme</s>");
    }

    @Test
    void priceExpression() {
        Map<String, Object> prices = Map.of("a", new Money(new BigDecimal("3000")), "b", new Money(new BigDecimal("1200")));
        // Numbers gain grouping commas, so 1000 becomes 1,000, and the postfix follows after a
        // space.
        assertThat(parse("${#price.moneyWithPostfix(1000, 'won')}", prices)).isEqualTo("1,000 won");
        assertThat(parse("${#price.formatPrice(a)}", prices)).isEqualTo("3,000");
        // A string amount is parsed first, so '2500' formats as 2,500.
        assertThat(parse("${#price.amount('2500')}", prices)).isEqualTo("2,500");
        // A false second argument turns grouping off, giving 12345. A string second argument is a
        // prefix, giving the symbol followed by 12,345.
        assertThat(parse("${#price.money(12345, false)}", prices)).isEqualTo("12345");
        assertThat(parse("${#price.money(12345, '₩')}", prices)).isEqualTo("₩12,345");
        assertThat(parse("${#price.equals(3000, a)}", prices)).isEqualTo("true");
        // Amounts are compared by value across forms, so '3000.00' equals 3000 regardless of
        // scale.
        assertThat(parse("${#price.equals('3000.00', 3000)}", prices)).isEqualTo("true");
        assertThat(parse("${#price.equals(a, b)}", prices)).isEqualTo("false");
        assertThat(parse("${#price.formatPrice(#price.safeSubtract(a, b))}", prices)).isEqualTo("1,800");
        // A null minuend counts as zero, so 0 − 1200 formats as -1,200.
        assertThat(parse("${#price.formatPrice(#price.safeSubtract(null, b))}", prices)).isEqualTo("-1,200");
    }

    private String parse(String expression, Map<String, Object> variables) {
        // Wraps the expression in Thymeleaf's inline [[...]] syntax, so the template renders as
        // the escaped text of its value.
        return templateParsingService.parseTemplate("[[" + expression + "]]", variables, null);
    }
}
