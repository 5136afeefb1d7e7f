// Stand-in for PhotoView's PhotoViewAttacher: holds the tap listener type.
package uk.co.senab.photoview;

public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    /** 图片被点按 */
    public interface OnViewTapListener {
        void onViewTap();
    }
}
