/*
 * When a reveal animation ends, dismisses the dialog and hides the animated view; INVISIBLE keeps
 * the view's layout space, unlike GONE.
 */
package bralalix.bavanpatidarsamaj.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.view.View

class RevealDismissListener(val dialog: Dialog, val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        dialog.dismiss()
        view.visibility = View.INVISIBLE
    }

}
