package api;

/** Why a request to the support server failed. */
public enum SubmitError {
    /** No answer: the network failed. */
    NetwordError,
    /** An answer that is not a success, or a request that could not be sent. */
    ResponseError
}
