package expo.modules.documentscanner;

public final class R {
    private R() {}
}
