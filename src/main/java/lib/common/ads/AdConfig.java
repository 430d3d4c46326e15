package lib.common.ads;

/** The ad unit ids the app shows ads with. */
public final class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public final AdUnits adUnits = new AdUnits();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public AdUnits getAdUnits() {
        return adUnits;
    }

    public static final class AdUnits {
        /** The banner unit: the placeholder id the banner stand-in is loaded with (see app.banner.BannerAdHandler). */
        public String bannerUnitId = "ca-app-pub-0000000000000000/0000000000";

        public String getBannerUnitId() {
            return bannerUnitId;
        }
    }
}
