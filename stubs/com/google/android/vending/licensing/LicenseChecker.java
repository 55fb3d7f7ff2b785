// Stand-in for the Google Play licensing library's checker: the type only, since the app declares a
// field of it and calls none of its members.
package com.google.android.vending.licensing;

public class LicenseChecker {
}
