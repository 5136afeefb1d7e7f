// Stand-in for PhotoView's PhotoViewAttacher under its obfuscated name: holds the tap listener type.
package uk.co.senab.photoview;

public final class b_2 {
    private b_2() {
    }

    /** OnViewTapListener：图片被点按 */
    public interface d {
        void a();
    }
}
