/*
 * The dialog is built once, when the Dropdown is constructed, around a RecyclerView whose adapter
 * is handed this Dropdown. Calling show again reopens that same dialog.
 */
package app.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of choices in a dialog. Picking one closes the dialog and tells the listener.
 */
class Dropdown(context: Context, val model: Model, private val listener: Listener) {

    class Model(val items: List<CharSequence>)

    class Holder(val view: View) : RecyclerView.ViewHolder(view)

    fun interface Listener {
        fun onItemSelected(text: String, position: Int)
    }

    /**
     * This is built in the initializer, so the context must already be able to host a dialog when
     * a Dropdown is created.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = DropdownAdapter(this@Dropdown, LayoutInflater.from(context))
        })
        .create()

    fun show() {
        dialog.show()
    }

    fun onItemSelected(text: String, position: Int) {
        // Because the dialog is dismissed first, it is already closed by the time the listener
        // gets the choice.
        dialog.dismiss()
        listener.onItemSelected(text, position)
    }
}
