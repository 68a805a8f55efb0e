/*
 * Binds the pet profile screen's follow button: the constructor looks the button up under a root
 * view and routes its clicks to the activity, and unbind undoes this once.
 */
package au.com.ralrorix.app.presentation.pets.user_pets;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the follow button's clicks to the activity. unbind() drops the listener and the view
 * reference so they no longer hold the activity.
 */
public final class PetProfileActivity_ViewBinding implements Unbinder {
  private PetProfileActivity target;

  private View btnFollowPet;

  @UiThread
  public PetProfileActivity_ViewBinding(PetProfileActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PetProfileActivity_ViewBinding(final PetProfileActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such button; the string names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.btn_follow_pet, "method 'click$app_release'");
    btnFollowPet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click$app_release(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnFollowPet.setOnClickListener(null);
    btnFollowPet = null;
  }
}
