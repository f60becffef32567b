/*
 * Copies an ErrorType's type, friendly text and status into a new ErrorDTO.
 */
package io.lanrara.common.exception.error;

public class ErrorBuilder {

    public static ErrorDTO getError(ErrorType errorType) {
        return new ErrorDTO(errorType.getType(), errorType.getFriendlyType(), errorType.getStatus());
    }
}
