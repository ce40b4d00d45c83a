/*
 * Clears the owner's toolbarAnimator when the toolbar slide-in ends, so a later show or hide finds
 * no stale animator.
 */
package app.camera.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearAnimatorListener extends AnimatorListenerAdapter {
    final CameraControls owner;

    ClearAnimatorListener(CameraControls owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.toolbarAnimator = null;
    }
}
