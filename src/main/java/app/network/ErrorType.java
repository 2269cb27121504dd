package app.network;

/**
 * Types of error that may occur when requesting data via network
 */
public enum ErrorType {
    UNEXPECTED,
    TIMEOUT,
    NO_CONNECTION,
    NETWORK,
    ACCESS_DENIED,
    SERVER_ERROR,
    PARSER_ERROR,
    RESPONSE_ERROR, NO_PERMISSION
}
