/*
 * Holds a customer's name, email and phone, which the constructor sets together and getters read.
 */
package io.lanrara.profile.core.service.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CustomerDTO {

    protected String fullName;
    protected String emailAddress;
    protected String phoneNumber;
}
