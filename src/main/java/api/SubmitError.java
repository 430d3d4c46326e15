package api;

/** Why a request to the support server failed. */
public enum SubmitError {
    /** No answer: the network failed. */
    NetwordError,
    /** The request's parameters could not be built. */
    ParameterConstructError,
    /** An answer that is not a success, or a request that could not be sent. */
    ResponseError,
    /** An answer that could not be read. */
    ResponseParseError
}
