package tv.accedo.one.liquid.liqp7;

public final class R {
    private R() {
    }
}
