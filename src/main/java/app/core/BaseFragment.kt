package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

/**
 * A step of the activation. Its number in the flow, whether it edits a value for the review, and
 * the collected data it reads come from here. Back stays on the first step unless it edits.
 */
abstract class BaseFragment : Fragment(), FlowFragment {

    open val isBackEnabled: Boolean
        get() = isEditMode() || getFlowStep(0) != 1

    override fun isTopLevel(): Boolean = !isBackEnabled

    /**
     * The step's number on the progress stepper; 0 for a step outside the numbered ones.
     */
    open fun getFlowStep(step: Int): Int = 0

    fun isEditMode(): Boolean = FragmentArgs.isEditMode(this)

    /**
     * The activation's collected data, shared by every step of the host.
     */
    fun getFlowViewModel(): CollectInfoViewModel =
        ViewModelProviders.of(requireActivity(), ViewModelFactory()).get(CollectInfoViewModel::class.java)

    open fun clearViewCache() {}

    /** The step's Continue (or Save, in edit mode) was clicked. */
    open fun onContinueClicked() {}

    /** The step's scan link was clicked. */
    open fun onScanClicked() {}
}

typealias CollectInfoStepFragment = BaseFragment
