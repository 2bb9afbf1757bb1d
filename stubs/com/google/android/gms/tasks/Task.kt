/* Stand-in for play-services' Task (a sign-in service's result): a finished result or failure. */
package com.google.android.gms.tasks

class Task<T>(private val result: T?, private val exception: Exception?) {
    val isSuccessful get() = exception == null

    fun <X : Throwable> getResult(exceptionType: Class<X>): T {
        exception?.let { if (exceptionType.isInstance(it)) throw it else throw RuntimeException(it) }
        return result!!
    }
}
