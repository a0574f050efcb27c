/*
 * Accepts non-empty text matching Android's built-in email address pattern; null fails.
 */
package unnamed

import android.util.Patterns

object EmailValidator {
    fun isValid(email: CharSequence?): Boolean =
            !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
