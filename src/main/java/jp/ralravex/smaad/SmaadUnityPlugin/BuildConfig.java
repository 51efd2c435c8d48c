package jp.ralravex.smaad.SmaadUnityPlugin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
