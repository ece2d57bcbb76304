package app.di2;

public final class FeatureFlags {
    /** 기능 활성화 여부입니다. */
    public static final boolean ENABLED = false;
}
