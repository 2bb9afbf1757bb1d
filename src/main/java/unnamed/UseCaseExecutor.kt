package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs a use case on a worker thread and calls back on the main thread; a failure arrives as a
 * UseCaseError carrying the cause and its message.
 */
open class UseCaseExecutor {

    fun <Q, R> execute(useCase: UseCase<in Q, out R>, data: Q?, callback: UseCase.UseCaseCallback<in R>?) {
        worker.execute {
            val result = try {
                Result.success(useCase.run(data))
            } catch (t: Throwable) {
                Result.failure(t)
            }
            mainHandler.post {
                result.fold({ callback?.onSuccess(it) }, { callback?.onError(UseCaseError(it)) })
            }
        }
    }

    companion object {
        private val worker = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}

class UseCaseError(cause: Throwable) : Exception(cause.message, cause)

typealias ResponseCallback<R> = UseCase.ResponseCallback<R>

class ResultBase {
    open class Typed<T> : UseCase.ResponseCallback<T>()
}
