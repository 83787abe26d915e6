/*
 * Shows one web page under a title bar, with both the title and the address taken from the
 * starting intent.
 */
package com.norvanor.szbaxiang.csjsajop2.lrosevweb

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.norvanor.szbaxiang.databinding.ActivityWeblrogrvBinding

/**
 * 网页页：标题取 intentKeyTitle，WebView 打开 intentKeyUrl（隐私政策、用户协议、清单等）。
 */
class MROSEVWebActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWeblrogrvBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeblrogrvBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvTitle.text = intent.getStringExtra("intentKeyTitle")
        binding.tvBack.setOnClickListener { finish() }
        // 页面里的链接留在本页打开，不跳到外部浏览器
        binding.webView.webViewClient = WebViewClient()
        // Without a URL extra the WebView stays blank; a missing title leaves the title text
        // empty.
        intent.getStringExtra("intentKeyUrl")?.let { binding.webView.loadUrl(it) }
    }
}
