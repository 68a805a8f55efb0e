/*
 * Binds the nine buttons of the More screen to the fragment: each is looked up by id under the
 * root view, kept in a field, and given a debouncing listener that routes every click to the
 * fragment's one click handler with the clicked view. unbind() clears target first, then each
 * listener and field, in the order they were bound.
 */
package au.com.ralrorix.app.presentation.more;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * MoreFragment Class for binding each views.
 */
public final class MoreFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target means the bindings were already cleared.
     */
    private MoreFragment target;

    private View btnBlockedUsers;

    private View btnAboutUs;

    private View btnPrivacy;

    private View btnProfile;

    private View btnMessages;

    private View btnTerms;

    private View btnInvitePeople;

    private View btnLogout;

    private View btnContactUs;

    /**
     * There is no fragment-only constructor, since a fragment has no window to search; the caller
     * passes the root of its inflated layout as source.
     */
    @UiThread
    public MoreFragment_ViewBinding(final MoreFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is not under source; the quoted text names the method in
        // the error.
        view = Utils.findRequiredView(source, R.id.btn_blocked_users, "method 'click$app_release'");
        btnBlockedUsers = view;
        // The listener uses the final parameter, not the field, so clicks keep reaching the
        // fragment until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_about_us, "method 'click$app_release'");
        btnAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_privacy, "method 'click$app_release'");
        btnPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_profile, "method 'click$app_release'");
        btnProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_messages, "method 'click$app_release'");
        btnMessages = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_terms, "method 'click$app_release'");
        btnTerms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invite_people, "method 'click$app_release'");
        btnInvitePeople = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'click$app_release'");
        btnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        // If any lookup throws, views bound before it keep their listeners, since no Unbinder is
        // returned to clear them.
        view = Utils.findRequiredView(source, R.id.btn_contact_us, "method 'click$app_release'");
        btnContactUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // target serves as the bound flag, so unbind may run only once; a second call throws
        // before any field is read.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener holds the fragment, so it is removed from its view before the field is
        // nulled.
        btnBlockedUsers.setOnClickListener(null);
        btnBlockedUsers = null;
        btnAboutUs.setOnClickListener(null);
        btnAboutUs = null;
        btnPrivacy.setOnClickListener(null);
        btnPrivacy = null;
        btnProfile.setOnClickListener(null);
        btnProfile = null;
        btnMessages.setOnClickListener(null);
        btnMessages = null;
        btnTerms.setOnClickListener(null);
        btnTerms = null;
        btnInvitePeople.setOnClickListener(null);
        btnInvitePeople = null;
        btnLogout.setOnClickListener(null);
        btnLogout = null;
        btnContactUs.setOnClickListener(null);
        // After this every field is null; the object cannot bind again, and a new view needs a new
        // binding object.
        btnContactUs = null;
    }
}
