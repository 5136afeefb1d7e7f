package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

final class WebNavigationListener implements NavigationBar.OnNavigationListener {

    final WebActivity activity;

    WebNavigationListener(WebActivity webactivity) {
        activity = webactivity;
    }

    @Override
    public final void onNavigate(int position) {
        switch (position) {
        case 1:
            activity.finish();
            break;
        default:
            break;
        }
    }
}
