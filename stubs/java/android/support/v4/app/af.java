/* Stand-in for support-v4's FragmentPagerAdapter under the obfuscated name android.support.v4.app.af: extends the real one (support 28.0.0). */
package android.support.v4.app;

public abstract class af extends FragmentPagerAdapter {
    public af(FragmentManager fm) {
        super(fm);
    }
}
