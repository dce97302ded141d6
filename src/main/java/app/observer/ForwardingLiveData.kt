package app.observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Live data that gives out the values of [source] (through LiveDataObserver, kind 0) while it has
 * active observers of its own.
 */
class ForwardingLiveData<T>(private val source: LiveData<T>) : MutableLiveData<T>() {
    private val forward = LiveDataObserver(this)

    override fun onActive() = source.observeForever(forward)

    override fun onInactive() = source.removeObserver(forward)
}
