package com.fendevio.onethingchristmas;

public class Settings {
    private Boolean premium;
    private PremiumTrial premiumTrial;
    private PremiumState premiumState;
    private int countdownTarget;
    private String themeBackground;
    private String themeText;
    private String darkMode;
    private Boolean snowEnabled;

    /**
     * Every field gets a usable value here, so the getters never return null except
     * getPremiumTrial, which is kept as passed in. countdownTarget accepts only 24 or 25; any
     * other value, e.g. 0 or 26, becomes 25.
     */
    public Settings(Boolean premiumValue, int countdownTargetValue, String backgroundTheme, String textTheme, String darkModeValue, boolean snowValue, PremiumTrial premiumTrial, PremiumState premiumState) {

        // Set premium to either the given value, or false.
        premium = premiumValue != null ? premiumValue : false;

        // Set premiumTrial
        this.premiumTrial = premiumTrial;

        // A null state becomes a fresh PremiumState with hasLifetime false, so callers can read it
        // without a null check.
        if (premiumState != null) {
            this.premiumState = premiumState;
        } else {
            // Without a stored state, assume no lifetime purchase
            this.premiumState = new PremiumState();
            this.premiumState.hasLifetime = false;
        }

        // Set countdown target
        countdownTarget = countdownTargetValue == 24 || countdownTargetValue == 25 ? countdownTargetValue : 25;

        // Set theme background
        themeBackground = backgroundTheme != null ? backgroundTheme : "snowman";

        // Set theme text
        themeText = textTheme != null ? textTheme : "basic";

        // Set dark mode
        darkMode = darkModeValue != null ? darkModeValue : "auto";

        // Set snow enabled
        snowEnabled = snowValue;
    }

    // Get premium
    public Boolean getPremium() { return premium; }

    // Get premium trial
    public PremiumTrial getPremiumTrial() { return premiumTrial; }

    // Get premiumState
    public PremiumState getPremiumState() { return premiumState; }

    // Get countdown target
    public int getCountdownTarget() { return countdownTarget; }

    // Get theme background
    public String getThemeBackground() { return themeBackground; }

    // Get theme text
    public String getThemeText() { return themeText; }

    // Get dark mode
    public String getDarkMode() { return darkMode; }

    // Get snow enabled
    public Boolean getSnowEnabled() { return snowEnabled; }
}
