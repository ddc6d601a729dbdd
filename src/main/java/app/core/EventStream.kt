package app.core

/**
 * The view events a view model sends to its screen: continue, retry, forgotten-password links.
 */
class EventStream : StateLiveData<InputValidator.ViewEvent>()
