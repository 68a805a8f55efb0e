/*
 * Binds the user profile activity's tab layout and pager directly into its fields. It also sends
 * clicks from seven views to one handler, onClick$app_release: the follow button, the followers
 * group, two following counts, two titles and the message button. Because every view shares that
 * handler, the handler receives the clicked view and must tell the sources apart from it. The
 * constructor must run on the UI thread after the layout exists, and unbind may run only once.
 */
package au.com.ralrorix.app.presentation.user_profile;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import au.com.ralrorix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public final class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  /**
   * These seven fields each hold one clickable view found in the constructor, so that unbind can
   * reach them later.
   */
  private View view2080768023;

  private View view2080768059;

  private View view2080768269;

  private View view2080768359;

  private View view2080768267;

  private View view2080768342;

  private View view2080768027;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // Unlike findRequiredView, this lookup also casts, so it fails if the view with this id is not
    // a TabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout_user_profile, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.user_profile_view_pager, "field 'viewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.btn_follow_user, "method 'onClick$app_release'");
    view2080768023 = view;
    // The anonymous listener captures target, so it keeps the activity reachable for as long as
    // the button holds the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_user_followers_parent, "method 'onClick$app_release'");
    view2080768059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_following_user_count, "method 'onClick$app_release'");
    view2080768269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_user, "method 'onClick$app_release'");
    view2080768359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_following_pet_count, "method 'onClick$app_release'");
    view2080768267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_pet, "method 'onClick$app_release'");
    view2080768342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
    // This is the last of the seven lookups, and like the others it throws if source has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.btn_message, "method 'onClick$app_release'");
    view2080768027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first while the activity's own fields are still
    // nulled through it.
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the activity no longer holds its tab layout and pager after
    // unbind.
    target.tabLayout = null;
    target.viewPager = null;

    // Removing each listener breaks the chain from the view to the listener to the activity. The
    // field is then cleared as well.
    view2080768023.setOnClickListener(null);
    view2080768023 = null;
    view2080768059.setOnClickListener(null);
    view2080768059 = null;
    view2080768269.setOnClickListener(null);
    view2080768269 = null;
    view2080768359.setOnClickListener(null);
    view2080768359 = null;
    view2080768267.setOnClickListener(null);
    view2080768267 = null;
    view2080768342.setOnClickListener(null);
    view2080768342 = null;
    view2080768027.setOnClickListener(null);
    view2080768027 = null;
  }
}
