package app.core

import androidx.lifecycle.MutableLiveData

/**
 * LiveData the view models write to. emit sets the value on the main thread; postEvent hands it
 * over from any thread.
 */
open class StateLiveData<T> : MutableLiveData<T>() {

    fun emit(value: T?) {
        setValue(value)
    }

    fun postEvent(value: T?) {
        postValue(value)
    }
}
