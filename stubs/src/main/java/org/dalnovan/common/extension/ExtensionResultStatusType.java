// Stand-in for the commerce framework's extension result status, which cannot be had here.
package org.dalnovan.common.extension;

public enum ExtensionResultStatusType {
    HANDLED,
    HANDLED_CONTINUE,
    HANDLED_STOP,
    NOT_HANDLED
}
