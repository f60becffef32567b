// Stand-in for the commerce framework's extension result holder, which cannot be had here.
package org.dalnovan.common.extension;

/**
 * Carries a handler's result back to the caller of an extension manager's proxy.
 */
public class ExtensionResultHolder<T> {

    protected T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public ExtensionResultHolder<T> withResult(T result) {
        this.result = result;
        return this;
    }
}
