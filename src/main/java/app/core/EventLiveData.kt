package app.core

/**
 * A view model's state stream: failures as LoginState, or results such as a signature state.
 */
class EventLiveData<T> : StateLiveData<T>()
