package com.belrebex.core.exception;

/**
 * The user to be made an administrator already is one.
 */
public class AdminExistException extends RuntimeException {

    public AdminExistException() {
        super("already an administrator");
    }
}
