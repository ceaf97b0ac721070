/**
 * Sealed result type that is either a Success holding a non-null value or an Error holding a
 * message and an optional exception. Because Error extends Outcome<Nothing> and T is covariant,
 * one Error fits any Outcome<T>.
 */
sealed class Outcome<out T> {
    data class Success<T : Any>(val value: T) : Outcome<T>()
    data class Error(val message: String, val cause: Exception? = null) : Outcome<Nothing>()
}
