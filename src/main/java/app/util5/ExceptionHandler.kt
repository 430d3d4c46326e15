/*
 * Abstract callback whose subclasses handle a throwable, possibly null, through handleException.
 */
package app.util5

import functions.UnaryCallback

abstract class ExceptionHandler : Unfinished, UnaryCallback {
    abstract fun handleException(cause: Throwable?)
}
