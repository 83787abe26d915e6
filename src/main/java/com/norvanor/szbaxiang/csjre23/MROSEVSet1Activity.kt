/*
 * Routes the settings menu's clickable views through one onClick handler. Three entries open
 * MROSEVXzrjActivity with only a title extra, two open MROSEVWebActivity with a title and a URL,
 * and back finishes the page.
 */
package com.norvanor.szbaxiang.csjre23

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.cskerp32.MROSEVXzrjActivity
import com.norvanor.szbaxiang.csjsajop2.lrosevweb.MROSEVWebActivity
import com.norvanor.szbaxiang.databinding.C42ActivitySet1lrogrvBinding

/**
 * 首页“设置”菜单：隐私中心、设置、下载软件都由 MROSEVXzrjActivity 按标题显示，
 * 隐私政策和用户协议用 MROSEVWebActivity 打开。
 */
class MROSEVSet1Activity : AppCompatActivity(), View.OnClickListener {
    private lateinit var binding: C42ActivitySet1lrogrvBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = C42ActivitySet1lrogrvBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvBack.setOnClickListener(this)
        binding.set1Yszx.setOnClickListener(this)
        binding.set1Sz.setOnClickListener(this)
        binding.set1Xzrj.setOnClickListener(this)
        binding.set1Yszc.setOnClickListener(this)
        binding.set1Fwxy.setOnClickListener(this)
    }

    /**
     * Dispatch is by view id; a null view or an unlisted id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_back -> finish()
            R.id.set1_yszx -> openSettings(R.string.lrogrvtitle_mine_yszx)
            R.id.set1_sz -> openSettings(R.string.lrogrvtitle_mine_sz)
            R.id.set1_xzrj -> openSettings(R.string.lrogrvtitle_mine_xzrj)
            // The privacy policy loads from a remote address, while the user agreement loads from
            // a page bundled in the app's assets.
            R.id.set1_yszc -> openWeb(R.string.lrogrvtitle_mine_yszc, "http://download.example/隐私协议/com.example.app.html")
            R.id.set1_fwxy -> openWeb(R.string.lrogrvtitle_mine_fwxy, "file:///android_asset/用户协议.html")
        }
    }

    private fun openSettings(titleRes: Int) {
        val intent = Intent(this, MROSEVXzrjActivity::class.java)
        // The three entries that come here differ only in this title.
        intent.putExtra("intentKeyTitle", getString(titleRes))
        startActivity(intent)
    }

    private fun openWeb(titleRes: Int, url: String) {
        val intent = Intent(this, MROSEVWebActivity::class.java)
        // These extra keys must match the ones MROSEVWebActivity reads.
        intent.putExtra("intentKeyTitle", getString(titleRes))
        intent.putExtra("intentKeyUrl", url)
        startActivity(intent)
    }
}
