package com.welbemex.kurogo.core.webview;

import unnamed.KurogoSite;

public final class KgouiWebViewActivity$1 implements Runnable {
  final KgouiWebViewActivity activity;

  public KgouiWebViewActivity$1(KgouiWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Points the action bar at the root site's menu, then hides the bar.
    this.activity.actionBarHelper.setLink(KurogoSite.getRootSite().menu);
    this.activity.setActionBarVisible(false);
  }
}
