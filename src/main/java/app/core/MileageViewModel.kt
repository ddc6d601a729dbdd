/*
 * Holds the mileage being typed and tells the view whether Continue is enabled and what any
 * validation returned. Each text change goes through InputValidator with a formatted copy of the
 * input. A null result stores the text and recomputes the Continue flag; otherwise the result is
 * published and the stored text stays unchanged. Continue sends the stored text as an event.
 */
package app.core

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltanor.chiron.repository.Repository

class MileageViewModel constructor(repository: Repository) : BaseFormViewModel(
    repository
) {

    private var mileageText: String = ""
    private val _continueEnabled = MutableLiveData<Boolean>()
    private val _validationResult = MutableLiveData<ValidationResult>()

    val continueEnabled: LiveData<Boolean> get() = _continueEnabled
    val validationResult: LiveData<ValidationResult>
        get() {
            return _validationResult
        }

    @SuppressLint("CheckResult")
    fun setMileage(value: String) {
        mileageText = value
        updateContinueEnabled()
    }

    fun onContinueClicked() {
        getEvents().value = MileageContinueEvent(mileageText)
    }

    fun updateContinueEnabled() {
        // Continue depends only on the text being non-empty, not on its value.
        _continueEnabled.value = mileageText.isNotEmpty()
    }

    fun onInputChanged(textSequence: CharSequence, start: Int, before: Int, count: Int) {
        val input = textSequence.toString()
        val result = InputValidator.validate(
            viewModel = this,
            text = input,
            start = start,
            before = before,
            count = count,
            formatted = formatMileage(input),
            maxLength = 7
        )
        if (result == null) setMileage(input) else _validationResult.value = result
    }

    class MileageContinueEvent(val mileage: String) : ViewEvent {
        override fun toString(): String {
            return "ContinueEvent(mileage=$mileage)"
        }

        /**
         * Equality rests on the mileage alone, so two events with the same text compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is MileageContinueEvent -> mileage == other.mileage
                else -> false
            }
        }

        override fun hashCode(): Int {
            return mileage.hashCode()
        }
    }

    companion object {
        fun formatMileage(input: String): String {
            var formatted = Regex("[^0-9]").replace(input, "")
            // Keeps only digits and inserts a single comma three places from the end, so "12a345"
            // becomes "12,345". Longer values still get just one comma: "1234567" becomes
            // "1234,567".
            if (formatted.length > 3) formatted = formatted.replaceRange(formatted.length - 3, formatted.length - 3, ",")
            return formatted
        }
    }

}
