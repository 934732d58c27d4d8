/*
 * An unchecked exception that carries only a message.
 */
package com.ixvovo.ucamtablet.sns.services;

public class ServiceNotFoundException extends RuntimeException {
    public ServiceNotFoundException(String message) {
        super(message);
    }
}
