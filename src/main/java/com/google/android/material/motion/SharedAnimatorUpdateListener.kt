package com.google.android.material.motion

import android.animation.ValueAnimator
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.navigation.DrawerLayoutUtils
import com.dorrevel.mrhudong.xfer.presentation.transfer.CircularProgressView

// Shared animator update listener; callSite selects which kind of view is updated.
class SharedAnimatorUpdateListener(
    @JvmField val view: View?,
    @JvmField val callSite: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // callSite picks the view type: 0 and 1 delegate, any other value drives a
        // CircularProgressView.
        when (callSite) {
            0 -> (view as ClippableRoundedCornerLayout?)?.updateCornerRadius(animation.animatedValue as Float)
            1 -> (view as DrawerLayout?)?.let { DrawerLayoutUtils.getScrimCloseAnimatorUpdateListener(it).onAnimationUpdate(animation) }
            else -> {
                // This cast is non-null, so a null view throws here, unlike branches 0 and 1.
                val view = view as CircularProgressView
                // The animator must produce Float values, or this cast throws ClassCastException.
                view.progressValue = animation.animatedValue as Float
                // Needed because setting progress alone may not redraw the view.
                view.invalidate()
            }
        }
    }
}
