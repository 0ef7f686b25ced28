/*
 * Stateless checks that treat null as invalid; both patterns are compiled once.
 */
package util

/**
 * The input rules the account server applies: an email address, a password of 6 to 20
 * characters and the six-digit code the server mails.
 */
object Validators {
    private val email = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    private val code = Regex("^\\d{6}$")

    @JvmStatic
    fun isEmailValid(text: String?): Boolean = text != null && email.matches(text)

    /**
     * Both bounds are inclusive, and the length is counted in UTF-16 chars.
     */
    @JvmStatic
    fun isPasswordValid(text: String?): Boolean = text != null && text.length in 6..20

    @JvmStatic
    fun isCodeValid(text: String?): Boolean = text != null && code.matches(text)
}
