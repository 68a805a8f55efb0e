/*
 * Hooks the report screen's send-message button so that its clicks reach the activity's
 * onClick$app_release handler, passing the clicked view along. The binding keeps the activity and
 * the button until unbind releases both.
 */
package au.com.ralrorix.app.presentation.report;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View btnReportSendMessage;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // The one-argument form searches the window's whole decor view, so the activity's layout must
    // already be set or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_report_send_message, "method 'onClick$app_release'");
    btnReportSendMessage = view;
    // Each click goes through a debouncing listener, which drops rapid repeat clicks before
    // calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$app_release(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here with a clear message rather than on the button that has already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnReportSendMessage.setOnClickListener(null);
    btnReportSendMessage = null;
  }
}
