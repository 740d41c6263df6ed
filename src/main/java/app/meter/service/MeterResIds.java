package app.meter.service;

// Resource ids used by the meter module
public final class MeterResIds {
    /**
     * These are compile-time constants, so callers inline them and must be recompiled after a
     * change.
     */
    public static final int idFirst = 2131558426;
    public static final int idSecond = 2131558468;
    public static final int idThird = 2131558472;
    public static final int idFourth = 2131558474;
}
