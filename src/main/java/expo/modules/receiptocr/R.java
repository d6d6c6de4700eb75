package expo.modules.receiptocr;

public final class R {
    private R() {}
}
