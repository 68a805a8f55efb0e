/*
 * Wires seven views in a ViewPostActivity layout so that a click on any of them calls the
 * activity's click$app_release with the clicked view. The constructor looks up each view, keeps it
 * in a field and attaches a debouncing listener. unbind later reverses this once. The activity
 * method must tell the seven views apart by the view it receives, since they all share one
 * handler.
 */
package au.com.ralrorix.app.presentation.view_post;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ViewPostActivity_ViewBinding implements Unbinder {
  private ViewPostActivity target;

  /**
   * view1 to view7 are stored only so unbind can detach the listeners; each is non-null from
   * construction until unbind.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  @UiThread
  public ViewPostActivity_ViewBinding(ViewPostActivity target) {
    // The window's decor view is the search root, so each id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewPostActivity_ViewBinding(final ViewPostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // seven views fails here at bind time rather than on a later click.
    view = Utils.findRequiredView(source, R.id.ib_pet_smile_file_in_post, "method 'click$app_release'");
    view1 = view;
    // Each anonymous listener captures the final target, and the debouncing base class drops rapid
    // repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_pet_photos_in_post, "method 'click$app_release'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_plus_button_for_title_in_post, "method 'click$app_release'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_plus_button_for_photos_in_post, "method 'click$app_release'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pet_post_image, "method 'click$app_release'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share_in_post, "method 'click$app_release'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_pet_likes_in_post, "method 'click$app_release'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click$app_release(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target marks the binding as cleared, so a second unbind call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous classes' captured reference to the activity, so
    // the views no longer keep it reachable.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
  }
}
