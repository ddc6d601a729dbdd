/*
 * Shows a dialog with an image, a title and a continue button that reports back to the host
 * activity. Build it only through the two factory methods, because onCreateView reads the "image"
 * and "title" arguments with non-null assertions. The host must implement CollectInfoInterface, or
 * the cast in onAttach throws ClassCastException.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.peltanor.chiron.R

class HandDeviceFragment : DialogFragment() {
    enum class EntryType {
        CUSTOMER_ENTRY,
        DEALER_ENTRY
    }

    private lateinit var collectInfoInterface: CollectInfoInterface

    override fun onStart() {
        super.onStart()
        // Sized in onStart because the dialog window exists by then: full width, height wrapping
        // the content.
        dialog!!.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_hand_device, container, false)
        view.findViewById<ImageView>(ViewIds.hand_device_img)
            .setImageResource(arguments!!.getInt("image"))
        view.findViewById<TextView>(ViewIds.hand_device_title).text = getString(
            arguments!!.getInt(
                "title"
            )
        )

        view.findViewById<Button>(ViewIds.continueButton)
            .setOnClickListener { collectInfoInterface!!.onHandDeviceDialogConfirm() }
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        collectInfoInterface = context as CollectInfoInterface
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun createCustomerInstance(): HandDeviceFragment {
            val frag = HandDeviceFragment()
            // Theme 0 lets DialogFragment choose its default theme for the no-title style.
            frag.setStyle(STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            // The entry type is stored by its enum ordinal.
            bundle.putInt("passed_for", HandDeviceFragment.EntryType.CUSTOMER_ENTRY.ordinal)
            bundle.putInt("title", R.string.hand_device_customer)
            bundle.putInt("image", R.drawable.img_hand_to_customer)
            frag.arguments = bundle
            return frag
        }

        fun createDealerInstance(): HandDeviceFragment {
            val frag = HandDeviceFragment()
            frag.setStyle(STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putInt("passed_for", HandDeviceFragment.EntryType.DEALER_ENTRY.ordinal)
            bundle.putInt("title", R.string.hand_device_dealer)
            bundle.putInt("image", R.drawable.img_hand_to_dealer)
            frag.arguments = bundle
            return frag
        }
    }
}
