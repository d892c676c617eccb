/*
 * Shows a full-screen, non-focusable popup with a permission message and a single agree button.
 * The constructor inflates the layout and sets the message and button text only when they are
 * non-empty. It also wires the clicks: agree forwards to the optional onClickCallback, and tapping
 * the body dismisses the window.
 */
package com.zenvivel.dtcommon.utils

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvivel.dtcommon.R

class PermissionAlertPopWin(mContext: Context?, val msg: String, btnName: String = "同意",
                            var itemsOnClick: onClickCallback?) : PopupWindow() {

    private var view: View? = null
    private var agreeBtn: TextView? = null
    private var msgTxt: TextView? = null

    init {
        view = LayoutInflater.from(mContext).inflate(R.layout.popwin_permission_alert, null)
        agreeBtn = view?.findViewById(R.id.btn_agree)
        msgTxt = view?.findViewById(R.id.txt_msg)
        view?.findViewById<RelativeLayout>(R.id.permission_body)?.setOnClickListener({ dismiss() })
        // An empty message or button name keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(msg)) msgTxt?.text = msg
        if (!TextUtils.isEmpty(btnName)) agreeBtn?.text = btnName
        // 设置按钮监听
        agreeBtn?.setOnClickListener {
            // The agree click does not dismiss the popup itself, so closing is left to the
            // callback.
            itemsOnClick?.onClickAgree()
        }
        this.contentView = view
        // 设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体不可获得焦点
        this.isFocusable = false

        // 设置弹出窗体动画效果
        this.animationStyle = R.style.popwin_anim
    }

    interface onClickCallback {
        fun onClickAgree()
    }
}
