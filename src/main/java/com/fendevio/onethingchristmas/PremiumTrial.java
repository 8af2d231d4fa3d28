/*
 * Trial window in milliseconds, compared against System.currentTimeMillis by canUseWidgets.
 */
package com.fendevio.onethingchristmas;

class PremiumTrial {

    public long startsAt;
    public long expiresAt;

}
