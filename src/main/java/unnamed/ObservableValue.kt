/*
 * For each subscriber, an Observable that first hands the observer to subscribeSource and then
 * emits one value from computeValue. Subscribers therefore receive the current value right after
 * they attach. DelegatingObservable is an inner class that shares the same source but attaches
 * observers without that initial value.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Observer

abstract class ObservableValue<T> : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        subscribeSource(observer)
        observer.onNext(computeValue())
    }

    protected abstract fun computeValue(): T

    /**
     * a real subscription logic with concrete type of observer
     */
    protected abstract fun subscribeSource(observer: Observer<in T>)

    inner class DelegatingObservable : Observable<T>() {
        override fun subscribeActual(observer: Observer<in T>) {
            subscribeSource(observer)
        }
    }
}
