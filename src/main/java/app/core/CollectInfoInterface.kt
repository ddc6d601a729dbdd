package app.core

/**
 * What the activation host offers the hand-over dialog.
 */
interface CollectInfoInterface {

    fun onEntryTypeSelected(passedFor: HandDeviceFragment.EntryType)

    fun onHandDeviceDialogConfirm()
}
