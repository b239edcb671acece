// Stand-in for the unserved Firebase Realtime Database library: a value that can't be stored or read as the asked class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
