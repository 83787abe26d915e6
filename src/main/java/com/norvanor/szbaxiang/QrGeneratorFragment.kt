/*
 * A fragment that shows a connection status line and a QR code built from a string. Callers update
 * the text through setStatus and pass content to generateQrCode, which encodes it into a 512×512
 * black-and-white bitmap. Both calls dereference the binding, so they must run only while the view
 * exists.
 */
package com.norvanor.szbaxiang

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.norvanor.szbaxiang.databinding.C42FragmentQrGeneratorBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseFragment

class QrGeneratorFragment :
    BaseFragment<C42FragmentQrGeneratorBinding>(C42FragmentQrGeneratorBinding::inflate) {
    override fun initBindLayout(): Int = R.layout.c42_fragment_qr_generator

    override fun initView(savedInstanceState: Bundle?) {
        binding!!.c42TvStatus.text = "正在准备连接信息..."
    }

    fun setStatus(status: String) {
        binding!!.c42TvStatus.text = status
    }

    fun generateQrCode(content: String) {
        try {
            val writer = MultiFormatWriter()
            // The UTF-8 hint lets the content include non-ASCII text.
            val matrix = writer.encode(content, BarcodeFormat.QR_CODE, 512, 512, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
            val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565)
            for (x in 0 until 512) {
                for (y in 0 until 512) {
                    // Set modules become black pixels and all others white, one call per pixel.
                    bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            binding!!.c42IvQrCode.setImageBitmap(bitmap)
        } catch (e: Exception) {
        }
    }
}
