/*
 * Shows one tab of the transfer record as four rows: contacts, pictures, videos and apps. The
 * tab's ischeck flag picks the side: false reads the static lists of MROSEVSend1z1lActivity, true
 * those of MROSEVRecrzlActivity. Rows are built once per view in onCreateView, and their counts
 * are refreshed in every onResume, so they pick up lists changed while another page was open.
 */
package com.norvanor.szbaxiang.cs123o

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.cskldf.MROSEVDetailActivity
import com.norvanor.szbaxiang.csksl21.MROSEVLxrListDetailActivity
import com.norvanor.szbaxiang.csps3.MROSEVSend1z1lActivity
import com.norvanor.szbaxiang.databinding.ItemlrogrvCsjsDetailBinding
import com.norvanor.szbaxiang.receive.MROSEVRecrzlActivity
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData

/**
 * 传输记录的一页：tab.ischeck 为 false 是“我发送的”，true 是“我接收的”。
 * 列出联系人、图片、视频、应用四类及数量，点一类打开 MROSEVLxrListDetailActivity。
 */
class MROSEVFragmentcsjslist(
    private val tab: MRO_LxRTPspApData,
    private val detailActivity: MROSEVDetailActivity,
) : Fragment() {

    /**
     * Pairs each row binding with the string resource id that serves as its type key in countOf.
     */
    private val rows = ArrayList<Pair<Int, ItemlrogrvCsjsDetailBinding>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val body = LinearLayout(detailActivity).apply { orientation = LinearLayout.VERTICAL }
        // Cleared so a recreated view does not keep the bindings of the old one.
        rows.clear()
        for (type in listOf(R.string.lrogrvcs_sel_lxr, R.string.lrogrvcs_sel_tp, R.string.lrogrvcs_sel_sp, R.string.lrogrvcs_sel_rj)) {
            val row = ItemlrogrvCsjsDetailBinding.inflate(inflater, body, false)
            row.csjsItemName.text = getString(type)
            row.root.setOnClickListener {
                val intent = Intent(detailActivity, MROSEVLxrListDetailActivity::class.java)
                intent.putExtra("Itent_DataType", getString(type))
                // The detail page gets the type's display text and a send flag that is the inverse
                // of ischeck.
                intent.putExtra("Itent_IS_SEND", !tab.ischeck)
                startActivity(intent)
            }
            body.addView(row.root)
            rows.add(type to row)
        }
        return body
    }

    override fun onResume() {
        super.onResume()
        for ((type, row) in rows) {
            row.csjsItemNum.text = "${countOf(type)}"
        }
    }

    /**
     * Example: ischeck false with the pictures id gives MROSEVSend1z1lActivity.pictureList.size;
     * any id other than the first three counts apps.
     */
    private fun countOf(type: Int): Int {
        val send = !tab.ischeck
        return when (type) {
            R.string.lrogrvcs_sel_lxr -> if (send) MROSEVSend1z1lActivity.contactList.size else MROSEVRecrzlActivity.contacts.size
            R.string.lrogrvcs_sel_tp -> if (send) MROSEVSend1z1lActivity.pictureList.size else MROSEVRecrzlActivity.pictureList.size
            R.string.lrogrvcs_sel_sp -> if (send) MROSEVSend1z1lActivity.videoList.size else MROSEVRecrzlActivity.videoList.size
            else -> if (send) MROSEVSend1z1lActivity.appList.size else MROSEVRecrzlActivity.appList.size
        }
    }
}
