package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import com.peltanor.chiron.R

/**
 * Shows a message about a scan and offers to scan again. Scanning again sends the request code
 * given to results() to the LiveData it returned.
 */
class ResultDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.scan_again) { _, _ -> answers.setValue(requestCode) }
            .setNegativeButton(R.string.cancel, null)
            .create()

    companion object {
        private var requestCode = 0
        private var message = ""
        private var answers = SingleLiveEvent<Int>()

        /**
         * Sets the message of the next dialog; its "scan again" reaches the returned LiveData.
         */
        fun results(requestCode: Int, message: String): LiveData<Int> {
            this.requestCode = requestCode
            this.message = message
            answers = SingleLiveEvent()
            return answers
        }

        fun newInstance() = ResultDialog()
    }
}
