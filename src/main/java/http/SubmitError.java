package http;

/** Why a request to the support (feedback) server failed. */
public enum SubmitError {
    /** No answer: the network failed. */
    NetwordError,
    /** The request's parameters could not be built. */
    ParameterConstructError,
    /** An answer that is not a success. */
    ResponseError,
    /** An answer that could not be read. */
    ResponseParseError
}
