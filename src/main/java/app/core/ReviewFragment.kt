/*
 * Fills the review layout once its view exists, reading every value from the flow view model at
 * that moment. It then wires one edit button to each collection step and the activate button to
 * the flow's confirmation. No value is observed, so the screen shows what the flow held when the
 * view was created. The mileage row is shown only when the flow has a mileage.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.peltanor.chiron.R

/**
 * Shows what the activation collected before it is submitted. Each Edit opens its step in edit
 * mode, which returns here; Activate moves on to the submit step.
 */
class ReviewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_review, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val flow = getFlowViewModel()
        // Without customer info, the name, address, state, zip and signed-as fields keep whatever
        // text the layout gives them.
        flow.customerInfo?.let {
            text(view, ViewIds.customerLastName, "${it.firstName} ${it.lastName}")
            // Blank parts are dropped before joining, so "1 Main St", "" and "Springfield" become
            // "1 Main St, Springfield", with no doubled comma.
            text(view, ViewIds.customerCity, listOf(it.addressLine1, it.addressLine2, it.city).filter { part -> part.isNotBlank() }.joinToString(", "))
            text(view, ViewIds.customerState, it.state)
            text(view, ViewIds.customerZip, it.zip)
            text(view, ViewIds.signedAsText, getString(R.string.signed_as, "${it.firstName} ${it.lastName}"))
        }
        // A missing contact form or vehicle gives null, which empties the field; otherwise the
        // phone and the email go on two lines.
        text(view, ViewIds.contactInfoPhone, flow.contactForm?.let { "${it.phoneNumber}\n${it.email}" })
        text(view, ViewIds.vehicleDecoded, flow.yearMakeModel?.let { "${it.year} ${it.make} ${it.model}" })
        text(view, ViewIds.vehicleVin, flow.vin)
        text(view, ViewIds.adapterId, flow.pin)
        text(view, ViewIds.vehicleMileage, flow.mileage)
        // Without mileage (the feature is off) its row is hidden.
        val mileageShown = if (flow.mileage == null) View.GONE else View.VISIBLE
        // The title, value and edit button are hidden or shown together, so no edit link appears
        // beside a hidden mileage row.
        for (id in intArrayOf(ViewIds.vehicleMileageTitle, ViewIds.vehicleMileage, ViewIds.editVehicleMileage)) {
            view.findViewById<View>(id)!!.visibility = mileageShown
        }
        edit(view, ViewIds.editCustomerId, CollectInfoViewModel.Step.CUSTOMER)
        edit(view, ViewIds.editCustomerContactInfo, CollectInfoViewModel.Step.CONTACT)
        edit(view, ViewIds.editVehicleMileage, CollectInfoViewModel.Step.MILEAGE)
        edit(view, ViewIds.editAdapterInfo, CollectInfoViewModel.Step.PIN)
        edit(view, ViewIds.editVehicleInfo, CollectInfoViewModel.Step.VIN)
        // This listener calls the flow captured above, while the edit buttons look the flow up
        // again on each click.
        view.findViewById<Button>(ViewIds.activateAdapterButton)!!.setOnClickListener { flow.onReviewConfirmed() }
    }

    /**
     * Every id must exist in fragment_review; a missing view throws through the !! assertion.
     */
    private fun text(view: View, id: Int, value: String?) {
        view.findViewById<TextView>(id)!!.text = value
    }

    private fun edit(view: View, id: Int, step: CollectInfoViewModel.Step) {
        view.findViewById<Button>(id)!!.setOnClickListener { getFlowViewModel().edit(step) }
    }
}
