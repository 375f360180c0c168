/*
 * Defines three client session flags, all defaulting to true, from one FlagFactory; only the
 * reset-and-enable check is kept in a field, and isEnabled reads its current value on every call
 * while init does nothing.
 */
package app.measurement;

public final class SessionFlags implements SessionConfig {
    public static final Flag sessionsCheckFlag;
    static {
        FlagFactory builder = new FlagFactory(FlagSource.getDefault());
        sessionsCheckFlag = builder.createFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
        builder.createFlag("measurement.client.sessions.check_on_startup", true);
        builder.createFlag("measurement.client.sessions.start_session_before_view_screen", true);
    }
    
    @Override
    public final void init() {

    }
    
    @Override
    public final boolean isEnabled() {
        return (boolean) sessionsCheckFlag.getValue();
    }
}
