/*
 * A StringValidator that accepts every string, including null.
 */
package com.ixvovo.ucamtablet.sns.services;

final class AcceptAllValidator implements StringValidator {
    @Override
    public boolean isValid(String data) {
        return true;
    }
}
