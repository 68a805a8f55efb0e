/*
 * Wires two views of the ForgotPassword screen, the reset-password button and the sign-up base
 * container, so that a click on either reaches the target's click$authentication_release with the
 * clicked view. Either constructor looks the views up once and stores them. Later, unbind detaches
 * the listeners and releases the references, and it may run only once.
 */
package au.com.ralrorix.authentication.presentation.forgotpassword;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.authentication.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** ForgotPassword Class for binding each views. */
public final class ForgotPassword_ViewBinding implements Unbinder {
  private ForgotPassword target;

  private View buttonAuthResetPassword;

  private View clSignUpBase;

  @UiThread
  public ForgotPassword_ViewBinding(ForgotPassword target) {
    // The search starts at the window's decor view, so the content layout must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPassword_ViewBinding(final ForgotPassword target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_auth_reset_password,
        "method 'click$authentication_release'");
    buttonAuthResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click$authentication_release(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_sign_up_base, "method 'click$authentication_release'");
    clSignUpBase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click$authentication_release(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target doubles as the flag that says the binding is still
    // live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonAuthResetPassword.setOnClickListener(null);
    buttonAuthResetPassword = null;
    clSignUpBase.setOnClickListener(null);
    clSignUpBase = null;
  }
}
