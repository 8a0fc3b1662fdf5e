// Stand-in for the Tapjoy offer-wall and ads SDK: a featured app.
package com.tapjoy;

public class TapjoyFeaturedAppObject {
}
