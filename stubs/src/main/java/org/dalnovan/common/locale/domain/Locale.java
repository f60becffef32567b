// Stand-in for the commerce framework's locale, which cannot be had here.
package org.dalnovan.common.locale.domain;

public class Locale {

    protected final String localeCode;

    public Locale(String localeCode) {
        this.localeCode = localeCode;
    }

    public String getLocaleCode() {
        return localeCode;
    }
}
