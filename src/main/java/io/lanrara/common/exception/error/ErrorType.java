package io.lanrara.common.exception.error;

/**
 * A kind of error, with its name, a readable text and an HTTP-style status.
 */
public interface ErrorType {

    String getType();

    String getFriendlyType();

    /**
     * Copied unchanged into ErrorDTO's status.
     */
    int getStatus();
}
