/*
 * Handles the grid's navigation bar: type 1 leaves without setting a result, and type 3 returns
 * the selected paths once at least one is picked.
 */
package com.alrorio.tutorg.select;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.widget.NavigationBar;

import java.util.ArrayList;

final class ToolbarActionListener implements NavigationBar.OnNavigationListener {
  final PreSelectActivity activity;

  ToolbarActionListener(PreSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onNavigate(int type) {
    switch (type) {
      case 1:
      	activity.finish();
        break;
      case 3:
        // The guard uses the activity's count; with nothing picked, a tip shows and the picker
        // stays open.
        if (activity.selectedCount <= 0) {
          Toast.makeText(activity.getApplicationContext(), R.string.tips_no_selected, Toast.LENGTH_SHORT).show();
          return;
        }

      	Intent back = new Intent();
      	ArrayList<String> selected = new ArrayList<String>();
      	// Copied into a new list before finish, because finish clears SelectionStore.
      	selected.addAll(SelectionStore.paths);
      	back.putExtra("Back", selected);
      	activity.setResult(Activity.RESULT_OK, back);
      	activity.finish();
        break;
    }
  }
}
