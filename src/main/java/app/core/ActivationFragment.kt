/*
 * Runs the activation step of the collect-info flow. Once the activity is created it gets an
 * ActivationViewModel, starts activation with seven values read from the flow view model, and maps
 * the resulting LiveData onto a ViewAnimator with three children: child 0 while loading or
 * retrying, child 1 on an error, child 2 once activation emits. Back navigation is refused only
 * while child 2 is shown. Every state switch reads the inflated view with a non-null assertion, so
 * the observers rely on onCreateView having already run.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.peltanor.chiron.R
import com.peltanor.chiron.ui.NoConnectionActivity
import com.peltanor.chiron.ui.activation.CollectInfoActivity

class ActivationFragment : CollectInfoStepFragment() {
    private lateinit var viewModel: ActivationViewModel

    /**
     * hide item cancel in menu at activation fragment
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hiding the cancel item only takes effect because setHasOptionsMenu(true) is called in
        // onActivityCreated.
        menu?.findItem(R.id.ai_cancel)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val factory = ViewModelFactory()
        viewModel = ViewModelProviders.of(this, factory).get(ActivationViewModel::class.java).apply {
            loading.observe(this@ActivationFragment, Observer {
                showState(0)
            })

            // The LiveData returned by activate is observed directly, so any emitted value
            // switches to child 2, whatever its content.
            activate(
                    getFlowViewModel().customerInfo,
                    getFlowViewModel().contactForm,
                    getFlowViewModel().pin,
                    getFlowViewModel().vin,
                    getFlowViewModel().yearMakeModel,
                    getFlowViewModel().mileage,
                    getFlowViewModel().envelopeId
            )
                    .observe(this@ActivationFragment, Observer {
                        showState(2)
                    })

            // errors has two observers: this one switches to child 1, and the next hands each
            // value to ActivationErrorObserver.
            errors
                    .observe(this@ActivationFragment, Observer {
                        showState(1)
                    })
            errors.observe(this@ActivationFragment, ActivationErrorObserver(this@ActivationFragment))
        }

        setHasOptionsMenu(true)
    }

    private fun showState(i: Int) {
        val stateSwitcher = view!!.findViewById<ViewAnimator>(ViewIds.stateSwitcher)
        // The host activity must be a CollectInfoActivity, or the cast below throws
        // ClassCastException.
        stateSwitcher.displayedChild = i
        (activity as CollectInfoActivity).updateHomeButton()
    }

    override fun getFlowStep(state: Int): Int {
        // Returns 0 for every state.
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_activation, container, false)

        val process_image = view.findViewById<ImageView>(ViewIds.imageProcessing)

        // The pivot is the drawable's intrinsic centre in pixels, so a 48x48 drawable turns about
        // (24, 24). The linear interpolator keeps the speed constant across the endless 800 ms
        // repeats.
        val rotateAnimation = RotateAnimation(0f, 360f, process_image.drawable.intrinsicWidth / 2f,
                process_image.drawable.intrinsicHeight / 2f)
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 800

        process_image.startAnimation(rotateAnimation)
        val btn_retry = view.findViewById<Button>(ViewIds.retryButton)
        btn_retry.setOnClickListener {
            // The loading child is shown before the retry is requested, so the spinner is visible
            // while it runs.
            showState(0)
            viewModel.retry()
        }
        val btn_done = view.findViewById<Button>(ViewIds.doneButton)
        btn_done.setOnClickListener {
            // Returns RESULT_OK to the caller of the host activity. The safe call does nothing
            // when the fragment is detached.
            activity?.run { setResult(Activity.RESULT_OK); finish() }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override val isBackEnabled: Boolean
        get() {
            // True for children 0 and 1, false once activation has succeeded.
            return (view!!.findViewById<View>(ViewIds.stateSwitcher) as ViewAnimator).displayedChild != 2
        }

    /**
     * Consumes the states this screen handles itself: no connection opens the no-connection
     * screen, as the login does. Every other state is shown as the activation's error.
     */
    fun handleState(state: LoginState?): Boolean {
        // Only NoConnection is consumed. Every other state, null included, returns false so the
        // caller handles it.
        if (state is LoginState.NoConnection) {
            startActivity(Intent(context, NoConnectionActivity::class.java))
            return true
        }
        return false
    }

    fun getViewById(id: Int): View? = view?.findViewById(id)

    companion object {
        // Lets code outside the class switch the displayed child, since showState is private.
        @JvmStatic
        fun showStateOf(fragment: ActivationFragment, i: Int) = fragment.showState(i)

        fun createInstance(): Fragment {
            return ActivationFragment()
        }
    }
}
