/*
 * Command value with mutable phone and password, compared as a data class.
 */
package unnamed

data class DomainLoginCmd(
    @JvmField var phone: String,
    @JvmField var password: String
) : Command
