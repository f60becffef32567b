// Stand-in for the commerce framework's admin screen setting, which cannot be had here; nothing reads it.
package org.dalnovan.common.presentation;

public enum PopulateToOneFieldsEnum {
    TRUE,
    FALSE,
    NOT_SPECIFIED
}
