/*
 * Follows the ButterKnife binding shape for one button: a lookup by id in a root view, a field for
 * the bound view, and a debouncing listener that calls onClick$app_release.
 */
package au.com.ralrorix.app.presentation.contact_us;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the send button's clicks to the activity. unbind() drops the listener and the view
 * reference so they no longer hold the activity.
 */
public final class ContactUsActivity_ViewBinding implements Unbinder {
  private ContactUsActivity target;

  private View btnSendMessage;

  @UiThread
  public ContactUsActivity_ViewBinding(ContactUsActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_message, "method 'onClick$app_release'");
    btnSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnSendMessage.setOnClickListener(null);
    btnSendMessage = null;
  }
}
