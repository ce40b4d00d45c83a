/*
 * Finishes the toolbar slide-out: when the animator ends, it makes the toolbar container and any
 * panel host invisible, then clears the owner's toolbarAnimator so a later show starts fresh.
 */
package app.camera.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideControlsListener extends AnimatorListenerAdapter {
    final CameraControls owner;

    HideControlsListener(CameraControls owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.toolbarContainer.setVisibility(View.INVISIBLE);
        if (this.owner.panelHost != null) {
            this.owner.panelHost.setVisibility(View.INVISIBLE);
        }
        this.owner.toolbarAnimator = null;
    }
}
