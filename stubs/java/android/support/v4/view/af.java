/* Stand-in for support-v4's PagerAdapter under the obfuscated name android.support.v4.view.af: extends the real one (support 28.0.0). */
package android.support.v4.view;

public abstract class af extends PagerAdapter {
}
