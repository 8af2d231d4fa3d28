/*
 * Purchase state parsed from settings; expiresAt stays null without an expiry key.
 */
package com.fendevio.onethingchristmas;

class PremiumState {

    public boolean hasLifetime;
    public Long expiresAt;

}
