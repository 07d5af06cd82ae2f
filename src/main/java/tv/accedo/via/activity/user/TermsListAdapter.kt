/*
 * Feeds a RecyclerView from a list of user terms that is filtered once, when the adapter is made,
 * so later changes to the list passed in are never seen. Each bind fills a row inflated from
 * item_user_term and reads its colours and typeface from ColorScheme and Fonts at that moment.
 */
package tv.accedo.via.activity.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.model.terms.UserTerm

/**
 * The terms of one kind (mandatory or optional) that have a text, each with its link text as title.
 */
class TermsListAdapter(userTerms: List<UserTerm>, mandatory: Boolean) : RecyclerView.Adapter<TermsListAdapter.TermViewHolder>() {

    /**
     * With mandatory = true and terms A (mandatory, text "x"), B (mandatory, empty text) and C
     * (optional), only A is kept; every position below indexes this filtered list.
     */
    private val terms = userTerms.filter { it.isMandatory == mandatory && it.text.isNotEmpty() }

    class TermViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.user_term_title)
        val text: TextView = view.findViewById(R.id.user_term_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermViewHolder =
            TermViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_term, parent, false))

    override fun onBindViewHolder(holder: TermViewHolder, position: Int) {
        val term = terms[position]
        holder.title.text = term.linkText
        holder.title.setTextColor(ColorScheme.getForegroundColor())
        holder.text.text = term.text
        holder.text.setTextColor(ColorScheme.getSecondaryForegroundColor())
        holder.text.typeface = Fonts.getParagraphTypeface()
    }

    override fun getItemCount(): Int = terms.size
}
