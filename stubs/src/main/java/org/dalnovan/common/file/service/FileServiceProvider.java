// Stand-in for the commerce framework's file store contract, which cannot be had here.
package org.dalnovan.common.file.service;

public interface FileServiceProvider {

    /**
     * Removes the stored resource of that name, if there is one.
     */
    boolean removeResource(String name);
}
