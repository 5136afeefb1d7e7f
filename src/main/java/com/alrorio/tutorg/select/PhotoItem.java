package com.alrorio.tutorg.select;

import java.io.Serializable;

public final class PhotoItem implements Serializable {
  private String displayName;
  private String uri;
  private boolean selected;
  /**
   * Seconds from MediaStore DATE_ADDED; multiply by 1000 before formatting.
   */
  private long dateAdded;
  private String thumbPath;

  public final String getThumbPath() {
  	return thumbPath;
  }

  public final void setThumbPath(String thumbPath) {
  	this.thumbPath = thumbPath;
  }

  public final void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public final String getUri() {
    return uri;
  }

  public final void setUri(String uri) {
    this.uri = uri;
  }

  public final boolean isSelected() {
    return selected;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  public final long getDateAdded() {
    return dateAdded;
  }

  public final void setDateAdded(long dateAdded) {
    this.dateAdded = dateAdded;
  }

}
