/*
 * Connects six views of the registration screen to a single click method on Registration: the
 * sign-up button, the privacy-policy and terms labels, the image-upload view, the sign-up base
 * container and the sign-in text. Construction finds every view under the source, stores it and
 * installs a debouncing listener that forwards the clicked view. Unbind removes the listeners and
 * nulls the fields. Binding must happen after the layout is inflated, and unbinding may happen at
 * most once.
 */
package au.com.ralrorix.authentication.presentation.registration;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.authentication.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Registration Class for binding each views.
 */
public final class Registration_ViewBinding implements Unbinder {
    private Registration target;

    private View btnSignUp;

    private View textLabelPrivacyPolicy;

    private View textLabelTermAndCon;

    private View ivImgUpload;

    private View clSignUpBase;

    private View tvSignIn;

    @UiThread
    public Registration_ViewBinding(Registration target) {
        // Uses the window's decor view as the search root, which covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Registration_ViewBinding(final Registration target, View source) {
        // Stored so unbind can detect a repeated call; the listeners below capture the parameter,
        // not this field.
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'click$authentication_release'");
        btnSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$authentication_release(clickedView);
            }
        });
        // If the layout has no view with this id, binding stops here with an IllegalStateException
        // naming the id and description, and the views after it stay unbound.
        view = Utils.findRequiredView(source, R.id.text_label_privacy_policy,
                "method 'click$authentication_release'");
        textLabelPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$authentication_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_label_term_and_con,
                "method 'click$authentication_release'");
        textLabelTermAndCon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$authentication_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img_upload, "method 'click$authentication_release'");
        ivImgUpload = view;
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
        view = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'click$authentication_release'");
        tvSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$authentication_release(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first marks the binding as done. A second call then throws here before
        // it touches the already-nulled view fields, which would otherwise raise a
        // NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener is what stops clicks reaching the target, because the listeners
        // hold the constructor's target parameter rather than the field. Nulling the fields then
        // drops the view references.
        btnSignUp.setOnClickListener(null);
        btnSignUp = null;
        textLabelPrivacyPolicy.setOnClickListener(null);
        textLabelPrivacyPolicy = null;
        textLabelTermAndCon.setOnClickListener(null);
        textLabelTermAndCon = null;
        ivImgUpload.setOnClickListener(null);
        ivImgUpload = null;
        clSignUpBase.setOnClickListener(null);
        clSignUpBase = null;
        tvSignIn.setOnClickListener(null);
        tvSignIn = null;
    }
}
