/*
 * Shows Clerk records as rows with a name, an ID and an expiry line, and reports taps to a
 * ClerkTeamListener as an action code. onCreateViewHolder inflates team_list_item, and the
 * ViewHolder looks up its child views once. onBindViewHolder then fills those views for a position
 * and attaches click handlers that pass the row's Clerk to the listener.
 */
package com.garranor.warehousetreasure.moreusermanagement.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.moreusermanagement.Clerk
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xui.utils.XToastUtils

class ManagementTeamAdapter(listener: ClerkTeamListener, private val placeList: List<Clerk>)
    : androidx.recyclerview.widget.RecyclerView.Adapter<ManagementTeamAdapter.ViewHolder>() {

    /**
     * Kept nullable so every handler calls it with a safe call; in this class it is set only from
     * the constructor.
     */
    private var listener: ClerkTeamListener? = listener

    override fun getItemCount(): Int {
        return placeList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clerkTeam = placeList[position]
        holder.nameText().text = "店员: ${clerkTeam.user_name}"
        holder.idText().text = "ID: ${clerkTeam.clerk_id}"
        // A clerk with no expiration_time counts as not expired. Appending the string "000"
        // multiplies the stored number by 1000 before PublicMethod.isExpired compares it; for
        // example, 1234 becomes 1234000.
        var expired = false
        val expiration_time = clerkTeam.expiration_time
        if(expiration_time != null) {
            expired = PublicMethod.isExpired(("${expiration_time}000").toLong())
        }
        // Both branches format the same scaled value with PublicMethod.transToString; only the
        // label differs between expired and current clerks.
        if (expired){
            holder.timeText().text = "已到期: ${expiration_time?.let { PublicMethod.transToString(("${it}000").toLong()) }}"
        }else{
            holder.timeText().text = "到期时间: ${expiration_time?.let { PublicMethod.transToString(("${it}000").toLong()) }}"
        }

        // The row and the avatar image send the same action code, 0.
        holder.clerkLayout().setOnClickListener {
            listener?.onClerkAction(clerkTeam, 0)
        }
        holder.clerkImage().setOnClickListener {
            listener?.onClerkAction(clerkTeam, 0)
        }

        // expired clerk accounts cannot open their login credentials
        holder.credentialsImageView().setOnClickListener(object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                val expiration_time = clerkTeam.expiration_time
                if (expiration_time != null) {
                    if(PublicMethod.isExpired(("${expiration_time}000").toLong())){
                        XToastUtils.d("店员账号已到期!请续费~")
                        return
                    }
                }
                listener?.onClerkAction(clerkTeam, 1)
            }
        })
        // The subscription action, code 2, is sent whether or not the clerk has expired.
        holder.subscriptionButtonView().setOnClickListener(object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                listener?.onClerkAction(clerkTeam, 2)
            }
        })
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.team_list_item, parent, false)
        val viewHolder = ViewHolder(view)
        // The empty listener makes the row clickable but does nothing; all actions come from the
        // child views wired in onBindViewHolder.
        viewHolder.itemView.setOnClickListener { }
        return viewHolder
    }

    inner class ViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        private val nameTextView: TextView = view.findViewById(R.id.clerk_name)
        private val idTextView: TextView = view.findViewById(R.id.clerk_id)
        private val timeTextView: TextView = view.findViewById(R.id.clerk_time)
        private val clerkLayout: LinearLayout = view.findViewById(R.id.clerk_view)
        private val credentialsImageView: ImageView = view.findViewById(R.id.login_credentials)
        private val subscriptionButtonView: Button = view.findViewById(R.id.subscription_btn)
        private val clerkImageView: ImageView = view.findViewById(R.id.clerk_image)

        fun clerkImage() = clerkImageView
        fun idText() = idTextView
        fun nameText() = nameTextView
        fun timeText() = timeTextView
        fun clerkLayout() = clerkLayout
        fun credentialsImageView() = credentialsImageView
        fun subscriptionButtonView() = subscriptionButtonView
    }
    /**
     * type is 0 for a tap on the row or avatar, 1 for the credentials icon and 2 for the
     * subscription button, as set in onBindViewHolder.
     */
    interface ClerkTeamListener {
        fun onClerkAction(item: Clerk, type: Int)
    }

}
