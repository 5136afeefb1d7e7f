/*
 * Orders PhotoItems newest first by dateAdded; PreSelectActivity uses it to sort the grid.
 */
package com.alrorio.tutorg.select;

import java.util.Comparator;

final class DateDescComparator implements Comparator {
  final PreSelectActivity activity;

  DateDescComparator(PreSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    PhotoItem item1 = (PhotoItem) o1;
    PhotoItem item2 = (PhotoItem) o2;
    if (item1.getDateAdded() == item2.getDateAdded()) {
      return 0;
    }
    // A larger dateAdded sorts earlier: with 100 and 200, item1 is older, so 1 is returned and
    // item2 goes first.
    return item1.getDateAdded() < item2.getDateAdded() ? 1 : -1;
  }

}
