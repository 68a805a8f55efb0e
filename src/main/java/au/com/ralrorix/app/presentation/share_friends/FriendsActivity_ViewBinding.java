/*
 * Finds the send-friend button in the friends activity's views and sends its clicks through a
 * debouncing listener to the activity's onClick. Unbind detaches that listener and drops the
 * references to the activity and the button.
 */
package au.com.ralrorix.app.presentation.share_friends;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class FriendsActivity_ViewBinding implements Unbinder {
  private FriendsActivity target;

  private View btnSendFriend;

  @UiThread
  public FriendsActivity_ViewBinding(FriendsActivity target) {
    // The decor view covers the activity's whole window, so the content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsActivity_ViewBinding(final FriendsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the binding in the error raised when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.btn_send_friend, "method 'onClick'");
    btnSendFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbind may run only once, and a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnSendFriend.setOnClickListener(null);
    btnSendFriend = null;
  }
}
