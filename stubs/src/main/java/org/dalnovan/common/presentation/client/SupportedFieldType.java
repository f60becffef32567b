// Stand-in for the commerce framework's admin field types, which cannot be had here; nothing reads them.
package org.dalnovan.common.presentation.client;

public enum SupportedFieldType {
    UNKNOWN,
    BROADLEAF_ENUMERATION,
    BROADLEAF_ENUMERATION_MULTIPLE,
    SOURCE_CODE
}
