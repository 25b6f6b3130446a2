/*
 * Declares a public class in the ads package that has no members.
 */
package com.obsavik.util.ads;

public class AdImageRequestGetter {
}
