/*
 * Dismisses the dialog on any button click; a null dialog is ignored.
 */
package com.norvanor.szbaxiang.csps3

import android.content.DialogInterface

/**
 * 对话框按钮：actionId 1 为取消，关闭对话框。
 */
class DialogActionListener(actionId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
