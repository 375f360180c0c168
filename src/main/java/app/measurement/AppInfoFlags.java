/*
 * Reports whether the appinfo-modified service flag, which defaults to false, is on by reading its
 * value on each isEnabled call; init does nothing.
 */
package app.measurement;

public final class AppInfoFlags implements AppInfoConfig {
    public static final Flag appInfoModifiedFlag = new FlagFactory(FlagSource.getDefault())
            .createFlag("measurement.service.use_appinfo_modified", false);

    @Override
    public final void init() {

    }

    @Override
    public final boolean isEnabled() {
        return (boolean) appInfoModifiedFlag.getValue();
    }
}
