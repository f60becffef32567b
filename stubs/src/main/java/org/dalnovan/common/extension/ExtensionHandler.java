// Stand-in for the commerce framework's extension handler contract, which cannot be had here.
package org.dalnovan.common.extension;

/**
 * A handler that an ExtensionManager calls through its proxy.
 */
public interface ExtensionHandler {

    default int getPriority() {
        return 0;
    }

    boolean isEnabled();
}
