package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltanor.chiron.R

/**
 * Adapter for rendering the items of a dropdown list.
 */
class DropdownAdapter(val owner: Dropdown, private val inflater: LayoutInflater) :
        RecyclerView.Adapter<Dropdown.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Dropdown.Holder {
        return Dropdown.Holder(
                inflater.inflate(
                        R.layout.dropdown_item,
                        parent,
                        false
                )
        )

    }

    /**
     * Clicks report the position captured at bind time. The trailing Unit makes the expression
     * body return Unit.
     */
    override fun onBindViewHolder(holder: Dropdown.Holder, position: Int) = with(holder.view) {
        (this as TextView).apply {
            text = owner.model.items[position]

            setOnClickListener {
                owner.onItemSelected(text.toString(), position)
            }
        }
        Unit
    }

    /**
     * The count is read live from the owner's model, so the adapter must be notified after items
     * change.
     */
    override fun getItemCount() = owner.model.items.size
}
