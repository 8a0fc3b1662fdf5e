/*
 * Holds one public, mutable string naming the maker's market page.
 */
package org.ralrelio.vendor;

public class Vendor {
	/** The maker's page in the market. */
	public static String vendor = "market://search?q=pub:Ralrelio";
}
