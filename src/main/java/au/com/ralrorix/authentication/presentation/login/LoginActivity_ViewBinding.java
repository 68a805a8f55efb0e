/*
 * Binds four views of the login screen to one click handler on LoginActivity: the sign-up button,
 * the forgot-password text, the go-to-sign-up text and the sign-up base container. The constructor
 * finds each view, keeps it in a field and attaches a debouncing listener that passes the clicked
 * view on. Unbind reverses this exactly once, and a second call throws.
 */
package au.com.ralrorix.authentication.presentation.login;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.authentication.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * LoginActivity Class for binding each views.
 */
public final class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View btnSignUp;

    private View tvForgotPw;

    private View tvGotoSignUp;

    private View clSignUpBase;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws IllegalStateException, naming the id and the description
        // string, when the layout lacks the view. A missing id therefore fails at bind time rather
        // than on click.
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'click$authentication_release'");
        btnSignUp = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // been processed, so a quick double tap calls the target once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$authentication_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgot_pw, "method 'click$authentication_release'");
        tvForgotPw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$authentication_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_goto_sign_up, "method 'click$authentication_release'");
        tvGotoSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$authentication_release(clickedView);
            }
        });
        // All four listeners call the same method, so the clicked view argument is the only thing
        // that tells them apart.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnSignUp.setOnClickListener(null);
        btnSignUp = null;
        tvForgotPw.setOnClickListener(null);
        tvForgotPw = null;
        tvGotoSignUp.setOnClickListener(null);
        tvGotoSignUp = null;
        clSignUpBase.setOnClickListener(null);
        clSignUpBase = null;
    }
}
