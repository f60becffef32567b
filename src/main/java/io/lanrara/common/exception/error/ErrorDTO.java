/*
 * Serializable error of code, message and status, filled by the all-arguments constructor and read
 * through getters.
 */
package io.lanrara.common.exception.error;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ErrorDTO implements Serializable {

    protected String code;
    protected String message;
    protected int status;
}
